/*
 * Lists classes by name and opens the one the user taps. onCreateView builds the list and asks
 * train/class/classList for the classes of listType(), tagging that request 1. A tap sends a
 * classDetail request for the matching class, and onSuccess uses the tag to tell the two replies
 * apart: a reply tagged 1 refills the list, and any other reply is treated as a class detail and
 * passed to CurrentUserRoleManage.intoDetail. Subclasses change only listType().
 */
package com.pelvolix.mlds.business.train.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The classes open for sign-up, by name; a tap opens the class as a required train item does. */
public class PublicClassTabFragment extends Fragment implements LoadRequesHandlerCallBack, AdapterView.OnItemClickListener {
	/**
	 * Kept parallel to names: entry i of names is the name of entry i here, so a list position
	 * indexes both.
	 */
	private final List<TrainClassDetail> classes = new ArrayList<TrainClassDetail>();
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private BaseLoadRequestHandler requestHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getContext());
		// The adapter is built on names itself, so refilling that list in place and notifying it
		// is enough to redraw the rows.
		adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Kept in a field because onItemClick sends its detail request through the same handler
		// and the same onSuccess.
		requestHandler = new BaseLoadRequestHandler(getActivity(), this);
		// Tag 1 marks the list reply, and the detail request sends no tag, so onSuccess can route
		// each reply by its tag.
		requestHandler.sendRequest(RequestTask.getUrl("train/class/classList"), RequestParams.of("type", listType()),
				MapParamsUtils.callbackTag(1));
		return listView;
	}

	/** Which classes the list holds: "public" or the user's own ("my"). */
	protected String listType() {
		return "public";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Relies on classes being in the same order as the displayed names, which holds because
		// onSuccess builds names by walking classes.
		requestHandler.sendRequest(RequestTask.getUrl("train/class/classDetail"),
				TrianRequestParams.trianDetail(classes.get(position).getMy_id()));
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		if (MapParamsUtils.getTag(params) == 1) {
			// Both lists are cleared before refilling, so a repeated load replaces the rows
			// instead of appending to them.
			classes.clear();
			names.clear();
			classes.addAll(JsonUtils.parseToObjectList(result, TrainClassDetail.class));
			for (TrainClassDetail bean : classes) {
				names.add(bean.getName());
			}
			adapter.notifyDataSetChanged();
		} else {
			CurrentUserRoleManage.intoDetail(getActivity(), TrainParseJsonHandler.parseJson(result));
		}
	}
}
