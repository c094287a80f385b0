/*
 * Reads a saved cache directory path from the app's private shared preferences, which are named
 * after the package.
 */
package com.baidu.duer.net.config;

import android.content.Context;
import android.content.SharedPreferences;

import net.garrobex.NetClient;

public class CacheDirPrefs {
    public static final String CACH_DIR_NET_TAG = "CACH_DIR_NET_TAG";

    public static String getCacheDir() {
        // Returns null when no path has been saved under this key.
        return getPreferences().getString(CACH_DIR_NET_TAG, null);
    }

    public static SharedPreferences getPreferences() {
        Context context = NetClient.getInstance().getContext();
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
