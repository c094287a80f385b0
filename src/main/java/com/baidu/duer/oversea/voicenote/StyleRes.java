package com.baidu.duer.oversea.voicenote;

/** Styles of the voice-note dialogs (read from R). */
public final class StyleRes {
    private StyleRes() {
    }

    public static final int device_voice_note_dialog = R.style.device_voice_note_dialog;
}
