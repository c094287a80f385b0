// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.util.util;

import android.util.Log;

public class LogUtil {
    private static int logLevel = Log.VERBOSE;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static boolean isOpened(int level) {
        return level >= logLevel;
    }

    public static void dc(String msg) {
        dc("DCS", msg);
    }

    public static void dc(String tag, String msg) {
        if (isOpened(Log.DEBUG)) {
            Log.d(tag, msg);
        }
    }

    public static void ic(String tag, String msg) {
        if (isOpened(Log.INFO)) {
            Log.i(tag, msg);
        }
    }

    public static void wc(String tag, String msg) {
        if (isOpened(Log.WARN)) {
            Log.w(tag, msg);
        }
    }

    public static void ec(String tag, String msg) {
        if (isOpened(Log.ERROR)) {
            Log.e(tag, msg);
        }
    }

    public static void ec(String tag, String msg, Throwable t) {
        if (isOpened(Log.ERROR)) {
            Log.e(tag, msg, t);
        }
    }
}
