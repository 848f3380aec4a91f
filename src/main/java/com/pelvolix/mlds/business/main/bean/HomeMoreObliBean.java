/*
 * An IdNameBean with a type and a cover string; MoreContentAdapter shows its name and its type.
 */
package com.pelvolix.mlds.business.main.bean;

import com.pelvolix.mlds.common.base.bean.IdNameBean;

public class HomeMoreObliBean extends IdNameBean {
	private String type;
	private String cover;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
}
