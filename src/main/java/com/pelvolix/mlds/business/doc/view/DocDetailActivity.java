/*
 * Adds no members, so it behaves as PlainActivity does.
 */
package com.pelvolix.mlds.business.doc.view;

import com.pelvolix.mlds.common.base.activity.PlainActivity;

public class DocDetailActivity extends PlainActivity {
}
