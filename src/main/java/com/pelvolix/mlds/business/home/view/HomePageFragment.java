/*
 * Inflates the home page and fills a LinearLayout with one button per HomeLoadLayoutBean item,
 * tagging each button with its item so onClick can launch the matching screen. The bean and the
 * hint visibility can arrive before the view exists: setHomeListBeans and setHitImageGone store
 * them, and onCreateView applies both once the views are found. The network banner starts from
 * PhoneUtils.isNetworkOk and the receiver callbacks then show or hide it.
 */
package com.pelvolix.mlds.business.home.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelvolix.mlds.business.home.bean.HomeLoadLayoutBean;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.view.MoreObligatoryActivity;
import com.pelvolix.mlds.business.topic.view.TopicActivity;
import com.pelvolix.mlds.business.train.view.TrainTabActivity;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.component.qr.MipcaActivityCapture;
import com.pelvolix.mlds.component.receiver.NetWorkReceiverImpl;

public class HomePageFragment extends Fragment implements NetWorkReceiverImpl, View.OnClickListener {
	private HomeLoadLayoutBean bean;
	private LinearLayout entries;
	private View hint;
	private View network;
	/**
	 * Remembered so that a visibility set before onCreateView is applied once the hint view
	 * exists; starts as INVISIBLE.
	 */
	private int hintVisibility = View.INVISIBLE;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_fragment_page, container, false);
		entries = (LinearLayout) view.findViewById(R.id.home_entries);
		hint = view.findViewById(R.id.home_hint);
		network = view.findViewById(R.id.home_network);
		// The banner is visible only when the network check fails at creation time.
		network.setVisibility(PhoneUtils.isNetworkOk(getActivity()) ? View.GONE : View.VISIBLE);
		setHitImageGone(hintVisibility);
		setHomeListBeans(bean);
		return view;
	}

	public void setHomeListBeans(HomeLoadLayoutBean bean) {
		this.bean = bean;
		// With no container, bean or list nothing is drawn, but the bean is already stored for the
		// next onCreateView.
		if (entries == null || bean == null || bean.getList() == null) {
			return;
		}
		// Removing the old buttons first means a second call replaces the entries rather than
		// adding duplicates.
		entries.removeAllViews();
		for (HomeLoadLayoutBean.Item item : bean.getList()) {
			Button button = new Button(getActivity());
			button.setText(item.getName());
			// The item travels on the button's tag so that onClick can read it back.
			button.setTag(item);
			button.setOnClickListener(this);
			entries.addView(button);
		}
	}

	public void setHitImageGone(int visibility) {
		hintVisibility = visibility;
		if (hint != null) {
			hint.setVisibility(visibility);
		}
	}

	@Override
	public void onClick(View v) {
		HomeLoadLayoutBean.Item item = (HomeLoadLayoutBean.Item) v.getTag();
		Activity activity = getActivity();
		Class<?> cls;
		// A switch on a null String throws NullPointerException, so every item needs a type.
		switch (item.getType()) {
		case "topic":
			cls = TopicActivity.class;
			break;
		case "train":
			// The static position keeps whatever value an earlier screen left there, so it is
			// reset before the launch.
			TrainTabActivity.fragmentPosition = 0;
			cls = TrainTabActivity.class;
			break;
		case "more":
			cls = MoreObligatoryActivity.class;
			break;
		case "scan":
			// Scanning starts for a result with request code 1, without the titleShowName extra
			// that the other entries pass.
			activity.startActivityForResult(new Intent(activity, MipcaActivityCapture.class), 1);
			return;
		default:
			// Unknown types do nothing.
			return;
		}
		// The item's name travels as the titleShowName extra.
		activity.startActivity(new Intent(activity, cls).putExtra("titleShowName", item.getName()));
	}

	@Override
	public void netWorkConnected() {
		// Both callbacks use network directly, so they assume onCreateView has already run.
		network.setVisibility(View.GONE);
	}

	@Override
	public void netWorkDisConnected() {
		network.setVisibility(View.VISIBLE);
	}
}
