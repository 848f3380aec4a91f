/*
 * Callback pair for a listener told that the network has connected or disconnected.
 */
package com.pelvolix.mlds.component.receiver;

public interface NetWorkReceiverImpl {

	void netWorkConnected();

	void netWorkDisConnected();
}
