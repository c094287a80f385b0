/*
 * Event carrying a single int count, exposed as a field and getter.
 */
package com.baidu.duer.superapp.device.event;

public class CountEvent {
    public int count;

    public CountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
