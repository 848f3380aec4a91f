/*
 * ScormCategoryBean with an added cover image URL, which PathDetailActivity returns as its cover.
 */
package com.pelvolix.mlds.business.path.bean;

import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;

public class PathDetailBean extends ScormCategoryBean {
	private String cover_url;

	public String getCover_url() {
		return cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}
}
