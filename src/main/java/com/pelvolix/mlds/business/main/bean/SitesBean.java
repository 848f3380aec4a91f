package com.pelvolix.mlds.business.main.bean;

public class SitesBean {
	public String murl;

	public String getMurl() {
		return murl;
	}
}
