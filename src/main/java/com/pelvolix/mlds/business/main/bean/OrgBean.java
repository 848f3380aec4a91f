package com.pelvolix.mlds.business.main.bean;

import org.litepal.crud.DataSupport;

public class OrgBean extends DataSupport {
	private long id;
	public String name, murl;

	public String getName() {
		return name;
	}

	public String getMurl() {
		return murl;
	}
}
