package com.pelvolix.mlds.business.main.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

/**
 * Offers the update in a dialog when the configured server version is newer than the app's.
 */
public class LoadCheckUpdata implements Runnable {
	private Activity a;
	private boolean force;

	public LoadCheckUpdata(Activity a, Handler handler, boolean force) {
		this.a = a;
		this.force = force;
	}

	public void run() {
		try {
			String[] s = PreferencesDB.getInstance().getServerVersion().split("\\.");
			String[] v = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName.split("\\.");
			for (int i = 0; i < s.length; i++) {
				int d = Integer.parseInt(s[i]) - (i < v.length ? Integer.parseInt(v[i]) : 0);
				if (d > 0)
					a.runOnUiThread(this::show);
				if (d != 0)
					return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void show() {
		PreferencesDB db = PreferencesDB.getInstance();
		AlertDialog.Builder b = new AlertDialog.Builder(a).setTitle(R.string.main_update_title)
				.setMessage(db.getServerVDesc()).setCancelable(!force).setPositiveButton(android.R.string.ok,
						(d, w) -> a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(db.getServerDurl()))));
		if (!force)
			b.setNegativeButton(android.R.string.cancel, null);
		b.show();
	}
}
