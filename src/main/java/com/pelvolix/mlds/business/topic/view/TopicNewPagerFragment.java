/*
 * Builds a pull-to-refresh list of topics from subject/subjectList, sorted by the order() value
 * sent as "order", and opens TopicDetailsActivity for a tapped row. The DAO holds the URL, the
 * params, the list and an adapter over that same list, so loaded rows reach the adapter without
 * copying. refresh repeats the first load once the view exists.
 */
package com.pelvolix.mlds.business.topic.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.topic.adapter.TopicAdapter;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The newest topics (subject/subjectList, order "new").
 */
public class TopicNewPagerFragment extends RefreshCarchFragment implements AdapterView.OnItemClickListener {
	/**
	 * Null until onCreateView runs, which is why refresh checks it.
	 */
	private BasePullToRefreshListView listView;

	/**
	 * Subclasses override this to request another ordering. It is read each time the view is
	 * created.
	 */
	protected String order() {
		return "new";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.topic_fragment_list, container, false);
		// The same list instance goes to both the DAO and the adapter, so they share its contents.
		List<Object> list = new ArrayList<Object>();
		RequestParams params = new RequestParams();
		params.put("order", order());
		SimpleFragmentDao dao = new SimpleFragmentDao();
		dao.setJsonBean(TopicBean.class);
		dao.setRequestUrl(RequestTask.getUrl("subject/subjectList"));
		dao.setParams(params);
		dao.setList(list);
		dao.setAdapter(new TopicAdapter(getActivity(), list));
		dao.setBaseView(view);
		listView = new BasePullToRefreshListView(getActivity(),
				new SimpleFragmentController(dao), PullToRefreshBase.Mode.BOTH);
		listView.fristLoadRequest();
		// The click listener is set on the inner list view, after the first load has been started.
		listView.getListView().setOnItemClickListener(this);
		return view;
	}

	@Override
	public void refresh() {
		if (listView != null) {
			listView.fristLoadRequest();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the parent adapter and must be a TopicBean.
		ActivityUtils.startActivity(getActivity(), TopicDetailsActivity.class,
				(TopicBean) parent.getItemAtPosition(position));
	}
}
