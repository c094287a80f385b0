package com.baidu.duer.superapp.voice.event;

/**
 * Posted (sticky) when a wake word was heard. Has no fields.
 */
public class WakeUpSucceedEvent {
}
