package com.pelvolix.mlds.business.offline.bean;

import org.litepal.crud.DataSupport;

public class OfflineCourseInfoBean extends DataSupport {
	private long id;
	public String course_id, name;

	public String getCourse_id() {
		return course_id;
	}

	public String getName() {
		return name;
	}
}
