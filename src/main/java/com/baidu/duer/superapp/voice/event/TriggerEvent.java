/*
 * Empty class; an instance carries no data beyond its type.
 */
package com.baidu.duer.superapp.voice.event;

public class TriggerEvent {
}
