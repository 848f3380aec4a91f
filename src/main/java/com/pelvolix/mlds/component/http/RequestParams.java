/*
 * Form parameter maps for RequestTask.task, built by static factories that pair keys with values
 * in order.
 */
package com.pelvolix.mlds.component.http;

import java.util.HashMap;

public class RequestParams extends HashMap<String, Object> {

	/**
	 * Arguments alternate key, value; each key must be a String. An odd count throws
	 * ArrayIndexOutOfBoundsException at pairs[i + 1], and a repeated key keeps its last value.
	 */
	public static RequestParams of(Object... pairs) {
		RequestParams params = new RequestParams();
		for (int i = 0; i < pairs.length; i += 2)
			params.put((String) pairs[i], pairs[i + 1]);
		return params;
	}

	public static RequestParams get_LOGIN(String org, String name, String password, String phoneModel, String osVersion) {
		return of("org", org, "login_name", name, "password", password, "phone_model", phoneModel, "os_version", osVersion);
	}

	public static RequestParams get_LOGIN_MLDS(String org) {
		return of("org", org);
	}

	/**
	 * Empty map; RequestTask.task may still add user_id before sending.
	 */
	public static RequestParams get_SYS_INDEXINFO() {
		return of();
	}

	public static RequestParams get_USER_TOTALROWINFO() {
		return of();
	}

	public static RequestParams getCourseScormCategory(String id) {
		return of("id", id);
	}

	public static RequestParams get_Doc_Detail(String id) {
		return of("id", id);
	}

	public static RequestParams get_Exam_Detail(String id) {
		return of("id", id);
	}

	public static RequestParams getPathScormCategory(String id) {
		return of("id", id);
	}

	public static RequestParams getTopicDetail(String id) {
		return of("id", id);
	}

	public static RequestParams get_IsCan_SURVEY(String id) {
		return of("id", id);
	}

	/**
	 * rows is always 10; for example page 2 with status "done" gives page=2, rows=10, status=done.
	 */
	public static RequestParams getObligatoryParams(int page, String status) {
		return of("page", page, "rows", 10, "status", status);
	}
}
