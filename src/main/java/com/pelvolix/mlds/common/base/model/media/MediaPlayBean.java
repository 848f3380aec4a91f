/*
 * A plain holder for one media item: its title, its URL, and its lesson status, suspend data and
 * time values.
 */
package com.pelvolix.mlds.common.base.model.media;

public class MediaPlayBean {
	private String mediaTitle;
	private String mideaUrl;
	private String lesson_status;
	private String suspenddata;
	/**
	 * The times are kept as strings, so any arithmetic on them needs the caller to parse them
	 * first.
	 */
	private String totalTime;
	private String vedioTime;

	public String getMediaTitle() {
		return mediaTitle;
	}

	public void setMediaTitle(String mediaTitle) {
		this.mediaTitle = mediaTitle;
	}

	public String getMideaUrl() {
		return mideaUrl;
	}

	public void setMideaUrl(String mideaUrl) {
		this.mideaUrl = mideaUrl;
	}

	public String getLesson_status() {
		return lesson_status;
	}

	public void setLesson_status(String lesson_status) {
		this.lesson_status = lesson_status;
	}

	public String getSuspenddata() {
		return suspenddata;
	}

	public void setSuspenddata(String suspenddata) {
		this.suspenddata = suspenddata;
	}

	public String getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	public String getVedioTime() {
		return vedioTime;
	}

	public void setVedioTime(String vedioTime) {
		this.vedioTime = vedioTime;
	}
}
