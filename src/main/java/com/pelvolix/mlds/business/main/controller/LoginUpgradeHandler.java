/*
 * Fetches a JSON document from a fixed URL as soon as it is constructed and reacts to the
 * request's progress messages on its own handler. The stored server date and an "already loaded"
 * flag decide the outcome: either notify the caller's handler and close the dialog, or save the
 * new date and start a LoginOrgHandler. Failures clear that flag and also notify the caller.
 */
package com.pelvolix.mlds.business.main.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestTask;

/**
 * 
 * <br>类描述:升级管理
 */
public class LoginUpgradeHandler {

	private Activity context;
	private BaseLoadDialog loadDialog;

	/**
	 * Field initializers, including uiHandler = null, run before this body, so the assignment here
	 * is not overwritten before sendRequest uses the handler.
	 */
	public LoginUpgradeHandler(Activity context,BaseLoadDialog loadDialog,Handler handler){
		this.context = context;
		this.uiHandler = handler;
		this.loadDialog = loadDialog;
		sendRequest();
	}

	private Handler uiHandler = null;

	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 4:
			case 7:

				loadDialog.loadDialogDismiss();
				loadFailure();

				// The caller gets an empty message with no code, the same signal sent for an
				// unchanged version.
				if(uiHandler != null)
                	uiHandler.obtainMessage().sendToTarget();

				break;

			// 开始请求
			case 1:
				loadDialog.loadHint(ResourceUtils.getString(R.string.main_login_load_config_txt));
				loadDialog.loadDialogShow();
				break;

			case 3: //  升级版本号`成功`

				doUpgradeInfo((String) msg.obj);

				break;

			// 请求超时
			case 8:
				// A timeout does not clear the update flag; the caller still goes on.
				ToastUtils.show(context, ResourceUtils.getString(R.string.request_timeout_error));
				loadDialog.loadDialogDismiss();
				if(uiHandler != null)
					uiHandler.obtainMessage().sendToTarget();
				break;
			}

			return true;
		}
	});

	/** 发送请求 */
	private void sendRequest(){

		// Without network only a toast is shown, and no message reaches either handler.
		if (!PhoneUtils.isNetworkOk(context)) {
			ToastUtils.show(context,ResourceUtils.getString(R.string.common_network_wrong));
			return ;
		}

		RequestTask.sourceTask("http://learning-portal.example/app/update-date.json",null,handler);
	}

	/***
	 * 升级版本号`成功`
	 * @param jsonStr
	 */
	private void doUpgradeInfo(String jsonStr){

		// An empty body is handled as a failed load.
		if(StringUtils.isEmpty(jsonStr)){
			handler.sendEmptyMessage(4);
			return;
		}

		// If the stored date equals this value and the loaded flag is true, nothing is reloaded;
		// any other date, or a false flag, takes the else branch.
		String serverUpdate = JsonUtils.getKeyResult(jsonStr, "date");

		// 当前版本 和 上一版本版本一样
		if (StringUtils.isEquals(PreferencesDB.getInstance().getServerUpdate(), serverUpdate)

				// 已经加载过了
				&& PreferencesDB.getInstance().getIsUpdata()) {

			LogUtils.getLogger().d("--------->版本相同");

			if(uiHandler != null){
				uiHandler.obtainMessage().sendToTarget();
			}

			loadDialog.loadDialogDismiss();
		}else {

			LogUtils.getLogger().d("--------->加载版本成功");

			// 更新一下服务器版本
			 PreferencesDB.getInstance().setServerUpdate(serverUpdate);
			 // LoginOrgHandler gets the dialog but not uiHandler, so this branch leaves the dialog
			 // open here.
			 new LoginOrgHandler(context,loadDialog);
		}
	}

	/**
	 * 升级配置信息
	 * 失败逻辑
	 */
	private void loadFailure() {

		// Clearing the flag forces a reload next time even if the dates match.
		PreferencesDB.getInstance().setIsUpdata(false);

		ToastUtils.show(context, ResourceUtils.getString(R.string.mian_login_config_failure));
	}
}
