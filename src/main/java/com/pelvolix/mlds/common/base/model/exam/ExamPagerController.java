/*
 * Sends an exam/examDetail request through one handler and, on success, parses the reply as an
 * ExamDetailBean and opens ExamDetailActivity from the activity given to the constructor.
 */
package com.pelvolix.mlds.common.base.model.exam;

import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/** Loads an exam and opens its detail screen. */
public class ExamPagerController implements LoadRequesHandlerCallBack {
	private BaseActivity activity;
	/**
	 * Created once per controller, so every reply to every request arrives at this controller's
	 * onSuccess.
	 */
	private BaseLoadRequestHandler requestHandler;
	private String examType;

	public ExamPagerController(BaseActivity activity, String from) {
		this.activity = activity;
		requestHandler = new BaseLoadRequestHandler(activity, this);
	}

	public void setExamType(String examType) {
		this.examType = examType;
	}

	public void requesExamInfo(String examId, String identity) {
		requestHandler.sendRequest(RequestTask.getUrl("exam/examDetail"), RequestParams.get_Exam_Detail(examId));
	}

	/**
	 * Ends in the same exam detail request as requesExamInfo, so the screen opened is the same.
	 */
	public void requestViewExamResult(String examId, int type, boolean isOffline) {
		requesExamInfo(examId, null);
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		// Each reply is treated as an exam detail, because detail requests are the only ones this
		// controller sends.
		ActivityUtils.startExamActivity(activity, JsonUtils.parseToObjectBean(result, ExamDetailBean.class), ExamDetailActivity.class);
	}
}
