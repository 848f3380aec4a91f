/*
 * Runs a request through RequestTask and drives one load dialog from the handler's message codes.
 * Code 1 only shows the dialog. Every other code first dismisses it, then 3 hands the response
 * text and the caller's map to the callback, 7 toasts the message carried in a BaseJson, and 4 and
 * 8 toast fixed error strings. Any other code just dismisses. The dialog is created once in the
 * constructor and is shared by every request this instance sends.
 */
package com.pelvolix.mlds.common.base.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * Sends a request behind a load dialog and hands a success, with the map it was sent with, to the callback.
 */
public class BaseLoadRequestHandler {
	private Activity activity;
	private LoadRequesHandlerCallBack callBack;
	private BaseLoadDialog loadDialog = new BaseLoadDialog();

	public BaseLoadRequestHandler(Activity activity, LoadRequesHandlerCallBack callBack) {
		this.activity = activity;
		this.callBack = callBack;
		// Built here because the handler shows and dismisses it, and both would fail on a dialog
		// that was never created.
		loadDialog.createLoadDialog(activity);
	}

	public void sendRequest(String url, RequestParams params) {
		// The callback then receives a null map on success.
		sendRequest(url, params, null);
	}

	public void sendRequest(String url, RequestParams params, final Map<String, Object> map) {
		RequestTask.task(url, params, new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Returns before the dismiss below, so the dialog stays up until a later message
				// arrives.
				if (msg.what == 1) {
					loadDialog.loadDialogShow();
					return true;
				}
				// Runs for every code except 1, including codes that no branch below matches.
				loadDialog.loadDialogDismiss();
				if (msg.what == 3) {
					callBack.onSuccess(map, (String) msg.obj);
				} else if (msg.what == 7) {
					// For this code, obj must be a BaseJson; any other type would throw
					// ClassCastException here.
					ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				} else if (msg.what == 4) {
					ToastUtils.show(activity, R.string.common_request_exception);
				} else if (msg.what == 8) {
					ToastUtils.show(activity, R.string.request_timeout_error);
				}
				return true;
			}
		}));
	}
}
