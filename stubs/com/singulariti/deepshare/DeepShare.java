// Stand-in for DeepShare (com.singulariti.deepshare, a deep-link service): the in-app data is the JSON text of the
// launching intent's extra "inapp_data".
package com.singulariti.deepshare;

import android.app.Activity;

import com.singulariti.deepshare.listeners.DSInappDataListener;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepShare {
	public static void init(Activity activity, String appId, DSInappDataListener listener) {
		String data = activity.getIntent().getStringExtra("inapp_data");
		if (data == null) {
			listener.onFailed("no in-app data");
			return;
		}
		try {
			listener.onInappDataReturned(new JSONObject(data));
		} catch (JSONException e) {
			listener.onFailed(e.getMessage());
		}
	}

	public static void onStop() {
	}
}
