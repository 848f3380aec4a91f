/*
 * An IdNameBean with no fields or behaviour of its own.
 */
package com.pelvolix.mlds.business.live.bean;

import com.pelvolix.mlds.common.base.bean.IdNameBean;

public class LiveBean extends IdNameBean {
}
