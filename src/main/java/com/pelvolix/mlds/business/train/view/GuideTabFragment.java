package com.pelvolix.mlds.business.train.view;

import android.text.Html;

import com.pelvolix.mlds.common.base.fragment.PlainFragment;

public class GuideTabFragment extends PlainFragment {
	@Override
	protected String text() {
		return Html.fromHtml(((TrainDetailTabActivity) getActivity()).getClassDetailBean().getTrain_introduction()).toString();
	}
}
