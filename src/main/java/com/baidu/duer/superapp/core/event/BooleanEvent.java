/*
 * Event payload carrying one public, mutable on/off value.
 */
package com.baidu.duer.superapp.core.event;

public class BooleanEvent {
    public boolean enabled;

    public BooleanEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
