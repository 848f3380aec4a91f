package com.pelvolix.mlds.business.train.view;

/** The user's own classes, listed and opened as the public ones are. */
public class MyClassTabFragment extends PublicClassTabFragment {
	@Override
	protected String listType() {
		return "my";
	}
}
