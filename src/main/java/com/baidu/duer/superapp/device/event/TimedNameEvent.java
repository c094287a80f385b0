/*
 * Event pairing a name with a long timestamp, both held in public mutable fields.
 */
package com.baidu.duer.superapp.device.event;

public class TimedNameEvent {
    public long timestamp;

    public String name;

    public TimedNameEvent(long timestamp, String name) {
        this.timestamp = timestamp;
        this.name = name;
    }
}
