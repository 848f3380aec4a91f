/*
 * Shows one image, loaded from the "url" extra, in a bare full-screen ImageView, using one
 * placeholder resource for every display state.
 */
package com.pelvolix.mlds.common.base.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;

public class PhotoViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		setContentView(image);
		// Defaults to 0 when the extra is missing, and the same value is passed for all three
		// display slots below.
		int placeholder = getIntent().getIntExtra("placeholder", 0);
		ZXYApplication.imageLoader.displayImage(getIntent().getStringExtra("url"), image,
				ImageLoaderHelper.configDisplay(placeholder, placeholder, placeholder));
	}
}
