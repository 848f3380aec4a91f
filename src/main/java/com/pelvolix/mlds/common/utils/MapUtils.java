/*
 * True for a null or an empty map.
 */
package com.pelvolix.mlds.common.utils;

import java.util.Map;

public class MapUtils {

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}
}
