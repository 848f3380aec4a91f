/*
 * Scales an image to 120% over one second, and sets a fade for the activity's pending transition.
 */
package com.pelvolix.mlds.common.utils;

import android.app.Activity;
import android.widget.ImageView;

public class AnimUtils {

	public static void enlarge(Activity activity, ImageView view) {
		view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(1000);
	}

	public static void inAnim(Activity activity) {
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
