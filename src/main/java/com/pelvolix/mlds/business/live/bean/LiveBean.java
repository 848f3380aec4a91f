package com.pelvolix.mlds.business.live.bean;

public class LiveBean implements java.io.Serializable {
	public String my_id, name;
}
