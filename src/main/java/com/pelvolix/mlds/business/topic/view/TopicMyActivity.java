/*
 * Lists the current user's own topics. initView finds the title bar and the inner ListView, and
 * initEvent then uses both, so initView has to run first. Loading is handed to PersonController,
 * which receives the shared list, the adapter and the base view before it requests data. Tapping a
 * row opens TopicDetailsActivity with that row's TopicBean, and onDestroy asks the controller to
 * save its cache.
 */
package com.pelvolix.mlds.business.topic.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.axatp.mlds.business.main.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.person.controller.PersonController;
import com.pelvolix.mlds.business.topic.adapter.TopicAdapter;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopicMyActivity extends SimpleActivity implements AdapterView.OnItemClickListener,LoadRequesHandlerCallBack{

	private TopicAdapter adapter;
	/**
	 * One list shared by the adapter and the controller; getList returns it.
	 */
	private List<Object> list;
	private PullToRefreshListView rListView;
	private ListView mListView;
	private PersonController personController;
	private TitleView title;
	
	@Override
	protected void initEvent() {
		list = new ArrayList<Object>();
		
		adapter = new TopicAdapter(mContext,
				list);
		personController = new PersonController(ResourceUtils.getString(R.string.new_my_info_my_topic),
				mContext);
		
		title.setTitleAndBackEvent(ResourceUtils.getString(R.string.new_my_topic_lab));
		
		// setUIDao is called before requestListData so the loaded rows go into this list and
		// adapter.
		personController.setUIDao(list, adapter, baseView);
		personController.requestListData(personController.getDao());
		
		mListView.setOnItemClickListener(this);
	}

	@Override
	public SimpleActivity.SimpleControllerImpl getController() {
		// No SimpleControllerImpl is supplied; loading goes through personController instead.
		return null;
	}

	@Override
	protected void initView() {
		title = (TitleView) findViewById(R.id.title_bar_layout);
		
		rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		// The inner ListView of the pull-to-refresh widget is used for item clicks; its positions
		// include a header row at 0.
		mListView = rListView.getRefreshableView();
	}

	@Override
	public int getLayout() {
		return R.layout.topic_activity_my;
	}

	public List<Object> getList() {
		return list;
	}

	/**
	 * Nothing is done with request results here.
	 */
	@Override
	public void onSuccess(Map<String, Object> keyValue, String msg) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position-1 skips the header row, so position 1 opens list.get(0); each list entry must
		// be a TopicBean for the cast to succeed.
		ActivityUtils.startActivity(
				mActivity, TopicDetailsActivity.class,
				(TopicBean)list.get(position-1));
	}
	
	@Override
	protected void onDestroy() {
		// The controller's cache is saved before the base class finishes destroying the activity.
		personController.saveCacheData();
		super.onDestroy();
	}
}
