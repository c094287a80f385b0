/*
 * Carries no data; subscribers can tell it apart only by its type.
 */
package com.baidu.duer.superapp.device.event;

public class DisconnectedEvent {
    public DisconnectedEvent() {
    }
}
