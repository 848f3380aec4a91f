/*
 * Static lookups of strings, string arrays, drawables and colors by resource id. Each call fetches
 * the Context anew from ZXYApplication.getContext(), so callers need no Context of their own.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.pelvolix.mlds.business.main.ZXYApplication;

public class ResourceUtils {

	private static Context context() {
		return ZXYApplication.getContext();
	}

	public static String getString(int id) {
		return context().getString(id);
	}

	public static String[] getStringArray(int id) {
		return context().getResources().getStringArray(id);
	}

	public static Drawable getDrawable(int id) {
		return context().getDrawable(id);
	}

	public static int getColor(int id) {
		return context().getColor(id);
	}
}
