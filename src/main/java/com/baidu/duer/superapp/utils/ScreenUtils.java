/*
 * Gathers stateless helpers for pixel conversion, display metrics, Wi-Fi state and time
 * formatting, plus activity window controls for orientation and full screen. The window controls
 * unwrap the given context to its Activity and do nothing when none is found, so calling them with
 * an application context has no effect.
 */
package com.baidu.duer.superapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

import java.util.Locale;

/**
 * Screen metrics, dp conversion and orientation / full-screen switches.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 10
        // dp at density 2.625 gives 26.25 + 0.5 = 26.75, which is cast to 26. A negative value is
        // truncated toward zero after the shift: -10 dp becomes -25.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The int overloads and the dp2px aliases all go through the float version, so they round the
     * same way.
     */
    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Reads the platform's status_bar_height dimension by name and returns 0 when the platform
        // does not define it.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isLandscape(Activity activity) {
        return activity != null
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only the active network counts, and only when it is both connected and of the Wi-Fi
        // type.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Formats milliseconds as mm:ss, or h:mm:ss from one hour on. */
    public static String formatTime(int timeMs) {
        // Fractions of a second are dropped. For example, 3725000 ms gives 3725 s, so hours 1,
        // minutes 2, seconds 5, which formats as "1:02:05", while 59999 ms gives "00:59".
        // Locale.US keeps the digits ASCII.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private static Activity activityOf(Context context) {
        // Follows the chain of base contexts until it reaches an Activity. It returns null for
        // application or service contexts and for any context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Re-applies the sensor orientation so the screen follows the device again. */
    public static void refreshScreen(Activity activity) {
        if (activity != null) {
            // SCREEN_ORIENTATION_SENSOR lets the screen rotate freely again and drops any fixed
            // landscape or portrait request.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    public static void enterFullScreen(Context context) {
        Activity activity = activityOf(context);
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void exitFullScreen(Context context, boolean keepFlags) {
        Activity activity = activityOf(context);
        // When keepFlags is true, the call changes nothing.
        if (activity != null && !keepFlags) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void enterLandscape(Context context, boolean fullScreen, boolean sensor) {
        Activity activity = activityOf(context);
        if (activity != null) {
            // With sensor set, either landscape direction is allowed; otherwise the screen is
            // fixed to one landscape orientation.
            activity.setRequestedOrientation(sensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (fullScreen) {
                enterFullScreen(activity);
            }
        }
    }

    public static void enterPortrait(Context context, boolean exitFullScreen, boolean sensor) {
        Activity activity = activityOf(context);
        if (activity != null) {
            activity.setRequestedOrientation(sensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (exitFullScreen) {
                // Passes false so the full-screen flag is actually cleared.
                exitFullScreen(activity, false);
            }
        }
    }
}
