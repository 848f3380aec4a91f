/*
 * Calls refresh on the fragment at the selected page index. Positions past the array's end, or
 * holding null, are skipped, so the array may be shorter than the page count.
 */
package com.pelvolix.mlds.common.base.view.pager;

import android.support.v4.view.ViewPager;

import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;

public class CarchPagerListener extends ViewPager.SimpleOnPageChangeListener {
	private RefreshCarchFragment[] fragments;

	public CarchPagerListener(RefreshCarchFragment[] fragments) {
		this.fragments = fragments;
	}

	@Override
	public void onPageSelected(int position) {
		if (position < fragments.length && fragments[position] != null) {
			fragments[position].refresh();
		}
	}
}
