/*
 * Wraps one int count, which is set in the constructor and read only through getCount.
 */
package com.baidu.duer.superapp.service.dma;

public final class CountHolder {
    public final int getCount() {
        return this.count;
    }

    private int count;

    public CountHolder(int count) {
        this.count = count;
    }
}
