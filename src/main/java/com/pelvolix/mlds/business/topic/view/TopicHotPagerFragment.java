package com.pelvolix.mlds.business.topic.view;

/**
 * The hottest topics (subject/subjectList, order "hot").
 */
public class TopicHotPagerFragment extends TopicNewPagerFragment {

	@Override
	protected String order() {
		return "hot";
	}
}
