/*
 * A LitePal record of one configured site with a name and a murl. LoginOrgHandler wipes and
 * refills the whole table from the config's sites list.
 */
package com.pelvolix.mlds.business.main.bean;

import org.litepal.crud.DataSupport;

public class OrgBean extends DataSupport {
	private long id;
	private String name;
	private String murl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMurl() {
		return murl;
	}

	public void setMurl(String murl) {
		this.murl = murl;
	}
}
