/*
 * Event carrying one boolean finished flag in a public field.
 */
package com.baidu.duer.superapp.device.event;

public class TransOrderFinishEvent {
    public boolean finished;

    public TransOrderFinishEvent(boolean finished) {
        this.finished = finished;
    }
}
