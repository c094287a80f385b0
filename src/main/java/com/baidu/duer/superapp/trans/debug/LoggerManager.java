/*
 * Process-wide registry of LogEntry objects keyed by logger name. The single instance is created
 * lazily through a holder class, whose loading the JVM makes thread-safe.
 */
package com.baidu.duer.superapp.trans.debug;

import java.util.concurrent.ConcurrentHashMap;

public class LoggerManager {
    private volatile boolean enabled;
    private ConcurrentHashMap<String, LogEntry> loggers = new ConcurrentHashMap<>(2);

    public static LoggerManager getInstance() {
        return InstanceHolder.instance;
    }

    public void record(String loggerName, int logLevel) {
        if (loggers.containsKey(loggerName)) {
            // reset zeroes the level, so setLevel must come after it. A new entry takes its level
            // from the constructor instead.
            loggers.get(loggerName).reset();
            loggers.get(loggerName).setLevel(logLevel);
        } else {
            loggers.put(loggerName, new LogEntry(loggerName, logLevel));
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void clear() {
        loggers.clear();
    }


    private static class InstanceHolder {
        private static final LoggerManager instance = new LoggerManager();
    }

    private LoggerManager() {
    }
}
