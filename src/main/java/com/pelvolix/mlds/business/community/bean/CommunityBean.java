/*
 * An IdNameBean extended with a community_type string that is written through its setter.
 */
package com.pelvolix.mlds.business.community.bean;

import com.pelvolix.mlds.common.base.bean.IdNameBean;

public class CommunityBean extends IdNameBean {
	private String community_type;

	public void setCommunity_type(String community_type) {
		this.community_type = community_type;
	}
}
