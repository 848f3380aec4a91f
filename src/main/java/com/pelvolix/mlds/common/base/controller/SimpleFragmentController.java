/*
 * Answers each ListCallBack question from one SimpleFragmentDao: the request URL, the parse class,
 * the adapter and the list. It keeps no local cache and leaves both parse hooks empty.
 */
package com.pelvolix.mlds.common.base.controller;

import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleFragmentController implements ListCallBack {
	private SimpleFragmentDao dao;

	public SimpleFragmentController(SimpleFragmentDao dao) {
		this.dao = dao;
	}

	public SimpleFragmentDao getDao() {
		return dao;
	}

	@Override
	public String requestTaskUrl() {
		return dao.getRequestUrl();
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> info) {
		// Fixed params from the DAO go in first and the per-request info second, so info wins on a
		// shared key: {type=public, page=1} plus {page=2} sends page=2.
		Map<String, Object> params = new HashMap<String, Object>();
		if (dao.getParams() != null) {
			params.putAll(dao.getParams());
		}
		params.putAll(info);
		return params;
	}

	@Override
	public Class<?> parseClass() {
		return dao.getJsonBean();
	}

	@Override
	public ListAdapter getAdapter() {
		return dao.getAdapter();
	}

	@Override
	public List getList() {
		return dao.getList();
	}

	@Override
	public List loadLocalCache() {
		// Null means there is no local cache to show before the request returns.
		return null;
	}

	@Override
	public void startParseJson(String json) {
	}

	@Override
	public void endParseJson(String json) {
	}
}
