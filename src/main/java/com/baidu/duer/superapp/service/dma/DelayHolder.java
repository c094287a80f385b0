/*
 * Wraps one int delay, which is set in the constructor and read only through getDelay.
 */
package com.baidu.duer.superapp.service.dma;

public final class DelayHolder {
    public final int getDelay() {
        return this.delay;
    }

    private int delay;

    public DelayHolder(int delay) {
        this.delay = delay;
    }
}
