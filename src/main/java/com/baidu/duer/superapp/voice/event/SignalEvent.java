/*
 * Has no fields or methods, so an instance carries nothing beyond its type.
 */
package com.baidu.duer.superapp.voice.event;

public class SignalEvent {
}
