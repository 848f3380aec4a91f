/*
 * Shows each PersonStudyBean as a TextView holding its title, with its icon drawn above the text.
 */
package com.pelvolix.mlds.business.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.bean.PersonStudyBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;

import java.util.List;

public class PersonStudyAdapter extends ListAdapter {

	public PersonStudyAdapter(Activity activity, List<PersonStudyBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		PersonStudyBean bean = (PersonStudyBean) list.get(position);
		// No recycling: a fresh TextView is built on every call, and the passed view is ignored.
		TextView textView = new TextView(mContext);
		textView.setText(bean.title);
		textView.setCompoundDrawablesWithIntrinsicBounds(0,
				mContext.getResources().getIdentifier(bean.icon, "drawable", mContext.getPackageName()), 0, 0);
		return textView;
	}
}
