/*
 * Puts the id into a caller-supplied map in place and returns that same map.
 */
package com.pelvolix.mlds.component.http;

import java.util.Map;

public class TopicRequestParams {

	public static Map<String, Object> detailsList(Map<String, Object> info, String id) {
		info.put("id", id);
		return info;
	}
}
