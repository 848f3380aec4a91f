/*
 * Keeps one fragment visible in a container. Each switch hides every fragment added so far, adds
 * the new one only the first time it is seen, and shows it. Switching A, then B, then A again adds
 * A and B once each and only changes which one is visible.
 */
package com.pelvolix.mlds.common.base.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class RadioGroupFragmentManager {
	private FragmentManager manager;
	private int containerId;
	/**
	 * Remembered so that fragments are hidden and shown again, not recreated on every switch.
	 */
	private List<Fragment> added = new ArrayList<Fragment>();

	public RadioGroupFragmentManager(FragmentManager manager, int containerId) {
		this.manager = manager;
		this.containerId = containerId;
	}

	public void switchFragments(Fragment fragment) {
		FragmentTransaction transaction = manager.beginTransaction();
		for (Fragment addedFragment : added) {
			transaction.hide(addedFragment);
		}
		if (!added.contains(fragment)) {
			added.add(fragment);
			transaction.add(containerId, fragment);
		}
		// commitAllowingStateLoss lets a switch go through even after the activity's state is
		// saved, instead of throwing.
		transaction.show(fragment).commitAllowingStateLoss();
	}
}
