/*
 * Builds a bare TextView with id plain_text and sets it to text() once, when the view is created.
 */
package com.pelvolix.mlds.common.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;

/**
 * Base of the fragments that only show one text.
 */
public class PlainFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(getActivity());
		// This is the same id PlainActivity looks up, so code that finds R.id.plain_text works on
		// either.
		view.setId(R.id.plain_text);
		view.setText(text());
		return view;
	}

	/**
	 * Subclasses override this; the default leaves the view empty.
	 */
	protected String text() {
		return "";
	}
}
