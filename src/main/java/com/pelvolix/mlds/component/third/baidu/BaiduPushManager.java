/*
 * Starts the Baidu push service and turns a push message carried by an intent into a
 * MessageActivity launch. getInstance builds a new wrapper around the given context on every call.
 * Only baiduPushMessage uses that stored context; recevierBaiduMessage takes its own.
 */
package com.pelvolix.mlds.component.third.baidu;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.pelvolix.mlds.business.message.view.MessageActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;

public class BaiduPushManager {

	private final Context context;

	private BaiduPushManager(Context context) {
		this.context = context;
	}

	public static BaiduPushManager getInstance(Context context) {
		return new BaiduPushManager(context);
	}

	public void baiduPushMessage() {
		PushManager.startWork(context, "YOUR_BAIDU_API_KEY");
	}

	/** A launch intent carrying a push message opens the messages; the message is taken off so it opens once. */
	public void recevierBaiduMessage(Context context, Intent intent) {
		// A null intent, or one without the extra, does nothing.
		String message = intent == null ? null : intent.getStringExtra("push_message");
		if (message != null) {
			intent.removeExtra("push_message");
			ActivityUtils.startActivity(context, new Intent(context, MessageActivity.class).putExtra("push_message", message));
		}
	}
}
