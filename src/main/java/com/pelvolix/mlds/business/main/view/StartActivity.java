/*
 * Launch screen that, after one second, routes to the guide, login or main screen according to the
 * first-launch and auto-login preferences. A Timer thread waits out the delay and posts to
 * handler, so the navigation runs on the main thread. Share parameters tid, oid and cid are read
 * from the launch URI and from DeepShare in-app data into the static share_* fields for other
 * screens. When the URI carries both tid and oid, a user who is not auto-logged-in is sent to
 * LoginActivity with them. Otherwise the app logs in again with the stored credentials, and
 * loginHandler saves the returned UserBean.
 */
package com.pelvolix.mlds.business.main.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.singulariti.deepshare.DeepShare;
import com.singulariti.deepshare.listeners.DSInappDataListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class StartActivity extends BaseActivity implements DSInappDataListener,
		LoadRequesHandlerCallBack {

	/**
	 * These hold the tid and oid query values read by initShareTurn.
	 */
	private String type, id;
	private BaseLoadDialog loadDialog;
	private BaseLoadRequestHandler requestHandle;
	private Timer timer;
	/**
	 * DeepShare 应用内数据回调
	 */
	@Override
	public void onInappDataReturned(JSONObject inappData) {
		try {
			if (inappData != null && inappData.length() != 0) {
				// The "data" value is itself a JSON string and is parsed a second time. A missing
				// key throws JSONException, which is caught, and any share fields set before the
				// failure keep their new values.
				JSONObject object = new JSONObject(inappData.getString("data"));
				share_type = object.getString("tid");
				share_id = object.getString("oid");
				share_copid = object.getString("cid");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These window settings come before super.onCreate and setContentView because
		// requestWindowFeature must be called before content is added.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_start);
		requestHandle = new BaseLoadRequestHandler(this, this);
		loadDialog = new BaseLoadDialog();
		loadDialog.createLoadDialog(this);
		// 进入启动界面1秒后跳转
		timer = new Timer();
		// The task runs on the Timer's own thread, so it only sends a message and leaves the
		// screen change to handler.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// 先判断是否是第一次登陆
				if (PreferencesDB.getInstance().getFirstOppen()) {
					// A first launch sends what 1, and any later launch sends what 0.
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(0);
				}

			}
		}, 1000);

		// 处理分享传过来的值
		initShareTurn();
	}

	@Override
	public void onFailed(String results) {
	};

	@Override
	protected void onStart() {
		super.onStart();
		// DeepShare is initialised with this activity as its in-app data listener on every start.
		// It is paired with DeepShare.onStop in onStop.
		DeepShare.init(this, "YOUR_DEEPSHARE_APP_ID", this);
	}

	@Override
	public void onSuccess(Map<String, Object> param, String results) {

	};

	private void initShareTurn() {
		Uri data = getIntent().getData();
		if (null != data) {
			type = data.getQueryParameter("tid");
			// The values are copied to static fields so they are still there after this activity
			// finishes.
			StartActivity.share_type = type;
			id = data.getQueryParameter("oid");
			StartActivity.share_id = id;
			StartActivity.share_copid = data.getQueryParameter("cid");
			// Navigation happens only when both tid and oid are non-empty. cid alone just sets its
			// static field.
			if (!StringUtils.isEmpty(type) && !StringUtils.isEmpty(id))
				goToActivityForType(type, id);
		}
	}

	private void goToActivityForType(String type, String id) {
		boolean isAutologin = PreferencesDB.getInstance().getIsAutoLogin();
		if (!isAutologin) {
			Map<String, Object> param = new HashMap<>();
			param.put("id", id);
			param.put("type", type);
			// The share id and type go to LoginActivity as parameters, and this screen closes.
			ActivityUtils.startActivity(this, LoginActivity.class, param);
			ActivityUtils.finishActivity(this);
		} else {
			requestLogin();
		}
	}

	/**
	 * 用户登录
	 */
	public void requestLogin() {
		// The credentials for the silent login are read from the last stored UserBean.
		String login_org = DataSupport.findLast(UserBean.class).getLogin_org();
		String login_name = DataSupport.findLast(UserBean.class)
				.getLogin_name();
		String password = DataSupport.findLast(UserBean.class).getPassword();
		// Model and OS version fall back to empty strings if reading Build throws.
		String phone_model = "";
		String phone_os_version = "";
		try {
			phone_model = Build.MODEL;
			phone_os_version = Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (PhoneUtils.isNetworkOk(this)) {

			RequestParams reParams = RequestParams.get_LOGIN(login_org,
					login_name, password, phone_model, phone_os_version);
			RequestTask.task(RequestTask.getUrl("user/login"), reParams,
					loginHandler);

		} else {
			ToastUtils.show(this,
					ResourceUtils.getString(R.string.common_network_wrong));
		}
	}

	Handler loginHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// what 1 shows the loading dialog, what 3 saves the user and closes it, and what 7
				// and what 4 only close it.
				loadDialog.loadDialogShow();
				break;

			case 3:
				String results = (String) msg.obj;
				UserBean user = JsonUtils.parseToObjectBean(results,
						UserBean.class);
				// The login response lacks the stored org, name and password, so they are copied
				// from the old row first. This must happen before deleteAll removes that row.
				user.setLogin_org(DataSupport.findLast(UserBean.class)
						.getLogin_org());
				user.setLogin_name(DataSupport.findLast(UserBean.class)
						.getLogin_name());
				user.setPassword(DataSupport.findLast(UserBean.class)
						.getPassword());
				DataSupport.deleteAll(UserBean.class);
				user.getUnread_count();
				user.save();
				loadDialog.loadDialogDismiss();
				break;
			case 7:
				loadDialog.loadDialogDismiss();

				break;
			case 4:
				loadDialog.loadDialogDismiss();

				break;
			default:
				break;
			}
			return true;
		}

	});

	@Override
	public void onNewIntent(Intent intent) {
		// setIntent makes getIntent in initShareTurn return the new URI rather than the one that
		// first launched the screen.
		setIntent(intent);
		initShareTurn();
	}

	/**
	 * The share fields are public static and are never cleared by this class, so the values
	 * persist until something overwrites them.
	 */
	public static String share_type = "";
	public static String share_id = "";
	public static String share_copid = "";
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				// For a repeat launch, the auto-login flag decides between the login screen and
				// the main screen.
				if (!PreferencesDB.getInstance().getIsAutoLogin()) {
					ActivityUtils.startActivity(StartActivity.this,
							LoginActivity.class);
					ActivityUtils.finishActivity(StartActivity.this);
				} else {
					ActivityUtils.startActivity(StartActivity.this,
							MainActivity.class);
					ActivityUtils.finishActivity(StartActivity.this);
				}
				break;
			case 1:
				// With isHideIndex set, the guide is skipped and the first-launch flag is cleared
				// here. On the guide path this code leaves the flag as it is.
				if (ZXYApplication.isHideIndex) {
					ActivityUtils.startActivity(StartActivity.this,
							LoginActivity.class);
					PreferencesDB.getInstance().setFirstOppen(false);
					ActivityUtils.finishActivity(StartActivity.this);
				} else {
					ActivityUtils.startActivity(StartActivity.this,
							GuideActivity.class);
					ActivityUtils.finishActivity(StartActivity.this);
				}

				break;
			default:
				break;
			}
		};
	};

	public void onStop() {
		super.onStop();
		// Matches the DeepShare.init call made in onStart.
		DeepShare.onStop();
	}

	@Override
	protected void onDestroy() {
		// A screen closed before the second has passed opens nothing more.
		timer.cancel();
		super.onDestroy();
	}

}
