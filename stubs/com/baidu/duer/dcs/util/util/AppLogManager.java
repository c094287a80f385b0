// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.util.util;

public class AppLogManager {
    public interface IAppLogger {
        void e(String tag, String msg);

        void d(String tag, String msg);

        void w(String tag, String msg);

        void v(String tag, String msg);

        void logWithStackTrace(String tag, String msg);
    }

    private static IAppLogger appLogger;

    public static void setAppLogger(IAppLogger logger) {
        appLogger = logger;
    }

    public static IAppLogger getAppLogger() {
        return appLogger;
    }
}
