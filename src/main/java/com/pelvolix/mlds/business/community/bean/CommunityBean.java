package com.pelvolix.mlds.business.community.bean;

import java.io.Serializable;

public class CommunityBean implements Serializable {
	private String my_id;
	private String name;
	private String community_type;

	public String getMy_id() { return my_id; }
	public void setMy_id(String my_id) { this.my_id = my_id; }
	public void setName(String name) { this.name = name; }
	public void setCommunity_type(String community_type) { this.community_type = community_type; }
}
