/*
 * Public title, className and icon strings for one study entry; PersonStudyAdapter shows the title
 * and the icon.
 */
package com.pelvolix.mlds.business.main.bean;

public class PersonStudyBean {
	public String title, className, icon;

	public PersonStudyBean(String title, String className, String icon) {
		this.title = title;
		this.className = className;
		this.icon = icon;
	}

	public String getClassName() {
		return className;
	}
}
