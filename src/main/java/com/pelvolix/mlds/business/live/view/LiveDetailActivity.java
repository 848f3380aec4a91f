/*
 * Shows the name of the LiveBean passed under the "bean" extra, or an empty string when none was
 * passed.
 */
package com.pelvolix.mlds.business.live.view;

import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.common.base.activity.PlainActivity;

public class LiveDetailActivity extends PlainActivity {

	@Override
	protected String content() {
		LiveBean bean = (LiveBean) getIntent().getSerializableExtra("bean");
		return bean == null ? "" : bean.getName();
	}
}
