/*
 * loadSkinApk completes at once when the URL or name is empty. Otherwise it works on a background
 * thread: if the named file is not already in the skin folder, it streams the download into a .tmp
 * file, checks that the file opens as a zip, and renames it into place. Progress, completion and
 * error are posted to the main looper through the LoadSkinAPKImpl callbacks. Loading does not make
 * the skin active; LoadSkinManager keeps that.
 */
package com.pelvolix.mlds.common.base.model.skin;

import android.os.Handler;
import android.os.Looper;

import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipFile;

/**
 * Downloads a skin package into the skin folder, unless it is already there.
 */
public class LoadSkinApkNew {
	private LoadSkinParams params;
	/**
	 * Bound to the main looper, so every callback runs on the UI thread even though the download
	 * runs elsewhere.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public LoadSkinApkNew(LoadSkinParams params) {
		this.params = params;
	}

	public void loadSkinApk() {
		// With no skin there is nothing to download: the load completes and leaves no active skin.
		if (StringUtils.isEmpty(params.skinUrl) || StringUtils.isEmpty(params.skinName)) {
			params.impl.completeLoadSkinApk();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File(GlobalConstants.saveSkinFileDir(), params.skinName);
					// A file already present under this name is reused without any request, even
					// if skinUrl has changed.
					if (!file.exists()) {
						download(file);
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							params.impl.completeLoadSkinApk();
						}
					});
				} catch (Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							params.impl.errorLoadSkinApk();
						}
					});
				}
			}
		}).start();
	}

	private void download(File file) throws IOException {
		URLConnection connection = new URL(params.skinUrl).openConnection();
		// Returns -1 when the server gives no length, which is why progress falls back to 0 below.
		int total = connection.getContentLength();
		File temp = new File(file.getPath() + ".tmp");
		try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
			byte[] buffer = new byte[8192];
			int done = 0;
			// read returns -1 at end of stream, so the loop stops there.
			for (int count; (count = in.read(buffer)) > 0;) {
				out.write(buffer, 0, count);
				done += count;
				// Percent of bytes received: with total 200000 and done 50000, 50000*100/200000
				// gives 25.
				final int position = total > 0 ? done * 100 / total : 0;
				handler.post(new Runnable() {
					@Override
					public void run() {
						params.impl.loadingSkinApk(position);
					}
				});
			}
		}
		// Opening the file as a ZipFile throws on a corrupt or truncated download, so such a file
		// is never given the final name and the error callback runs instead.
		new ZipFile(temp).close();
		// The final name appears only after the check passes, which is what lets the exists() test
		// above treat any present file as complete.
		if (!temp.renameTo(file)) {
			throw new IOException(file.getPath());
		}
	}
}
