/*
 * Serializable topic record. The list screens parse it from JSON, and a tapped one is handed to
 * TopicDetailsActivity. Only the title is shown in a list row.
 */
package com.pelvolix.mlds.business.topic.bean;

import java.io.Serializable;

public class TopicBean implements Serializable {
	private String my_id;
	private String title;
	private String description;
	private String cover;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
}
