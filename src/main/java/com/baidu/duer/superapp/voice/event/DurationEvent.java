/*
 * Holds one duration in milliseconds, which the constructor sets.
 */
package com.baidu.duer.superapp.voice.event;

public class DurationEvent {
    public long durationMillis;

    public DurationEvent(long durationMillis) {
        this.durationMillis = durationMillis;
    }
}
