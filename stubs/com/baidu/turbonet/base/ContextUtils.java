// Stand-in for com.baidu.turbonet.base.ContextUtils, the context holder of the turbonet network
// library (not served). Only what the app calls: getApplicationContext().
package com.baidu.turbonet.base;

import android.content.Context;

public class ContextUtils {
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
