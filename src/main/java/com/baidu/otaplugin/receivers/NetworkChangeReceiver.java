/*
 * Recomputes the shared network type in SdkContext.netType whenever a connectivity broadcast
 * arrives. When a connection exists, it also submits a NetworkStateEvent to the report queue.
 * refreshNetworkState is public and static, so it can be called directly. It reads
 * SdkContext.appContext, and while that is null the state stays -1.
 */
package com.baidu.otaplugin.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.loglib.LogUtils;

import report.queue.ReportManager;
import report.sdk.core.queue.event.NetworkStateEvent;
import proto.SdkContext;

import java.util.concurrent.atomic.AtomicInteger;

public class NetworkChangeReceiver extends BroadcastReceiver {

	public static void refreshNetworkState() {
		// The shared counter is reset to -1 first. A missing context, a missing manager or no
		// connected network therefore leaves it marked as offline.
		AtomicInteger networkState = SdkContext.netType;
		// -1: no network, 0: other connection, 1: wifi or ethernet
		networkState.set(-1);
		Context context = SdkContext.appContext;
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo netinfo = manager.getActiveNetworkInfo();
				if (netinfo != null && netinfo.isConnected()) {
					switch (netinfo.getType()) {
					case ConnectivityManager.TYPE_WIFI:
					case ConnectivityManager.TYPE_ETHERNET:
						networkState.set(1);
						break;

					default:
						networkState.set(0);
						break;
					}
				}
			}
		}
		int type = networkState.get();
		boolean connected = type != -1;
		LogUtils.v("network state:conn=%b type=%d", connected, type);

		// An offline state returns here, so only connected states are submitted to the reporter.
		if (!connected)
			return;

		ReportManager.instance.reporter.submit(new NetworkStateEvent());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any action other than the connectivity change is ignored.
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
			refreshNetworkState();
	}

}
