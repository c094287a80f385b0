/*
 * Turns each battery broadcast into a whole-number percentage and stores it in the static
 * TaskConstants.state.
 */
package com.baidu.otaplugin.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import proto.TaskConstants;

/**
 * Keeps the last battery percentage in TaskConstants.state, with -1 meaning unknown.
 */
public class BatteryChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		int plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		// The unknown state is chosen only when level, plug type and status all show no data.
		// Otherwise the level is scaled, so level 45 with scale 50 gives 45*100/50 = 90. A scale
		// of zero or less gives -1.
		if (level <= 0 && plugType == 0 && status == BatteryManager.BATTERY_STATUS_UNKNOWN)
			TaskConstants.state = -1;
		else
			TaskConstants.state = scale > 0 ? level * 100 / scale : -1;

	}

}
