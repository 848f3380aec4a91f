package com.pelvolix.mlds.business.live.bean;

public class LiveBean implements java.io.Serializable {
	private String my_id;
	private String name;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
