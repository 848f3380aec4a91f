package com.pelvolix.mlds.business.question.bean;

public class QQuestionDetailBean {
	public String my_id, name;
}
