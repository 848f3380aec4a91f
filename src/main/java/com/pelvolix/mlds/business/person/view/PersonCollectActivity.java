/*
 * PlainActivity used unchanged; it declares nothing of its own.
 */
package com.pelvolix.mlds.business.person.view;

import com.pelvolix.mlds.common.base.activity.PlainActivity;

public class PersonCollectActivity extends PlainActivity {
}
