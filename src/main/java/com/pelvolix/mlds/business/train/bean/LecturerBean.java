package com.pelvolix.mlds.business.train.bean;

import java.io.Serializable;

public class LecturerBean implements Serializable {
	private String my_id;
	private String name;
	private String title;

	public String getMy_id() { return my_id; }
	public void setMy_id(String my_id) { this.my_id = my_id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
}
