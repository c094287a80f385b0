package com.baidu.duer.superapp.core.log;

import com.orhanobut.logger.Logger;

/** Forwards log lines of SDKs to the app log. */
public final class LogDispatcher {
    private LogDispatcher() {
    }

    public static void debug(String tag, String message) {
        Logger.t(tag).d(message);
    }
}
