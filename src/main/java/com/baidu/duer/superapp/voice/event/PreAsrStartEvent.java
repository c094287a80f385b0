package com.baidu.duer.superapp.voice.event;

/**
 * Posted before a voice request starts listening. Has no fields.
 */
public class PreAsrStartEvent {
}
