package com.pelvolix.mlds.business.train.view;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.fragment.PlainFragment;

public class MyClassTabFragment extends PlainFragment {
	@Override
	protected String text() {
		return getString(R.string.train_my_class);
	}
}
