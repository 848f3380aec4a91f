/*
 * Keeps the last timer string it receives and writes it into the plain_text view whenever that
 * view exists; text() hands PlainFragment the same stored string.
 */
package com.pelvolix.mlds.business.active.view;

import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.fragment.PlainFragment;

/**
 * Exam countdown tab: shows the latest timer text it is handed.
 */
public class ActiveTestFragment extends PlainFragment {
	/**
	 * Starts empty, so text() returns an empty string until a time has been handed in.
	 */
	private String time = "";

	@Override
	protected String text() {
		return time;
	}

	public void remenber(String time) {
		showremenber(time);
	}

	public void showremenber(String time) {
		this.time = time;
		// Before the view is created getView() is null; the value is still kept in time.
		if (getView() != null)
			((TextView) getView().findViewById(R.id.plain_text)).setText(time);
	}

	public void onRefreshComplete() {
	}
}
