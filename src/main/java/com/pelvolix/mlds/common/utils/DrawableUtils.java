package com.pelvolix.mlds.common.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelvolix.mlds.business.main.R;

public class DrawableUtils {

	/** True while the view still shows the no-map placeholder (or nothing). */
	public static boolean equalsByAddress(ImageView view) {
		Drawable drawable = view.getDrawable();
		return drawable == null || drawable.getConstantState() == ResourceUtils.getDrawable(R.drawable.train_pic_no_map).getConstantState();
	}
}
