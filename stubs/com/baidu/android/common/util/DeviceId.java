// Stand-in for the vendor device-id SDK's com.baidu.android.common.util.DeviceId (not served):
// gives the app one stable client id (CUID), made once and kept in the app's preferences.
package com.baidu.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceId {

    public static synchronized String getCUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_id_stub", Context.MODE_PRIVATE);
        String cuid = prefs.getString("cuid", null);
        if (cuid == null) {
            cuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("cuid", cuid).apply();
        }
        return cuid;
    }
}
