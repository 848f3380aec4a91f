package com.pelvolix.mlds.business.exam.bean;

public class ExamDetailBean implements java.io.Serializable {
	public String my_id, name;

	public String toString() {
		return name;
	}
}
