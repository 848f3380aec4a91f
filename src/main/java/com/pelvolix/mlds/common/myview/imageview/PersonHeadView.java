/*
 * An ImageView, inflated from XML, that displays the image at the given URL through the
 * application-wide imageLoader held by ZXYApplication.
 */
package com.pelvolix.mlds.common.myview.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelvolix.mlds.business.main.ZXYApplication;

public class PersonHeadView extends ImageView {

	public PersonHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showHead(String url, boolean refresh) {
		ZXYApplication.imageLoader.displayImage(url, this);
	}
}
