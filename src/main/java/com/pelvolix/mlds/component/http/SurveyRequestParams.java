/*
 * Builds a survey request whose only parameter is "id".
 */
package com.pelvolix.mlds.component.http;

public class SurveyRequestParams {

	public static RequestParams surveyDetail(String id) { return RequestParams.of("id", id); }
}
