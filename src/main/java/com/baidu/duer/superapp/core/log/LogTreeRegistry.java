/*
 * One instance sets up the Logger adapter; init adds it on the first call only and ignores later
 * calls whatever isDebug they pass, so the first caller's flag decides the filter.
 */
package com.baidu.duer.superapp.core.log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

/**
 * Sets up the app log (orhanobut Logger) once: every level on debuggable builds, warnings and
 * errors otherwise.
 */
public final class LogTreeRegistry {
    private static final LogTreeRegistry INSTANCE = new LogTreeRegistry();
    private boolean initialized;

    private LogTreeRegistry() {
    }

    public static LogTreeRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void init(final boolean isDebug) {
        if (initialized) {
            return;
        }
        initialized = true;
        Logger.addLogAdapter(new AndroidLogAdapter(PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false).methodCount(0).tag("oneapp").build()) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Filters on level alone: with isDebug false, e.g. a DEBUG line is dropped, while
                // WARN, ERROR and ASSERT pass.
                return isDebug || priority >= Logger.WARN;
            }
        });
    }
}
