/*
 * Wraps one audio-control command in an event object: the enum names the commands, and the
 * constructor stores the chosen one in a public, mutable field.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.page;

public class AudioControlEvent {

    public enum EventType {
        PAUSE,
        AVRCP_PAUSE,
        STOP,
        AVRCP_PLAY,
        AVRCP_PREVIOUS,
        AVRCP_NEXT,
        PAUSE_TELEPHONE,
        PLAY_TELEPHONE,
        AVRCP_STOP,
        PLAY_BLUETOOTH,
        PAUSE_FOCUS,
        PLAY_FOCUS,
        RESUME_VOLUME,
        AVRCP_PLAY_PAUSE,
        STOP_SELF
    }

    public EventType eventType;

    public AudioControlEvent(EventType eventType) {
        this.eventType = eventType;
    }
}
