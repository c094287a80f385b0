package com.baidu.duer.superapp.core.log;

import com.orhanobut.logger.Logger;

/** Audio-path log lines, tagged with the caller's tag. */
public final class AudioLog {
    private AudioLog() {
    }

    public static void audioInfo(String tag, String message) {
        Logger.t(tag).i(message);
    }

    public static void audioWarn(String tag, String message) {
        Logger.t(tag).w(message);
    }
}
