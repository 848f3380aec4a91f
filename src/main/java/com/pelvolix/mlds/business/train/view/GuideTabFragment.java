/*
 * Shows the class's introduction and help text, taken from the hosting TrainDetailTabActivity's
 * bean, each rendered from HTML and joined by a newline.
 */
package com.pelvolix.mlds.business.train.view;

import android.text.Html;

import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.common.base.fragment.PlainFragment;

public class GuideTabFragment extends PlainFragment {
	@Override
	protected String text() {
		TrainClassDetail bean = ((TrainDetailTabActivity) getActivity()).getClassDetailBean();
		// Concatenating with a String turns each Spanned into plain text, so any styling is
		// dropped.
		return Html.fromHtml(bean.getTrain_introduction()) + "\n" + Html.fromHtml(bean.getTrain_help());
	}
}
