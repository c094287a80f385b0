package com.baidu.duer.superapp.voice.event;

/**
 * Posted when the voice engine is logged in and connected. Has no fields.
 */
public class DcsInitEvent {
}
