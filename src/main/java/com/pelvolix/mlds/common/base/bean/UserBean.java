/*
 * Extending LitePal's DataSupport lets the bean be saved to and queried from the local database.
 * It is also Serializable, so it can be passed in intents. Its fields mirror the login reply:
 * identity, organisation, company, photo, skin, and unread count.
 */
package com.pelvolix.mlds.common.base.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/** The logged-in user as user/login answers it, plus the credentials kept locally. */
public class UserBean extends DataSupport implements Serializable {

	/**
	 * LitePal treats a long field named id as the table's primary key and fills it on save; it is
	 * separate from the server-side my_id.
	 */
	private long id;
	/**
	 * skin_url and skin_name are the values a skin download needs: one is the package to fetch and
	 * the other is the file name it is saved under.
	 */
	private String my_id, name, org_name, company_id, head_photo, skin_url, skin_name;
	/**
	 * Filled locally rather than by the login reply, and saved in the same row as the other fields
	 * when the bean is saved.
	 */
	private String login_org, login_name, password;
	/**
	 * An int, so a user whose count was never set reads 0.
	 */
	private int unread_count;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrg_name() {
		return org_name;
	}

	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}

	public String getSkin_url() {
		return skin_url;
	}

	public void setSkin_url(String skin_url) {
		this.skin_url = skin_url;
	}

	public String getSkin_name() {
		return skin_name;
	}

	public void setSkin_name(String skin_name) {
		this.skin_name = skin_name;
	}

	public String getLogin_org() {
		return login_org;
	}

	public void setLogin_org(String login_org) {
		this.login_org = login_org;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getUnread_count() {
		return unread_count;
	}

	public void setUnread_count(int unread_count) {
		this.unread_count = unread_count;
	}
}
