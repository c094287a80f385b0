/*
 * Resolves resource names to ids with Resources.getIdentifier in the app's own package, using the
 * context stored by init.
 */
package com.baidu.duer.superapp.utils;

import android.content.Context;

/** Looks resources up by name (names that come from server data). 0 when there is none. */
public final class ResourceLookup {
    private static Context appContext;

    private ResourceLookup() {
    }

    /**
     * Every lookup returns 0 until init runs. init keeps the application context when there is
     * one, so the static field does not hold on to an activity.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static int id(String name, String type) {
        if (appContext == null || name == null || name.isEmpty()) {
            return 0;
        }
        return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
    }

    public static int getDrawableId(String name) {
        return id(name, "drawable");
    }

    public static int getRawId(String name) {
        return id(name, "raw");
    }
}
