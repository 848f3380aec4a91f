/*
 * List adapter that puts each item's text into item_title of the shared common_list_item row and
 * reuses recycled rows. Subclasses override only text to show other bean types.
 */
package com.pelvolix.mlds.business.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import java.util.List;

public class TopicAdapter extends ListAdapter {

	public TopicAdapter(Context context, List<Object> list) {
		super(context, list);
	}

	/**
	 * Items must be TopicBean here, or the cast throws.
	 */
	protected String text(Object item) {
		return ((TopicBean) item).getTitle();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is handed in.
		if (convertView == null) {
			convertView = InflaterUtils.inflater(mContext, R.layout.common_list_item);
		}
		((TextView) convertView.findViewById(R.id.item_title)).setText(text(list.get(position)));
		return convertView;
	}
}
