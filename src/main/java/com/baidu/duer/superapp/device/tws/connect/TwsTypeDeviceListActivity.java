package com.baidu.duer.superapp.device.tws.connect;

import android.app.Activity;

/**
 * Target of the "/device/TwsTypeDeviceListActivity" route in the device route group, its only
 * caller; nothing in the tree navigates there or says what the page shows, so it declares no
 * members of its own.
 */
public class TwsTypeDeviceListActivity extends Activity {
}
