/*
 * IdNameBean with a title added, shown as the subtitle of a lecturer row.
 */
package com.pelvolix.mlds.business.train.bean;

import com.pelvolix.mlds.common.base.bean.IdNameBean;

public class LecturerBean extends IdNameBean {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
