/*
 * Shows the sign-up screen for one training class, built from the TrainClassDetail passed in the
 * "train_class_detail" intent extra. Every network call goes through one BaseLoadRequestHandler,
 * and its replies come back to onSuccess, which routes them by an integer tag: 1 lecturer detail,
 * 2 schedule, 3 apply, 4 apply confirm. The lecturer list first shows at most two rows and the
 * schedule list at most five; an expand icon swaps in the full list. Sign-up goes either straight
 * to an apply request, after an optional confirm popup, or through a QR scan whose id must match
 * the class id. A successful reply marks the user status "3", opens TrainDetailTabActivity and
 * finishes this screen.
 */
package com.pelvolix.mlds.business.train.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.axatp.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.train.adapter.LecturerAdapter;
import com.pelvolix.mlds.business.train.adapter.ScheduleAdapter;
import com.pelvolix.mlds.business.train.bean.LecturerBean;
import com.pelvolix.mlds.business.train.bean.ScheduleBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.controller.TrainClassRoleManage;
import com.pelvolix.mlds.business.train.controller.TrianClassStatesManage;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.scrollview.ScrollNestingListUtils;
import com.pelvolix.mlds.common.myview.textview.ExpandableTextView2;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DrawableUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.qr.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class TrainSignUpActivity extends BaseActionbarActivity implements LoadRequesHandlerCallBack, View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageView lecturerUpOrDown;
	private ImageView address;
	private ListView lecturerLv;
	private LecturerAdapter adapter;
	/**
	 * Rows the lecturer adapter shows, either the first two lecturers or all of them; onItemClick
	 * indexes into it, so it must stay the same instance the adapter holds.
	 */
	private List list;
	/**
	 * Rows the schedule adapter shows; empty until the tag-2 reply fills it.
	 */
	private List scheduleLists;
	private Button opt;
	private BaseLoadRequestHandler requestHandler;
	private TrainClassDetail bean;
	private String myId;
	private TextView emptyLecturerPromt;

	private ListView lv_schedule;
	private ScheduleAdapter scheduleAdapter;
	private TextView tv_empty_schedule;
	/**
	 * Full parsed schedule, null until scheduleCallBack runs.
	 */
	private List<ScheduleBean> scheduleList;
	private ImageView iv_schedule_up_or_down;
	
	private ExpandableTextView2 introduction, tips;

	/**
	 * Static flag: when true, leaving this screen first opens MainActivity, and pressBack then
	 * clears the flag.
	 */
	public static boolean isShare;

	private View baseView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getBaseView returns baseView and actionBarTitle reads bean, so both are set before
		// super.onCreate runs; the init steps after it depend on their order, as initData fills
		// the lists that initProperty creates and initAdapter hands them to the adapters.
		getIntentData();
		baseView = InflaterUtils.inflater(this, R.layout.train_activity_sign_up);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		initProperty();
		initWidget();
		initListener();
		initData();
		initAdapter();
	}

	/**
	 * 获得传递数据
	 */
	private void getIntentData() {
		bean = (TrainClassDetail) this.getIntent().getSerializableExtra("train_class_detail");
	}

	private void initProperty() {
		requestHandler = new BaseLoadRequestHandler(this, this);
		list = new ArrayList();
		scheduleLists = new ArrayList();
	}

	private void initWidget() {
		introduction = (ExpandableTextView2) baseView.findViewById(R.id.sample1).findViewById(R.id.expand_text_view);
		emptyLecturerPromt = (TextView) baseView.findViewById(R.id.tv_empty_lecturer);
		tips = (ExpandableTextView2) baseView.findViewById(R.id.sample2).findViewById(R.id.expand_text_view);
		address = (ImageView) baseView.findViewById(R.id.iv_address);
		lecturerUpOrDown = (ImageView) baseView.findViewById(R.id.iv_lecturer_up_or_down);
		lecturerLv = (ListView) baseView.findViewById(R.id.lv_lecturer);
		opt = (Button) baseView.findViewById(R.id.btn_opt);
		// These lookups use the activity rather than baseView, which works because baseView is
		// already the content view here.
		tv_empty_schedule = (TextView) this.findViewById(R.id.tv_empty_schedule);
		lv_schedule = (ListView) this.findViewById(R.id.lv_schedule);
		iv_schedule_up_or_down = (ImageView)this.findViewById(R.id.iv_schedule_up_or_down);
		baseView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pressBack();
			}
		});
	}

	private void initListener() {
		lecturerUpOrDown.setOnClickListener(this);
		iv_schedule_up_or_down.setOnClickListener(this);
		lecturerLv.setOnItemClickListener(this);
		baseView.findViewById(R.id.tv_schedule).setOnClickListener(this);
		opt.setOnClickListener(this);
		address.setOnClickListener(this);
		// INVISIBLE hides the share icon but keeps its space; the click listener below is still
		// attached.
		if (ZXYApplication.isHideShare) {
			findViewById(R.id.common_activity_share).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.common_activity_share).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.common_activity_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareBean bean = new ShareBean();
				// Share type "4" is also passed with the class id to build the share URL.
				bean.setShareType("4");
				bean.setBd_pic(TrainSignUpActivity.this.bean.getCover());
				bean.setTitle(TrainSignUpActivity.this.bean.getName());
				bean.setResource(R.drawable.default_class);
				bean.setBd_text(TrainSignUpActivity.this.bean.getTrain_introduction());
				bean.setUrl(ThirdContants.getUrl("4", TrainSignUpActivity.this.bean.getMy_id()));
				bean.setId(TrainSignUpActivity.this.bean.getMy_id());
				bean.setTypeName(ResourceUtils.getString(R.string.main_menu_train));
				ShareDialog dialog = new ShareDialog(TrainSignUpActivity.this, bean);
				
				if (!dialog.isShowing())
					dialog.show();
			}
		});
	}

	private void initData() {
		introduction.setText(Html.fromHtml(""+bean.getTrain_introduction()));

		tips.setText(Html.fromHtml(""+bean.getTrain_help()));

		ZXYApplication.imageLoader.displayImage(bean.getSite_map_url(), address,
				ImageLoaderHelper.configDisplay(R.drawable.train_pic_no_map, R.drawable.train_pic_no_map, R.drawable.train_pic_no_map));

		// Example: with 5 lecturers only the first two are shown and the expand icon appears; with
		// 2 or fewer all are shown and the icon stays hidden.
		if (ListUtils.isEmpty(bean.getList())) {
			emptyLecturerPromt.setVisibility(View.VISIBLE);
		} else {
			if (bean.getList().size() <= 2) {
				list.addAll(bean.getList());
			} else {
				if (bean.getList().size() > 2) {
					list.add(bean.getList().get(0));
					list.add(bean.getList().get(1));
					lecturerUpOrDown.setVisibility(View.VISIBLE);
				}
			}
		}
		// TrainClassRoleManage sets the action button's state from the class detail; onClick later
		// branches on the same user status.
		TrainClassRoleManage.displayBtnStatus(opt, bean);

	}

	private void initAdapter() {
		adapter = new LecturerAdapter(this, list);
		lecturerLv.setAdapter(adapter);
		// The height is recalculated only when there are rows to show.
		if (!ListUtils.isEmpty(list)) {
			ScrollNestingListUtils.displayListViewHeight(lecturerLv);
		}
		// scheduleLists is still empty here; scheduleCallBack fills it and notifies this adapter.
		scheduleAdapter = new ScheduleAdapter(this, scheduleLists, null, bean);
		lv_schedule.setAdapter(scheduleAdapter);
		// Sent last so the schedule adapter already exists when the tag-2 reply arrives.
		requestHandler.sendRequest(RequestTask.getUrl("train/schedule/scheduleList"),TrianRequestParams.scheduleList(bean.getMy_id()),MapParamsUtils.callbackTag(2));//得到上课记录
	}

	@Override
	public View getBaseView() {
		return baseView;
	}
	
	@Override
	public String actionBarTitle() {
		return bean == null ? ResourceUtils.getString(R.string.train_introduction) : bean.getName();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_opt:
				// Wait-confirm status leads to the reminder or a direct apply; any other status
				// starts the QR scanner with request code 20, which onActivityResult checks.
				if (TrainClassRoleManage.isWaitConfirm(bean.getUser_status())) {
					friendlyReminderDialog();//等待确认
				} else {
					Intent intent = new Intent(mActivity, MipcaActivityCapture.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ActivityUtils.startActivityForResult(mActivity, intent, 20);
				}
				break;
			case R.id.iv_lecturer_up_or_down://讲师信息
				doLecturerUpOrDown();
				break;
			case R.id.iv_address:// 地址信息图片浏览
				// The map viewer opens only when a map URL exists and
				// DrawableUtils.equalsByAddress(address) is false; otherwise a toast reports that
				// there is no address image.
				if (!StringUtils.isEmpty(bean.getSite_map_url()) && !DrawableUtils.equalsByAddress(address)) {
					ActivityUtils.startSimplePhotoViewActivity(this, R.drawable.train_pic_no_map, bean.getSite_map_url());
				} else
					ToastUtils.show(this, ResourceUtils.getString(R.string.empty_adrress_img));
				break;
			case R.id.iv_schedule_up_or_down://课程安排信息
				doScheduleUpOrDown();
				break;
		}
	}

	/**
	 * 加载报名是否需要审核提示框，您报名培训班，需要审核才能正式加入，您确定报名吗？
	 */
	private void friendlyReminderDialog() {
		// A user who has not signed up applies at once; otherwise a popup asks first, its right
		// button dismisses and applies, and its left button only dismisses.
		if (TrainClassRoleManage.isNotSignUp(bean.getUser_status())) {
			apply();
		} else {
			final CenterPopupWindow pw = new CenterPopupWindow(this, true);
			pw.showPopup(pw.getContentView());
			pw.setContentLines(1);
			pw.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
			pw.getContent().setText(ResourceUtils.getString(R.string.train_confirm_sgin_up));
			pw.getRightBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pw.dismiss();
					apply();
				}
			});
			pw.getLeftBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pw.dismiss();
				}
			});
		}
	}

	private void apply() {
		// Applying is allowed only while the class status is sign-up; otherwise the toast shows
		// the button's current text followed by the wait string.
		if (TrianClassStatesManage.isSignUp(bean.getClass_status())) {
			// URL and tag both follow user_status: not signed up gives train/class/apply with tag
			// 3, anything else gives applyConfirm with tag 4.
			requestHandler.sendRequest(getApplyUrl(bean.getUser_status()),TrianRequestParams.apply(bean.getMy_id()),MapParamsUtils.callbackTag(getCallBackTag(bean.getUser_status())));//报名
		} else {
			ToastUtils.show(this, opt.getText() + ResourceUtils.getString(R.string.wait));
		}
	}

	private String getApplyUrlAxatp(String userStatus) {
		return TrainClassRoleManage.isNotSignUpAxatp(userStatus) ? RequestTask.getUrl("train/class/apply")
				: RequestTask.getUrl("train/class/applyConfirm");
	}
	
	private String getApplyUrl(String userStatus) {
		return TrainClassRoleManage.isNotSignUp(userStatus) ? RequestTask.getUrl("train/class/apply")
				: RequestTask.getUrl("train/class/applyConfirm");
	}
	
	/**
	 * Example: an empty status returns 3 at once; a non-empty status returns 3 when isNotSignUp
	 * holds and 4 otherwise, matching the URL getApplyUrl picks.
	 */
	private int getCallBackTag(String userStatus) {
		int callbackTag = 3;
		if (StringUtils.isEmpty(userStatus))
			return callbackTag;
		if (!TrainClassRoleManage.isNotSignUp(userStatus)) {
			callbackTag = 4;
		}
		return callbackTag;
	}

	/**
	 * Expands one way only: the full list replaces the first two rows and the icon is hidden, so
	 * there is no collapse.
	 */
	private void doLecturerUpOrDown() {
		list.clear();
		list.addAll(bean.getList());
		adapter.notifyDataSetChanged();
		if (!ListUtils.isEmpty(list)) {
			ScrollNestingListUtils.displayListViewHeight(lecturerLv);
		}
		lecturerUpOrDown.setVisibility(View.GONE);
	}

	/**
	 * The icon is shown only after scheduleCallBack parsed more than five items, so scheduleList
	 * is set whenever this runs.
	 */
	private void doScheduleUpOrDown() {
		scheduleLists.clear();
		scheduleLists.addAll(scheduleList);
		scheduleAdapter.notifyDataSetChanged();
		if (!ListUtils.isEmpty(scheduleLists)) {
			ScrollNestingListUtils.displayListViewHeight(lv_schedule);
		}
		iv_schedule_up_or_down.setVisibility(View.GONE);
	}


	/**
	 * 讲师信息回调实现
	 */
	private void lecturerCallBack(String result) {
		// The reply is parsed into a LecturerBean and handed to LecturerDetailActivity.
		ActivityUtils.startActivity(this, LecturerDetailActivity.class, JsonUtils.parseToObjectBean(result, LecturerBean.class));
	}

	/**
	 * 课程安排回调实现
	 */
	private void scheduleCallBack(String result) {
		// Example: 8 items put the first five into scheduleLists and show the expand icon; an
		// empty or null result shows the empty prompt instead.
		scheduleList = JsonUtils.parseToObjectList(result, ScheduleBean.class);
		if (ListUtils.isEmpty(scheduleList)) {
			tv_empty_schedule.setVisibility(View.VISIBLE);
		} else {
			if (scheduleList.size() <= 5) {
				scheduleLists.addAll(scheduleList);
			} else {
				if (scheduleList.size() > 5) {
					scheduleLists.add(scheduleList.get(0));
					scheduleLists.add(scheduleList.get(1));
					scheduleLists.add(scheduleList.get(2));
					scheduleLists.add(scheduleList.get(3));
					scheduleLists.add(scheduleList.get(4));
					iv_schedule_up_or_down.setVisibility(View.VISIBLE);
				}
			}
		}
		scheduleAdapter.notifyDataSetChanged();
		if (!ListUtils.isEmpty(scheduleList)) {
			ScrollNestingListUtils.displayListViewHeight(lv_schedule);
		}
	}

	/**
	 * 报名回调实现
	 */
	private void applyCallBack(String result) {
		// Only "0" counts as failure; any other value sets user_status "3" and reopens the class
		// detail tabs with the updated bean under the same key.
		String res = JsonUtils.getKeyResult(result, "result");
		if (StringUtils.isEquals(res, "0")) {
			ToastUtils.show(this, ResourceUtils.getString(R.string.train_sgin_up_errer));
		} else {
			bean.setUser_status("3");
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("train_class_detail", bean);
			ActivityUtils.startActivity(this, TrainDetailTabActivity.class, map);
			ActivityUtils.finishActivity(this);

		}
	}

	private void applyConfirmCallBack(String result) {
		String res = JsonUtils.getKeyResult(result, "result");
		// Unlike applyCallBack, only "1" succeeds here; "0" shows the error toast and any other
		// value does nothing.
		if (StringUtils.isEquals(res, "1")) {// 审核通过
			bean.setUser_status("3");
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("train_class_detail", bean);
			ActivityUtils.startActivity(this, TrainDetailTabActivity.class, map);
			ActivityUtils.finishActivity(this);
		} else if (StringUtils.isEquals(res, "0")) {
			ToastUtils.show(this, ResourceUtils.getString(R.string.train_sgin_up_errer));
		}
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		// Replies without params are ignored, as are tags that have no case below.
		if (MapUtils.isEmpty(params)) {
			return;
		}
		switch (MapParamsUtils.getTag(params)) {// 根据标识判断是哪个接口回掉
			case 1:// 讲师详情
				lecturerCallBack(result);
				break;
			case 2:// 课程安排
				scheduleCallBack(result);
				break;
			case 3:// 报名
				applyCallBack(result);
				break;
			case 4:// 报名审核
				applyConfirmCallBack(result);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.lv_lecturer:
				// position indexes list, the lecturer adapter's own backing list, so the row
				// clicked and the id sent match.
				requestHandler.sendRequest(RequestTask.getUrl("train/class/teacherDetail"),TrianRequestParams.lecturerDetail(((LecturerBean) list.get(position)).getMy_id()),MapParamsUtils.callbackTag(1));
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// The back key goes through pressBack so the isShare check runs; this method returns
			// false for every key.
			case KeyEvent.KEYCODE_BACK:// 手机返回物理按键
				pressBack();
				break;
		}
		return false;
	}

	private void pressBack() {
		if (isShare) {
			ActivityUtils.startActivity(this, MainActivity.class);
			isShare = false;
		}
		ActivityUtils.finishActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only scan results for request code 20 with extras are handled. Example: a result
		// "abc,xyz" splits into two parts, so myId is "abc". Any other part count gives an empty
		// id. A matching id sends the same apply request that getApplyUrl and getCallBackTag
		// choose from user_status.
		if (requestCode == 20 && data != null && data.getExtras() != null) {
			String result = data.getExtras().getString("result");
			String array[] = StringUtils.formatString(result, ",");
			myId = array.length == 2 ? array[0] : "";
			if (!myId.equals(bean.getMy_id())) {
				ToastUtils.show(mActivity, ResourceUtils.getString(R.string.train_open_class_code_error));
			} else {
				requestHandler.sendRequest(getApplyUrl(bean.getUser_status()),TrianRequestParams.apply(bean.getMy_id()),MapParamsUtils.callbackTag(getCallBackTag(bean.getUser_status())));
			}
		}
	}
}
