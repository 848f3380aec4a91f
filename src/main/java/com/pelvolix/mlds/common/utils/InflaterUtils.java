/*
 * Inflates a layout with no parent, so the root's layout_ attributes are not applied.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class InflaterUtils {

	public static View inflater(Context context, int layoutRes) {
		return LayoutInflater.from(context).inflate(layoutRes, null);
	}
}
