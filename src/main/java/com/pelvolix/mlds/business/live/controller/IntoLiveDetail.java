/*
 * Opens LiveDetailActivity with the LiveBean put under the extra key "bean", which
 * LiveDetailActivity reads back for its text.
 */
package com.pelvolix.mlds.business.live.controller;

import android.app.Activity;
import android.content.Intent;

import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.view.LiveDetailActivity;

public class IntoLiveDetail {

	public static void intoDetail(Activity activity, LiveBean bean, String type) {
		activity.startActivity(new Intent(activity, LiveDetailActivity.class).putExtra("bean", bean));
	}
}
