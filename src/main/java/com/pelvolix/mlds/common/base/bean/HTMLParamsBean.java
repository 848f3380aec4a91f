/*
 * An immutable pair of URL and name. It is Serializable so BaseHTMLActivity can read it back from
 * its "serializeEntity" intent extra.
 */
package com.pelvolix.mlds.common.base.bean;

import java.io.Serializable;

public class HTMLParamsBean implements Serializable {

	private final String url, name;

	public HTMLParamsBean(String url, String name) {
		this.url = url;
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}
}
