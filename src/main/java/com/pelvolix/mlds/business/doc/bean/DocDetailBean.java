/*
 * Adds nothing to IdNameBean, so it holds only a serializable id and name.
 */
package com.pelvolix.mlds.business.doc.bean;

import com.pelvolix.mlds.common.base.bean.IdNameBean;

public class DocDetailBean extends IdNameBean {
}
