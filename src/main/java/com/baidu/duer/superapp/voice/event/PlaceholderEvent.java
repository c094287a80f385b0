package com.baidu.duer.superapp.voice.event;

/**
 * Posted once the voice engine is set up. Has no fields.
 */
public class PlaceholderEvent {
}
