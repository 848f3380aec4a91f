/*
 * A template fragment. It inflates getLayout() into baseView without attaching it, then calls
 * initView and then initEvent, so both can find views in baseView.
 */
package com.pelvolix.mlds.common.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class SimpleFragment extends Fragment {
	protected View baseView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		baseView = inflater.inflate(getLayout(), container, false);
		initView();
		initEvent();
		return baseView;
	}

	protected void initView() {
	}

	protected abstract void initEvent();

	public abstract int getLayout();

	public String getFragTag() {
		return getTag();
	}
}
