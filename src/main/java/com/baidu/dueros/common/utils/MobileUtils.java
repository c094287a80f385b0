/*
 * Reads this app's own package name and versionName from the Context.
 */
package com.baidu.dueros.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class MobileUtils {
    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The versionName of this package, or "" when it can't be read.
     */
    public static String getAppVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be null in package info, so null maps to "" just as the not-found
            // case does.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
