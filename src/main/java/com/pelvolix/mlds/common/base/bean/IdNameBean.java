package com.pelvolix.mlds.common.base.bean;

/** The id and name that the detail beans carry. */
public class IdNameBean implements java.io.Serializable {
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
