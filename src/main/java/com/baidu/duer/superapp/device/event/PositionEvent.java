/*
 * Event holding an int position, exposed both as public field and getter.
 */
package com.baidu.duer.superapp.device.event;

public class PositionEvent {
    public int position;

    public PositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
