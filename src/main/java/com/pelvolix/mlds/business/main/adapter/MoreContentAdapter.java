/*
 * Binds HomeMoreObliBean rows into the common list item, with the name as title and the type as
 * subtitle.
 */
package com.pelvolix.mlds.business.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.bean.HomeMoreObliBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;

import java.util.List;

public class MoreContentAdapter extends ListAdapter {

	public MoreContentAdapter(Activity activity, List<Object> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflation happens only for a new row; a recycled view is reused and simply given new
			// text.
			view = LayoutInflater.from(mContext).inflate(R.layout.common_list_item, parent, false);
		}
		// Every list element must be a HomeMoreObliBean, or this cast throws ClassCastException.
		HomeMoreObliBean bean = (HomeMoreObliBean) list.get(position);
		((TextView) view.findViewById(R.id.item_title)).setText(bean.getName());
		((TextView) view.findViewById(R.id.item_sub)).setText(bean.getType());
		return view;
	}
}
