package com.pelvolix.mlds.business.main.controller;

import android.app.Activity;
import android.os.Handler;

import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.main.bean.OrgBean;
import com.pelvolix.mlds.business.main.bean.SitesBean;
import com.pelvolix.mlds.business.main.view.GuideActivity;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestTask;

import org.litepal.crud.DataSupport;

/**
 * Loads android-config.json into the preferences as MainController.setOrg does, without the alert.
 */
public class LoginOrgHandler {

	public LoginOrgHandler(final Activity a, final BaseLoadDialog dialog) {
		RequestTask.sourceTask("https://elearning.example/app/android-config.json", null, new Handler(m -> {
			if (m.what == 1)
				return true;
			dialog.loadDialogDismiss();
			if (m.what == 3) {
				try {
					save((String) m.obj);
					GuideActivity.reloadHistory(a);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (LoginHandler.next != null)
				LoginHandler.next.sendEmptyMessage(0);
			return true;
		}));
	}

	private void save(String s) {
		PreferencesDB db = PreferencesDB.getInstance();
		db.setType(JsonUtils.getKeyResult(s, "type"));
		String sites = JsonUtils.getKeyResult(s, "sites");
		String url = JsonUtils.parseToObjectList(sites, SitesBean.class).get(0).getMurl();
		if ("a".equals(db.getType()))
			db.setAdapterUrl(url);
		else
			db.setMlds(url);
		db.setServerQrUrl(JsonUtils.getKeyResult(s, "qrurl"));
		db.setServerVersion(JsonUtils.getKeyResult(s, "version"));
		db.setServerDescription(JsonUtils.getKeyResult(s, "description"));
		db.setServerDsite(JsonUtils.getKeyResult(s, "dsite"));
		db.setServerDurl(JsonUtils.getKeyResult(s, "durl"));
		db.setServerVDesc(JsonUtils.getKeyResult(s, "vdesc"));
		db.setForceUpdate("2".equals(JsonUtils.getKeyResult(s, "reminderFlag")));
		DataSupport.deleteAll(OrgBean.class);
		DataSupport.saveAll(JsonUtils.parseToObjectList(sites, OrgBean.class));
		String dsite = db.getServerDsite();
		if (!StringUtils.isEmpty(dsite) && DataSupport.where("name = ?", dsite).find(HistoryOrgBean.class).isEmpty()) {
			HistoryOrgBean h = new HistoryOrgBean();
			h.setName(dsite);
			h.setCreateTime(System.currentTimeMillis());
			h.save();
		}
		db.setIsUpdata(true);
	}
}
