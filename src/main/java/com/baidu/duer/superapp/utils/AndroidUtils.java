/*
 * Static helpers for an Android app: closing streams without throwing, finding the current process
 * name, forcing font scale to 1, checking network, Wi-Fi and keyguard state, debouncing clicks,
 * running work on the main thread and showing one centered toast at a time. Static fields carry
 * state between calls: the cached process name, the connectivity manager, the debuggable flag, the
 * last toast and the last click time. isDebuggable reports true only after checkDebuggable has
 * run. On API 25, toasts are built through ToastCompat.
 */
package com.baidu.duer.superapp.utils;

import com.baidu.duer.superapp.core.R;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.duer.superapp.utils.toast.ToastCompat;

import com.orhanobut.logger.Logger;

import java.io.Closeable;
import java.io.IOException;

public class AndroidUtils {

    /**
     * Tri-state: null until checkDebuggable sets it, and isDebuggable treats null as false.
     */
    private static Boolean debuggable = null;

    /**
     * The last toast shown, kept so it can be cancelled before the next one appears.
     */
    private static Toast toast = null;

    /**
     * Looked up on the first isNetworkConnected call and reused after that; isWifiConnected does
     * its own lookup instead.
     */
    private static ConnectivityManager connectivityManager = null;

    /**
     * Set by the first successful match in getProcessName; it stays null or empty until a match is
     * found.
     */
    private static String processName;

    /**
     * Time in milliseconds of the last click that was not counted as a fast double click.
     */
    private static long lastClickTime;

    /**
     * Null entries are skipped. An IOException is logged and the loop moves on, so one failing
     * close does not stop the others; other exception types still propagate.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    Logger.e(e, "get exception here");
                }
            }
        }
    }

    /**
     * Scans the running processes for this pid and caches the name. If no entry matches, it
     * returns null and scans again on the next call.
     */
    public static String getProcessName(Context context) {
        if (TextUtils.isEmpty(processName)) {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    break;
                }
            }
        }
        return processName;
    }

    /**
     * Changes the given Resources' configuration in place and returns the same object, so text
     * sizes ignore the system font setting. For example, fontScale 1.3 is reset to 1.0. Null
     * passes through unchanged.
     */
    public static Resources resetFontScale(Resources resources) {
        if (resources != null && resources.getConfiguration() != null
                && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null) {
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (connectivityManager == null) {
            return false;
        } else {
            // Any exception from the query is logged and reported as not connected.
            try {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isConnected();
            } catch (Exception e) {
                Logger.e(e, "get exception here");
            }
        }
        return false;
    }

    public static boolean isDebuggable() {
        return debuggable != null && debuggable;
    }

    /**
     * Synchronized because lastClickTime is shared. Clicks at 1000 and 1500 ms give a gap of 500,
     * so the second returns true and lastClickTime stays 1000. A click at 1900 gives 900, returns
     * false and records 1900. A gap of zero or a negative gap (clock moved back) is not treated as
     * fast.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD > 0 && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardLocked();
    }

    /**
     * Checks only the type of the active network, not whether it is connected; a null context
     * gives false.
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * Runs synchronously when already on the main looper; otherwise it posts, so the runnable runs
     * later and this returns first.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void showToast(Context context, Object message) {
        // Uses the short toast duration.
        showToastWithDuration(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * message may be a String or a string resource id; any other type shows empty text. Every failure
     * is caught, so this never throws to the caller.
     */
    public static void showToastWithDuration(Context context, Object message, int duration) {
        if (context == null) {
            return;
        }
        try {
            // Skips an activity that is finishing or destroyed, so no toast is built from a dying
            // context.
            if (context instanceof Activity && (((Activity) context).isFinishing() ||
                    ((Activity) context).isDestroyed())) {
                return;
            }
            String text = "";
            if (message instanceof String) {
                text = (String) message;
            } else if (message instanceof Integer) {
                text = context.getApplicationContext().getResources().getString((Integer) message);
            }

            // Cancelling the previous toast keeps rapid calls from queueing toasts one after
            // another.
            if (toast != null) {
                toast.cancel();
            }
            // On API 25 the toast is wrapped by ToastCompat and created with null text; text is
            // applied by setText below in every case.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                toast = ToastCompat.makeText(context.getApplicationContext(), null, duration);
            } else {
                toast = Toast.makeText(context.getApplicationContext(), "", duration);
            }
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.setText(text);
            // getView can return null, and then the text-centering step is skipped.
            TextView tvMessage = toast.getView() == null ? null : (TextView) toast.getView().findViewById(android.R.id.message);
            if (tvMessage != null) {
                tvMessage.setGravity(Gravity.CENTER);
            }
            toast.show();
        } catch (Throwable e) {
            Logger.e(e, "get exception here");
        }
    }

    /**
     * Only the first call with a non-null context sets the flag; later calls never recompute it.
     */
    public static void checkDebuggable(Context context) {
        if (context == null) {
            return;
        }
        if (debuggable == null) {
            debuggable = context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo
                    .FLAG_DEBUGGABLE) != 0;
        }
    }

}
