/*
 * Gives the course tab its text from the main_course_text string resource.
 */
package com.pelvolix.mlds.business.main.view;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.fragment.PlainFragment;

public class CourseFragment extends PlainFragment {

	@Override
	public String text() {
		return getString(R.string.main_course_text);
	}
}
