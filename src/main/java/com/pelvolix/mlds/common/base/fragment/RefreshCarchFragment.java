package com.pelvolix.mlds.common.base.fragment;

import android.support.v4.app.Fragment;

/**
 * A pager page that reloads when its tab is selected again.
 */
public class RefreshCarchFragment extends Fragment {

	public void refresh() {
	}
}
