/*
 * A base list adapter over a raw list. An unset list counts as empty, items are fetched by index,
 * and each item's id is its position.
 */
package com.pelvolix.mlds.common.base.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListAdapter extends BaseAdapter {
	protected Context mContext;
	protected List list;

	public ListAdapter(Context mContext, List list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
