/*
 * Drives the startup and login flow behind MainActivity, chaining network requests through Handler
 * callbacks. With auto-login, requestOrg fetches the organisation config, and orgHandler passes it
 * to setOrg, which stores it in PreferencesDB and then calls requestAutoLogin. That call may first
 * look up a site address through mldsHandler before requestLogin; loginHandler then saves the
 * returned user and starts the share, skin, offline-upload and home-layout requests. Without
 * auto-login, that last group runs at once from the stored user row. The steps share the
 * PreferencesDB singleton, the last saved UserBean row and the static share fields of
 * StartActivity. The Handlers are built without a Looper argument, so the controller must be
 * created on a thread that has one, such as the UI thread.
 */
package com.pelvolix.mlds.business.main.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.home.bean.HomeLoadLayoutBean;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.view.LiveDetailActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.main.bean.OrgBean;
import com.pelvolix.mlds.business.main.bean.SitesBean;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.main.view.StartActivity;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadCourseString;
import com.pelvolix.mlds.business.offline.controller.OfflineBatchRunnable;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObservedSubject;
import com.pelvolix.mlds.common.base.model.skin.LoadSkinAPKImpl;
import com.pelvolix.mlds.common.base.model.skin.LoadSkinApkNew;
import com.pelvolix.mlds.common.base.model.skin.LoadSkinManager;
import com.pelvolix.mlds.common.base.model.skin.LoadSkinParams;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.SurveyRequestParams;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 功能：MainActivity控制层
 */
public class MainController implements LoadSkinAPKImpl,LoadRequesHandlerCallBack{

	/**
	 * Receives the result of requestCheckUpdateAuto; on code 3 the reply goes to doUpgradeInfo,
	 * which stores the date and then starts the organisation request.
	 */
	Handler handler =new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1://开始加载
				
				break;
			case 3://服务器返回数据
				
				doUpgradeInfo((String)msg.obj);
				break;
			// Codes 4 and 7 both clear the update flag that setOrg would otherwise set to true.
			case 4:
			case 7:
				PreferencesDB.getInstance().setIsUpdata(false);
				break;
			case 8://请求超时
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_timeout_error));
				break;
			default:
				break;
			}
			return true;
		}
	});
	
	/**
	 * recommendHandler 请求数据
	 */
	private Handler recommendHandler = new Handler(new Handler.Callback() {
		// Loads the home layout: code 3 parses it into the home fragment, while codes 4 and 7 show
		// an error and call relog, which ends the process.
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1://开始加载
				activity.loadDialog.loadDialogShow();
				activity.loadDialog.dialog.setMessageText(activity.getString(R.string.common_refresh_ui_hint));
				break;
			case 3://服务器返回数据
				activity.loadDialog.loadDialogDismiss();
				// The dialog is already dismissed above, so a parse failure here only logs and
				// leaves the home list unchanged.
				try {
					HomeLoadLayoutBean bean = JsonUtils.parseToObjectBean((String)msg.obj, HomeLoadLayoutBean.class);
					activity.getHomeFragment().setHomeListBeans(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 7://数据异常
			case 4:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				relog();
				break;
			default:
				break;
			}
			return true;
		}
	});
	
	/**
	 * Handles the site-address lookup sent by requestAutoLogin when the config type is "a".
	 */
	Handler mldsHandler =new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:
				
				break;
			case 3:
				// A parse failure is caught so requestLogin below still runs, using whatever Mlds
				// value was stored before.
				try {
					PreferencesDB.getInstance().setMlds(JsonUtils.getKeyResult((String)msg.obj, "siteAddr"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				requestLogin();
				break;
			case 7:
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				break;
			case 4:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.main_regist_ask_fail_hint));
				break;
			case 8:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_timeout_error));
				break;
			default:
				break;
			}
			return true;
		}
	});

	/**
	 * Handles the login reply: code 3 replaces the stored user and starts the post-login requests,
	 * while codes 4 and 7 close the dialog and show a message.
	 */
	Handler loginHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:
					activity.loadDialog.dialog.setMessageText(ResourceUtils.getString(R.string.commont_loading_datas));
					activity.loadDialog.loadDialogShow();
				break;
			case 3://服务器返回用户信息，存入本地
				
				UserBean bean = JsonUtils.parseToObjectBean((String)msg.obj, UserBean.class);
				
				// 将登录机构信息添加上
				bean.setLogin_org(DataSupport.findLast(UserBean.class).getLogin_org());
				bean.setLogin_name(DataSupport.findLast(UserBean.class).getLogin_name());
				bean.setPassword(DataSupport.findLast(UserBean.class).getPassword());
				// The three reads above must come before this delete, or the saved org, login name
				// and password would be lost; afterwards the table holds only this new row, which
				// later findLast calls read.
				DataSupport.deleteAll(UserBean.class);
				bean.getUnread_count();
				bean.save();
				
				activity.loadDialog.loadDialogDismiss();
				activity.loadDialog.dialog.setMessageText(ResourceUtils.getString(R.string.main_login_loading_txt));
				
				// All follow-up requests share one try, so an exception in any of them skips the
				// ones after it, including refreshMenu.
				try {
					requestShare();
					
					requestAppSkin();
					
					requestOfflineUpdate();
					
					requestRecommend();
					activity.refreshMenu(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 7:
				activity.loadDialog.loadDialogDismiss();
				activity.loadDialog.dialog.setMessageText(ResourceUtils.getString(R.string.main_login_loading_txt));
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				break;
			case 4:
				activity.loadDialog.loadDialogDismiss();
				activity.loadDialog.dialog.setMessageText(ResourceUtils.getString(R.string.main_login_loading_txt));
				ToastUtils.show(activity, ResourceUtils.getString(R.string.common_request_exception));
				break;
			default:
				break;
			}
			return true;
		}
	});
	
	/**
	 * Given to LoadCheckUpdata; it consumes every message without acting on it.
	 */
	Handler upgradeHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			return true;
		}
	});
	
	
	/**
	 * Only code 3 is handled, so if the config request fails, neither setOrg nor the update check
	 * runs and the login chain stops here.
	 */
	Handler orgHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			
			switch (msg.what) {
			case 3://服务器返回机构配置
				setOrg((String)msg.obj);
				// Runs after setOrg so LoadCheckUpdata reads the force-update flag that setOrg
				// just derived from reminderFlag.
				requestCheckUpdate();
				break;
			default:
				break;
			}
			return true;
		}
	});
	
	private MainActivity activity;
	
	/**
	 * Sends the share-detail requests from requestShare; this controller is its callback, so
	 * replies arrive in onSuccess.
	 */
	private BaseLoadRequestHandler requestHandle;
	
	public MainController(MainActivity activity){
		this.activity = activity;
		requestHandle = new BaseLoadRequestHandler(activity, this);
	} 
	
	/**
	 * Chooses between the full chain (config, then login) and running the post-login requests
	 * directly on the stored user.
	 */
	public void LoginContrall(boolean isAutoLogin){
		if(isAutoLogin)
			AutoLoginContrall();
		else
			noAutologinContrall();
				
		
	}
	
	/**
	 * Copies org and user id from the last saved user into static application fields; with no
	 * network, no request is made, but the cache cleanup below still runs.
	 */
	private void AutoLoginContrall() {
		try {
			UserBean bean =DataSupport.findLast(UserBean.class);
			ZXYApplication.org_name =bean.getLogin_org();
			ZXYApplication.user_id = bean.getMy_id();
			if (PhoneUtils.isNetworkOk(activity)) {
				requestOrg();
			}
			
			// 删除没用的缓存文件
			deleteCarchNoUsed();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs the same requests as a successful login reply, plus the update check, without sending a
	 * login request; it relies on a user row already being stored.
	 */
	private void noAutologinContrall(){
		try {
			requestShare();
			
			requestAppSkin();
			
			requestCheckUpdate();

			requestOfflineUpdate();
			
			requestRecommend();
			activity.refreshMenu(true);
			
			// 删除没用的缓存文件
			deleteCarchNoUsed();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @decription 更新离线课程
	 */
	private void requestOfflineUpdate() {
		// Looks for pending offline course records for the current org and user; a batch upload
		// starts only when at least one exists.
		List<OfflineUploadCourseString> offLineCourseStrings = DataSupport.where("orgName = ? and userId = ?", ZXYApplication.getLogin_Org(), ZXYApplication.getUser_id()).find(OfflineUploadCourseString.class);
		if (offLineCourseStrings.size() > 0) {
			OfflineBatchRunnable offlineBatchRunnable = new OfflineBatchRunnable();
			offlineBatchRunnable.batchData(activity);
		}
	}

	private void deleteCarchNoUsed() {
		// File cleanup runs on its own thread so deleting files does not block the caller.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				FileUtils.cleanUnUseCourseFile();
				FileUtils.cleanUnUseDocFile();
			}
		}).start();
	}
	
	private void requestCheckUpdate(){
		
		try {
			 // The force flag comes from PreferencesDB, which setOrg sets from reminderFlag before
			 // this is called in the orgHandler path.
			 Thread t = new Thread(new LoadCheckUpdata(activity, upgradeHandler, PreferencesDB.getInstance().getForceUpdate()));
				t.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void requestCheckUpdateAuto(){
		
		try {
			
			if (PhoneUtils.isNetworkOk(activity)) {
				// The reply goes to handler, whose code 3 calls doUpgradeInfo.
				RequestTask.sourceTask("https://elearning.example/app/update-date.json", null, handler);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void doUpgradeInfo(String obj){
		
		// An empty reply returns before requestOrg, so the chain stops here.
		if(StringUtils.isEmpty(obj)) return;
		String date = JsonUtils.getKeyResult(obj, "date");
		PreferencesDB.getInstance().setServerUpdate(date);
		//请求机构信息
		requestOrg();
	}
	
	private void requestOrg(){
		
		// No parameters are sent; the config reply is handled by orgHandler.
		RequestTask.sourceTask("https://elearning.example/app/android-config.json", null, orgHandler);
		
	}
	
	private void requestAutoLogin(){
		// The type was stored by setOrg; type "a" first resolves the site address through
		// mldsHandler, and any other type logs in directly.
		if(PreferencesDB.getInstance().getType().equals("a")){
			
			String orgName = DataSupport.findLast(UserBean.class).getLogin_org();
			if(PhoneUtils.isNetworkOk(activity)){
				RequestTask.task(RequestTask.getAUrl("user/loadSiteAddr"), RequestParams.get_LOGIN_MLDS(orgName), mldsHandler);
			}else{
				ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
			}
		}else{
			requestLogin();
		}
	}
		
	/**
	 * Credentials come from the last stored user row; device model and OS release are sent along
	 * with them, and if reading either throws, the unset value stays an empty string.
	 */
	public void requestLogin(){
		
		String orgName = DataSupport.findLast(UserBean.class).getLogin_org();
		String userName = DataSupport.findLast(UserBean.class).getLogin_name();
		String userPwd = DataSupport.findLast(UserBean.class).getPassword();
		String phoneType = "";
		String phoneOS = "";
		try {
			phoneType= android.os.Build.MODEL;
			phoneOS = android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Without network only a toast is shown and no login reply ever arrives, so the post-login
		// requests do not run.
		if(PhoneUtils.isNetworkOk(activity)){
			RequestTask.task(RequestTask.getUrl("user/login"), RequestParams.get_LOGIN(orgName, userName, userPwd, phoneType, phoneOS), loginHandler);
		}else {
			ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
		}
	}
	
	private void requestRecommend(){
		// The layout reply goes to recommendHandler, which fills the home fragment.
		RequestTask.task(RequestTask.getUrl("sys/loadIndexLayout"), RequestParams.get_SYS_INDEXINFO(), recommendHandler);
	}
	/**
	 * @depariton 重新登录
	 */
	private void relog(){
		try {
			PreferencesDB.getInstance().setIsAutoLogin(false);
			Intent intent = new Intent(activity, LoginActivity.class);
			// Needed because the activity is started from the application context rather than from
			// an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("isReLogin", true);
			ZXYApplication.getContext().startActivity(intent);
			// Activities are finished before System.exit, which stops the process as soon as it is
			// called.
			if (!ListUtils.isEmpty(BaseActivity.activities)) {
				for (Activity act : BaseActivity.activities) {
					ActivityUtils.finishActivity(act);
				}
			}
			ActivityUtils.finishActivity(MainActivity.mContext);
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void requestShare() {
		
		// Only continues when the shared item's company id matches the logged-in user's, ignoring
		// case, and both share id and type are set.
		if(!DataSupport.findLast(UserBean.class).getCompany_id().equalsIgnoreCase(StartActivity.share_copid))
			return;
		
		if(StringUtils.isEmpty(StartActivity.share_id) || StringUtils.isEmpty(StartActivity.share_type))
			return;
		
		// Each share type selects one endpoint and parameter builder, and a type not listed sends
		// nothing. For example, type "3" requests doc/docDetail with the share id, and the reply
		// is parsed as DocDetailBean in onSuccess.
		if(StartActivity.share_type.equalsIgnoreCase("1"))
			requestHandle.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"), 
					RequestParams.getCourseScormCategory(StartActivity.share_id));
		else if(StartActivity.share_type.equalsIgnoreCase("3"))
			requestHandle.sendRequest(RequestTask.getUrl("doc/docDetail"), 
					RequestParams.get_Doc_Detail(StartActivity.share_id));
		else if(StartActivity.share_type.equalsIgnoreCase("7"))
			requestHandle.sendRequest(RequestTask.getUrl("exam/examDetail"), 
					RequestParams.get_Exam_Detail(StartActivity.share_id));
		else if(StartActivity.share_type.equalsIgnoreCase("9"))
			requestHandle.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"), 
					TrianRequestParams.liveDetail(StartActivity.share_id));
		else if(StartActivity.share_type.equalsIgnoreCase("2"))
			requestHandle.sendRequest(RequestTask.getUrl("path/pathDetail"), 
					RequestParams.getPathScormCategory(StartActivity.share_id));
		else if(StartActivity.share_type.equalsIgnoreCase("8"))
			requestHandle.sendRequest(RequestTask.getUrl("subject/findSubjectInfo"), 
					RequestParams.getTopicDetail(StartActivity.share_id));
		else if(StartActivity.share_type.equalsIgnoreCase("4"))
			requestHandle.sendRequest(RequestTask.getUrl("train/class/classDetail"),
					TrianRequestParams.trianDetail(StartActivity.share_id));
		else if(StartActivity.share_type.equalsIgnoreCase("10"))
			requestHandle.sendRequest(RequestTask.getUrl("question/questionDetail"),
					QuestionRequestParams.getQuestionDetail(StartActivity.share_id));
		else if(StartActivity.share_type.equalsIgnoreCase("11"))
			requestHandle.sendRequest(RequestTask.getUrl("question/talkDetail"),
					QuestionRequestParams.getDiscussDetail(StartActivity.share_id));
		else if(StartActivity.share_type.equalsIgnoreCase("5"))
			requestHandle.sendRequest(RequestTask.getUrl("survey/surveyBrief"),
					SurveyRequestParams.surveyDetail(StartActivity.share_id));
	}
	
	/**
	 * Parses the config JSON; the first entry of "sites" supplies the adapter URL when type is
	 * "a", or the Mlds address otherwise. The function then stores the server info fields, saves
	 * the site list and derives the force flag before starting login. Any exception skips every
	 * step after it, including requestAutoLogin.
	 */
	public void setOrg(String msg){
		
		if(StringUtils.isEmpty(msg)) return;
		
		try {
			PreferencesDB.getInstance().setType(JsonUtils.getKeyResult(msg, "type"));
			
			if(PreferencesDB.getInstance().getType().equals("a")){
				List<SitesBean> siteList = JsonUtils.parseToObjectList(JsonUtils.getKeyResult(msg, "sites"), SitesBean.class);
				
				PreferencesDB.getInstance().setAdapterUrl(siteList.get(0).getMurl());
			}else{
				List<SitesBean> siteList = JsonUtils.parseToObjectList(JsonUtils.getKeyResult(msg, "sites"), SitesBean.class);
				
				PreferencesDB.getInstance().setMlds(siteList.get(0).getMurl());
			}
			
			// 公告弹框
			ShowAlertMsgPop.judgeAlertMsg(activity, JsonUtils.getKeyResult(msg, "alert_msg"));

			PreferencesDB.getInstance().setServerQrUrl(JsonUtils.getKeyResult(msg, "qrurl"));
			PreferencesDB.getInstance().setServerVersion(JsonUtils.getKeyResult(msg, "version"));
			PreferencesDB.getInstance().setServerDescription(JsonUtils.getKeyResult(msg, "description"));
			// Dsite must be stored before saveOrgDB below, which looks up the site by this name.
			PreferencesDB.getInstance().setServerDsite(JsonUtils.getKeyResult(msg, "dsite"));
			PreferencesDB.getInstance().setServerDurl(JsonUtils.getKeyResult(msg, "durl"));
			PreferencesDB.getInstance().setServerVDesc(JsonUtils.getKeyResult(msg, "vdesc"));
			PreferencesDB.getInstance().setIsUpdata(true);
			
			saveOrgDB(JsonUtils.getKeyResult(msg, "sites"));
			
			String update = JsonUtils.getKeyResult(msg, "reminderFlag");
			// Only a reminderFlag of "2", ignoring case, turns on forced update; any other value,
			// including a missing one, turns it off.
			if ("2".equalsIgnoreCase(update)) {
				PreferencesDB.getInstance().setForceUpdate(true);
			} else {
				PreferencesDB.getInstance().setForceUpdate(false);
			}
			
			// Runs last so the login steps see the type and addresses stored above.
			requestAutoLogin();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @decription 将请求的站点保存到本地数据库
	 */
	private void saveOrgDB(String msg) {
		// Replaces the whole OrgBean table with the new site list, then adds a history record for
		// the site named by the stored Dsite. Each call adds a new timestamped history row, even
		// when one for the same site already exists.
		List<OrgBean> orgList = JsonUtils.parseToObjectList(msg, OrgBean.class);
		DataSupport.deleteAll(OrgBean.class);
		DataSupport.saveAll(orgList);
		List<OrgBean> list = DataSupport.where(" name = ?", PreferencesDB.getInstance().getServerDsite()).find(OrgBean.class);
		if (!ListUtils.isEmpty(list)) {
			HistoryOrgBean bean = new HistoryOrgBean();
			// A match whose name is empty adds no history row.
			if (!StringUtils.isEmpty(list.get(0).getName())) {
				bean.setMurl(list.get(0).getMurl());
				bean.setName(list.get(0).getName());
				bean.setCreateTime(System.currentTimeMillis());
				bean.save();
			}
		}
	}
	
	/**
	 * 退出应用
	 */
	public void exitAppController() {
		// Clears the FragmentController singleton, deletes the doc cache directory if present, and
		// sets the exit flag.
		FragmentController.instance = null;
		File file = new File(GlobalConstants.saveDocCarchFileDir());
		if(file.exists()){
			FileUtils.deleteFile(file);
		}
		PreferencesDB.getInstance().setIsExitAPP(true);

	}
	
//---------------皮肤部分----------------------------start
	
	private void requestAppSkin(){
		// Normalises the stored skin values before download. For example, a skin_url of "x/skin"
		// becomes "x/skin/android.apk" and a skin_name of "blue" becomes "blue.apk"; values that
		// already contain ".apk" are left unchanged.
		UserBean userBean = DataSupport.findLast(UserBean.class);

		if (!StringUtils.isEmpty(userBean.getSkin_url()) && !userBean.getSkin_url().contains(".apk"))
			userBean.setSkin_url(userBean.getSkin_url() + "/android.apk");

		if (!StringUtils.isEmpty(userBean.getSkin_name()) && !userBean.getSkin_name().contains(".apk"))
			userBean.setSkin_name(userBean.getSkin_name() + ".apk");
		
		// This controller is the skin callback, so the download outcome arrives in
		// completeLoadSkinApk or errorLoadSkinApk.
		LoadSkinParams params = new LoadSkinParams(activity, userBean.getSkin_url(), userBean.getSkin_name(), this);
	LoadSkinApkNew loadSkinApk = new LoadSkinApkNew(params);
		loadSkinApk.loadSkinApk();
	}

	@Override
	public void loadingSkinApk(int loadPosition) {
		/**下载中**/

	}

	@Override
	public void completeLoadSkinApk() {
		// Clears the current plugin package first, then sets it from the stored skin name and
		// notifies skin observers so screens restyle.
		LoadSkinManager.cleanDlPluginPackage();
		
		LogUtils.getLogger().e("皮肤包下载完成后打开名称："+DataSupport.findLast(UserBean.class).getSkin_name());
		
		LoadSkinManager.setDlPluginPackage(DataSupport.findLast(UserBean.class).getSkin_name());
		/**下载完成**/

		//切换肤色
		ChangeSkinObservedSubject.getInstance().notifySkinChange();

	}

	@Override
	public void errorLoadSkinApk() {
		//解压皮肤包错误
		ToastUtils.show(activity, ResourceUtils.getString(R.string.mian_login_load_skin_fail_hint));
	}

//---------------皮肤部分----------------------------end
	
	@Override
	public void onSuccess(Map<String, Object> whereMap, String json) {

		// Branches on StartActivity.share_type, the same value requestShare used to choose the
		// request, so it must not change between the two calls.
		if(json == null)
			return;
		
		if("1".equalsIgnoreCase(StartActivity.share_type)){
			
			ScormCategoryBean bean = JsonUtils.parseToObjectBean(json, ScormCategoryBean.class);
			// A course is opened only when its client_type is "2"; other values are ignored.
			if(bean != null && bean.getClient_type().equals("2")){
				ActivityUtils.startCourseActivity(activity, bean, 0);
			}
		}else if("3".equalsIgnoreCase(StartActivity.share_type)){
			
			DocDetailBean bean = JsonUtils.parseToObjectBean(json, DocDetailBean.class);
			if(bean != null)
				ActivityUtils.startDocActivity(activity, bean);
		}else if("7".equalsIgnoreCase(StartActivity.share_type)){
			
			ExamDetailBean bean = JsonUtils.parseToObjectBean(json, ExamDetailBean.class);
			if(bean != null)
				ActivityUtils.startExamActivity(activity, bean, ExamDetailActivity.class);
		}else if("9".equalsIgnoreCase(StartActivity.share_type)){
			
			LiveBean bean = JsonUtils.parseToObjectBean(json, LiveBean.class);
			if(bean != null){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("bean", bean);
				 ActivityUtils.startActivity(activity, LiveDetailActivity.class, map);
			}
		}else if("2".equalsIgnoreCase(StartActivity.share_type)){
			
			PathDetailBean bean = JsonUtils.parseToObjectBean(json, PathDetailBean.class);
			if(bean != null)
				ActivityUtils.startPathDetailActivity(activity, bean);
		}else if("8".equalsIgnoreCase(StartActivity.share_type)){
			
			TopicBean bEntity = JsonUtils.parseToObjectBean(json, TopicBean.class);
			if (bEntity != null) {
				ActivityUtils.startActivity(activity, TopicDetailsActivity.class, bEntity);
			}
		}else if("4".equalsIgnoreCase(StartActivity.share_type)){
			// The train reply is passed to TrainParseJsonHandler, and CurrentUserRoleManage opens
			// the matching detail screen.
			CurrentUserRoleManage.intoDetail(activity, TrainParseJsonHandler.parseJson(json));
		} else if ("10".equalsIgnoreCase(StartActivity.share_type)) {
			// The question and discussion detail beans are handed over through a static field set
			// before the activity starts, not passed as extras.
			QQuestionDetailActivity.detailBean = JsonUtils.parseToObjectBean(json, QQuestionDetailBean.class);
			ActivityUtils.startActivity(activity, QQuestionDetailActivity.class);
		} else if ("11".equalsIgnoreCase(StartActivity.share_type)) {
			QDiscussDetailActivity.detailBean = JsonUtils.parseToObjectBean(json, QDiscussDetailBean.class);
			ActivityUtils.startActivity(activity, QDiscussDetailActivity.class);
		} else if ("5".equalsIgnoreCase(StartActivity.share_type)) {
			// 问卷调查
			SurveyDetailBean bean = JsonUtils.parseToObjectBean(json, SurveyDetailBean.class);
			if (bean != null) {
				ActivityUtils.startActivity(activity, SurveyDetailTwoActivity.class, bean);
			}
		}
	}
}
