/*
 * Logs under the tag "mlds" via String.valueOf, so a null message prints "null"; getLogger returns
 * a new Logger each call.
 */
package com.pelvolix.mlds.common.utils;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "mlds";

	public static Logger getLogger() {
		return new Logger();
	}

	public static class Logger {

		public void d(Object msg) {
			Log.d(TAG, String.valueOf(msg));
		}

		public void e(String msg) {
			Log.e(TAG, String.valueOf(msg));
		}

		public void i(String msg) {
			Log.i(TAG, String.valueOf(msg));
		}
	}
}
