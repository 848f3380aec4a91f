/*
 * Shows the first-run guide. Its button clears the first-open flag in PreferencesDB, opens the
 * login screen and finishes, so back does not return to the guide.
 */
package com.pelvolix.mlds.business.main.view;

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
}
