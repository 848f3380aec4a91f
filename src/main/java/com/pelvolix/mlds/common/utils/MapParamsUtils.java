/*
 * Builds one-entry maps under "tag" or "obj" for request callbacks. getTag reads the tag back,
 * giving -1 when the map is null or its tag is missing or not an Integer.
 */
package com.pelvolix.mlds.common.utils;

import java.util.HashMap;
import java.util.Map;

public class MapParamsUtils {

	public static Map<String, Object> callbackTag(int tag) {
		return map("tag", tag);
	}

	public static Map<String, Object> callbackObj(Object obj) {
		return map("obj", obj);
	}

	public static int getTag(Map<String, Object> map) {
		Object tag = map == null ? null : map.get("tag");
		return tag instanceof Integer ? (Integer) tag : -1;
	}

	private static Map<String, Object> map(String key, Object value) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(key, value);
		return map;
	}
}
