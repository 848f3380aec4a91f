/*
 * Shows a one-button alert with the common popup title and the given message, and does nothing
 * when StringUtils judges the message empty.
 */
package com.pelvolix.mlds.business.main.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.StringUtils;

public class ShowAlertMsgPop {

	public static void judgeAlertMsg(Activity activity, String alertMsg) {
		if (!StringUtils.isEmpty(alertMsg)) {
			new AlertDialog.Builder(activity).setTitle(R.string.common_center_popup_title_txt).setMessage(alertMsg)
					.setPositiveButton(android.R.string.ok, null).show();
		}
	}
}
