package com.pelvolix.mlds.business.survey.bean;

public class SurveyDetailBean implements java.io.Serializable {
	public String my_id, name;

	public String toString() {
		return name;
	}
}
