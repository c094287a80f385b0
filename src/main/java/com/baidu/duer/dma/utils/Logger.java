package com.baidu.duer.dma.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Tagged log of the DMA module; debug output follows the app's debuggable flag.
 */
public class Logger {
    private static volatile boolean sDebug = true;
    private static volatile IPrinter sPrinter;

    /** Every later log line also goes to the printer (null stops that). */
    public static void setUIPrinter(IPrinter printer) {
        sPrinter = printer;
    }

    /** Debug lines are logged from now on, whatever the app's flag says. */
    public static void setDebugMode() {
        sDebug = true;
    }

    private static void print(String tag, String msg) {
        IPrinter printer = sPrinter;
        if (printer != null) {
            printer.print(tag + ": " + msg);
        }
    }

    public static void syncIsDebug(Context context) {
        sDebug = context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            print(tag, msg);
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        print(tag, msg);
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        print(tag, msg);
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        print(tag, msg);
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        print(tag, msg);
        Log.e(tag, msg, tr);
    }
}
