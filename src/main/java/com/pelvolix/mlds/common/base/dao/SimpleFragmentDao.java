/*
 * A plain holder for what a simple list screen needs: the request URL and fixed params, the bean
 * class to parse into, the list, the adapter, and the base view. SimpleFragmentController reads
 * it.
 */
package com.pelvolix.mlds.common.base.dao;

import android.view.View;

import com.pelvolix.mlds.common.base.adapter.ListAdapter;

import java.util.List;
import java.util.Map;

public class SimpleFragmentDao {
	private Class<?> jsonBean;
	private String requestUrl;
	/**
	 * May stay null; the controller then sends only the per-request info.
	 */
	private Map<String, Object> params;
	private List<Object> list;
	/**
	 * Stored apart from list; nothing here ties this adapter to that list.
	 */
	private ListAdapter adapter;
	private View baseView;

	public Class<?> getJsonBean() {
		return jsonBean;
	}

	public void setJsonBean(Class<?> jsonBean) {
		this.jsonBean = jsonBean;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public List<Object> getList() {
		return list;
	}

	public void setList(List<Object> list) {
		this.list = list;
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
	}

	public View getBaseView() {
		return baseView;
	}

	public void setBaseView(View baseView) {
		this.baseView = baseView;
	}
}
