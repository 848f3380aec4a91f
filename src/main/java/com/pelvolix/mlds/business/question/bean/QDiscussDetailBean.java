/*
 * IdNameBean under its own type, with no fields added.
 */
package com.pelvolix.mlds.business.question.bean;

import com.pelvolix.mlds.common.base.bean.IdNameBean;

public class QDiscussDetailBean extends IdNameBean {
}
