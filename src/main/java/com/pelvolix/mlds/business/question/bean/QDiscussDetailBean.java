package com.pelvolix.mlds.business.question.bean;

public class QDiscussDetailBean {
	public String my_id, name;
}
