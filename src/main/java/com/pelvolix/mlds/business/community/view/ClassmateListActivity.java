/*
 * Reads the CommunityBean passed as the serializeEntity extra and requests the classmate list for
 * its id. On success the JSON array reply becomes newline-separated names written into the
 * plain_text view.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.PlainActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/** The names of the community's classmates, one a line. */
public class ClassmateListActivity extends PlainActivity implements LoadRequesHandlerCallBack {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommunityBean bean = (CommunityBean) getIntent().getSerializableExtra("serializeEntity");
		// A missing extra skips the request entirely, so the screen keeps the empty content.
		if (bean != null) {
			new BaseLoadRequestHandler(this, this).sendRequest(RequestTask.getUrl("train/class/classmateList"),
					RequestParams.of("id", bean.getMy_id()));
		}
	}

	@Override
	protected String content() {
		// Empty placeholder; the names are written only after the request succeeds.
		return "";
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		StringBuilder names = new StringBuilder();
		// Expects result to be a JSON array of objects, and each object's name field becomes one
		// line: a reply of [{name:A},{name:B}] builds "A\nB\n", which the trim turns into "A\nB".
		for (Object classmate : JSON.parseArray(result)) {
			names.append(((JSONObject) classmate).getString("name")).append('\n');
		}
		((TextView) findViewById(R.id.plain_text)).setText(names.toString().trim());
	}
}
