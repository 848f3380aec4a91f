/*
 * Sends the org, account and type from the launching intent, with the typed password, to
 * user/resetPassword. On success it returns to the login screen prefilled with those same values.
 * The request params are kept in a field so onSuccess can read back exactly what was sent.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * Forgotten password, last step: sets the new password by phone ("0") or e-mail ("1").
 */
public class FindPasswordActivity extends BaseActivity implements LoadRequesHandlerCallBack {
	/**
	 * Set by reset and read by onSuccess, so it only holds values once a request has been sent.
	 */
	private RequestParams resetParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_find_password);
	}

	/** The reset button (android:onClick). */
	public void reset(View v) {
		Intent intent = getIntent();
		// Extra names differ from request keys: the "account" extra is sent as login_name, and a
		// missing extra comes through as null.
		resetParams = RequestParams.of("org", intent.getStringExtra("org"), "login_name", intent.getStringExtra("account"),
				"type", intent.getStringExtra("type"), "password",
				((EditText) findViewById(R.id.find_password)).getText().toString().trim());
		new BaseLoadRequestHandler(this, this).sendRequest(RequestTask.getUrl("user/resetPassword"), resetParams);
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		// CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the task and removes the
		// screens above it. The new password goes to it as "psw".
		startActivity(new Intent(this, LoginActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
				.putExtra("org", (String) resetParams.get("org")).putExtra("account", (String) resetParams.get("login_name"))
				.putExtra("psw", (String) resetParams.get("password")));
		finish();
	}
}
