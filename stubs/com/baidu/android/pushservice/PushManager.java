// Stand-in for Baidu's PushManager (com.baidu.android.pushservice, a push service): starts nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, String apiKey) {
	}
}
