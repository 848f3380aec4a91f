/*
 * Adds no members, so it behaves as PlainActivity does.
 */
package com.pelvolix.mlds.business.exam.view;

import com.pelvolix.mlds.common.base.activity.PlainActivity;

public class ExamDetailActivity extends PlainActivity {
}
