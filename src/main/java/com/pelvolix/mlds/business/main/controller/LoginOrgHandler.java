/*
 * The constructor fetches the config at once. On code 3, save writes the config fields into
 * PreferencesDB and the site list into LitePal, and then message 0 is sent to LoginActivity's
 * handler. Code 1 is ignored without touching the dialog, and every other code only dismisses it.
 */
package com.pelvolix.mlds.business.main.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.main.bean.OrgBean;
import com.pelvolix.mlds.business.main.bean.SitesBean;
import com.pelvolix.mlds.business.main.view.LoginActivity;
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

	public LoginOrgHandler(final Activity activity, final BaseLoadDialog dialog) {
		RequestTask.sourceTask("https://elearning.example/app/android-config.json", null, new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 1) {
					return true;
				}
				dialog.loadDialogDismiss();
				if (msg.what == 3) {
					try {
						// Any exception in save, for instance an empty sites list at get(0), is
						// printed and skips the message to LoginActivity.
						save((String) msg.obj);
						((LoginActivity) activity).handler.sendEmptyMessage(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;
			}
		}));
	}

	private void save(String config) {
		PreferencesDB db = PreferencesDB.getInstance();
		db.setType(JsonUtils.getKeyResult(config, "type"));
		String sites = JsonUtils.getKeyResult(config, "sites");
		// Only the first site's murl is used, and the type decides where it goes: "a" stores it as
		// the adapter URL, and any other type stores it as mlds.
		String url = JsonUtils.parseToObjectList(sites, SitesBean.class).get(0).getMurl();
		if ("a".equals(db.getType())) {
			db.setAdapterUrl(url);
		} else {
			db.setMlds(url);
		}
		db.setServerQrUrl(JsonUtils.getKeyResult(config, "qrurl"));
		db.setServerVersion(JsonUtils.getKeyResult(config, "version"));
		db.setServerDescription(JsonUtils.getKeyResult(config, "description"));
		db.setServerDsite(JsonUtils.getKeyResult(config, "dsite"));
		db.setServerDurl(JsonUtils.getKeyResult(config, "durl"));
		db.setServerVDesc(JsonUtils.getKeyResult(config, "vdesc"));
		// Force update is on only when reminderFlag is exactly "2".
		db.setForceUpdate("2".equals(JsonUtils.getKeyResult(config, "reminderFlag")));
		DataSupport.deleteAll(OrgBean.class);
		// The org table is wiped and refilled, so it matches the latest sites list.
		DataSupport.saveAll(JsonUtils.parseToObjectList(sites, OrgBean.class));
		String dsite = db.getServerDsite();
		// The default site is added to history at most once: an empty dsite, or an existing row
		// with that name, skips it.
		if (!StringUtils.isEmpty(dsite) && DataSupport.where("name = ?", dsite).find(HistoryOrgBean.class).isEmpty()) {
			HistoryOrgBean historyOrgBean = new HistoryOrgBean();
			historyOrgBean.setName(dsite);
			historyOrgBean.setCreateTime(System.currentTimeMillis());
			historyOrgBean.save();
		}
		// Set last, after every value above has been written.
		db.setIsUpdata(true);
	}
}
