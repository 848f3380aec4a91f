/*
 * Reads the typed org and account and asks user/findAccount about them. On success it opens
 * ChoiceFindPswWayActivity carrying org and account, plus the company_id, user_phone and
 * user_email values taken from the JSON reply.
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
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * Forgotten password, step 1: looks up the account's phone and e-mail.
 */
public class InputAccoutMsgActivity extends BaseActivity implements LoadRequesHandlerCallBack {
	/**
	 * Captured in next so that onSuccess forwards the values that were sent, not whatever the
	 * fields hold later.
	 */
	private String org, account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_input_account);
	}

	/** The next button (android:onClick). */
	public void next(View v) {
		org = ((EditText) findViewById(R.id.find_org)).getText().toString().trim();
		account = ((EditText) findViewById(R.id.find_account)).getText().toString().trim();
		new BaseLoadRequestHandler(this, this).sendRequest(RequestTask.getUrl("user/findAccount"),
				RequestParams.of("org", org, "login_name", account));
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		Intent intent = new Intent(this, ChoiceFindPswWayActivity.class).putExtra("org", org).putExtra("account", account);
		// Each reply key is copied under the same extra name; what a key missing from the reply
		// yields is up to JsonUtils.getKeyResult.
		for (String key : new String[] { "company_id", "user_phone", "user_email" }) {
			intent.putExtra(key, JsonUtils.getKeyResult(result, key));
		}
		// This screen is not finished, so back from the next step returns here.
		startActivity(intent);
	}
}
