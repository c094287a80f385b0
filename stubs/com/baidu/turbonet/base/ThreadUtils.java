// Stand-in for com.baidu.turbonet.base.ThreadUtils, the thread helper of the turbonet network
// library (not served). Only what the app calls: runOnUiThread.
package com.baidu.turbonet.base;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
