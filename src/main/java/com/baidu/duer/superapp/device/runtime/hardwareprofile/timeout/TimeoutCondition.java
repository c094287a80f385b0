/*
 * Timeout condition whose clock starts at construction; isExpired compares the wall-clock time
 * elapsed since then with getTimeout() in milliseconds.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile.timeout;

/**
 * 超时条件
 */
public abstract class TimeoutCondition<T> {
    public long startTime;

    public TimeoutCondition() {
        this.startTime = System.currentTimeMillis();
    }

    /**
     * 是否匹配此条件
     *
     * @param obj obj
     * @return boolean
     */
    public abstract boolean matches(T obj);

    /**
     * 是否超时
     *
     * @return boolean
     */
    public boolean isExpired() {
        long timeCost = System.currentTimeMillis() - startTime;
        // Strict comparison: with a 5000 ms timeout, 5000 ms elapsed is not expired, while 5001 ms
        // is.
        return timeCost > getTimeout();
    }

    protected abstract int getTimeout();
}
