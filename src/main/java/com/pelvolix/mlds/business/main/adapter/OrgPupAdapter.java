/*
 * Lists the names of history orgs for LoginActivity and routes taps back to it. A tap on the
 * delete view asks it to delete that position, and a tap anywhere else on the row asks it to
 * select that position.
 */
package com.pelvolix.mlds.business.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;

import java.util.List;

public class OrgPupAdapter extends ListAdapter implements View.OnClickListener {

	public OrgPupAdapter(LoginActivity activity, List<HistoryOrgBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.main_item_org, parent, false);
		}
		((TextView) view.findViewById(R.id.org_name)).setText(((HistoryOrgBean) list.get(position)).getName());
		View del = view.findViewById(R.id.org_del);
		// The position is written onto both views at every bind, so a recycled row reports its
		// current position rather than the one it was first built for.
		view.setTag(position);
		del.setTag(position);
		view.setOnClickListener(this);
		del.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// mContext must be the LoginActivity passed to the constructor for this cast to hold.
		LoginActivity activity = (LoginActivity) mContext;
		int position = (Integer) v.getTag();
		if (v.getId() == R.id.org_del) {
			activity.deleteHistoryOrg(position);
		} else {
			activity.selectHistoryOrg(position);
		}
	}
}
