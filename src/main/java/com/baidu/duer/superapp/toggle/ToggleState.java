/*
 * Mutable holder for an enabled flag that is set at construction and can be changed later.
 */
package com.baidu.duer.superapp.toggle;

public class ToggleState {
    public boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }
}
