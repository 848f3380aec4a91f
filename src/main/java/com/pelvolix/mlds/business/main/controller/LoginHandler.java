package com.pelvolix.mlds.business.main.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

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
	/** The login waiting for the configuration; LoginOrgHandler resumes it. */
	static Handler next;

	public LoginHandler(final Activity a, final BaseLoadDialog dialog, final LoginParams p) {
		next = new Handler(m -> {
			switch (m.what) {
			case 0:
				next = null;
				RequestTask.task(RequestTask.getUrl("user/login"),
						RequestParams.get_LOGIN(p.getOrg(), p.getName(), p.getPassword(), p.getModel(), p.getOs()), m.getTarget());
				break;
			case 1:
				dialog.loadDialogShow();
				break;
			case 3:
				dialog.loadDialogDismiss();
				UserBean u = JsonUtils.parseToObjectBean((String) m.obj, UserBean.class);
				u.setLogin_org(p.getOrg());
				u.setLogin_name(p.getName());
				u.setPassword(p.getPassword());
				DataSupport.deleteAll(UserBean.class);
				u.save();
				ZXYApplication.org_name = p.getOrg();
				ZXYApplication.user_id = u.getMy_id();
				DataSupport.deleteAll(HistoryOrgBean.class, "name = ?", p.getOrg());
				HistoryOrgBean h = new HistoryOrgBean();
				h.setName(p.getOrg());
				h.setCreateTime(System.currentTimeMillis());
				h.save();
				a.startActivity(new Intent(a, MainActivity.class));
				a.finish();
				break;
			case 7:
				dialog.loadDialogDismiss();
				ToastUtils.show(a, ((BaseJson) m.obj).getMsg());
				break;
			default:
				dialog.loadDialogDismiss();
				ToastUtils.show(a, m.what == 8 ? R.string.request_timeout_error : R.string.common_request_exception);
			}
			return true;
		});
		new LoginUpgradeHandler(a, dialog, next);
	}
}
