/*
 * Runs the login screen: fields for organization, account and password, a drop-down of past
 * organizations, clear buttons and a customer hotline. Past organizations are read from the local
 * LitePal table newest first into the shared list that backs the adapter, so index 0 is always the
 * one shown in the org field. Text watchers keep each clear button and the login button's text
 * colour in step with the trimmed field contents. Tapping login reads the fields at that moment
 * into LoginParams and hands them to LoginHandler with the inherited loadDialog. initView must run
 * before initProperty, because initProperty uses the views and listeners set up there.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.adapter.OrgPupAdapter;
import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.main.bean.LoginParams;
import com.pelvolix.mlds.business.main.controller.LoginHandler;
import com.pelvolix.mlds.business.main.controller.LoginOrgHandler;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.myview.button.MyOnFocusChangeListener;
import com.pelvolix.mlds.common.myview.button.MyTextSwitcher;
import com.pelvolix.mlds.common.myview.layout.HiddenKeyBookLayout;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.AnimUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
   private HiddenKeyBookLayout layoutMain;
	// 用户机构
	private EditText	userOrg;
	// 机构上下箭头
	private ImageView stretchImage;
	// 机构箭头拉伸列表
	private ListView       orgLv;
	// 登陆按钮
	private Button loginBtn;
	// 用户账号
	private EditText	userAccount;
	// 用户密码
	private EditText	 userPassWord;
	// 删除机构按钮
	private ImageView	del_org_btn;
	// 删除账号按钮
	private ImageView	delAccountbtn;
	// 删除密码按钮
	private ImageView	delPassWordbtn;
	// 客服电话
	private TextView tel;
	
	/**
	 * Backing list shared with adapter, ordered by createTime descending; adapter positions index
	 * straight into it, so every change here must be followed by notifyDataSetChanged.
	 */
	private List<HistoryOrgBean> list = new ArrayList<HistoryOrgBean>();
	private OrgPupAdapter adapter;
	
	// 忘记密码
	private TextView tv_findpwd;
	/**
	 * The "" defaults are overwritten in onCreate by getStringExtra, which returns null when the
	 * extra is absent, so getId and getType can return null.
	 */
	private String id="";
	private String type="";
	
	// 判断是否是重新登陆 true：重新登陆 否则 false
	private boolean isReLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_login);
		AnimUtils.enlarge(this, (ImageView)findViewById(R.id.login));
		Intent intent = getIntent();
		if (intent != null) {
			isReLogin = intent.getBooleanExtra("isReLogin", false);
			id             = intent.getStringExtra("id");
  			type          = intent.getStringExtra("type");
		}
		// Order matters: initProperty sets the org text and builds the adapter on orgLv, both of
		// which need the views and watchers from initView.
		initView();
		initProperty();
		
		try {
			// Any exception from LoginOrgHandler is printed and ignored so the screen still comes
			// up.
			new LoginOrgHandler(this, loadDialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	//登录
	public void startLogin(View v) {
		// The dimmed text colour does not block this call; the fields are read fresh on each tap.
		new LoginHandler(this, loadDialog, getLoginParams());
		
	}


	/**
	 * Device model and Android release fall back to "" if reading them throws; each field is
	 * trimmed, so " abc " is sent as "abc", the password included.
	 */
	private LoginParams getLoginParams() {
		String mobileName ="";
		String mobileVersion ="";
		try {
			mobileName = android.os.Build.MODEL;
			mobileVersion = android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new LoginParams(userOrg.getText().toString().trim(),
				userAccount.getText().toString().trim(),
				userPassWord.getText().toString().trim(),
				mobileName, 
				mobileVersion);
		
	}
	
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		layoutMain= (HiddenKeyBookLayout)findViewById(R.id.main_login_layout);
		this.userOrg     = (EditText) findViewById(R.id.user_org_edit);
		stretchImage  = (ImageView)findViewById(R.id.up_down_image);
		orgLv              = (ListView)findViewById(R.id.auto_org_listview);
		loginBtn          = (Button) findViewById(R.id.loginBtn);
		this.userAccount = (EditText) findViewById(R.id.user_account_edit);
		this.userPassWord= (EditText) findViewById(R.id.user_password_edit);
		del_org_btn      = (ImageView) findViewById(R.id.del_org_btn);
		delAccountbtn    = (ImageView) findViewById(R.id.del_account_btn);
		delPassWordbtn   = (ImageView) findViewById(R.id.del_password_btn);
		tel                 = (TextView) findViewById(R.id.hotline);
		tv_findpwd= (TextView)findViewById(R.id.tv_findpwd);
		
		//输入框过滤表情
		EmojiFilter.filtEmojiEditText(this, userAccount);
		EmojiFilter.filtEmojiEditText(this, userPassWord);
		
		
		del_org_btn      .setOnClickListener(this);
		delAccountbtn    .setOnClickListener(this);
		delPassWordbtn   .setOnClickListener(this);
		tel.setOnClickListener(this);
		
		// With a fixed organization the org field gets no clear-button watcher or focus listener,
		// since it is made non-focusable and filled with a fixed name at the end of this method.
		if(!ZXYApplication.isCanNotEditOrg){
			this.userOrg.addTextChangedListener(
					new MyTextSwitcher(del_org_btn, userOrg));// 输入框和控制按钮的关联
		}
		this.userAccount.addTextChangedListener(
				new MyTextSwitcher(delAccountbtn, this.userAccount));// 输入框和控制按钮的关联
		this.userPassWord.addTextChangedListener(
				new MyTextSwitcher(delPassWordbtn, this.userPassWord));// 输入框和控制按钮的关联
		
		
		if(!ZXYApplication.isCanNotEditOrg){
			this.userOrg.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				// Shows the org clear button whenever the trimmed text is non-empty, e.g. "  "
				// hides it.
				public void afterTextChanged(Editable s) {
					if (s.toString().trim().length() != 0) {
						del_org_btn.setVisibility(View.VISIBLE);
					} else {
						del_org_btn.setVisibility(View.GONE);
					}
				}
			});
		}	
		
		this.userAccount.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				if (s.toString().trim().length() != 0) {
					delAccountbtn.setVisibility(View.VISIBLE);
				} else {
					delAccountbtn.setVisibility(View.GONE);
				}
				
				// Full white only when all three trimmed fields are non-empty; otherwise
				// #5FFFFFFF, the same white with partial alpha. Example: account "a", password "
				// " gives a trimmed empty password, so the text stays dimmed.
				if(s.toString().trim().length() != 0 && 
					   userPassWord.getText().toString().trim().length() != 0 &&
					   userOrg.getText().toString().trim().length() != 0){
					loginBtn.setTextColor(Color.parseColor("#FFFFFF"));
				}else{
					loginBtn.setTextColor(Color.parseColor("#5FFFFFFF"));
				}
			}
		});

		this.userPassWord.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				if (s.toString().trim().length() != 0) {
					delPassWordbtn.setVisibility(View.VISIBLE);
				} else {
					delPassWordbtn.setVisibility(View.GONE);
				}
				
				// Each watcher tests its own Editable plus the other two fields, so whichever
				// field changes last decides the colour.
				if(s.toString().trim().length() != 0 && 
				   userAccount.getText().toString().trim().length() != 0  &&
				   userOrg.getText().toString().trim().length() != 0){
					loginBtn.setTextColor(Color.parseColor("#FFFFFF"));
				}else{
					loginBtn.setTextColor(Color.parseColor("#5FFFFFFF"));
				}
			}
		});
		// Added whatever isCanNotEditOrg says, so setting the fixed org name still updates the
		// login text colour.
		this.userOrg.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				if (s.toString().trim().length() != 0 && 
				    userPassWord.getText().toString().trim().length() != 0 &&
				    userAccount.getText().toString().trim().length() != 0) {
					loginBtn.setTextColor(Color.parseColor("#FFFFFF"));
				} else {
					loginBtn.setTextColor(Color.parseColor("#5FFFFFFF"));
				}
			}
		});
		if(!ZXYApplication.isCanNotEditOrg){
			this.userOrg.setOnFocusChangeListener(
				new MyOnFocusChangeListener(del_org_btn, userOrg));// 输入框焦点监听
		}
		this.userAccount.setOnFocusChangeListener(
				new MyOnFocusChangeListener(delAccountbtn, this.userAccount));// 输入框焦点监听
		this.userPassWord.setOnFocusChangeListener(
				new MyOnFocusChangeListener(delPassWordbtn, this.userPassWord));// 输入框焦点监听
		
		// This fills the fields from the last stored user. The setText calls fire the watchers and
		// show the clear buttons, which is why the two lines after this block hide them again.
		UserBean mUserBean = DataSupport.findLast(UserBean.class);
		// findLast returns null when no user row has been stored, leaving both fields empty.
		if (mUserBean != null) {
			userAccount.setText(mUserBean.getLogin_name());
			userPassWord.setText(mUserBean.getPassword());
		}

		delAccountbtn.setVisibility(View.GONE);// 隐藏账号输入框右侧清空按钮
		delPassWordbtn.setVisibility(View.GONE);// 隐藏密码输入框右侧清空按钮
		
		
		layoutMain.setOnTouchListener(new HiddenKeyBookLayout.MyOnTouchListener() {
			
			// Any touch on the main layout collapses the org list and resets the arrow to point
			// down.
			public boolean onTouch(View v, MotionEvent event) {
				orgLv.setVisibility(View.GONE);
				stretchImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_login_txt_down));
				return false;
			}
		});
		
		tv_findpwd.setOnClickListener(this);
		
		//配置固定机构进行下面的设置
		if(ZXYApplication.isCanNotEditOrg){
			userOrg.setFocusable(false);
			userOrg.setClickable(false);
			userOrg.setText(ResourceUtils.getString(R.string.main_login_agency_name));
		}
		if(ZXYApplication.isDefineAbout){//配置定制信息
			findViewById(R.id.company_name1).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see this intent; an absent extra gives null, which
		// setText shows as an empty field.
		setIntent(intent);
		userOrg.setText(getIntent().getStringExtra("org"));
		userAccount.setText(getIntent().getStringExtra("account"));
		userPassWord.setText(getIntent().getStringExtra("psw"));
	}
	
	/**
	 * 初始化数据
	 */
	private void initProperty(){
		// Cleared first so a repeat call does not duplicate rows.
		list.clear();
	 	list.addAll(DataSupport.order(" createTime desc ").find(HistoryOrgBean.class));
 		adapter = new OrgPupAdapter(this, list);
 		orgLv.setAdapter(adapter);
 		
 		stretchImage.setOnClickListener(this);
 		
 		// The arrow appears only with two or more entries: with one, that entry is already in the
 		// field, so there is nothing else to pick.
 		if (!ListUtils.isEmpty(list)) {
			userOrg.setText(list.get(0).getName());
			if (list.size() >= 2) {
				stretchImage.setVisibility(View.VISIBLE);	
			} else {
				stretchImage.setVisibility(View.GONE);
			}
		} else {
			stretchImage.setVisibility(View.GONE);
		}
		
		// Sets the colour from current state directly instead of relying on which watcher fired
		// last; with empty history the org text is never set here, so no watcher fires.
		if(userOrg.getText().toString().trim().length() != 0 && 
				userAccount.getText().toString().trim().length() != 0 &&
				userPassWord.getText().toString().trim().length() != 0){
			loginBtn.setTextColor(Color.parseColor("#FFFFFF"));
		}else{
			loginBtn.setTextColor(Color.parseColor("#5FFFFFFF"));
		}
	}
	
	
	/**
	 * 删除一条数据 
	 */
	public void deleteHistoryOrg(int position){
		// Must run before removeListUserOrg, since it reads the row id from list.get(position);
		// after removal that position points at the next entry. Example: deleting position 1 of 3
		// deletes that row's id, then the list shrinks to 2.
		deleteDBHistoryOrg(position);
		
		removeListUserOrg(position);
		changeUserOrgTxt();
	}
	
	/**
	 * On any message, whatever its content, reloads history from the database, puts the newest org
	 * in the field and recomputes the arrow.
	 */
	public Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			getHistoryOrg();
			changeUserOrgTxt();
			diplayStretchImage();
			return false;
		}
	});
	
	/**
	 * 给机构名称赋值
	 */
	public void selectHistoryOrg(int position){
		// The list is hidden before displayUpOrDown so the arrow flips back to down.
		userOrg.setText(list.get(position).getName());
		orgLv.setVisibility(View.GONE);
		//改变机构箭头的方向
		displayUpOrDown();
	}
	
	/**
	 * 对集合数据进行删除操作
	 */
	private void removeListUserOrg(int position){
		list.remove(position);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 数据库删除数据
	 */
	private void deleteDBHistoryOrg(int position){
		try {
			// A failed delete is only printed; the caller still removes the entry from the list.
			DataSupport.delete(HistoryOrgBean.class,list.get(position).getId());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 改变机构
	 */
	private void changeUserOrgTxt(){
		// Same arrow rule as diplayStretchImage, plus putting entry 0 in the field; an empty list
		// leaves the org text as it was.
		if (ListUtils.isEmpty(list)) {
			stretchImage.setVisibility(View.GONE);
		} else {
			if (list.size() >= 2) {
				stretchImage.setVisibility(View.VISIBLE);
			} else {
				stretchImage.setVisibility(View.GONE);
			}
			userOrg.setText(list.get(0).getName());
		}
	}
	
	/**
	 * 查询所有数据
	 */
	private void getHistoryOrg(){
		// Refills in place so the adapter keeps the same list reference.
		list.clear();
		list.addAll(DataSupport.order(" createTime desc ").find(HistoryOrgBean.class));
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * 机构拉伸图标的显示和隐藏
	 */
	private void diplayStretchImage(){
		if (!ListUtils.isEmpty(list)) {
			if (list.size() >= 2) {
				stretchImage.setVisibility(View.VISIBLE);
			} else {
				stretchImage.setVisibility(View.GONE);
			}
		} else {
			stretchImage.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示历史机构选项
	 */
	private void displayListHistoryOrg(){
		LogUtils.getLogger().d(!ListUtils.isEmpty(list));
		LogUtils.getLogger().d(orgLv.getVisibility() == View.GONE);
		// Toggles the drop-down only when there is history; with an empty list it stays as it is.
		if (!ListUtils.isEmpty(list) && orgLv.getVisibility() == View.GONE) {
			orgLv.setVisibility(View.VISIBLE);
		} else if (!ListUtils.isEmpty(list) && orgLv.getVisibility()==View.VISIBLE  ) {
			orgLv.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 改变机构箭头的方向
	 */
	private void displayUpOrDown(){
		// Reads orgLv's current visibility, so it must be called after any change to it, as in
		// onClick and selectHistoryOrg.
		if (orgLv.getVisibility() == View.VISIBLE) {
			stretchImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_login_txt_up));
		} else {
			stretchImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_login_txt_down));
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.up_down_image:
			displayListHistoryOrg();
			displayUpOrDown();
			break;
			
		case R.id.del_org_btn:
			// Clearing fires the watchers, which hide this button and dim the login text.
			userOrg.setText("");
			break;
			
		//客服电话
		case R.id.hotline:
			Intent intent = new Intent();
			// ACTION_CALL dials without a confirming dialer screen and needs the CALL_PHONE
			// permission; without it startActivity throws a SecurityException.
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:"+ ResourceUtils.getString(R.string.mian_login_company_line_txt1)));
		    startActivity(intent);
			break;
			
		case R.id.del_account_btn:
			userAccount.setText("");
			break;
			
		case R.id.del_password_btn:
			userPassWord.setText("");
			break;
		case R.id.tv_findpwd:
			startActivity(new Intent(this,InputAccoutMsgActivity.class));
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键直接退出应用
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			// Both branches finish this activity and end the process with System.exit, so for the
			// back key the return below is not reached.
			if(isReLogin){
				ActivityUtils.finishActivity(this);
				System.exit(0);
			}else{
				ActivityUtils.finishActivity(this);
				System.exit(0);
			}
		}
		// Other keys, such as volume, go on to the system.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Only request code 101 is handled; on RESULT_OK with data the three extras refill the
			// fields, and the watchers then update the clear buttons and login text colour. A
			// missing extra yields null and an empty field.
			case 101:
				if(resultCode == RESULT_OK && data != null){
					String org=data.getStringExtra("org");
					String phone=data.getStringExtra("phone");
					String password=data.getStringExtra("password");
					
					userOrg.setText(org);
					userAccount.setText(phone);
					userPassWord.setText(password);
				}
				break;
		}
	}
	
	/**
	 * May be null, since onCreate copies the extra directly.
	 */
	public String getId() {
		return id;
	}
	
	public String getType() {
		return type;
	}
}
