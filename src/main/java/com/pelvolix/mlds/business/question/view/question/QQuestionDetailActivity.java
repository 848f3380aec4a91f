/*
 * Shows the static detailBean's name, or an empty string while it is null. The bean is shared by
 * all instances.
 */
package com.pelvolix.mlds.business.question.view.question;

import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.common.base.activity.PlainActivity;

public class QQuestionDetailActivity extends PlainActivity {
	public static QQuestionDetailBean detailBean;

	@Override
	protected String content() {
		return detailBean == null ? "" : detailBean.getName();
	}
}
