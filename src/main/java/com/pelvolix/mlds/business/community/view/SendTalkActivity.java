/*
 * Inflates the send-talk layout, and each tap on the send view posts the text typed so far
 * together with the id of the CommunityBean from the serializeEntity extra. A successful reply
 * sets the result code and closes the screen.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/** Posts a talk to the community; a posted talk ends with result 20. */
public class SendTalkActivity extends BaseActivity implements View.OnClickListener, LoadRequesHandlerCallBack {
	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_activity_send_talk);
		// Kept as a field because onClick reads its text at the moment of sending.
		content = (EditText) findViewById(R.id.community_talk_content);
		findViewById(R.id.community_talk_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The launching intent must carry a CommunityBean under serializeEntity; it is read again
		// on every tap, and a missing extra leaves bean null so getMy_id throws.
		CommunityBean bean = (CommunityBean) getIntent().getSerializableExtra("serializeEntity");
		// Each tap sends a new request, so tapping twice before the reply arrives posts the same
		// text twice.
		new BaseLoadRequestHandler(this, this).sendRequest(RequestTask.getUrl("community/sendTalk"),
				RequestParams.of("id", bean.getMy_id(), "content", content.getText().toString()));
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		// 20 is the code CommunityByDynamicTalkFragment checks before reloading its talks.
		setResult(20);
		finish();
	}
}
