/*
 * Hosts the main screen: a drawer layout whose radio-group bottom bar swaps five tab fragments
 * into one content container, plus handling for push intents, back-to-exit, scan results and the
 * requests those scans trigger. onCreate applies the stored skin, builds the views, then wires
 * push, tabs and receivers, and the first window focus starts the login check. Scanned codes
 * become requests through one BaseLoadRequestHandler, and onSuccess routes each reply by its
 * callback tag: an apply (3) or sign (4) reply can chain a class-detail request (1) that opens the
 * class screen, while tag 5 opens an exam. The myId field carries the scanned class id between
 * those requests.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.RadioGroup;

import com.pelvolix.mlds.business.active.view.ActiveFragment;
import com.pelvolix.mlds.business.active.view.ActiveTestFragment;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.home.view.HomePageFragment;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.controller.FragmentController;
import com.pelvolix.mlds.business.main.controller.MainActivityRecevierImpl;
import com.pelvolix.mlds.business.main.controller.MainController;
import com.pelvolix.mlds.business.message.view.MessageActivity;
import com.pelvolix.mlds.business.question.view.main.QuestionFragment;
import com.pelvolix.mlds.business.search.view.NSearchActivity;
import com.pelvolix.mlds.business.setting.view.SettingActivity;
import com.pelvolix.mlds.business.train.controller.TrainClassRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.business.train.view.TrainDetailTabActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.fragment.RadioGroupFragmentManager;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObservedSubject;
import com.pelvolix.mlds.common.base.model.skin.LoadSkinManager;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.receiver.NetWorkReceiverImpl;
import com.pelvolix.mlds.component.third.baidu.BaiduPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * @ClassName: MainActivity
 * @Description: 主界面
 */
public class MainActivity extends ActionBarActivity implements
		NetWorkReceiverImpl, FragmentController.SwitchFragmentImpl, LoadRequesHandlerCallBack {
	/**
	 * Static reference to the current instance, set in onCreate; onWindowFocusChanged casts it
	 * back to MainActivity for the controller.
	 */
	public static Context mContext;
	private CourseFragment courseFragment;
	private RadioGroup mRgHost;
	private HomePageFragment homeFragment;
	private RadioGroupFragmentManager manager;
	private List<NetWorkReceiverImpl> childViewNetWorks;
	private MainActivityRecevierImpl recevierImpl;
	private MainController controller;
	/**
	 * Time of the last back press that showed the exit hint; it starts at 0, so the first press
	 * always shows the hint.
	 */
	private long mFirstExitTime;
	private BaiduPushManager baiduPushManager;
	/**
	 * Launch intent, kept so initEvent can hand it to the push manager; intents that arrive later
	 * come through onNewIntent instead.
	 */
	private Intent receiveBaiduIntent;
	private com.pelvolix.mlds.business.person.view.MyFragment myFragment;
	private QuestionFragment questionFragment;
	private ActiveFragment activeFragment;
	private ActiveTestFragment activeTestFragment;
	public BaseLoadDialog loadDialog;
	private BaseLoadRequestHandler baseLoadRequestHandler;
	/**
	 * Class id from a two-part scan; onSuccess reuses it for the class-detail request, so it must
	 * keep its value until the apply or sign reply arrives.
	 */
	private String myId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		receiveBaiduIntent = getIntent();
		// The skin package is set before initView inflates the layout, so views such as
		// MainDrawerLayout, which call viewSkinChange in their constructor, are built after it.
		initDefaultkin();
		initView();
		initEvent();

	}

	/**
	 * @Title: initDefaultkin
	 * @Description: 初始化皮肤资源
	 * @return void
	 */
	private void initDefaultkin() {
		// Reads the most recently stored UserBean row; with no row or an empty skin name the skin
		// setting is left unchanged.
		UserBean user = DataSupport.findLast(UserBean.class);
		if (user != null && !StringUtils.isEmpty(user.getSkin_name()))
			LoadSkinManager.setDlPluginPackage(user.getSkin_name());
	}

	private void initView() {
		setContentView(R.layout.main_activity_main_new);
		((MainDrawerLayout) findViewById(R.id.main_drawer_layout)).initDrawerLayout();
		PreferencesDB.getInstance().setIsExitAPP(false);
		// Created before setFragment runs, so the default home-tab click there reuses this
		// instance instead of building another.
		homeFragment = new HomePageFragment();

		loadDialog = new BaseLoadDialog();
		loadDialog.createLoadDialog(this);
	}

	private void initEvent() {

		MobclickAgent.updateOnlineConfig(mContext);
		baiduPushManager = BaiduPushManager.getInstance(mContext);
		baiduPushManager.baiduPushMessage();
		baiduPushManager.recevierBaiduMessage(mContext, receiveBaiduIntent);

		setFragment();
		setChildViewNetWorks();
		recevierImpl = new MainActivityRecevierImpl(this);
		recevierImpl.registerRecevier();
		// Records the home tab's tag as the current fragment name, matching the tab that
		// setFragment selects by default.
		GlobalConstants.CURRENT_FRAGMENT_MANE = ResourceUtils
				.getString(R.string.main_menu_fragment_tag_home);
		// The activity is passed as both context and callback, so replies to every request sent
		// through this handler arrive in onSuccess.
		baseLoadRequestHandler = new BaseLoadRequestHandler(this, this);
	}

	private void setFragment() {
		manager = new RadioGroupFragmentManager(getSupportFragmentManager(),
				R.id.content);
		mRgHost = (RadioGroup) this.findViewById(R.id.rgHost);
		// Each tab builds its fragment on first selection and reuses it afterwards, except rb5,
		// which builds a new MyFragment on every selection, so myFragment always refers to the
		// latest one.
		mRgHost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb1:

					if (homeFragment == null) {
						homeFragment = new HomePageFragment();
					}
					manager.switchFragments(homeFragment);
					break;

				case R.id.rb2:
					if (courseFragment == null) {
						courseFragment = new CourseFragment();
					}
					manager.switchFragments(courseFragment);
					break;
				case R.id.rb3:
					if (activeTestFragment == null) {
						activeTestFragment = new ActiveTestFragment();
					}
					manager.switchFragments(activeTestFragment);
					break;
				case R.id.rb4:
					if (questionFragment == null) {
						questionFragment = new QuestionFragment();
					}
					manager.switchFragments(questionFragment);
					break;
				case R.id.rb5:
					myFragment = new com.pelvolix.mlds.business.person.view.MyFragment();
					manager.switchFragments(myFragment);
					break;

				}
			}
		});

		// 默认是选中哪个
		mRgHost.getChildAt(0).performClick();
	}

	private void setChildViewNetWorks() {
		// Stores the fragment references held at the moment of the call; getChildViewNetWorks
		// hands out this same list.
		childViewNetWorks = new ArrayList<NetWorkReceiverImpl>();
		childViewNetWorks.add(homeFragment);
		childViewNetWorks.add(myFragment);
	}

	public List<NetWorkReceiverImpl> getChildViewNetWorks() {
		return childViewNetWorks;
	}

	/**
	 * One-shot flag, so the login check runs on the first focus gain only and not each time the
	 * window regains focus.
	 */
	private boolean isAutoRequest = true;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (isAutoRequest) {
			isAutoRequest = false;
			controller = new MainController((MainActivity) mContext);
			// Passes the stored auto-login preference, then stores true, so any later login check
			// made here sees auto-login on.
			controller.LoginContrall(PreferencesDB.getInstance()
					.getIsAutoLogin());// 是否自动登录
			PreferencesDB.getInstance().setIsAutoLogin(true);
		}

	}

	@Override
	public void onBackPressed() {
		// A second press within 3000 ms of the hint exits the app. Example: hint at t=10000; a
		// press at 12500 (2500 ms later) exits, while a press at 13500 shows the hint again and
		// resets the time.
		if ((System.currentTimeMillis() - mFirstExitTime) > 3000L) {
			// 退出提示
			ToastUtils.show(mContext,
					ResourceUtils.getString(R.string.common_app_exit_hint));
			mFirstExitTime = System.currentTimeMillis();
		} else {
			// The exit controller runs first, then the activity is finished, then the process is
			// ended.
			new MainController(this).exitAppController();
			ActivityUtils.finishActivity(mContext);
			try {
				System.exit(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @Title: toSerch
	 * @Description: 搜索
	 * @return void
	 */
	public void toSerch(View v) {
		ActivityUtils.startActivity(mContext, new Intent(this,
				NSearchActivity.class));
	}

	/**
	 * @Title: toSet
	 * @Description: 设置
	 * @return void
	 */
	public void toSet(View v) {
		// Started with request code 60003; a RESULT_OK reply for that code in onActivityResult
		// closes the app.
		ActivityUtils.startActivityForResult(this, new Intent(this,
				SettingActivity.class),
				60003);
	}

	/**
	 * @Title: toMessage
	 * @Description: 消息
	 * @return void
	 */
	public void toMessage(View v) {
		ActivityUtils.startActivity(mContext, new Intent(this,
				MessageActivity.class));
	}

	public HomePageFragment getHomeFragment() {
		return homeFragment;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Points the request layer's static currentActivity at this screen each time it comes back
		// to the foreground.
		RequestTask.currentActivity = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receivers registered in initEvent and detaches every skin observer
		// before the activity is torn down.
		recevierImpl.unRegisterRecevier();
		ChangeSkinObservedSubject.getInstance().detachAll();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Push intents delivered to the running activity go to the same push handler as the launch
		// intent.
		baiduPushManager.recevierBaiduMessage(mContext, intent);
	}

	@Override
	public void netWorkConnected() {
	}

	@Override
	public void netWorkDisConnected() {
	}

	@Override
	public void switchFragment(Fragment from, String fragmentTag,
			String intentFlag) {

	}

	/**
	 * @Title: isNetworkOk
	 * @Description: 判断网络并提示
	 * @return void
	 */
	public void isNetworkOk() {
		if (!PhoneUtils.isNetworkOk(mContext)) {
			ToastUtils.show(mContext,
					ResourceUtils.getString(R.string.common_network_wrong));
		}
	}

	/**
	 * @Title: setNetWork
	 * @Description: 设置网络
	 * @return void
	 */
	public void setNetWork(View v) {

		// Opens the root system settings screen rather than a network-specific page.
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes 60001 and 60002 both return to the home tab by clicking rb1, which goes
		// through the tab listener.
		if (requestCode == 60001
				|| requestCode == 60002) {

			findViewById(R.id.rb1).performClick();

		} else if (requestCode == 50009) {
			// The reply is forwarded to the fragment registered under the course tag, or for 50010
			// under the survey tag; if no such fragment exists, the reply is dropped.
			Fragment fragment = FragmentController
					.getInstance(this, this)
					.findFragmentByName(
							ResourceUtils
									.getString(R.string.main_menu_fragment_tag_course));
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		} else if (requestCode == 50010) {
			Fragment fragment = FragmentController
					.getInstance(this, this)
					.findFragmentByName(
							ResourceUtils
									.getString(R.string.main_menu_fragment_tag_survey));
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		} else if (requestCode == 50011) {
			if (data != null && data.getExtras() != null) {
				data.getExtras().getString("updatePhotoResult");
			}

		} else if (requestCode == 1) {
			// 扫描结果
			if (data != null && data.getExtras() != null) {
				// The scanned text comes back under the "result" extra; a missing value is logged
				// and nothing else happens.
				String result = data.getExtras().getString("result");

				if (result == null) {
					LogUtils.getLogger().e("扫描失败");
					return;
				}
				// Exam codes take the text from the key to the next ';' and the value after '='. For
				// example, "examId=42;x" and "x;examId=42" request exam 42.
				if (result.contains("examId=")) {
					String res[] = result.substring(result.indexOf("examId=")).split(";");
					String exid = res[0];
					// Splitting with a limit of 2 keeps any further '=' in the value, so
					// "examId=a=b" requests exam "a=b"; the reply is tagged 5.
					String keyValue[] = exid.split("=", 2);
					baseLoadRequestHandler.sendRequest(
							RequestTask.getUrl("exam/examDetail"),
							RequestParams.get_Exam_Detail(keyValue[1]),
							MapParamsUtils.callbackTag(5));
				} else {

					// Non-exam codes are cut at ','. Exactly two parts give the class id and the
					// axatp value, as "12,abc" gives myId "12" and axatp "abc". Four or more parts
					// only show a toast. Any other count sends an apply with an empty id and an
					// empty axatp.
					String parts[] = StringUtils.formatString(result, ",");
					myId = parts.length == 2 ? parts[0] : "";
					if (parts.length >= 4) {
						ToastUtils.show(mContext, ResourceUtils
								.getString(R.string.sign_detail_active));

					} else {
						String axatp = parts.length == 2 ? parts[1] : "";
						// The URL and the callback tag both come from axatp, so the reply reaches
						// the matching apply (3) or sign (4) branch of onSuccess.
						baseLoadRequestHandler.sendRequest(getApplyUrlAxatp(axatp),
								TrianRequestParams.apply(myId),
								MapParamsUtils.callbackTag(getCallBackTag(axatp)));
					}
				}
			}
		} else if (requestCode == 60003) {
			// With RESULT_OK the app exits and returns without calling super; any other result
			// falls through to super below.
			if (resultCode == RESULT_OK) {
				// 关闭APP
				ActivityUtils.finishActivity(mContext);
				System.exit(0);
				return;
			}
		}
		// Every request code not returned from above, including unknown ones, ends up here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void setHitImageGone(int viewStatus) {
		// Each fragment is updated only if it has been created, so the call is harmless before its
		// tab is visited.
		if (myFragment != null) {
			myFragment.setHitImageGone(viewStatus);
		}

		if (homeFragment != null) {
			homeFragment.setHitImageGone(viewStatus);
		}

	}

	public MainController getController() {
		return controller;
	}

	@Override
	public void onSuccess(Map<String, Object> requestParamsMap, String resultData) {
		// Reads back the tag that MapParamsUtils.callbackTag placed in the request parameters when
		// the request was sent.
		int tag = MapParamsUtils.getTag(requestParamsMap);
		switch (tag) {
		case 5:
			// Tag 5 is the exam-detail reply to an exam scan; the parsed bean is handed straight
			// to the exam screen.
			ExamDetailBean bean = JsonUtils.parseToObjectBean(resultData,
					ExamDetailBean.class);
			ActivityUtils.startExamActivity(mContext, bean,
					ExamDetailActivity.class);
			break;
		case 1:
			// Tag 1 is the class-detail reply; the parsed result goes to TrainDetailTabActivity
			// under the "train_class_detail" key.
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("train_class_detail",
					TrainParseJsonHandler.parseJson(resultData));
			ActivityUtils.startActivity(this, TrainDetailTabActivity.class,
					data);

			break;
		case 3:
			// Tag 3, the apply reply: "1" chains the class-detail request for myId, "0" and "3"
			// show different toasts, and any other value is ignored.
			String applyResult = JsonUtils.getKeyResult(resultData,
					"result");
			if (StringUtils.isEquals(applyResult, "1")) {
				baseLoadRequestHandler.sendRequest(
						RequestTask.getUrl("train/class/classDetail"),
						TrianRequestParams.trianDetail(myId),
						MapParamsUtils.callbackTag(1));
			} else if (StringUtils.isEquals(applyResult, "0")) {
				ToastUtils
						.show(this, ResourceUtils
								.getString(R.string.train_sgin_in_errer));
			} else if (StringUtils.isEquals(applyResult, "3")){
				ToastUtils
						.show(this, ResourceUtils
								.getString(R.string.train_sgin_up_errer_re));
			}
			break;
		case 4:
			String signResult = JsonUtils.getKeyResult(resultData,
					"result");
			// Tag 4, the sign reply: both "1" and "2" count as success and chain the class-detail
			// request, and any value other than "0" to "3" is ignored.
			if (StringUtils.isEquals(signResult, "1")
					|| StringUtils.isEquals(signResult, "2")) {
				baseLoadRequestHandler.sendRequest(
						RequestTask.getUrl("train/class/classDetail"),
						TrianRequestParams.trianDetail(myId),
						MapParamsUtils.callbackTag(1));
			} else if (StringUtils.isEquals(signResult, "0")) {
				ToastUtils
						.show(this, ResourceUtils
								.getString(R.string.train_sgin_up_errer));
			} else if (StringUtils.isEquals(signResult, "3")){
				ToastUtils
						.show(this, ResourceUtils
								.getString(R.string.train_sgin_up_errer_re));
			}
			break;

		}
	}

	private void showSignFailure() {
		// Builds a centred popup asking for a re-scan; its right button only dismisses the popup.
		final CenterPopupWindow popup = new CenterPopupWindow(this,
				true, true);
		popup.showPopup(popup.getContentView());
		popup.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		popup.getContent().setText(ResourceUtils.getString(R.string.sign_failed_please_re_scan));
		popup.getRightBtn().setText(ResourceUtils.getString(R.string.confirm));
		popup.getRightBtn().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}});
	}

	/**
	 * @param isCustom 传递值表示 自定义状态
	 * @Title: refreshMenu 
	 * @Description: 自定义方法来更新 标示状态
	 * @return void
	 */
	@SuppressWarnings("static-access")
	public void refreshMenu(boolean isCustom){
		
		// isCustom true shows the hint dot from the stored unread count as it is; false first
		// lowers the count by one and writes it to every UserBean row. Example: a stored 1 becomes
		// 0 and the dot is hidden. A failed write is printed, and the dot is still set from the
		// lowered count.
		UserBean user = DataSupport.findLast(UserBean.class);
		
		int count = user.getUnread_count();
		
		if (isCustom) {
			if (count > 0) {
				setHitImageGone(View.VISIBLE);
			} else {
				setHitImageGone(View.INVISIBLE);
			}
		}else{
			count--;
			try {
				ContentValues values = new ContentValues();
				values.put("unread_count",count);
				DataSupport.updateAll(UserBean.class,values);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (count > 0) {
				setHitImageGone(View.VISIBLE);
			} else {
				setHitImageGone(View.INVISIBLE);
			}
		}
	}
	
	/** 
	 * @Title: updateImage
	 * @Description: 头像
	 * @return void
	 */
	public void updateImage(){
		if(myFragment!= null){
			myFragment.updateImage();
		}
	}
	
	/** 
	 * @Title: remenber
	 * @Description: 临近考试计时器 更新
	 * @param time
	 * @return void
	 */
	public void remenber(String time){
		// Like the two methods below, this forwards to ActiveTestFragment only once its tab has
		// been opened; before that the call does nothing.
		if(activeTestFragment!= null){
			activeTestFragment.remenber(time);
		}
	}
	
	
	/** 
	 * @Title: showremenber
	 * @Description: 一天之内 计时器更新
	 * @param time
	 * @return void
	 */
	public void showremenber(String time){
		if(activeTestFragment!= null){
			activeTestFragment.showremenber(time);
		}
	}
	
	/** 
	 * @Title: ActiveonRefreshComplete
	 * @Description: ActiveTestFragment 更新 
	 * @return void
	 */
	public void ActiveonRefreshComplete(){
		if(activeTestFragment!= null){
			activeTestFragment.onRefreshComplete();
		}
	}

	public QuestionFragment getQuestionFragment() {
		return questionFragment;
	}

	public void setClickCourse() {
		// Clicks the radio child by position, so the tab listener runs just as it does for a user
		// tap; the method below uses position 3 and the one after it position 0.
		mRgHost.getChildAt(1).performClick();
	}
	
	public void setClickQuestion(){
		mRgHost.getChildAt(3).performClick();
	}
	
	public void setClickHome(){
		mRgHost.getChildAt(0).performClick();
	}
	
	/**
	 * @param axatp
	 * @return
	 * @Title: getApplyUrlAxatp
	 * @Description: 考勤机 参数拼接
	 * @return String 返回类型
	 */
	private String getApplyUrlAxatp(String axatp) {
		// Decides apply versus applyConfirm with the same check that getCallBackTag uses to choose
		// tag 3 or 4, so the endpoint and the reply branch always match.
		return TrainClassRoleManage.isNotSignUpAxatp(axatp) ? RequestTask
				.getUrl("train/class/apply") : RequestTask
				.getUrl("train/class/applyConfirm");
	}

	/**
	 * @param axatp
	 * @return
	 * @Title: getCallBackTag
	 * @Description: 考勤机 结果表差
	 * @return int 返回类型
	 */
	private int getCallBackTag(String axatp) {
		int resultTage = 3;
		// An empty axatp gets tag 3 without the role check, while getApplyUrlAxatp still passes
		// the empty value to isNotSignUpAxatp.
		if (StringUtils.isEmpty(axatp)) {
			return resultTage;
		}
		if (TrainClassRoleManage.isNotSignUpAxatp(axatp)) {
			return resultTage;
		} else {
			return 4;
		}
	}
}
