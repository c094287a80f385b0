/*
 * Event that pairs a left or right Direction with a connect flag; toString renders both fields.
 */
package com.baidu.duer.superapp.service.dma;

public class TwsActivatedChangedEvent {

    public Direction mDirection;
    public boolean mIsConnect;

    public TwsActivatedChangedEvent(Direction direction, boolean isConnect) {
        mDirection = direction;
        mIsConnect = isConnect;
    }

    @Override
    public String toString() {
        // Output has the form TwsActivatedChangedEvent{mDirection=LEFT, mIsConnect=true}.
        return "TwsActivatedChangedEvent{" +
                "mDirection=" + mDirection +
                ", mIsConnect=" + mIsConnect +
                '}';
    }

    public enum Direction {
        LEFT,
        RIGHT
    }
}
