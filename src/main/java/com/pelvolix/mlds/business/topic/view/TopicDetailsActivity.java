/*
 * Shows the detail list of one topic. The TopicBean passed in the intent under "serializeEntity"
 * supplies the action bar title, the header description and cover, the share data and the id for
 * the "subject/detailList" request, which the pull-to-refresh list drives through the ListCallBack
 * methods. Tapping an item sends a second request through BaseLoadRequestHandler, choosing the
 * course or doc endpoint by the item's reference_type and attaching the item as callback object.
 * onSuccess reads that item back and parses the response into a course category or doc detail
 * before opening the matching screen.
 */
package com.pelvolix.mlds.business.topic.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.axatp.mlds.business.main.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.topic.adapter.TopicDetailsAdapter;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.bean.TopicDetailsBean;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TopicRequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopicDetailsActivity extends BaseActionbarActivity implements
		ListCallBack, LoadRequesHandlerCallBack, AdapterView.OnItemClickListener {

	/**
	 * Built over the same list returned by getList, so the list view's loaded rows and the adapter
	 * share one collection.
	 */
	protected TopicDetailsAdapter adapter;
	private View baseView;
	protected List list;
	private BasePullToRefreshListView listView;
	private TopicBean bean;
	
	private BaseLoadRequestHandler requestHandle;
	
	/**
	 * Static, so its value is shared across instances; pressBack reads it and resets it to false
	 * after starting MainActivity.
	 */
	public static boolean isShare = false;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The intent must carry a TopicBean here, because the header, action bar title, share data
		// and request parameters all read bean. bean and baseView are set before super.onCreate,
		// so getBaseView and actionBarTitle already return values if the base class uses them
		// during its own onCreate.
		bean = (TopicBean)getIntent().getSerializableExtra("serializeEntity");
		
		baseView = InflaterUtils.inflater(this,
				R.layout.topic_activity_details);		
		
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		createObject();
	}

	private void createObject() {
		// list and adapter are created before the list view because the list view receives this
		// activity as its callback and reads getAdapter and getList from it.
		list = new ArrayList<>();
		adapter = new TopicDetailsAdapter(this, list);
		listView = new BasePullToRefreshListView(this,this,PullToRefreshBase.Mode.BOTH);
		listView.fristLoadRequest();
		
		listView.getListView().addHeaderView(headerView());
		listView.getListView().setOnItemClickListener(this);
		
		requestHandle = new BaseLoadRequestHandler(this, this);
		
		// Shown by default but made INVISIBLE when ZXYApplication.isHideShare is set, so the
		// button keeps its space in the layout.
		findViewById(R.id.common_activity_share).setVisibility(View.VISIBLE);
		if(ZXYApplication.isHideShare) {
			findViewById(R.id.common_activity_share).setVisibility(View.INVISIBLE);
		}
		findViewById(R.id.common_activity_share).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareBean bean = new ShareBean();
				bean.setTitle(TopicDetailsActivity.this.bean.getTitle());
				bean.setBd_text(TopicDetailsActivity.this.bean.getDescription());
				bean.setResource(R.drawable.default_spceial);
			
				// The same code "8" is passed both to the URL builder and to setShareType,
				// together with the topic id.
				bean.setUrl(ThirdContants.getUrl("8", TopicDetailsActivity.this.bean.getMy_id()));
				bean.setShareType("8");
				bean.setBd_pic(TopicDetailsActivity.this.bean.getCover());
				
				bean.setId(TopicDetailsActivity.this.bean.getMy_id());
				bean.setTypeName(ResourceUtils.getString(R.string.main_menu_topic));
				ShareDialog dialog = new ShareDialog(TopicDetailsActivity.this, bean);
				if(!dialog.isShowing()){
					dialog.show();
				}
			}
		});
		this.baseView.findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pressBack();
					}
				});
	}
	private View headerView() {
		View viewByRes = InflaterUtils.inflater(this, R.layout.topic_activity_details_list_header);
		
		TextView tv_title = (TextView) viewByRes.findViewById(R.id.tv_title);
		// Concatenating with "" makes a null description appear as the text "null" instead of
		// throwing.
		tv_title.setText(""+bean.getDescription());
		
		// The same default drawable is passed for all three display cases given to configDisplay.
		ZXYApplication.imageLoader.displayImage(bean.getCover(),   
				(ImageView)viewByRes.findViewById(R.id.iv_cover), 
				ImageLoaderHelper.configDisplay(R.drawable.special_bg_default, R.drawable.special_bg_default, R.drawable.special_bg_default));	
		return viewByRes;
	}
	
	@SuppressWarnings("unchecked")
	private void docParasJson(String json) {
		// The full response text is parsed as a DocDetailBean; a null parse result shows the
		// request-exception toast and nothing else.
		DocDetailBean bean = JsonUtils.parseToObjectBean(json, DocDetailBean.class);
		if(bean != null) {
			ActivityUtils.startDocActivity(this, bean);
		}else {
			ToastUtils.show(TopicDetailsActivity.this, R.string.common_request_exception);
		}
	}
	@SuppressWarnings("unchecked")
	private void sourceParasJson(String json) {
		ScormCategoryBean bean = JsonUtils.parseToObjectBean(json, ScormCategoryBean.class);
		if(bean != null) {
			// A client_type of "1" only shows a toast, and any other value opens the course screen
			// with index 0; getClient_type must not be null because equals is called on it.
			if(bean.getClient_type().equals("1")) {
				ToastUtils.show(this,  R.string.can_view_course_detail);
			} else {
				ActivityUtils.startCourseActivity(this, bean, 0);
			}
		} else {
			ToastUtils.show(TopicDetailsActivity.this, R.string.common_request_exception);
		}
	}
	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		return "" + bean.getTitle();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(Map<String, Object> keyValue, String msg) {
		// The clicked item that onItemClick attached as callback object is read back under "obj";
		// reference types other than "0" and "1" do nothing.
		TopicDetailsBean details = (TopicDetailsBean) keyValue.get("obj");
		if(StringUtils.isEquals(details.getReference_type(), "0")){
			sourceParasJson(msg);
		}else if(StringUtils.isEquals(details.getReference_type(), "1")){
			docParasJson(msg);
		}
	}

	/**
	 * Nothing runs after the detail list response is parsed.
	 */
	@Override
	public void endParseJson(String msg) {
	}

	@Override
	public String requestTaskUrl() {		
		return RequestTask.getUrl("subject/detailList");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> info) {
		// The intent topic's id is added to the paging info map supplied by the caller.
		return TopicRequestParams.detailsList(info, bean.getMy_id());
	}

	@Override
	public Class<?> parseClass() {
		// Each row of the detail list is parsed as a TopicDetailsBean, which is the type
		// onItemClick casts list entries to.
		return TopicDetailsBean.class;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public List getList() {
		return this.list;
	}
	
	@Override
	public List loadLocalCache() {
		// Returning null means no cached rows are shown before the first request.
		return null;
	}
	
	@Override
	public void startParseJson(String msg) {

	}

	
	@Override
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 1 is the added header view; list items start at position 2
		if (position == 1) {
			return;
		}
			
		// position-2 turns the row into a list index, for example position 2 reads list.get(0).
		// Type "0" requests the course SCORM category list and "1" the doc detail, both keyed by
		// the item's id; any other type sends nothing.
		if(StringUtils.isEquals(((TopicDetailsBean)list.get(position-2)).getReference_type(), "0")){
			requestHandle.sendRequest(
					RequestTask.getUrl("course/scorm/scormCategoryList"),
					RequestParams.getCourseScormCategory(((TopicDetailsBean)list.get(position-2)).getMy_id()),
					MapParamsUtils.callbackObj(list.get(position-2)));
		}else if(StringUtils.isEquals(((TopicDetailsBean)list.get(position-2)).getReference_type(), "1")){
			requestHandle.sendRequest(RequestTask.getUrl("doc/docDetail"),
					RequestParams.get_Doc_Detail(((TopicDetailsBean)list.get(position-2)).getMy_id()),
					MapParamsUtils.callbackObj(list.get(position-2)));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns false without calling super.onKeyDown, and only the back key triggers
		// pressBack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pressBack();
		}
		return false;
	}

	private void pressBack() {
		// When isShare is set, MainActivity is started and the flag cleared before this activity
		// finishes.
		if(isShare){
			ActivityUtils.startActivity(TopicDetailsActivity.this, MainActivity.class);
			isShare = false;
		}
		ActivityUtils.finishActivity(TopicDetailsActivity.this);
	}

}
