package com.baidu.duer.webview.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network helpers of the web layer; written from its caller (CallTranscriptionManager reports the
 * active network type with a finished call transcription).
 */
public class NetWorkUtil {
    /** The active network's ConnectivityManager type (TYPE_WIFI, TYPE_MOBILE…), or -1 with none. */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
}
