/*
 * Holds sixteen public int ID constants for integer resources, with no methods or state. Each
 * field is a compile-time constant, so its value is copied into every class that reads it and a
 * changed value reaches those classes only after they are rebuilt.
 */
package com.baidu.duer.superapp.drawable;

/**
 * 这里放整型资源
 *
 */
public final class Integers {

    /**
     * Declaration order differs from value order. This value, 2131361798, lies between
     * config_tooltipAnimTime (2131361797) and design_tab_indicator_anim_duration_ms (2131361799),
     * so code must not assume fields are sorted.
     */
    public static final int design_snackbar_text_max_lines = 2131361798;
    public static final int abc_config_activityDefaultDur = 2131361792;
    public static final int abc_config_activityShortDur = 2131361793;
    public static final int app_bar_elevation_anim_duration = 2131361794;
    public static final int bottom_sheet_slide_duration = 2131361795;
    public static final int cancel_button_image_alpha = 2131361796;
    public static final int config_tooltipAnimTime = 2131361797;
    public static final int device_qrscan_capture_mask_tip_margin = 2131361801;
    public static final int design_tab_indicator_anim_duration_ms = 2131361799;
    public static final int hide_password_duration = 2131361808;
    public static final int mtrl_btn_anim_delay_ms = 2131361810;
    public static final int mtrl_btn_anim_duration_ms = 2131361811;
    public static final int mtrl_chip_anim_duration = 2131361817;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131361818;
    public static final int show_password_duration = 2131361830;
    public static final int status_bar_notification_info_maxnum = 2131361831;
}
