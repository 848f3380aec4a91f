/*
 * Fills a two-line common_list_item row with a title and a subtitle for each item, taking both
 * from texts, so subclasses can map other bean types onto the same layout.
 */
package com.pelvolix.mlds.business.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.train.bean.LecturerBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;

import java.util.List;

public class LecturerAdapter extends ListAdapter {
	public LecturerAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflating against the parent without attaching keeps the row's layout params and
			// leaves adding the row to the list.
			view = LayoutInflater.from(mContext).inflate(R.layout.common_list_item, parent, false);
		}
		String[] texts = texts(list.get(position));
		((TextView) view.findViewById(R.id.item_title)).setText(texts[0]);
		((TextView) view.findViewById(R.id.item_sub)).setText(texts[1]);
		return view;
	}

	/**
	 * Index 0 goes to item_title and index 1 to item_sub; here they are a LecturerBean's name and
	 * title.
	 */
	protected String[] texts(Object item) {
		LecturerBean bean = (LecturerBean) item;
		return new String[] { bean.getName(), bean.getTitle() };
	}
}
