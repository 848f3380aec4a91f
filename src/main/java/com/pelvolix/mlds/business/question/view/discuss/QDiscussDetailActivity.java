/*
 * Shows the static detailBean's name, or an empty string while it is null. The bean is shared by
 * all instances.
 */
package com.pelvolix.mlds.business.question.view.discuss;

import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.common.base.activity.PlainActivity;

public class QDiscussDetailActivity extends PlainActivity {
	public static QDiscussDetailBean detailBean;

	@Override
	protected String content() {
		return detailBean == null ? "" : detailBean.getName();
	}
}
