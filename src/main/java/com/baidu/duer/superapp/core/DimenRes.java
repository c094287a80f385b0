/*
 * Holds dimension resource ids as constants copied from R in this package, so callers name these
 * sizes through this class. Each value is an id, not a size: resolving it through Resources gives
 * the size for the current density.
 */
package com.baidu.duer.superapp.core;

/** Dimensions (read from R). */
public final class DimenRes {
    /**
     * The private constructor stops instances; the class only carries constants.
     */
    private DimenRes() {
    }

    /**
     * getDimensionPixelSize rounds the resolved size to whole pixels and getDimensionPixelOffset
     * truncates it, so pick the getter that matches how the size is used.
     */
    public static final int common_10dp = R.dimen.common_10dp;
    public static final int common_15dp = R.dimen.common_15dp;
    public static final int common_16dp = R.dimen.common_16dp;
    public static final int common_17dp = R.dimen.common_17dp;
    public static final int common_20dp = R.dimen.common_20dp;
    public static final int common_30dp = R.dimen.common_30dp;
    public static final int common_35dp = R.dimen.common_35dp;
    public static final int common_45dp = R.dimen.common_45dp;
    public static final int common_8dp = R.dimen.common_8dp;
    public static final int common_pull_refresh_layout_height = R.dimen.common_pull_refresh_layout_height;
    /**
     * Each field reads its R entry by name, so removing a dimension from the resources breaks the
     * build here until its field is removed too.
     */
    public static final int core_common_title_height = R.dimen.core_common_title_height;
    public static final int device_card_more_op_text_font = R.dimen.device_card_more_op_text_font;
    public static final int device_connect_bottom_height = R.dimen.device_connect_bottom_height;
    public static final int device_connecting_text_drawable_padding = R.dimen.device_connecting_text_drawable_padding;
    public static final int device_fm_reset_drawable_padding = R.dimen.device_fm_reset_drawable_padding;
    public static final int device_fm_reset_margin_right = R.dimen.device_fm_reset_margin_right;
    public static final int device_list_item_padding = R.dimen.device_list_item_padding;
    public static final int device_toast_bottom_margin = R.dimen.device_toast_bottom_margin;
    public static final int device_toast_padding_left = R.dimen.device_toast_padding_left;
    public static final int device_toast_padding_top = R.dimen.device_toast_padding_top;
    public static final int device_tws_enable_wakeup_pop_height = R.dimen.device_tws_enable_wakeup_pop_height;
    public static final int device_tws_enable_wakeup_pop_width = R.dimen.device_tws_enable_wakeup_pop_width;
    public static final int device_tws_oobe_guide_image_width = R.dimen.device_tws_oobe_guide_image_width;
    public static final int indicator_bottom_line_height = R.dimen.indicator_bottom_line_height;
    public static final int indicator_bottom_line_width = R.dimen.indicator_bottom_line_width;
    public static final int indicator_text_padding = R.dimen.indicator_text_padding;
}
