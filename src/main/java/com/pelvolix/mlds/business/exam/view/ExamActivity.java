/*
 * A PlainActivity plus a static fragmentPosition that starts at 0 and is shared by all instances.
 */
package com.pelvolix.mlds.business.exam.view;

import com.pelvolix.mlds.common.base.activity.PlainActivity;

public class ExamActivity extends PlainActivity {
	public static int fragmentPosition;
}
