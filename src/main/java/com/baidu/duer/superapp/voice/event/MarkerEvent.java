/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.baidu.duer.superapp.voice.event;

public class MarkerEvent {
}
