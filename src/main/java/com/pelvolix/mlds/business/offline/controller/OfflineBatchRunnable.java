/*
 * Replays the stored offline uploads of the logged-in org and user. Each matching row is posted to
 * course/offlineUpload with its own main-looper handler. The row is deleted only when that handler
 * gets a message whose what is 3.
 */
package com.pelvolix.mlds.business.offline.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadCourseString;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import org.litepal.crud.DataSupport;

public class OfflineBatchRunnable {

	public void batchData(Activity activity) {
		for (final OfflineUploadCourseString upload : DataSupport.where("orgName = ? and userId = ?",
				ZXYApplication.getLogin_Org(), ZXYApplication.getUser_id()).find(OfflineUploadCourseString.class)) {
			// One handler per row lets the callback know which row to delete. Any other message
			// code leaves the row stored, so the next batch sends it again.
			Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if (msg.what == 3) {
						DataSupport.delete(OfflineUploadCourseString.class, upload.getId());
					}
					return true;
				}
			});
			RequestTask.task(RequestTask.getUrl("course/offlineUpload"),
					RequestParams.of("org", upload.orgName, "user_id", upload.userId, "data", upload.data), handler);
		}
	}
}
