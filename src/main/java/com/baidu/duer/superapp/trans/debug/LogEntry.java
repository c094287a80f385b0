/*
 * Holds the state of one named debug logger: its side name and prefix, a level, and counters, text
 * and offsets that reset returns to empty values.
 */
package com.baidu.duer.superapp.trans.debug;

public class LogEntry {
    private final String tag="GCTestLogger";
    private String prefix = "L_";
    private int level;
    private int count;
    private long timestamp;
    private String side;
    private String text;
    private int index;
    private boolean ready;
    private int offset;

    /**
     * Keeps side and prefix and zeroes the level along with the rest. It also sets ready, which
     * stays false until the first reset.
     */
    public void reset() {
        this.level = 0;
        this.count = 0;
        this.timestamp = 0L;
        this.text = "";
        this.index = 0;
        this.offset = 0;
        this.ready = true;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public LogEntry(String loggerName, int logLevel) {
        this.level = logLevel;
        this.side = loggerName;
        // "R_" for the right side, "L_" for anything else
        if (loggerName.equalsIgnoreCase("RIGHT")) {
            this.prefix = "R_";
        } else {
            this.prefix = "L_";
        }
    }
}
