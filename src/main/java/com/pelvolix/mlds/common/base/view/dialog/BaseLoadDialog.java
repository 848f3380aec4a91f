/*
 * Wraps a ProgressDialog tied to one activity; createLoadDialog must run before the other methods,
 * since they all use the dialog field.
 */
package com.pelvolix.mlds.common.base.view.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class BaseLoadDialog {
	public LoadDialog dialog;
	private Activity activity;

	public void createLoadDialog(Activity activity) {
		this.activity = activity;
		dialog = new LoadDialog(activity);
	}

	public void loadDialogShow() {
		// Skips showing while the activity is finishing or the dialog is already up, so repeated
		// show calls stay harmless.
		if (!activity.isFinishing() && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void loadDialogDismiss() {
		// Dismissing only a visible dialog makes extra dismiss calls no-ops.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void loadHint(String hint) {
		dialog.setMessageText(hint);
	}

	public static class LoadDialog extends ProgressDialog {

		public LoadDialog(Context context) {
			super(context);
		}

		public void setMessageText(String text) {
			setMessage(text);
		}
	}
}
