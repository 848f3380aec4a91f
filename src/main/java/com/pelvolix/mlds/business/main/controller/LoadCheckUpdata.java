/*
 * run compares the stored server version with the installed versionName part by part, and only a
 * newer server part posts show() to the UI thread. show() builds the dialog, whose OK button opens
 * the stored download URL. In force mode the dialog cannot be cancelled and has no cancel button.
 */
package com.pelvolix.mlds.business.main.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

/**
 * Offers the update in a dialog when the configured server version is newer than the app's.
 */
public class LoadCheckUpdata implements Runnable {
	private Activity activity;
	private boolean force;

	public LoadCheckUpdata(Activity activity, Handler handler, boolean force) {
		this.activity = activity;
		this.force = force;
	}

	public void run() {
		try {
			String[] server = PreferencesDB.getInstance().getServerVersion().split("\\.");
			String[] app = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName.split("\\.");
			// Compares dot-separated parts from left to right, treating missing app parts as 0,
			// and stops at the first unequal part. Server 2.1.0 against app 2.0.9 gives 0 and then
			// 1, so the dialog shows; server 2.0 against app 2.1 gives -1 and returns without a
			// dialog. App parts beyond the server's count are never compared.
			for (int i = 0; i < server.length; i++) {
				int difference = Integer.parseInt(server[i]) - (i < app.length ? Integer.parseInt(app[i]) : 0);
				if (difference > 0) {
					// The dialog is built on the UI thread, so show() is posted through
					// runOnUiThread rather than called from run.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							show();
						}
					});
				}
				if (difference != 0) {
					return;
				}
			}
		} catch (Exception e) {
			// Any failure, such as a part that is not a number, is printed, and no dialog appears.
			e.printStackTrace();
		}
	}

	private void show() {
		final PreferencesDB db = PreferencesDB.getInstance();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.main_update_title)
				.setMessage(db.getServerVDesc()).setCancelable(!force)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(db.getServerDurl())));
					}
				});
		if (!force) {
			builder.setNegativeButton(android.R.string.cancel, null);
		}
		builder.show();
	}
}
