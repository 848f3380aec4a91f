/*
 * A course id paired with its name, stored through LitePal. The id field is LitePal's key and has
 * no accessor here.
 */
package com.pelvolix.mlds.business.offline.bean;

import org.litepal.crud.DataSupport;

public class OfflineCourseInfoBean extends DataSupport {
	private long id;
	private String course_id;
	private String name;

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
