/*
 * Holds the layout ids of the common dialogs and views as constants copied from the core module's
 * R, so callers name these layouts through this class; each field has the same name and value as
 * its R entry.
 */
package com.baidu.duer.superapp.commonui;

import com.baidu.duer.superapp.core.R;

/** Layouts of the common dialogs and views (read from R). */
public final class CommonLayouts {
    /**
     * The private constructor stops instances; the class only carries constants.
     */
    private CommonLayouts() {
    }

    public static final int card_tts_hint = R.layout.card_tts_hint;
    public static final int common_bottom_dialog_item = R.layout.common_bottom_dialog_item;
    public static final int common_lyrics_list_item = R.layout.common_lyrics_list_item;
    public static final int common_lyrics_list_single_item = R.layout.common_lyrics_list_single_item;
    public static final int common_progress_dialog = R.layout.common_progress_dialog;
    public static final int common_wheel_progress_dialog_layout = R.layout.common_wheel_progress_dialog_layout;
    public static final int common_xiaodu_loading_dialog_layout = R.layout.common_xiaodu_loading_dialog_layout;
    public static final int sound_box_battery_tips = R.layout.sound_box_battery_tips;
    public static final int tws_battery_tips = R.layout.tws_battery_tips;
    public static final int tws_battery_view = R.layout.tws_battery_view;
    public static final int tws_c_battery_tips = R.layout.tws_c_battery_tips;
}
