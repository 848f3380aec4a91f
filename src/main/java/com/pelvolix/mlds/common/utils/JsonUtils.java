package com.pelvolix.mlds.common.utils;

import java.util.List;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

	public static <T> T parseToObjectBean(String json, Class<T> cls) {
		try {
			return JSON.parseObject(json, cls);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> List<T> parseToObjectList(String json, Class<T> cls) {
		try {
			return JSON.parseArray(json, cls);
		} catch (Exception e) {
			return null;
		}
	}

	/** A top-level value as text; an object or array as its JSON text. */
	public static String getKeyResult(String json, String key) {
		try {
			return JSON.parseObject(json).getString(key);
		} catch (Exception e) {
			return null;
		}
	}
}
