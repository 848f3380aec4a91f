package com.pelvolix.mlds.business.offline.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadCourseString;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import org.litepal.crud.DataSupport;

public class OfflineBatchRunnable {

	public void batchData(Activity activity) {
		for (OfflineUploadCourseString s : DataSupport.where("orgName = ? and userId = ?", ZXYApplication.getLogin_Org(),
				ZXYApplication.getUserId_2()).find(OfflineUploadCourseString.class)) {
			Handler h = new Handler(Looper.getMainLooper(), m -> {
				if (m.what == 3)
					DataSupport.delete(OfflineUploadCourseString.class, s.getId());
				return true;
			});
			RequestTask.task(RequestTask.getUrl("course/offlineUpload"),
					RequestParams.of("org", s.orgName, "user_id", s.userId, "data", s.data), h);
		}
	}
}
