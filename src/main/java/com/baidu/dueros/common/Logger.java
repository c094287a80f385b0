/*
 * Wraps android.util.Log behind one static switch. Every level checks the switch first, so nothing
 * is logged until setEnable(true).
 */
package com.baidu.dueros.common;

import android.util.Log;

/**
 * The library's log: android.util.Log, silent until enabled.
 */
public class Logger {
    private static final String DEFAULT_TAG = "Logger";
    /**
     * Volatile, so a change made on one thread is seen by threads that are already logging.
     */
    private static volatile boolean enable = false;

    public static void setEnable(boolean enable) {
        Logger.enable = enable;
    }

    public static void d(String tag, String msg) {
        if (enable) {
            // A null msg is logged as the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (enable) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (enable) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
