package com.pelvolix.mlds.business.path.view;

import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;

/**
 * Plays the media of the path it is handed under "serializeEntity".
 */
public class PathDetailActivity extends CourseDetailActivity {

	@Override
	protected String cover() {
		return ((PathDetailBean) bean).getCover_url();
	}

	@Override
	protected String imageType() {
		return "route";
	}
}
