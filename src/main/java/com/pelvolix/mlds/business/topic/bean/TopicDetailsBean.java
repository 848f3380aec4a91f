/*
 * IdNameBean with reference and client type strings added; TopicDetailsAdapter shows only its
 * name.
 */
package com.pelvolix.mlds.business.topic.bean;

import com.pelvolix.mlds.common.base.bean.IdNameBean;

public class TopicDetailsBean extends IdNameBean {
	private String reference_type;
	private String client_type;

	public String getReference_type() {
		return reference_type;
	}

	public void setReference_type(String reference_type) {
		this.reference_type = reference_type;
	}

	public String getClient_type() {
		return client_type;
	}

	public void setClient_type(String client_type) {
		this.client_type = client_type;
	}
}
