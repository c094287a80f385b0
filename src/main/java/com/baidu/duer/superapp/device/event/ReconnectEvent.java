/*
 * Marker event with no fields; only its type distinguishes it for subscribers.
 */
package com.baidu.duer.superapp.device.event;

public class ReconnectEvent {
}
