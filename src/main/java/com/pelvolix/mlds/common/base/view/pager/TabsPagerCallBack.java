/*
 * Supplies the adapter that BaseTabsPager installs and builds its tab buttons from.
 */
package com.pelvolix.mlds.common.base.view.pager;

import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;

public interface TabsPagerCallBack {
	BaseFragmentPagerAdapter setAdapter();
}
