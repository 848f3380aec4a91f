/*
 * Sets the text of the action_bar_title view inside the subclass's base view to actionBarTitle(),
 * once base setup has run.
 */
package com.pelvolix.mlds.common.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;

public abstract class BaseActionbarActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs inside onCreate, before any code a subclass places after its own super call, so
		// getBaseView must already return a view by then.
		View title = getBaseView().findViewById(R.id.action_bar_title);
		if (title instanceof TextView) {
			((TextView) title).setText(actionBarTitle());
		}
	}

	public abstract View getBaseView();

	public abstract String actionBarTitle();
}
