package com.pelvolix.mlds.business.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

public class GuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_guide);
	}

	/** The guide's button (android:onClick). */
	public void start(View v) {
		PreferencesDB.getInstance().setFirstOppen(false);
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	/** Lets a login screen show the organisation history again (its handler is package-private). */
	public static void reloadHistory(Activity a) {
		if (a instanceof LoginActivity)
			((LoginActivity) a).handler.sendEmptyMessage(0);
	}
}
