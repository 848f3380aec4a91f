/*
 * Sends HTTP requests on a shared thread pool and reports each outcome to a Handler as Message
 * codes. task form-encodes a RequestParams map and unwraps a {status, msg, data} JSON envelope,
 * while sourceTask sends a raw body and returns the raw text. Every call first posts code 1, then
 * exactly one of 3 (success), 7 (envelope with a status other than "1", carried as a BaseJson), 8
 * (socket timeout) or 4 (any other failure). The base URLs come from PreferencesDB, so the site
 * must be configured before getUrl or getAUrl is called.
 */
package com.pelvolix.mlds.component.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.litepal.crud.DataSupport;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

public class RequestTask {

	public static Activity currentActivity;

	/**
	 * A cached pool starts a thread for each concurrent request and reuses idle ones, so requests
	 * never queue behind each other.
	 */
	private static final Executor EXECUTOR = Executors.newCachedThreadPool();

	public static String getUrl(String path) {
		return PreferencesDB.getInstance().getMlds() + path;
	}

	public static String getAUrl(String path) {
		return PreferencesDB.getInstance().getAdapterUrl() + path;
	}

	public static void task(String url, RequestParams params, Handler handler) {
		UserBean user = DataSupport.findLast(UserBean.class);
		if (user != null) {
			// Adds the last stored user's id only when one is saved and the caller did not put a
			// user_id already.
			params.putIfAbsent("user_id", user.getMy_id());
		}
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			// Entries whose value is null are left out entirely, not sent as "null".
			if (entry.getValue() != null) {
				// "&" goes only between pairs. For example {id: "7", user_id: "1001"} gives
				// "id=7&user_id=1001", ordered by HashMap iteration, not by insertion.
				form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey()))
						.append('=').append(URLEncoder.encode(String.valueOf(entry.getValue())));
			}
		}
		run(url, form.toString(), true, handler);
	}

	public static void sourceTask(String url, String json, Handler handler) {
		run(url, json, false, handler);
	}

	private static void run(String url, String body, boolean envelope, Handler handler) {
		// Posted on the caller's thread before the work is queued, so the handler always receives
		// 1 ahead of the result message.
		send(handler, 1, null);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String text = request(url, body);
					// sourceTask results skip envelope parsing, so even an HTTP body reporting an
					// error arrives as code 3.
					if (!envelope) {
						send(handler, 3, text);
						return;
					}
					JSONObject json = JSON.parseObject(text);
					Object data = json.get("data");
					// Normalises data to text: absent gives "", a string passes through, and an
					// object or array is re-serialised. For example {"status":"1","data":{"a":1}}
					// gives code 3 with {"a":1}.
					String value = data == null ? "" : data instanceof String ? (String) data : JSON.toJSONString(data);
					if ("1".equals(json.getString("status"))) {
						send(handler, 3, value);
						return;
					}
					BaseJson base = new BaseJson();
					base.setStatus(json.getString("status"));
					base.setMsg(json.getString("msg"));
					base.setData(value);
					send(handler, 7, base);
				} catch (SocketTimeoutException e) {
					send(handler, 8, null);
				} catch (Exception e) {
					send(handler, 4, null);
				}
			}
		});
	}

	private static String request(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		// Writing a body makes HttpURLConnection send a POST; a null body leaves it a GET. task
		// always passes a string, even an empty one, so its requests are always POSTs.
		if (body != null) {
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
		}
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	private static void send(Handler handler, int what, Object obj) {
		// sendToTarget enqueues the message on the handler's own looper, so results are delivered
		// on that thread, not on the pool thread.
		Message.obtain(handler, what, obj).sendToTarget();
	}
}
