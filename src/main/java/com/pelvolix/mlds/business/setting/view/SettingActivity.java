/*
 * Shows the settings layout; its exit button reports RESULT_OK to the caller and closes this
 * screen.
 */
package com.pelvolix.mlds.business.setting.view;

import android.os.Bundle;
import android.view.View;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseActivity;

public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity_main);
	}

	/** The exit button (android:onClick): MainActivity closes the app on RESULT_OK. */
	public void exit(View v) {
		// The result has to be set before finish, or the caller does not receive it.
		setResult(RESULT_OK);
		finish();
	}
}
