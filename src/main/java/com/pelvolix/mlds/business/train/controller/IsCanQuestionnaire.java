/*
 * Sends the exam and assessment permission checks through a shared request handler. Each request
 * is tagged so its callback can tell them apart. The reply is parsed with parseResultJson, tested
 * with isCanQuestionnaire, and reported with requestPrompt, which shows a toast.
 */
package com.pelvolix.mlds.business.train.controller;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

/** Asks whether the user may take a scanned exam or questionnaire; the answer holds result ("1" = yes) and msg. */
public class IsCanQuestionnaire {
	/**
	 * The tag comes back through the handler's callback params, so one screen can run both checks.
	 */
	public static void requestCanExam(BaseLoadRequestHandler handler, String examId, String examType, int tag, Object obj) {
		handler.sendRequest(RequestTask.getUrl("train/exam/canExam"), RequestParams.of("id", examId, "type", examType),
				MapParamsUtils.callbackTag(tag));
	}

	public static void requestCanAssessment(BaseLoadRequestHandler handler, String surveyId, String codeB, String codeC,
			int tag, Object obj) {
		// The survey id and the two codes are sent as a, b and c.
		handler.sendRequest(RequestTask.getUrl("train/survey/canAssessment"),
				RequestParams.of("a", surveyId, "b", codeB, "c", codeC),
				MapParamsUtils.callbackTag(tag));
	}

	public static JSONObject parseResultJson(String json) {
		return JSON.parseObject(json);
	}

	public static boolean isCanQuestionnaire(JSONObject result) {
		// A missing result reads as null and so counts as not allowed.
		return "1".equals(result.getString("result"));
	}

	/** type 3: exam, 2: questionnaire. */
	public static void requestPrompt(Activity activity, JSONObject result, int type) {
		String msg = result.getString("msg");
		// The server's msg is shown when present. When it is empty, type 3 gets the exam text and
		// any other type the generic one; for example, type 2 shows participate.
		ToastUtils.show(activity, StringUtils.isEmpty(msg)
				? ResourceUtils.getString(type == 3 ? R.string.exam_participate : R.string.participate) : msg);
	}
}
