/*
 * A plain mutable holder of share content: title, bd_text, url, shareType, bd_pic, id, typeName
 * and an int resource.
 */
package com.pelvolix.mlds.common.base.bean;

public class ShareBean {

	/**
	 * Every field starts null and is set on its own; nothing here checks that a share is complete.
	 */
	private String title, bd_text, url, shareType, bd_pic, id, typeName;
	private int resource;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBd_text() {
		return bd_text;
	}

	public void setBd_text(String bd_text) {
		this.bd_text = bd_text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public void setBd_pic(String bd_pic) {
		this.bd_pic = bd_pic;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setResource(int resource) {
		this.resource = resource;
	}
}
