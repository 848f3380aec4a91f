/*
 * Builds a Handler that drives the login by message code and hands it to LoginUpgradeHandler
 * together with the activity and dialog. Code 0 sends the user/login request with the params and
 * this handler as target, 1 shows the load dialog, 3 handles a successful reply, and 7 toasts the
 * message of the BaseJson in msg.obj. Any other code dismisses the dialog with a timeout toast for
 * 8 and a generic error toast otherwise. On success the stored user and the login globals are
 * replaced, the org is recorded again in history, and MainActivity replaces the login screen.
 */
package com.pelvolix.mlds.business.main.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.main.bean.LoginParams;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import org.litepal.crud.DataSupport;

public class LoginHandler {

	public LoginHandler(final Activity activity, final BaseLoadDialog dialog, final LoginParams params) {
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// msg.getTarget() is this same handler, passed to RequestTask.task as the
					// request's handler.
					RequestTask.task(RequestTask.getUrl("user/login"), RequestParams.get_LOGIN(params.getOrg(),
							params.getName(), params.getPassword(), params.getModel(), params.getOs()), msg.getTarget());
					break;
				case 1:
					dialog.loadDialogShow();
					break;
				case 3:
					dialog.loadDialogDismiss();
					UserBean userBean = JsonUtils.parseToObjectBean((String) msg.obj, UserBean.class);
					userBean.setLogin_org(params.getOrg());
					userBean.setLogin_name(params.getName());
					userBean.setPassword(params.getPassword());
					// Deleting every UserBean before saving keeps exactly one stored user.
					DataSupport.deleteAll(UserBean.class);
					userBean.save();
					ZXYApplication.org_name = params.getOrg();
					ZXYApplication.user_id = userBean.getMy_id();
					// Removing any rows with this org name first means the org appears once in
					// history, with the newest creation time.
					DataSupport.deleteAll(HistoryOrgBean.class, "name = ?", params.getOrg());
					HistoryOrgBean historyOrgBean = new HistoryOrgBean();
					historyOrgBean.setName(params.getOrg());
					historyOrgBean.setCreateTime(System.currentTimeMillis());
					historyOrgBean.save();
					activity.startActivity(new Intent(activity, MainActivity.class));
					activity.finish();
					break;
				case 7:
					dialog.loadDialogDismiss();
					ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
					break;
				default:
					dialog.loadDialogDismiss();
					ToastUtils.show(activity, msg.what == 8 ? R.string.request_timeout_error : R.string.common_request_exception);
				}
				return true;
			}
		});
		new LoginUpgradeHandler(activity, dialog, handler);
	}
}
