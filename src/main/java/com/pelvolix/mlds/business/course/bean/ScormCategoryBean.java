/*
 * An IdNameBean carrying one course entry's client type, cover, check time, lesson status, suspend
 * data, media URL, media type and total time, all as plain strings with getter and setter pairs.
 * CourseDetailActivity reads these to set up the player and falls back to defaults where
 * check_time, lesson_status or media_type is empty.
 */
package com.pelvolix.mlds.business.course.bean;

import com.pelvolix.mlds.common.base.bean.IdNameBean;

public class ScormCategoryBean extends IdNameBean {
	private String client_type;
	private String cover;
	/**
	 * Kept as a string; CourseDetailActivity.getCheckTime reports "0" when it is empty.
	 */
	private String check_time;
	/**
	 * When empty, CourseDetailActivity hands the player an empty string instead.
	 */
	private String lesson_status;
	private String suspend_data;
	private String media_url;
	/**
	 * When empty, CourseDetailActivity plays the media as VitamioPlayerLayout.MP4TYPE.
	 */
	private String media_type;
	private String total_time;

	public String getClient_type() {
		return client_type;
	}

	public void setClient_type(String client_type) {
		this.client_type = client_type;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCheck_time() {
		return check_time;
	}

	public void setCheck_time(String check_time) {
		this.check_time = check_time;
	}

	public String getLesson_status() {
		return lesson_status;
	}

	public void setLesson_status(String lesson_status) {
		this.lesson_status = lesson_status;
	}

	public String getSuspend_data() {
		return suspend_data;
	}

	public void setSuspend_data(String suspend_data) {
		this.suspend_data = suspend_data;
	}

	public String getMedia_url() {
		return media_url;
	}

	public void setMedia_url(String media_url) {
		this.media_url = media_url;
	}

	public String getMedia_type() {
		return media_type;
	}

	public void setMedia_type(String media_type) {
		this.media_type = media_type;
	}

	public String getTotal_time() {
		return total_time;
	}

	public void setTotal_time(String total_time) {
		this.total_time = total_time;
	}
}
