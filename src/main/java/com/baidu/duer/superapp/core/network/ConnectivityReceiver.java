/*
 * On each connectivity broadcast, reads the active network from the system connectivity service
 * and posts its connected state on the default EventBus; other intents are ignored.
 */
package com.baidu.duer.superapp.core.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.duer.superapp.core.event.BooleanEvent;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

/** Listens for connectivity changes and posts a {@link BooleanEvent} with the connected state. */
public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both count as disconnected, so
        // subscribers get false instead of a crash.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        Logger.t("ConnectivityReceiver").d("network connected: " + connected);
        EventBus.getDefault().post(new BooleanEvent(connected));
    }
}
