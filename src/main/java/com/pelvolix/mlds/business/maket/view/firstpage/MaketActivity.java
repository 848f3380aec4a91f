/*
 * Uses PlainActivity unchanged and adds no behaviour of its own.
 */
package com.pelvolix.mlds.business.maket.view.firstpage;

import com.pelvolix.mlds.common.base.activity.PlainActivity;

public class MaketActivity extends PlainActivity {
}
