/*
 * PlainActivity used as it is, with no overrides.
 */
package com.pelvolix.mlds.business.offline.view;

import com.pelvolix.mlds.common.base.activity.PlainActivity;

public class OfflineActivity extends PlainActivity {
}
