package com.pelvolix.mlds.business.main.bean;

public class LoginParams {
	public String org, name, password, model, os;

	public LoginParams(String org, String name, String password, String model, String os) {
		this.org = org;
		this.name = name;
		this.password = password;
		this.model = model;
		this.os = os;
	}
}
