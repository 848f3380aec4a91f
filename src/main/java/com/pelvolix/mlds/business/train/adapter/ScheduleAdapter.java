/*
 * LecturerAdapter that shows each ScheduleBean's name as the title and its time as the subtitle,
 * reusing the parent's row layout and view recycling.
 */
package com.pelvolix.mlds.business.train.adapter;

import android.content.Context;

import com.pelvolix.mlds.business.train.bean.ScheduleBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;

import java.util.List;

public class ScheduleAdapter extends LecturerAdapter {
	public ScheduleAdapter(Context context, List list, Object unused, TrainClassDetail bean) {
		super(context, list);
	}

	@Override
	protected String[] texts(Object item) {
		ScheduleBean bean = (ScheduleBean) item;
		return new String[] { bean.getName(), bean.getTime() };
	}
}
