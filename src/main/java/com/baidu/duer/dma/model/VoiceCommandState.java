package com.baidu.duer.dma.model;

/**
 * Whether the earbuds' offline voice commands are on at boot (SEND_VOICE_COMMAND feature value).
 */
public enum VoiceCommandState {
    NOT_SUPPORT(0),
    SWITCH_ON(1),
    SWITCH_OFF(2);

    private final int number;

    VoiceCommandState(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public static VoiceCommandState forNumber(int number) {
        for (VoiceCommandState state : values()) {
            if (state.number == number) {
                return state;
            }
        }
        return NOT_SUPPORT;
    }
}
