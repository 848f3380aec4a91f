/*
 * A pager adapter that takes its page count and tab titles from one titles array; subclasses
 * supply the pages.
 */
package com.pelvolix.mlds.common.base.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
	private String[] titles;

	public BaseFragmentPagerAdapter(FragmentManager manager, String[] titles) {
		super(manager);
		this.titles = titles;
	}

	@Override
	public int getCount() {
		// There is one page per title, so the array must not be null.
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
