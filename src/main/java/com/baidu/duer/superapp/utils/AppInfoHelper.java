package com.baidu.duer.superapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/** The app's version and the ABI it runs on. */
public final class AppInfoHelper {
    private static final String KEY_ABI = "key_app_abi";

    private AppInfoHelper() {
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Stores the ABI the app runs on.
     *
     * @return true when it differs from the one stored before (not on the first run)
     */
    public static boolean updateAbiPreference(Context context) {
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        String previous = PrefsHelper.getValue(context, KEY_ABI, "");
        if (abi.equals(previous)) {
            return false;
        }
        PrefsHelper.putValue(context, KEY_ABI, abi);
        return !previous.isEmpty();
    }
}
