package com.baidu.duer.superapp.device;

/**
 * Style ids of the device dialogs, read from R.
 */
public final class DeviceResources {
    public static final int device_voice_note_dialog = R.style.device_voice_note_dialog;
    public static final int theme_common_dialog = R.style.theme_common_dialog;
}
