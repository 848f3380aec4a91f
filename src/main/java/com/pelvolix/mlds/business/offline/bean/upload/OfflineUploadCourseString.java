/*
 * LitePal row holding one pending offline upload for an org and a user.
 */
package com.pelvolix.mlds.business.offline.bean.upload;

import org.litepal.crud.DataSupport;

public class OfflineUploadCourseString extends DataSupport {
	private long id;
	public String orgName, userId, data;

	public long getId() {
		return id;
	}
}
