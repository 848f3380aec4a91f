/*
 * Checks for a connected active network, reads the system navigation bar height and reads the
 * screen width in pixels.
 */
package com.pelvolix.mlds.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PhoneUtils {

	public static boolean isNetworkOk(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// A null result means there is no active network.
		return info != null && info.isConnected();
	}

	public static int getVirtualBarHeigh(Activity activity) {
		Resources resources = activity.getResources();
		// Looks up the platform dimen by name. A missing resource gives id 0, and the height is
		// then 0. The value is the resource's size, not a sign that the bar is shown.
		int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? resources.getDimensionPixelSize(id) : 0;
	}

	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
