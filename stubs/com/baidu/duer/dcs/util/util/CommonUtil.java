// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.util.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

public class CommonUtil {
    /** A device id made once per install and kept in preferences. */
    public static String getDeviceUniqueID() {
        Context context = SystemServiceManager.getAppContext();
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("dcs_device", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static String getStandbyId() {
        return getDeviceUniqueID();
    }

    public static String mapToJson(Map<String, ?> map) {
        return map == null ? "{}" : new JSONObject(map).toString();
    }
}
