/*
 * Looks up stored offline course records through LitePal by course_id, returning the first match
 * or null when none exists; the constructor keeps none of its arguments.
 */
package com.pelvolix.mlds.business.course.controller;

import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;

import java.util.List;

import org.litepal.crud.DataSupport;

public class CourseListController {

	public CourseListController(Object owner, String tag) {
	}

	public OfflineCourseInfoBean searchOfflineCourse(String courseId) {
		List<OfflineCourseInfoBean> found = DataSupport.where("course_id = ?", courseId)
				.find(OfflineCourseInfoBean.class);
		// If several rows share the id, only the first one returned is used.
		return found.isEmpty() ? null : found.get(0);
	}
}
