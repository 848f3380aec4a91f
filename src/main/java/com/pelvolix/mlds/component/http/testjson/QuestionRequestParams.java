/*
 * Question and discussion requests, each carrying its identifier as the sole "id" parameter.
 */
package com.pelvolix.mlds.component.http.testjson;

import com.pelvolix.mlds.component.http.RequestParams;

public class QuestionRequestParams {

	public static RequestParams getQuestionDetail(String id) {
		return RequestParams.of("id", id);
	}

	public static RequestParams getDiscussDetail(String id) {
		return RequestParams.of("id", id);
	}
}
