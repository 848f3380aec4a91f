/*
 * Gives a one-entry, immutable header map that sets a fixed User-Agent.
 */
package com.pelvolix.mlds.component.http;

import java.util.Collections;
import java.util.Map;

public class HttpURLConnectionUtils {

	public static Map<String, String> addHeaderMediaPlay() {
		return Collections.singletonMap("User-Agent", "mlds-android");
	}
}
