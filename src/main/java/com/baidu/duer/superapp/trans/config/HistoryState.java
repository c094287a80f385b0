/*
 * Tracks whether a history session is running: start records the start time and marks it started,
 * and end marks it ended but keeps the last start time.
 */
package com.baidu.duer.superapp.trans.config;

import com.baidu.duer.superapp.trans.DeviceTransManager;

public class HistoryState {
    private static final String TAG = DeviceTransManager.tagFor("HistoryConfig");
    /**
     * Stays -1 until start is first called.
     */
    private long startTime = -1;
    private String state = "END";

    public void end() {
        state = "END";
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isEnded() {
        return "END".equals(state);
    }

    public void start(long startTime) {
        this.startTime = startTime;
        this.state = "START";
    }
}
