// Stand-in for DeepShare's in-app data listener (com.singulariti.deepshare, a deep-link service).
package com.singulariti.deepshare.listeners;

import org.json.JSONObject;

public interface DSInappDataListener {
	void onInappDataReturned(JSONObject data);

	void onFailed(String reason);
}
