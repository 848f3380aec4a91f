/*
 * A LitePal-stored record of a previously used org, with a name, a murl and a creation time.
 * LoginHandler and LoginOrgHandler write these rows.
 */
package com.pelvolix.mlds.business.main.bean;

import org.litepal.crud.DataSupport;

public class HistoryOrgBean extends DataSupport {
	private long id;
	private String name, murl;
	private long createTime;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMurl(String murl) {
		this.murl = murl;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
