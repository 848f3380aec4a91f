/*
 * A lazily created, process-wide singleton that finds support fragments by tag in the activity
 * most recently passed to getInstance. Every getInstance call overwrites that activity, so lookups
 * act on whichever caller came last.
 */
package com.pelvolix.mlds.business.main.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class FragmentController {
	public static FragmentController instance;
	private FragmentActivity activity;

	public static FragmentController getInstance(Activity activity, SwitchFragmentImpl impl) {
		if (instance == null) {
			instance = new FragmentController();
		}
		// The cast requires a FragmentActivity and throws ClassCastException for any other
		// Activity.
		instance.activity = (FragmentActivity) activity;
		return instance;
	}

	public Fragment findFragmentByName(String tag) {
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	public interface SwitchFragmentImpl {
		void switchFragment(Fragment from, String fragmentTag, String intentFlag);
	}
}
