/*
 * Base of the screens. Creating one adds it to the static activities list, reads the titleShowName
 * extra and builds a load dialog. Each resume makes it RequestTask.currentActivity, and onDestroy
 * removes it from the list again.
 */
package com.pelvolix.mlds.common.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity {
	/**
	 * Static, so it holds every activity created in the process until that activity's onDestroy
	 * runs.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();
	protected Activity mActivity;
	public BaseLoadDialog loadDialog;
	protected String titleShowName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		activities.add(this);
		titleShowName = getIntent().getStringExtra("titleShowName");
		loadDialog = new BaseLoadDialog();
		loadDialog.createLoadDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on each resume, so the activity most recently brought to the front is the current
		// one; onDestroy does not clear it.
		RequestTask.currentActivity = this;
	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		super.onDestroy();
	}
}
