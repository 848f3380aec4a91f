/*
 * LitePal record of the user's figures: credit, course hours and integral as doubles, and a level
 * as a string. PersonController reads the last stored row.
 */
package com.pelvolix.mlds.business.person.bean;

import org.litepal.crud.DataSupport;

public class PersonBean extends DataSupport {
	private double credit;
	private double course_hour;
	private double integral;
	/**
	 * Kept as text, so it is shown as received and not compared as a number.
	 */
	private String level;

	public double getCredit() {
		return credit;
	}

	public void setCredit(double credit) {
		this.credit = credit;
	}

	public double getCourse_hour() {
		return course_hour;
	}

	public void setCourse_hour(double course_hour) {
		this.course_hour = course_hour;
	}

	public double getIntegral() {
		return integral;
	}

	public void setIntegral(double integral) {
		this.integral = integral;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
