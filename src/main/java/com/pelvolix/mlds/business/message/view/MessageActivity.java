/*
 * Displays the push_message string extra as the plain activity's content.
 */
package com.pelvolix.mlds.business.message.view;

import com.pelvolix.mlds.common.base.activity.PlainActivity;

public class MessageActivity extends PlainActivity {

	@Override
	protected String content() {
		return getIntent().getStringExtra("push_message");
	}
}
