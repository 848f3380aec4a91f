/*
 * Reads the newest stored PersonBean and drives the user's topic list. setUIDao builds the DAO for
 * topic/myTopicList. requestListData starts a pull-to-refresh list whose local cache is the JSON
 * stored under listTag, and saveCacheData writes the DAO's current list back there. The cache
 * lives in the private person_cache preferences of the given context, so the list methods need the
 * two-argument constructor, and setUIDao must run before saveCacheData.
 */
package com.pelvolix.mlds.business.person.controller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.person.bean.PersonBean;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The stored personal figures, and the user's own topics cached under the list tag.
 */
public class PersonController {
	private String listTag;
	private Context context;
	private SimpleFragmentDao dao;

	/**
	 * Leaves listTag and context null; on an instance built this way only getCarchPersonBean
	 * works.
	 */
	public PersonController() {
	}

	public PersonController(String listTag, Context context) {
		this.listTag = listTag;
		this.context = context;
	}

	public PersonBean getCarchPersonBean() {
		// Null when no PersonBean row is stored.
		return DataSupport.findLast(PersonBean.class);
	}

	public void setUIDao(List<Object> list, ListAdapter adapter, View baseView) {
		dao = new SimpleFragmentDao();
		dao.setJsonBean(TopicBean.class);
		dao.setRequestUrl(RequestTask.getUrl("topic/myTopicList"));
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(baseView);
	}

	public SimpleFragmentDao getDao() {
		return dao;
	}

	public void requestListData(SimpleFragmentDao dao) {
		// The context is cast to Activity, so it must be one.
		new BasePullToRefreshListView((Activity) context, new SimpleFragmentController(dao) {
			@Override
			public List loadLocalCache() {
				String json = cache().getString(listTag, null);
				// With nothing stored under the tag, the cache loader returns null rather than an
				// empty list.
				return json == null ? null : JsonUtils.parseToObjectList(json, TopicBean.class);
			}
		}, PullToRefreshBase.Mode.BOTH).fristLoadRequest();
	}

	public void saveCacheData() {
		// The list is written with fastjson so that loadLocalCache can parse it back as TopicBean;
		// apply writes in the background.
		cache().edit().putString(listTag, JSON.toJSONString(dao.getList())).apply();
	}

	private SharedPreferences cache() {
		return context.getSharedPreferences("person_cache", Context.MODE_PRIVATE);
	}
}
