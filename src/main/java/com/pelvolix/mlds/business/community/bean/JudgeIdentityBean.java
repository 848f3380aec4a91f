/*
 * A serializable holder of three strings, is_company, community_type and identity, each written
 * through its own setter; being Serializable lets it be put into an Intent as an extra.
 */
package com.pelvolix.mlds.business.community.bean;

import java.io.Serializable;

public class JudgeIdentityBean implements Serializable {
	private String is_company;
	private String community_type;
	private String identity;

	public void setIs_company(String is_company) {
		this.is_company = is_company;
	}

	public void setCommunity_type(String community_type) {
		this.community_type = community_type;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}
}
