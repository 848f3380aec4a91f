/*
 * Drives a pull-to-refresh list from a ListCallBack, which supplies the URL, the parameters, the
 * element class, the backing list and the adapter. fristLoadRequest shows any local cache first
 * and then requests page 1. A pull-down repeats page 1, and a pull-up requests page + 1. Each
 * response with code 3 is parsed into a list. Page 1 replaces the list, and later pages append to
 * it. The shared page field moves only when a response is applied.
 */
package com.pelvolix.mlds.common.base.view.listview;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages a list of the callback's URL into its adapter: pull down reloads page 1, pull up loads the next page.
 */
public class BasePullToRefreshListView implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private ListCallBack callBack;
	private PullToRefreshListView refreshView;
	/**
	 * Last page whose results were applied; pull-up asks for the one after it.
	 */
	private int page = 1;

	public BasePullToRefreshListView(Activity activity, ListCallBack callBack, PullToRefreshBase.Mode mode) {
		this.callBack = callBack;
		// A SimpleFragmentController callback looks up the list inside its fragment's base view;
		// any other callback searches the activity's whole decor view.
		View root = callBack instanceof SimpleFragmentController
				? ((SimpleFragmentController) callBack).getDao().getBaseView() : activity.getWindow().getDecorView();
		refreshView = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
		refreshView.setMode(mode);
		refreshView.setOnRefreshListener(this);
		refreshView.setAdapter(callBack.getAdapter());
	}

	public void fristLoadRequest() {
		List cache = callBack.loadLocalCache();
		if (cache != null) {
			callBack.getList().addAll(cache);
			callBack.getAdapter().notifyDataSetChanged();
		}
		// Page 1 clears the list on success, so cached rows are replaced rather than duplicated.
		request(1);
	}

	public ListView getListView() {
		return refreshView.getRefreshableView();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
		request(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
		// Example: after page 2 was applied, this asks for 3. If page 3 comes back empty, page
		// stays 2, so the next pull-up asks for 3 again.
		request(page + 1);
	}

	private void request(final int requested) {
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("page", requested);
		// Ten rows per page is the default. requestTaskParams receives this map and returns what
		// is actually sent.
		info.put("rows", 10);
		RequestParams params = new RequestParams();
		params.putAll(callBack.requestTaskParams(info));
		RequestTask.task(callBack.requestTaskUrl(), params, new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Returns without onRefreshComplete, so the refresh indicator keeps spinning until
				// a later message.
				if (msg.what == 1) {
					return true;
				}
				if (msg.what == 3) {
					String json = (String) msg.obj;
					callBack.startParseJson(json);
					List data = JsonUtils.parseToObjectList(json, callBack.parseClass());
					// A null parse changes nothing. Page 1 is applied even when empty, which
					// clears the list. A later page is applied only when it has data.
					if (data != null && (requested == 1 || !data.isEmpty())) {
						if (requested == 1) {
							callBack.getList().clear();
						}
						callBack.getList().addAll(data);
						page = requested;
					}
					callBack.getAdapter().notifyDataSetChanged();
					callBack.endParseJson(json);
				}
				// Every code except 1 ends the refresh indicator, including failures.
				refreshView.onRefreshComplete();
				return true;
			}
		}));
	}
}
