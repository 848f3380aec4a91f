// Stand-in for Baidu's PushManager (com.baidu.android.pushservice, a push service): only records the start.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	private static boolean started;

	public static void startWork(Context context, String apiKey) {
		started = true;
	}

	public static boolean isStarted() {
		return started;
	}
}
