/*
 * Builds a ListView backed by an ArrayAdapter over the talks list, asks the server for the first
 * page of talks of the community given through setDatas, and refills the list from each successful
 * reply. The host must be a TrainDetailTabActivity, and its edit and friend views follow the
 * fragment's hidden state. A result code of 20 from a child activity, which SendTalkActivity sets
 * after posting, triggers a reload.
 */
package com.pelvolix.mlds.business.community.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvolix.mlds.business.community.base.BaseCommunityTalkFragment;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.business.train.view.TrainDetailTabActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The community's talks (name: content); shows the host's edit and friends buttons while visible. */
public class CommunityByDynamicTalkFragment extends BaseCommunityTalkFragment implements LoadRequesHandlerCallBack {
	/**
	 * setDatas must run before onCreateView, because loadTalks dereferences this field for its id.
	 */
	private CommunityBean communityBean;
	/**
	 * Shared with the adapter; onSuccess refills this same list in place and then notifies the
	 * adapter, so the list object is never replaced.
	 */
	private final List<String> talks = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	public void setDatas(CommunityBean communityBean, JudgeIdentityBean identityBean, int type) {
		this.communityBean = communityBean;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getContext());
		adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, talks);
		listView.setAdapter(adapter);
		// Shows the host's buttons as soon as the view is built, because the framework calls
		// onHiddenChanged only on later hide and show changes.
		onHiddenChanged(false);
		loadTalks();
		return listView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// The cast throws ClassCastException if the fragment is placed in any other activity.
		TrainDetailTabActivity host = (TrainDetailTabActivity) getActivity();
		host.getEdit().setVisibility(hidden ? View.GONE : View.VISIBLE);
		host.getFriend().setVisibility(hidden ? View.GONE : View.VISIBLE);
	}

	private void loadTalks() {
		// Always asks for page 1 with 10 rows; no later pages are requested anywhere in this
		// class.
		new BaseLoadRequestHandler(getActivity(), this).sendRequest(RequestTask.getUrl("community/talkList"),
				RequestParams.of("id", communityBean.getMy_id(), "page", 1, "rows", 10));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 20, the code SendTalkActivity sets after a successful post, reloads the
		// list; any other result leaves it as it is.
		if (resultCode == 20) {
			loadTalks();
		}
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		// Clearing first makes each reply replace the shown talks rather than append to them.
		talks.clear();
		for (Object talk : JSON.parseArray(result)) {
			// Each row is built as name, colon, content: an object {name:Ann, content:hi} shows as
			// "Ann: hi".
			talks.add(((JSONObject) talk).getString("name") + ": " + ((JSONObject) talk).getString("content"));
		}
		adapter.notifyDataSetChanged();
	}
}
