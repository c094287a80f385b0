package com.baidu.duer.superapp.utils;

import android.content.Context;

/** Process name and debuggable flag, as {@link AndroidUtils} keeps them. */
public final class AppUtils {
    private AppUtils() {
    }

    public static String getProcessName(Context context) {
        return AndroidUtils.getProcessName(context);
    }

    public static boolean isDebuggable() {
        return AndroidUtils.isDebuggable();
    }
}
