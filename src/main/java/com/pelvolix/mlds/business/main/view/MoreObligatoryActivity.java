/*
 * Switches the more_content container between two ObligatoryBFragment tabs, study and finished,
 * each tagged with a string resource.
 */
package com.pelvolix.mlds.business.main.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseActivity;

public class MoreObligatoryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_more_obligatory);
		// Opens on the study tab by passing that tab's view through the same click handler.
		tab(findViewById(R.id.more_study));
	}

	/** The two tab buttons (android:onClick). */
	public void tab(View v) {
		// Any view other than more_study selects the finished tab.
		boolean study = v.getId() == R.id.more_study;
		String show = getString(study ? R.string.obligatory_fragment_tag_study : R.string.obligatory_fragment_tag_finish);
		String hide = getString(study ? R.string.obligatory_fragment_tag_finish : R.string.obligatory_fragment_tag_study);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		Fragment fragment = manager.findFragmentByTag(show);
		// A tab's fragment is created the first time it is chosen and afterwards only shown or
		// hidden, so each keeps its state across switches.
		if (fragment == null) {
			transaction.add(R.id.more_content, new ObligatoryBFragment(), show);
		} else {
			transaction.show(fragment);
		}
		fragment = manager.findFragmentByTag(hide);
		if (fragment != null) {
			transaction.hide(fragment);
		}
		// commitNow applies the transaction at once, so the next findFragmentByTag already sees a
		// fragment added here.
		transaction.commitNow();
	}
}
