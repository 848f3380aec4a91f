/*
 * TopicAdapter for TopicDetailsBean items that shows each item's name. The raw list is passed on
 * unchecked.
 */
package com.pelvolix.mlds.business.topic.adapter;

import android.app.Activity;

import com.pelvolix.mlds.business.topic.bean.TopicDetailsBean;

import java.util.List;

public class TopicDetailsAdapter extends TopicAdapter {

	@SuppressWarnings("unchecked")
	public TopicDetailsAdapter(Activity activity, List list) {
		super(activity, list);
	}

	@Override
	protected String text(Object item) {
		return ((TopicDetailsBean) item).getName();
	}
}
