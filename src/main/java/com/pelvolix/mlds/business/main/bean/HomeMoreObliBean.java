package com.pelvolix.mlds.business.main.bean;

public class HomeMoreObliBean {
	public String my_id, name, type, cover;

	public String getMy_id() {
		return my_id;
	}

	public String getType() {
		return type;
	}

	public String getCover() {
		return cover;
	}
}
