/*
 * Fans network changes out to the activity's child views. Once registered on the activity for
 * connectivity broadcasts, each broadcast rechecks the network and calls either the connected or
 * the disconnected hook on every non-null receiver the activity lists. Each registerRecevier call
 * should be matched by unRegisterRecevier on the same activity.
 */
package com.pelvolix.mlds.business.main.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.component.receiver.NetWorkReceiverImpl;

public class MainActivityRecevierImpl extends BroadcastReceiver {
	private MainActivity activity;

	public MainActivityRecevierImpl(MainActivity activity) {
		this.activity = activity;
	}

	public void registerRecevier() {
		activity.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void unRegisterRecevier() {
		activity.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean ok = PhoneUtils.isNetworkOk(context);
		for (NetWorkReceiverImpl receiver : activity.getChildViewNetWorks()) {
			// A null entry in the activity's list is skipped, so it cannot stop the other
			// receivers from being told.
			if (receiver == null) {
				continue;
			}
			if (ok) {
				receiver.netWorkConnected();
			} else {
				receiver.netWorkDisConnected();
			}
		}
	}
}
