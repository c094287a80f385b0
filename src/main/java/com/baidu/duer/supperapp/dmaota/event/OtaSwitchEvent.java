/*
 * Immutable event carrying a single enabled flag, fixed at construction and read through
 * getEnabled.
 */
package com.baidu.duer.supperapp.dmaota.event;

public final class OtaSwitchEvent {

    private final boolean enabled;

    public OtaSwitchEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return enabled;
    }
}
