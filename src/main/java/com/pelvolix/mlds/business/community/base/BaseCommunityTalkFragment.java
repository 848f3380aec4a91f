/*
 * A support fragment base that exposes one public view field, optLayout, to subclasses and
 * callers.
 */
package com.pelvolix.mlds.business.community.base;

import android.support.v4.app.Fragment;
import android.view.View;

public class BaseCommunityTalkFragment extends Fragment {
	public View optLayout;
}
