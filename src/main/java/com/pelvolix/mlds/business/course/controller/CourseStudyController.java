package com.pelvolix.mlds.business.course.controller;

/**
 * The SCORM lesson states in which a lesson counts as done.
 */
public class CourseStudyController {
	public static String completed = "completed";
	public static String passed = "passed";
}
