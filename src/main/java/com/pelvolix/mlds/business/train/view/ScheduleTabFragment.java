/*
 * Lists the schedules of the class held by the hosting TrainDetailTabActivity. onCreateView reads
 * the class bean, puts a ScheduleAdapter over the schedules list, and sends one scheduleList
 * request for the class's my_id. onSuccess refills that same list and notifies the adapter. The
 * fragment works only when its activity is a TrainDetailTabActivity, because of the cast.
 */
package com.pelvolix.mlds.business.train.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvolix.mlds.business.train.adapter.ScheduleAdapter;
import com.pelvolix.mlds.business.train.bean.ScheduleBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The class's schedules, as the sign-up screen lists them. */
public class ScheduleTabFragment extends Fragment implements LoadRequesHandlerCallBack {
	/**
	 * The adapter holds this exact list instance, which is why onSuccess clears and refills it
	 * instead of assigning a new one.
	 */
	private final List<ScheduleBean> schedules = new ArrayList<ScheduleBean>();
	private ScheduleAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TrainClassDetail bean = ((TrainDetailTabActivity) getActivity()).getClassDetailBean();
		ListView listView = new ListView(getContext());
		adapter = new ScheduleAdapter(getContext(), schedules, null, bean);
		listView.setAdapter(adapter);
		// The handler is not kept, so each time the view is created a new request is sent and the
		// list reloads.
		new BaseLoadRequestHandler(getActivity(), this).sendRequest(RequestTask.getUrl("train/schedule/scheduleList"),
				TrianRequestParams.scheduleList(bean.getMy_id()));
		return listView;
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		// Each reply is read as a schedule list, which holds because this fragment sends no other
		// request.
		schedules.clear();
		schedules.addAll(JsonUtils.parseToObjectList(result, ScheduleBean.class));
		adapter.notifyDataSetChanged();
	}
}
