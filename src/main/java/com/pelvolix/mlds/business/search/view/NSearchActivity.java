/*
 * PlainActivity used unchanged; it declares nothing of its own.
 */
package com.pelvolix.mlds.business.search.view;

import com.pelvolix.mlds.common.base.activity.PlainActivity;

public class NSearchActivity extends PlainActivity {
}
