// Stand-in for okhttp-utils (com.zhy.http.okhttp), which no served repository has: only the members
// this app calls, handing the work to okhttp3.
package com.zhy.http.okhttp.utils;

import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;

public class L {
    public static void e(String msg) {
        String tag = OkHttpUtils.getInstance().getDebugTag();
        if (tag != null) {
            Log.e(tag, msg);
        }
    }
}
