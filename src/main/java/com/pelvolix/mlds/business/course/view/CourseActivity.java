/*
 * A PlainActivity that adds only a static fragment position shared across the class.
 */
package com.pelvolix.mlds.business.course.view;

import com.pelvolix.mlds.common.base.activity.PlainActivity;

public class CourseActivity extends PlainActivity {
	public static int fragmentPosition;
}
