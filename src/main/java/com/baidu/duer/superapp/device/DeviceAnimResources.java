/*
 * Declares a fixed table of public static final int constants and nothing else: no methods, no
 * mutable state and no order of calls to respect. Every value shares the upper half 0x7f01, and
 * the lower half rises as the names sort, so each name maps to a distinct number. Because each
 * field is a compile-time constant, Java copies the number into any class that reads it, so a
 * changed value only reaches code recompiled against this class.
 */
package com.baidu.duer.superapp.device;

public final class DeviceAnimResources {
    /**
     * The first twelve constants take 0x7f010000 through 0x7f01000b with no gap, one number per
     * name in sort order.
     */
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    /**
     * The values jump from 0x7f01000b to 0x7f01000e, so 0x7f01000c and 0x7f01000d belong to no
     * name here; a name added between keeps names and values in the same order only if it takes
     * one of them.
     */
    public static final int bottom_dialog_enter_anim = 0x7f01000e;
    public static final int bottom_dialog_exit_anim = 0x7f01000f;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010010;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010011;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010012;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010013;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010014;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010015;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010016;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010017;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010018;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010019;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001a;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001b;
    public static final int core_page_bottom_in = 0x7f01001c;
    public static final int core_page_bottom_out = 0x7f01001d;
    public static final int core_page_stay = 0x7f01001e;
    public static final int design_bottom_sheet_slide_in = 0x7f01001f;
    public static final int design_bottom_sheet_slide_out = 0x7f010020;
    public static final int design_snackbar_in = 0x7f010021;
    public static final int design_snackbar_out = 0x7f010022;
    public static final int device_tws_pair_dialog_enter = 0x7f010023;
    public static final int device_tws_pair_dialog_exit = 0x7f010024;
    public static final int device_tws_pair_loading = 0x7f010025;
    public static final int fragment_close_enter = 0x7f010026;
    public static final int fragment_close_exit = 0x7f010027;
    public static final int fragment_fade_enter = 0x7f010028;
    public static final int fragment_fade_exit = 0x7f010029;
    public static final int fragment_fast_out_extra_slow_in = 0x7f01002a;
    public static final int fragment_open_enter = 0x7f01002b;
    public static final int fragment_open_exit = 0x7f01002c;
    public static final int fragment_tab_slide_left_in = 0x7f01002d;
    public static final int fragment_tab_slide_left_out = 0x7f01002e;
    public static final int fragment_tab_slide_right_in = 0x7f01002f;
    public static final int fragment_tab_slide_right_out = 0x7f010030;

    public static final int in_from_bottom = 0x7f010031;

    /**
     * After in_from_bottom at 0x7f010031 the next value is 0x7f010035, leaving 0x32 to 0x34, three
     * numbers, unassigned in this class.
     */
    public static final int out_from_top = 0x7f010035;
    /**
     * At 0x7f010036, rotation_repeat_anim holds the largest value and the last name in sort order.
     */
    public static final int rotation_repeat_anim = 0x7f010036;
}
