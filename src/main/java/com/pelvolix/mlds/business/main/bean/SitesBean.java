/*
 * Holds the murl of one site parsed from the config's sites list.
 */
package com.pelvolix.mlds.business.main.bean;

public class SitesBean {
	private String murl;

	public String getMurl() {
		return murl;
	}

	public void setMurl(String murl) {
		this.murl = murl;
	}
}
