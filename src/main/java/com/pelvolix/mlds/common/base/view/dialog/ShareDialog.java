/*
 * Builds a dialog whose only content is one button. Clicking it sends a plain-text ACTION_SEND
 * intent, with the title as subject and "title url" as text, through a chooser titled with the
 * title, and then closes the dialog.
 */
package com.pelvolix.mlds.common.base.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.bean.ShareBean;

/**
 * Hands the shared title and link to the system share sheet.
 */
public class ShareDialog extends Dialog {

	public ShareDialog(final Activity activity, final ShareBean bean) {
		super(activity);
		Button button = new Button(activity);
		button.setText(R.string.share_dialog_send);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
						.putExtra(Intent.EXTRA_SUBJECT, bean.getTitle())
						.putExtra(Intent.EXTRA_TEXT, bean.getTitle() + " " + bean.getUrl());
				// Going through the chooser lets the user pick the receiving app on every share.
				activity.startActivity(Intent.createChooser(intent, bean.getTitle()));
				dismiss();
			}
		});
		setContentView(button);
	}
}
