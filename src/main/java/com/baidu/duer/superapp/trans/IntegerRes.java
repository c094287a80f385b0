/*
 * Holds int constants only, grouped by name prefix into families such as durations, gradient
 * types, orientations and shape modes. Two are blank finals set in the static block; the rest are
 * constant variables that are copied into using classes at compile time.
 */
package com.baidu.duer.superapp.trans;

/**
 * Int constants in the same style as ColorRes: names in sorted order and strictly rising values,
 * from 2131361792 to 2131361834. No field holds 2131361809 or 2131361812 through 2131361816.
 */
public final class IntegerRes {

    public static final int abc_config_activityDefaultDur = 2131361792;
    public static final int abc_config_activityShortDur = 2131361793;
    public static final int app_bar_elevation_anim_duration = 2131361794;
    public static final int bottom_sheet_slide_duration = 2131361795;
    public static final int cancel_button_image_alpha = 2131361796;
    public static final int config_tooltipAnimTime = 2131361797;
    public static final int design_snackbar_text_max_lines = 2131361798;
    public static final int design_tab_indicator_anim_duration_ms = 2131361799;
    public static final int device_pairing_help_anim_duration = 2131361800;
    public static final int device_qrscan_capture_mask_tip_margin = 2131361801;
    public static final int device_radar_anim_duration = 2131361802;
    public static final int device_search_anim_duration = 2131361803;
    public static final int device_tws_oobe_anim_duration = 2131361804;
    /**
     * The three gradientType_ values are consecutive, 2131361805 to 2131361807, in alphabetical
     * order: linear, radial, sweep.
     */
    public static final int gradientType_linear = 2131361805;
    public static final int gradientType_radial = 2131361806;
    public static final int gradientType_sweep = 2131361807;
    public static final int hide_password_duration = 2131361808;
    public static final int mtrl_btn_anim_delay_ms = 2131361810;
    public static final int mtrl_btn_anim_duration_ms = 2131361811;
    public static final int mtrl_chip_anim_duration = 2131361817;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131361818;
    /**
     * The eight orientation_ names run from 2131361819 to 2131361826 in alphabetical order of
     * their suffixes, not by direction, so bl_tr gets the lowest value and tr_bl the highest.
     */
    public static final int orientation_bl_tr = 2131361819;
    public static final int orientation_bottom_top = 2131361820;
    public static final int orientation_br_tl = 2131361821;
    public static final int orientation_left_right = 2131361822;
    public static final int orientation_right_left = 2131361823;
    public static final int orientation_tl_br = 2131361824;
    public static final int orientation_top_bottom = 2131361825;
    public static final int orientation_tr_bl = 2131361826;
    public static final int shapeMode_line = 2131361827;
    public static final int shapeMode_oval = 2131361828;
    public static final int shapeMode_rectangle = 2131361829;
    public static final int show_password_duration = 2131361830;
    public static final int status_bar_notification_info_maxnum = 2131361831;
    /**
     * Blank finals; the static block assigns 2131361832 and 2131361833, so these are read at run
     * time and cannot serve as case labels or in other constant expressions.
     */
    public static final int trans_last_text_size;
    public static final int trans_normal_text_size;
    public static final int trans_result_loading_anim_duration = 2131361834;

    static {
        trans_last_text_size = 2131361832;
        trans_normal_text_size = 2131361833;
    }

    /**
     * Instances carry no state, since all fields are static.
     */
    public IntegerRes() {
    }
}
