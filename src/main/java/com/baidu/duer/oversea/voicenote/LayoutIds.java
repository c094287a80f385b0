/*
 * Constant holder that copies the voice-note screens' layout resource ids from R into public
 * static fields. Other voice-note code can then refer to these layouts by name through one class.
 */
package com.baidu.duer.oversea.voicenote;

/** Layouts of the voice-note screens (read from R). */
public final class LayoutIds {
    /**
     * A private constructor blocks instances; only the static fields are meant to be used.
     */
    private LayoutIds() {
    }

    public static final int device_activity_voice_note_detail = R.layout.device_activity_voice_note_detail;
    public static final int device_activity_voice_note_list = R.layout.device_activity_voice_note_list;
    public static final int device_voice_note_export_dialog = R.layout.device_voice_note_export_dialog;
    public static final int device_voice_note_language_switch_window = R.layout.device_voice_note_language_switch_window;
    public static final int device_voice_note_loading_dialog = R.layout.device_voice_note_loading_dialog;
    public static final int device_voice_note_rename_dialog = R.layout.device_voice_note_rename_dialog;
}
