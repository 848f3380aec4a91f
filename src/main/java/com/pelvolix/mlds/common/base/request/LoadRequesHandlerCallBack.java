/*
 * Receives a successful response's text together with the map given to sendRequest, which may be
 * null.
 */
package com.pelvolix.mlds.common.base.request;

import java.util.Map;

public interface LoadRequesHandlerCallBack {
	void onSuccess(Map<String, Object> params, String result);
}
