/*
 * Carries one public boolean flag, set at construction and writable later.
 */
package com.baidu.duer.superapp.core.event;

public class FlagEvent {
    public boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }
}
