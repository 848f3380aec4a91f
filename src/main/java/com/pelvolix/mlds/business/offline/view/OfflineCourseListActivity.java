/*
 * Displays the course_name string extra as the plain activity's content.
 */
package com.pelvolix.mlds.business.offline.view;

import com.pelvolix.mlds.common.base.activity.PlainActivity;

public class OfflineCourseListActivity extends PlainActivity {

	@Override
	protected String content() {
		return getIntent().getStringExtra("course_name");
	}
}
