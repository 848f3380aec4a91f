/*
 * The constructor does all the wiring. It installs the callback's adapter and adds one equal-width
 * button per page title. Clicking a button selects its page, and each page change marks only the
 * matching button as selected. The final select call marks the starting page, because the listener
 * only reacts to later changes. setOnPageChangeListener adds further listeners alongside the one
 * that keeps the tabs in step.
 */
package com.pelvolix.mlds.common.base.view.pager;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;

/**
 * Fills the ViewPager {@code pager} of baseView from the callback's adapter and builds one tab button per page
 * title in {@code tabs}.
 */
public class BaseTabsPager {
	private ViewPager pager;
	private LinearLayout tabs;

	public BaseTabsPager(View baseView, TabsPagerCallBack callBack) {
		pager = (ViewPager) baseView.findViewById(R.id.pager);
		tabs = (LinearLayout) baseView.findViewById(R.id.tabs);
		BaseFragmentPagerAdapter adapter = callBack.setAdapter();
		pager.setAdapter(adapter);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Copied to a final local so each click listener keeps its own index.
			final int position = i;
			Button tab = new Button(baseView.getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Zero width with weight 1 gives every button an equal share of the row; -2 is
			// WRAP_CONTENT for the height.
			tabs.addView(tab, new LinearLayout.LayoutParams(0, -2, 1));
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// Without this call no button would look selected until the first page change.
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(i == position);
		}
	}

	/**
	 * Adds a listener rather than replacing one, so the tab highlighting keeps working.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pager.addOnPageChangeListener(listener);
	}
}
