// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.util.util;

import android.app.Application;
import android.content.Context;

public class SystemServiceManager {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The application context; taken from the running application when none was set. */
    public static Context getAppContext() {
        if (appContext == null) {
            try {
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                appContext = app;
            } catch (Exception ignored) {
            }
        }
        return appContext;
    }
}
