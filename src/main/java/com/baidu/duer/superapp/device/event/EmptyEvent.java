/*
 * Marker event with no fields; subscribers can match on its type only.
 */
package com.baidu.duer.superapp.device.event;

public class EmptyEvent {

}
