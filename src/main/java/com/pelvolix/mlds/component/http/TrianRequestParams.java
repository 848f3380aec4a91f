/*
 * Factories for training-class, live, schedule, lecturer and exam-status requests. Each wraps its
 * single identifier under the same key "id", so the maps differ only in their value.
 */
package com.pelvolix.mlds.component.http;

public class TrianRequestParams {

	public static RequestParams apply(String classId) { return RequestParams.of("id", classId); }
	public static RequestParams trianDetail(String classId) { return RequestParams.of("id", classId); }
	public static RequestParams liveDetail(String liveId) { return RequestParams.of("id", liveId); }
	public static RequestParams scheduleList(String classId) { return RequestParams.of("id", classId); }
	public static RequestParams lecturerDetail(String lecturerId) { return RequestParams.of("id", lecturerId); }
	public static RequestParams canViewExamStatus(String examId) { return RequestParams.of("id", examId); }
}
