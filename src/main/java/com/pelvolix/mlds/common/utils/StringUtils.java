package com.pelvolix.mlds.common.utils;

public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	public static boolean isEquals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** Splits text at the separator; null gives [""]. */
	public static String[] formatString(String text, String separator) {
		return (text == null ? "" : text).split(separator);
	}
}
