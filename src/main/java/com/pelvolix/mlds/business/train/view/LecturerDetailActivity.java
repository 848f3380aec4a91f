/*
 * A PlainActivity that adds nothing: it shows only the title and the handed bean's name.
 */
package com.pelvolix.mlds.business.train.view;

import com.pelvolix.mlds.common.base.activity.PlainActivity;

public class LecturerDetailActivity extends PlainActivity {
}
