package com.baidu.duer.superapp.device.runtime.state;

/**
 * 可读写的 int 值容器。
 */
public final class IntHolder {
    /**
     * Starts at 0 until setValue is called.
     */
    private int value;
    /**
     * to see {@link #value}.
     * @return  {@link #value}
     */
    public final int getValue() {
        return value;
    }
    /**
     * to see {@link #value}.
     * @param value {@link #value}
     */
    public final void setValue(final int value) {
        this.value = value;
    }
}
