package com.baidu.duer.superapp.core.bridge;

import com.baidu.duer.dcs.util.util.AppLogManager;
import com.baidu.duer.superapp.core.log.LogDispatcher;

import logger.core.api.Logger;

public class AppLoggerAdapter implements AppLogManager.IAppLogger {
    @Override
    public void e(String tag, String msg) {
        Logger.tag(tag).error(msg);
    }

    @Override
    public void d(String tag, String msg) {
        Logger.tag(tag).debug(msg);
    }

    @Override
    public void w(String tag, String msg) {
        Logger.tag(tag).warn(msg);
    }

    @Override
    public void v(String tag, String msg) {
        Logger.tag(tag).verbose(msg);
    }

    @Override
    public void logWithStackTrace(String tag, String msg) {
        LogDispatcher.debug(tag, msg);
    }
}
