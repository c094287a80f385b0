/*
 * Holds integer identifiers for animation resources as public static final fields, one per
 * animation name, with no methods or behaviour of its own. Callers read a field and pass the
 * number wherever an animation id is expected. Most fields get their value where they are
 * declared. core_page_stay and rotation_repeat_anim are blank finals that the static block at the
 * end fills in once, when the class is first initialised.
 */
package com.baidu.duer.superapp.core;

public final class AnimResources {
    /**
     * The values are distinct and rise in declaration order through the whole class, including the
     * two set in the static block, so no two names share an id.
     */
    public static final int abc_fade_in = 2130771968;

    public static final int abc_fade_out = 2130771969;

    public static final int abc_grow_fade_in_from_bottom = 2130771970;

    public static final int abc_popup_enter = 2130771971;

    public static final int abc_popup_exit = 2130771972;

    public static final int abc_shrink_fade_out_from_bottom = 2130771973;

    public static final int abc_slide_in_bottom = 2130771974;

    public static final int abc_slide_in_top = 2130771975;

    public static final int abc_slide_out_bottom = 2130771976;

    public static final int abc_slide_out_top = 2130771977;

    public static final int abc_tooltip_enter = 2130771978;

    public static final int abc_tooltip_exit = 2130771979;

    public static final int bottom_dialog_enter_anim = 2130771982;

    public static final int bottom_dialog_exit_anim = 2130771983;

    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771984;

    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771985;

    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771986;

    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771987;

    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771988;

    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771989;

    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771990;

    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771991;

    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771992;

    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771993;

    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771994;

    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771995;

    public static final int core_page_bottom_in = 2130771996;

    public static final int core_page_bottom_out = 2130771997;

    /**
     * It has no initialiser, so it is not a compile-time constant. Other classes read it at run
     * time instead of inlining the number, and it cannot be used as a switch case label.
     */
    public static final int core_page_stay;

    public static final int design_bottom_sheet_slide_in = 2130771999;

    public static final int design_bottom_sheet_slide_out = 2130772000;

    public static final int design_snackbar_in = 2130772001;

    public static final int design_snackbar_out = 2130772002;

    public static final int fragment_close_enter = 2130772006;

    public static final int fragment_close_exit = 2130772007;

    public static final int fragment_fade_enter = 2130772008;

    public static final int fragment_fade_exit = 2130772009;

    public static final int fragment_fast_out_extra_slow_in = 2130772010;

    public static final int fragment_open_enter = 2130772011;

    public static final int fragment_open_exit = 2130772012;

    public static final int fragment_tab_slide_left_in = 2130772013;

    public static final int fragment_tab_slide_left_out = 2130772014;

    public static final int fragment_tab_slide_right_in = 2130772015;

    public static final int fragment_tab_slide_right_out = 2130772016;

    public static final int in_from_bottom = 2130772017;

    public static final int out_from_top = 2130772021;

    /**
     * This uses the same blank-final pattern as core_page_stay, so the static block must assign it
     * exactly once or the class does not compile.
     */
    public static final int rotation_repeat_anim;

    static {
        // Class initialisation finishes before any other class can read these fields, so no caller
        // sees them still at zero.
        core_page_stay = 2130771998;
        rotation_repeat_anim = 2130772022;
    }
}
