/*
 * A PlainActivity whose only addition is a static fragment position shared across the class.
 */
package com.pelvolix.mlds.business.ask.view;

import com.pelvolix.mlds.common.base.activity.PlainActivity;

public class AskTabActivity extends PlainActivity {
	public static int fragmentPosition;
}
