package com.baidu.duer.superapp.voice.event;

/**
 * Posted when the wake-up engine has started. Has no fields.
 */
public class InitWakeUpSucceedEvent {
}
