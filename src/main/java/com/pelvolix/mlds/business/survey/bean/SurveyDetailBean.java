/*
 * IdNameBean under its own type, with no fields added.
 */
package com.pelvolix.mlds.business.survey.bean;

import com.pelvolix.mlds.common.base.bean.IdNameBean;

public class SurveyDetailBean extends IdNameBean {
}
