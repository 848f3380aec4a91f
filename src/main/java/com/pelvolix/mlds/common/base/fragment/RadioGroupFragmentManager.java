package com.pelvolix.mlds.common.base.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class RadioGroupFragmentManager {
	private FragmentManager fm;
	private int containerId;
	private List<Fragment> added = new ArrayList<Fragment>();

	public RadioGroupFragmentManager(FragmentManager fm, int containerId) {
		this.fm = fm;
		this.containerId = containerId;
	}

	public void switchFragments(Fragment fragment) {
		FragmentTransaction ft = fm.beginTransaction();
		for (Fragment f : added) {
			ft.hide(f);
		}
		if (!added.contains(fragment)) {
			added.add(fragment);
			ft.add(containerId, fragment);
		}
		ft.show(fragment).commitAllowingStateLoss();
	}
}
