/*
 * Null-tolerant string helpers: an emptiness check, equality where two nulls count as equal, and
 * splitting that treats null as empty text.
 */
package com.pelvolix.mlds.common.utils;

public class StringUtils {

	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	public static boolean isEquals(String first, String second) {
		return first == null ? second == null : first.equals(second);
	}

	/** Splits text at the separator; null gives [""]. */
	public static String[] formatString(String text, String separator) {
		// split reads the separator as a regular expression, so a caller passing "." or "|" must
		// escape it.
		return (text == null ? "" : text).split(separator);
	}
}
