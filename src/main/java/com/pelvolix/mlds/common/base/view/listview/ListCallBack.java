/*
 * Supplies what BasePullToRefreshListView needs: the URL, the parameters built from page and rows,
 * the element class, the list and adapter, an optional cache, and hooks that run around each
 * successful parse.
 */
package com.pelvolix.mlds.common.base.view.listview;

import com.pelvolix.mlds.common.base.adapter.ListAdapter;

import java.util.List;
import java.util.Map;

public interface ListCallBack {
	String requestTaskUrl();

	Map<String, Object> requestTaskParams(Map<String, Object> info);

	Class<?> parseClass();

	ListAdapter getAdapter();

	List getList();

	List loadLocalCache();

	void startParseJson(String json);

	void endParseJson(String json);
}
