/*
 * Holds the status, message and data of a server reply, with data kept as a raw string.
 */
package com.pelvolix.mlds.common.base.bean;

/** The server envelope: status "1" is success. */
public class BaseJson {

	private String status, msg, data;

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
