/*
 * Mutable pair of a connected flag and the left or right Direction taken from
 * TwsActivatedChangedEvent.
 */
package com.baidu.duer.superapp.service.dma;

public class TwsState {
    public boolean connected;
    public TwsActivatedChangedEvent.Direction direction;

    public TwsState(TwsActivatedChangedEvent.Direction direction, boolean connected) {
        this.direction = direction;
        this.connected = connected;
    }
}
