/*
 * Plain activity with a static fragment position shared by every instance.
 */
package com.pelvolix.mlds.business.path.view;

import com.pelvolix.mlds.common.base.activity.PlainActivity;

public class PathActivity extends PlainActivity {
	public static int fragmentPosition;
}
