/*
 * Bundles the login form values, org, name, password, device model and OS, which are set only in
 * the constructor and read back through getters. LoginHandler sends all five to user/login and
 * stores the org, name and password with the user.
 */
package com.pelvolix.mlds.business.main.bean;

public class LoginParams {
	private String org;
	private String name;
	private String password;
	private String model;
	private String os;

	public LoginParams(String org, String name, String password, String model, String os) {
		this.org = org;
		this.name = name;
		this.password = password;
		this.model = model;
		this.os = os;
	}

	public String getOrg() {
		return org;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public String getModel() {
		return model;
	}

	public String getOs() {
		return os;
	}
}
