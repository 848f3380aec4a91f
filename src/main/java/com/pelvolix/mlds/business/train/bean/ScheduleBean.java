/*
 * IdNameBean with a time string added, shown as the subtitle of a schedule row.
 */
package com.pelvolix.mlds.business.train.bean;

import com.pelvolix.mlds.common.base.bean.IdNameBean;

public class ScheduleBean extends IdNameBean {
	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
