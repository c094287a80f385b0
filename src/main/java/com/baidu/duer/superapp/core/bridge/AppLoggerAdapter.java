/*
 * Routes the voice SDK's app-logger calls into the Logger library, tagging each message with the
 * caller's tag; stack-trace logging goes instead to LogDispatcher.debug.
 */
package com.baidu.duer.superapp.core.bridge;

import com.baidu.duer.dcs.util.util.AppLogManager;
import com.baidu.duer.superapp.core.log.LogDispatcher;

import com.orhanobut.logger.Logger;

public class AppLoggerAdapter implements AppLogManager.IAppLogger {
    @Override
    public void e(String tag, String msg) {
        Logger.t(tag).e(msg);
    }

    @Override
    public void d(String tag, String msg) {
        Logger.t(tag).d(msg);
    }

    @Override
    public void w(String tag, String msg) {
        Logger.t(tag).w(msg);
    }

    @Override
    public void v(String tag, String msg) {
        Logger.t(tag).v(msg);
    }

    @Override
    public void logWithStackTrace(String tag, String msg) {
        // Skips Logger here and hands the message to the app's own dispatcher at debug level.
        LogDispatcher.debug(tag, msg);
    }
}
