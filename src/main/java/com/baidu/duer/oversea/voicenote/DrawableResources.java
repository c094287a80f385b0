/*
 * Holds a flat table of int identifiers as public static final fields, with no methods, so callers
 * simply read the fields. Most fields get a hex literal inline, which makes them compile-time
 * constants that javac copies into each caller's bytecode. Nine are blank finals that the static
 * block at the end fills in, and callers read those from this class at run time. Every value
 * starts with 0x7f08, and the values rise in declaration order, which is the lexicographic order
 * of the names, with occasional gaps.
 */
package com.baidu.duer.oversea.voicenote;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one. An instance carries no state because every member is static, and fields
 * are meant to be read as DrawableResources.name.
 */
public final class DrawableResources {

    /**
     * This is the lowest value in the table. No field here holds 0x7f080000 through 0x7f080006, so
     * the numbering starts seven steps into the 0x7f08 range. Because the initializer is a
     * literal, the field is a constant variable, and javac inlines it at each use site. Editing
     * the number therefore only reaches callers that are recompiled.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;

    /**
     * From here to the last field sharing this prefix, each value is the previous one plus one.
     * For example, this is 0x7f080007 + 1 = 0x7f080008. The block runs without a break up to
     * 0x7f08005c, which makes 86 consecutive entries.
     */
    public static final int abc_action_bar_item_background_material = 0x7f080008;

    public static final int abc_btn_borderless_material = 0x7f080009;

    /**
     * Names are sorted as strings, so a longer name that shares a prefix comes right after the
     * shorter one. This field is 0x7f08000a and the one below is 0x7f08000b, one apart.
     */
    public static final int abc_btn_check_material = 0x7f08000a;

    public static final int abc_btn_check_material_anim = 0x7f08000b;

    /**
     * The numeric suffixes on this pair and the next are part of the names only. The two values
     * are simply 0x7f08000c and 0x7f08000d, adjacent in the sequence, and nothing in the class
     * relates the suffix digits to the numbers.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;

    public static final int abc_btn_colored_material = 0x7f08000e;

    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;

    public static final int abc_btn_radio_material = 0x7f080010;

    public static final int abc_btn_radio_material_anim = 0x7f080011;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;

    /**
     * Same one-step spacing as its neighbours: 0x7f080013 above, 0x7f080014 here, 0x7f080015
     * below. Inserting a new name into this run without renumbering everything after it would
     * break the ascending order that the rest of the table keeps.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;

    public static final int abc_cab_background_internal_bg = 0x7f080016;

    public static final int abc_cab_background_top_material = 0x7f080017;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;

    public static final int abc_control_background_material = 0x7f080019;

    /**
     * Values stay ordered even where the low byte crosses letter digits: 0x7f080019, 0x7f08001a,
     * 0x7f08001b. Compare them as hex, not as text.
     */
    public static final int abc_dialog_material_background = 0x7f08001a;

    public static final int abc_edit_text_material = 0x7f08001b;

    public static final int abc_ic_ab_back_material = 0x7f08001c;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;

    public static final int abc_ic_clear_material = 0x7f08001e;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;

    public static final int abc_ic_go_search_api_material = 0x7f080020;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;

    public static final int abc_ic_menu_overflow_material = 0x7f080023;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;

    public static final int abc_ic_search_api_material = 0x7f080027;

    /**
     * The three star fields here and the three half-star fields after them occupy 0x7f080028 to
     * 0x7f08002d in name order. The 16dp, 36dp and 48dp variants therefore sit one apart in both
     * groups.
     */
    public static final int abc_ic_star_black_16dp = 0x7f080028;

    public static final int abc_ic_star_black_36dp = 0x7f080029;

    public static final int abc_ic_star_black_48dp = 0x7f08002a;

    public static final int abc_ic_star_half_black_16dp = 0x7f08002b;

    public static final int abc_ic_star_half_black_36dp = 0x7f08002c;

    public static final int abc_ic_star_half_black_48dp = 0x7f08002d;

    public static final int abc_ic_voice_search_api_material = 0x7f08002e;

    public static final int abc_item_background_holo_dark = 0x7f08002f;

    public static final int abc_item_background_holo_light = 0x7f080030;

    public static final int abc_list_divider_material = 0x7f080031;

    public static final int abc_list_divider_mtrl_alpha = 0x7f080032;

    public static final int abc_list_focused_holo = 0x7f080033;

    public static final int abc_list_longpressed_holo = 0x7f080034;

    public static final int abc_list_pressed_holo_dark = 0x7f080035;

    public static final int abc_list_pressed_holo_light = 0x7f080036;

    /**
     * Long names have no effect on the value. This one is 0x7f080037, one above the previous
     * field, like every other step in this run.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;

    public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;

    public static final int abc_list_selector_holo_dark = 0x7f08003b;

    public static final int abc_list_selector_holo_light = 0x7f08003c;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;

    public static final int abc_popup_background_mtrl_mult = 0x7f08003e;

    public static final int abc_ratingbar_indicator_material = 0x7f08003f;

    public static final int abc_ratingbar_material = 0x7f080040;

    public static final int abc_ratingbar_small_material = 0x7f080041;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;

    public static final int abc_seekbar_thumb_material = 0x7f080047;

    public static final int abc_seekbar_tick_mark_material = 0x7f080048;

    public static final int abc_seekbar_track_material = 0x7f080049;

    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;

    public static final int abc_spinner_textfield_background_material = 0x7f08004b;

    public static final int abc_switch_thumb_material = 0x7f08004c;

    public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;

    public static final int abc_tab_indicator_material = 0x7f08004e;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;

    public static final int abc_text_cursor_material = 0x7f080050;

    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;

    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;

    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;

    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;

    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;

    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;

    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;

    public static final int abc_textfield_search_material = 0x7f08005b;

    /**
     * This ends the consecutive run that began at 0x7f080007. The next field jumps by two to
     * 0x7f08005e, so no field here holds 0x7f08005d.
     */
    public static final int abc_vector_test = 0x7f08005c;

    /**
     * 0x7f08005e is followed by 0x7f080079, which skips 0x7f08005f through 0x7f080078. That is
     * 0x78 - 0x5f + 1 = 26 values with no field in this class, the widest gap near the top of the
     * table.
     */
    public static final int app_blue_solid_btn_normal = 0x7f08005e;

    /**
     * Numbering resumes at 0x7f080079 and again rises by one per field through the next several
     * names.
     */
    public static final int avd_hide_password = 0x7f080079;

    public static final int avd_show_password = 0x7f08007a;

    public static final int bg_ear_select = 0x7f08007b;

    public static final int black_background = 0x7f08007c;

    public static final int btn_begin_chat = 0x7f08007d;

    public static final int btn_begin_trans = 0x7f08007e;

    /**
     * These four fields run 0x7f08007f to 0x7f080082. They are ordered by full name, so the
     * checked-to-unchecked name falls between the two base names rather than after them.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f08007f;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080080;

    public static final int btn_checkbox_unchecked_mtrl = 0x7f080081;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080082;

    public static final int btn_launch_history = 0x7f080083;

    public static final int btn_radio_off_mtrl = 0x7f080084;

    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080085;

    public static final int btn_radio_on_mtrl = 0x7f080086;

    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080087;

    public static final int btn_save_and_use = 0x7f080088;

    public static final int btn_show_trans_history = 0x7f080089;

    public static final int btn_speak_chinese = 0x7f08008a;

    public static final int btn_speak_english = 0x7f08008b;

    /**
     * After 0x7f08008c the next value is 0x7f08008f, so 0x7f08008d and 0x7f08008e are unused by
     * any field in this class.
     */
    public static final int card_gradient_bg = 0x7f08008c;

    /**
     * A long run with a single-step spacing starts here and continues through many names that
     * share a common prefix, up to 0x7f080121.
     */
    public static final int common_arrow_down = 0x7f08008f;

    public static final int common_arrow_up = 0x7f080090;

    public static final int common_beta_icon = 0x7f080091;

    public static final int common_blue_btn_bg_selector = 0x7f080092;

    public static final int common_blue_btn_disable_bg = 0x7f080093;

    public static final int common_blue_btn_enable_bg = 0x7f080094;

    public static final int common_bt_default = 0x7f080095;

    public static final int common_btn_blue_disable_shape = 0x7f080096;

    public static final int common_btn_blue_hollow_disable_shape = 0x7f080097;

    public static final int common_btn_blue_hollow_normal_shape = 0x7f080098;

    public static final int common_btn_blue_hollow_selector = 0x7f080099;

    public static final int common_btn_blue_normal_shape = 0x7f08009a;

    public static final int common_btn_blue_selector = 0x7f08009b;

    public static final int common_btn_disable_shape = 0x7f08009c;

    public static final int common_btn_normal_shape = 0x7f08009d;

    public static final int common_btn_selector = 0x7f08009e;

    public static final int common_card_bg = 0x7f08009f;

    public static final int common_card_bg_dark_shade = 0x7f0800a0;

    public static final int common_card_more = 0x7f0800a1;

    public static final int common_card_shadow = 0x7f0800a2;

    public static final int common_check_box = 0x7f0800a3;

    public static final int common_close_card_bubble_down = 0x7f0800a4;

    public static final int common_close_card_bubble_up = 0x7f0800a5;

    public static final int common_colorful_btn = 0x7f0800a6;

    public static final int common_connection_bar_float_bg = 0x7f0800a7;

    public static final int common_connection_bar_success_icon = 0x7f0800a8;

    public static final int common_cursor_color = 0x7f0800a9;

    public static final int common_danmaku_bg = 0x7f0800aa;

    /**
     * The numbered fields below are ordered as strings, not as numbers. The name with no number is
     * 0x7f0800ab, then _0 0x7f0800ac, _1 0x7f0800ad, _10 0x7f0800ae through _15 0x7f0800b3, then
     * _2 0x7f0800b4 through _9 0x7f0800bb. So the suffix number cannot be turned into a value by
     * adding it to the _0 field. For example, _0 + 2 = 0x7f0800ae, which is _10, not _2.
     */
    public static final int common_danmaku_like_anim = 0x7f0800ab;

    public static final int common_danmaku_like_anim_0 = 0x7f0800ac;

    public static final int common_danmaku_like_anim_1 = 0x7f0800ad;

    /**
     * In this block, _10 to _15 come directly after _1 and before _2, because "10" sorts before
     * "2" as text. Their values are 0x7f0800ae to 0x7f0800b3.
     */
    public static final int common_danmaku_like_anim_10 = 0x7f0800ae;

    public static final int common_danmaku_like_anim_11 = 0x7f0800af;

    public static final int common_danmaku_like_anim_12 = 0x7f0800b0;

    public static final int common_danmaku_like_anim_13 = 0x7f0800b1;

    public static final int common_danmaku_like_anim_14 = 0x7f0800b2;

    public static final int common_danmaku_like_anim_15 = 0x7f0800b3;

    /**
     * _2 sits at 0x7f0800b4, six above _1 at 0x7f0800ad, because the six two-digit names fall in
     * between.
     */
    public static final int common_danmaku_like_anim_2 = 0x7f0800b4;

    public static final int common_danmaku_like_anim_3 = 0x7f0800b5;

    public static final int common_danmaku_like_anim_4 = 0x7f0800b6;

    public static final int common_danmaku_like_anim_5 = 0x7f0800b7;

    public static final int common_danmaku_like_anim_6 = 0x7f0800b8;

    public static final int common_danmaku_like_anim_7 = 0x7f0800b9;

    public static final int common_danmaku_like_anim_8 = 0x7f0800ba;

    public static final int common_danmaku_like_anim_9 = 0x7f0800bb;

    /**
     * The numbered block ends at _9 0x7f0800bb. The next names continue the single-step run at
     * 0x7f0800bc and 0x7f0800bd.
     */
    public static final int common_danmaku_like_empty_drawable = 0x7f0800bc;

    public static final int common_danmaku_view_liked_icon = 0x7f0800bd;

    public static final int common_danmaku_view_normal_icon = 0x7f0800be;

    public static final int common_delete_bg = 0x7f0800bf;

    /**
     * Fields with long shared prefixes continue the single-step spacing. 0x7f0800c0 here is
     * followed by 0x7f0800c1 and 0x7f0800c2 on the next two names.
     */
    public static final int common_device_c_tws_tips_bg_from_home = 0x7f0800c0;

    public static final int common_device_my_device_offline_state = 0x7f0800c1;

    public static final int common_device_my_device_online_state = 0x7f0800c2;

    public static final int common_device_no_connection_bar_main_icon = 0x7f0800c3;

    public static final int common_device_tws_c_home_tips_bg = 0x7f0800c4;

    public static final int common_device_tws_high_state = 0x7f0800c5;

    public static final int common_device_tws_home_tips_bg = 0x7f0800c6;

    public static final int common_device_tws_low_state = 0x7f0800c7;

    public static final int common_device_tws_tips = 0x7f0800c8;

    public static final int common_device_tws_tips_bg = 0x7f0800c9;

    public static final int common_device_tws_tips_bg_arrow = 0x7f0800ca;

    public static final int common_device_tws_tips_bg_arrow_from_home = 0x7f0800cb;

    public static final int common_device_tws_tips_bg_from_home = 0x7f0800cc;

    public static final int common_device_tws_tips_button_bg = 0x7f0800cd;

    public static final int common_device_tws_tips_home = 0x7f0800ce;

    public static final int common_dialog_background = 0x7f0800cf;

    public static final int common_dialog_bottom_background = 0x7f0800d0;

    public static final int common_favorite_normal = 0x7f0800d1;

    public static final int common_favorite_selected = 0x7f0800d2;

    public static final int common_feed_toast_background = 0x7f0800d3;

    public static final int common_first_card_left_cornor = 0x7f0800d4;

    public static final int common_floating_dialog_close_btn = 0x7f0800d5;

    public static final int common_footer_loading = 0x7f0800d6;

    public static final int common_guide_add_device_text = 0x7f0800d7;

    public static final int common_guide_arrow_up = 0x7f0800d8;

    public static final int common_home_item_play_bg = 0x7f0800d9;

    public static final int common_image_rectangle_bg = 0x7f0800da;

    public static final int common_item_bottom_shadow = 0x7f0800db;

    public static final int common_load_data_error_page_icon = 0x7f0800dc;

    public static final int common_loading_animation_light = 0x7f0800dd;

    /**
     * These three numbered names have single-digit suffixes, so string order and numeric order
     * agree, and the values 0x7f0800de, 0x7f0800df and 0x7f0800e0 follow the suffixes.
     */
    public static final int common_loading_light_1 = 0x7f0800de;

    public static final int common_loading_light_2 = 0x7f0800df;

    public static final int common_loading_light_3 = 0x7f0800e0;

    public static final int common_mini_pause = 0x7f0800e1;

    public static final int common_mini_play = 0x7f0800e2;

    public static final int common_mini_player_bg = 0x7f0800e3;

    public static final int common_miniplayer_pause = 0x7f0800e4;

    public static final int common_miniplayer_play = 0x7f0800e5;

    public static final int common_more_arrow = 0x7f0800e6;

    public static final int common_more_arrow_white = 0x7f0800e7;

    public static final int common_music_qq = 0x7f0800e8;

    public static final int common_music_selected = 0x7f0800e9;

    public static final int common_music_xiaodu = 0x7f0800ea;

    public static final int common_network_error_page_icon = 0x7f0800eb;

    public static final int common_network_error_reload_btn = 0x7f0800ec;

    public static final int common_new_card_bg = 0x7f0800ed;

    public static final int common_new_setting = 0x7f0800ee;

    public static final int common_no_connection_bar_main_icon = 0x7f0800ef;

    public static final int common_no_connection_bg = 0x7f0800f0;

    public static final int common_play_bnt_bg = 0x7f0800f1;

    public static final int common_play_pause_bnt_bg = 0x7f0800f2;

    public static final int common_portraint_placeholder = 0x7f0800f3;

    public static final int common_progress_dialog_bg = 0x7f0800f4;

    public static final int common_radio_btn = 0x7f0800f5;

    public static final int common_radio_btn_selected = 0x7f0800f6;

    public static final int common_radio_btn_unselected = 0x7f0800f7;

    public static final int common_red_btn_bg = 0x7f0800f8;

    public static final int common_red_oval = 0x7f0800f9;

    public static final int common_red_point = 0x7f0800fa;

    public static final int common_refresh_btn_background = 0x7f0800fb;

    public static final int common_setting_checkbox_selected = 0x7f0800fc;

    public static final int common_setting_checkbox_unselected = 0x7f0800fd;

    public static final int common_setting_radio_btn_selected = 0x7f0800fe;

    public static final int common_setting_radio_btn_transparent_bg = 0x7f0800ff;

    public static final int common_setting_shortcut_setting = 0x7f080100;

    public static final int common_share_icon = 0x7f080101;

    public static final int common_timepicker_center_bg = 0x7f080102;

    public static final int common_ui_icon_titlebar_back = 0x7f080103;

    public static final int common_ui_icon_titlebar_back_white = 0x7f080104;

    public static final int common_ui_icon_titlebar_close = 0x7f080105;

    public static final int common_ui_icon_titlebar_fold = 0x7f080106;

    public static final int common_ui_tts_hint_icon = 0x7f080107;

    public static final int common_ui_view_bg = 0x7f080108;

    public static final int common_unread_tag_bg = 0x7f080109;

    public static final int common_wheel_progress_dialog_bg = 0x7f08010a;

    /**
     * Eight single-digit numbered names follow, from 0x7f08010b to 0x7f080112. Here suffix order
     * matches value order, so _1 + 7 = 0x7f08010b + 7 = 0x7f080112, which is _8. The unnumbered
     * names after them continue at 0x7f080113.
     */
    public static final int common_xiaodu_loading_1 = 0x7f08010b;

    public static final int common_xiaodu_loading_2 = 0x7f08010c;

    public static final int common_xiaodu_loading_3 = 0x7f08010d;

    public static final int common_xiaodu_loading_4 = 0x7f08010e;

    public static final int common_xiaodu_loading_5 = 0x7f08010f;

    public static final int common_xiaodu_loading_6 = 0x7f080110;

    public static final int common_xiaodu_loading_7 = 0x7f080111;

    public static final int common_xiaodu_loading_8 = 0x7f080112;

    public static final int common_xiaodu_loading_animation = 0x7f080113;

    public static final int common_xiaodu_loading_background = 0x7f080114;

    public static final int common_xiaodu_logo = 0x7f080115;

    /**
     * The prefix changes here, but numbering does not restart. The value 0x7f080116 continues from
     * the previous field at 0x7f080115, because one sequence spans the whole table.
     */
    public static final int core_default_user_header = 0x7f080116;

    public static final int core_web_comment_bottom_bar_bg = 0x7f080117;

    public static final int core_web_comment_input_bar_bg = 0x7f080118;

    public static final int design_bottom_navigation_item_background = 0x7f080119;

    public static final int design_fab_background = 0x7f08011a;

    public static final int design_ic_visibility = 0x7f08011b;

    public static final int design_ic_visibility_off = 0x7f08011c;

    public static final int design_password_eye = 0x7f08011d;

    public static final int design_snackbar_background = 0x7f08011e;

    /**
     * The names in this group spell the word as shown. The values 0x7f08011f to 0x7f080121 are
     * ordered by that spelling, so renaming a field to a different spelling would change where it
     * belongs in the sequence.
     */
    public static final int devcie_voicenote_record_con = 0x7f08011f;

    public static final int devcie_voicenote_record_pause = 0x7f080120;

    /**
     * After 0x7f080121 the next field is 0x7f080123, so no field in this class holds 0x7f080122.
     */
    public static final int devcie_voicenote_record_start = 0x7f080121;

    public static final int device_arrow = 0x7f080123;

    public static final int device_assisistant_select_btn_bg_normal = 0x7f080124;

    public static final int device_assisistant_select_btn_normal = 0x7f080125;

    public static final int device_assistant_bt_conn_state_icon = 0x7f080126;

    public static final int device_assistant_cancel_default_setting_tips = 0x7f080127;

    public static final int device_assistant_car_icon = 0x7f080128;

    public static final int device_assistant_guid_select_default = 0x7f080129;

    public static final int device_assistant_guid_select_default_2 = 0x7f08012a;

    public static final int device_assistant_guid_select_default_mi = 0x7f08012b;

    public static final int device_assistant_guid_select_default_mi_first = 0x7f08012c;

    public static final int device_assistant_new_fun_guid_popup_head = 0x7f08012d;

    public static final int device_assistant_new_fun_guid_popup_head_sound_box = 0x7f08012e;

    public static final int device_assistant_select_btn_selector = 0x7f08012f;

    public static final int device_assistant_select_dialog_bg = 0x7f080130;

    public static final int device_assistant_vehicle_mount_icon = 0x7f080131;

    public static final int device_banner_select = 0x7f080132;

    public static final int device_bracket_item_select_normal = 0x7f080133;

    public static final int device_bracket_item_select_press = 0x7f080134;

    public static final int device_bracket_list_card_header = 0x7f080135;

    public static final int device_bracket_list_card_header_default = 0x7f080136;

    public static final int device_bracket_pair_connect_failed = 0x7f080137;

    public static final int device_bt_icon = 0x7f080138;

    public static final int device_bt_logo = 0x7f080139;

    public static final int device_btn_bg_25_3c7 = 0x7f08013a;

    public static final int device_c_tws_assistant_mount_icon = 0x7f08013b;

    public static final int device_c_tws_assistant_tips_icon = 0x7f08013c;

    public static final int device_c_tws_voice_cmd_battery_example = 0x7f08013d;

    public static final int device_c_tws_voice_cmd_box_open = 0x7f08013e;

    /**
     * This is followed by a jump to 0x7f08015b. The 27 values 0x7f080140 through 0x7f08015a (0x15a
     * - 0x140 + 1) are held by no field in this class.
     */
    public static final int device_call_record_oval = 0x7f08013f;

    /**
     * Single-step numbering resumes here at 0x7f08015b and runs without a break through the nine
     * blank finals below, whose values come from the static block.
     */
    public static final int device_call_trans_wave_item = 0x7f08015b;

    public static final int device_card_intelligent_trans_hint_text_bg = 0x7f08015c;

    public static final int device_card_intelligent_trans_item_btn_bg = 0x7f08015d;

    public static final int device_card_intelligent_trans_red_btn_bg = 0x7f08015e;

    public static final int device_cardview_stroke = 0x7f08015f;

    public static final int device_circle_bg_inner = 0x7f080160;

    public static final int device_circle_bg_outer = 0x7f080161;

    public static final int device_circle_bg_red = 0x7f080162;

    /**
     * This is 0x7f080163. The two blank finals that follow receive 0x7f080164 and 0x7f080165 in
     * the static block, which fills the slot exactly between this field and 0x7f080166.
     */
    public static final int device_common_button_bg = 0x7f080163;

    /**
     * This field is a blank final with no initializer, so it is not a constant variable. javac
     * does not inline it; each caller reads it from this class at run time, and that first read
     * can trigger this class's static initialization. It also cannot be used as a switch case
     * label or an annotation value, unlike the literal-initialized fields.
     */
    public static final int device_common_button_icon_phone;

    /**
     * This is the second of the nine blank finals. Java requires each one to be assigned exactly
     * once before class initialization finishes, which the static block at the end does. Removing
     * its assignment, or adding a second one, is a compile error.
     */
    public static final int device_common_button_icon_tws;

    public static final int device_common_item_bg = 0x7f080166;

    public static final int device_common_item_tag_bg = 0x7f080167;

    public static final int device_common_list_decotation = 0x7f080168;

    /**
     * 0x7f080169 here is followed by two blank finals that get 0x7f08016a and 0x7f08016b, then
     * 0x7f08016c on the field after them. The values stay ascending even though two of them are
     * written far below.
     */
    public static final int device_common_pause = 0x7f080169;

    /**
     * This holds 0 from the moment the class is prepared until the static block runs, because
     * static field initializers and static blocks execute in textual order and the block is last.
     * Nothing in this class reads it before then.
     */
    public static final int device_common_pcm_pause;

    public static final int device_common_pcm_play;

    /**
     * 0x7f08016c sits between the two pairs of blank finals. It keeps a literal initializer, so
     * unlike its neighbours it is inlined into callers.
     */
    public static final int device_common_play = 0x7f08016c;

    /**
     * The static block assigns 0x7f08016d, and the next blank final gets 0x7f08016e. Together they
     * fill the space before 0x7f08016f.
     */
    public static final int device_common_record_button_bg;

    public static final int device_common_record_button_bg_red;

    /**
     * This continues at 0x7f08016f, directly after the last value assigned to the blank finals
     * above it. The run stays contiguous across the mix of inline and static-block assignments.
     */
    public static final int device_common_seek_bar_trumb = 0x7f08016f;

    public static final int device_common_seekbar_bg = 0x7f080170;

    public static final int device_common_seekbar_thumb = 0x7f080171;

    public static final int device_connect_bottom_rect_bg = 0x7f080172;

    public static final int device_connect_button_bg_drawable = 0x7f080173;

    public static final int device_connect_error_icon = 0x7f080174;

    public static final int device_connect_header_icon = 0x7f080175;

    public static final int device_connect_header_lamp_icon = 0x7f080176;

    public static final int device_connect_header_search_icon = 0x7f080177;

    public static final int device_connect_title_left_index = 0x7f080178;

    public static final int device_connect_title_right_index = 0x7f080179;

    public static final int device_connect_title_right_index_disable = 0x7f08017a;

    public static final int device_connect_title_right_line = 0x7f08017b;

    public static final int device_connect_tws_append_bg = 0x7f08017c;

    public static final int device_connected_icon = 0x7f08017d;

    /**
     * These three numbered fields and the unnumbered name after them run 0x7f08017e to 0x7f080181.
     * The suffix digits follow value order because each is a single digit.
     */
    public static final int device_connecting_radar_1 = 0x7f08017e;

    public static final int device_connecting_radar_2 = 0x7f08017f;

    public static final int device_connecting_radar_3 = 0x7f080180;

    public static final int device_connecting_radar_anim = 0x7f080181;

    public static final int device_debug_stroke = 0x7f080182;

    public static final int device_device_fm_display_header_icon = 0x7f080183;

    public static final int device_dialog_bg = 0x7f080184;

    public static final int device_dialog_export_bg = 0x7f080185;

    public static final int device_dialog_loading_bg = 0x7f080186;

    public static final int device_dma_setting_item_selector = 0x7f080187;

    public static final int device_edit_bg = 0x7f080188;

    /**
     * This is 0x7f080189, and the next field is 0x7f08018b, so 0x7f08018a belongs to no field in
     * this class.
     */
    public static final int device_empty_btn_bg = 0x7f080189;

    public static final int device_find_tws_anc_guide = 0x7f08018b;

    public static final int device_find_tws_guide = 0x7f08018c;

    public static final int device_find_tws_guide_common = 0x7f08018d;

    public static final int device_find_tws_guide_huawei = 0x7f08018e;

    public static final int device_find_tws_guide_xiaomi = 0x7f08018f;

    public static final int device_find_tws_permission = 0x7f080190;

    public static final int device_find_tws_permission_open = 0x7f080191;

    public static final int device_firmware_icon = 0x7f080192;

    public static final int device_fit_detection_failed_close = 0x7f080193;

    public static final int device_fit_detection_failed_image = 0x7f080194;

    public static final int device_fit_detection_failed_tips = 0x7f080195;

    public static final int device_fm_car_logo = 0x7f080196;

    public static final int device_fm_display_header_bg = 0x7f080197;

    public static final int device_fm_display_item_bg = 0x7f080198;

    public static final int device_fm_freq_down = 0x7f080199;

    public static final int device_fm_freq_up = 0x7f08019a;

    public static final int device_fm_guide = 0x7f08019b;

    public static final int device_fm_header_diamond_bg = 0x7f08019c;

    public static final int device_fm_next_arrow_blue = 0x7f08019d;

    public static final int device_fm_next_arrow_gray = 0x7f08019e;

    public static final int device_fm_next_arrow_gray_new = 0x7f08019f;

    public static final int device_fm_next_arrow_orange = 0x7f0801a0;

    public static final int device_fm_next_step_bt_bg = 0x7f0801a1;

    public static final int device_fm_reset = 0x7f0801a2;

    public static final int device_fm_ruler_handle = 0x7f0801a3;

    public static final int device_fm_setting_freq_bg = 0x7f0801a4;

    public static final int device_fm_setting_freq_bg_select = 0x7f0801a5;

    public static final int device_fm_top_bg = 0x7f0801a6;

    public static final int device_fm_top_diamond_bg = 0x7f0801a7;

    public static final int device_forbidden_adjust_volume = 0x7f0801a8;

    public static final int device_guide_query_blue_bg = 0x7f0801a9;

    public static final int device_habit_selected = 0x7f0801aa;

    /**
     * This pair is 0x7f0801ab and 0x7f0801ac, and after them come 0x7f0801ad to 0x7f0801af. Then
     * the value skips to 0x7f0801b1, leaving 0x7f0801b0 unassigned here.
     */
    public static final int device_hold_down_anim_0 = 0x7f0801ab;

    public static final int device_hold_down_anim_1 = 0x7f0801ac;

    public static final int device_hold_down_image_bg = 0x7f0801ad;

    public static final int device_hold_down_selected = 0x7f0801ae;

    public static final int device_hold_down_unselected = 0x7f0801af;

    /**
     * Numbering resumes at 0x7f0801b1 after the one-value gap. It runs to 0x7f0801b5 before the
     * next jump.
     */
    public static final int device_home_card_call_trans_bg = 0x7f0801b1;

    public static final int device_home_card_call_trans_icon = 0x7f0801b2;

    public static final int device_home_card_call_trans_set_bg = 0x7f0801b3;

    public static final int device_home_card_call_trans_setting_close = 0x7f0801b4;

    public static final int device_home_card_call_trans_setting_notification = 0x7f0801b5;

    /**
     * After 0x7f0801b5 on the previous field this is 0x7f0801ba. Four values, 0x7f0801b6 to
     * 0x7f0801b9, have no field in this class.
     */
    public static final int device_ic_ota_tip = 0x7f0801ba;

    public static final int device_icon_bg = 0x7f0801bb;

    public static final int device_icon_firmware = 0x7f0801bc;

    public static final int device_icon_interconnect = 0x7f0801bd;

    public static final int device_icon_knock = 0x7f0801be;

    public static final int device_icon_titlebar_search = 0x7f0801bf;

    public static final int device_item_bg = 0x7f0801c0;

    public static final int device_item_tag_bg = 0x7f0801c1;

    public static final int device_jabra_guide = 0x7f0801c2;

    public static final int device_list_card_img = 0x7f0801c3;

    public static final int device_list_empty = 0x7f0801c4;

    public static final int device_list_item_card_bg = 0x7f0801c5;

    public static final int device_list_item_more_icon = 0x7f0801c6;

    public static final int device_lolli_tws_assistant_tips_icon = 0x7f0801c7;

    public static final int device_modify_name_delete = 0x7f0801c8;

    public static final int device_next_step_bt_bg = 0x7f0801c9;

    public static final int device_next_step_bt_bg_sel = 0x7f0801ca;

    public static final int device_noise_control_close_enable = 0x7f0801cb;

    public static final int device_noise_control_close_unenable = 0x7f0801cc;

    public static final int device_noise_control_item_close = 0x7f0801cd;

    public static final int device_noise_control_item_open = 0x7f0801ce;

    public static final int device_noise_control_item_tongtou = 0x7f0801cf;

    public static final int device_noise_control_open_blue = 0x7f0801d0;

    public static final int device_noise_control_open_unenable = 0x7f0801d1;

    public static final int device_noise_control_seleted = 0x7f0801d2;

    public static final int device_noise_control_transparent_close = 0x7f0801d3;

    public static final int device_noise_control_transparent_open = 0x7f0801d4;

    public static final int device_oval_f24 = 0x7f0801d5;

    public static final int device_oval_red_6dp = 0x7f0801d6;

    public static final int device_pair_card_rect_bg = 0x7f0801d7;

    public static final int device_pairing_help_1 = 0x7f0801d8;

    public static final int device_pairing_help_2 = 0x7f0801d9;

    public static final int device_pairing_help_3 = 0x7f0801da;

    public static final int device_pairing_help_anim = 0x7f0801db;

    public static final int device_pic_default_logo = 0x7f0801dc;

    public static final int device_progress_dialog_bg = 0x7f0801dd;

    public static final int device_quiet_env = 0x7f0801de;

    public static final int device_radar_anim = 0x7f0801df;

    /**
     * Single-digit suffixes again, at 0x7f0801e0 to 0x7f0801e2, so the value equals 0x7f0801e0 +
     * (suffix - 1).
     */
    public static final int device_radar_loading_1 = 0x7f0801e0;

    public static final int device_radar_loading_2 = 0x7f0801e1;

    public static final int device_radar_loading_3 = 0x7f0801e2;

    public static final int device_radio_button_style = 0x7f0801e3;

    public static final int device_radiobtn_checked_style = 0x7f0801e4;

    public static final int device_radiobtn_unchecked_style = 0x7f0801e5;

    /**
     * Another blank final, set to 0x7f0801e6 in the static block. That fits between 0x7f0801e5
     * above and 0x7f0801e7 below, so the ascending order holds once initialization completes.
     */
    public static final int device_record_list_decotation;

    public static final int device_record_wave = 0x7f0801e7;

    public static final int device_router_setting_ai_detect = 0x7f0801e8;

    public static final int device_router_setting_child_mode = 0x7f0801e9;

    public static final int device_router_setting_mesh_manager = 0x7f0801ea;

    public static final int device_router_setting_more = 0x7f0801eb;

    public static final int device_search_hitstory_item_bg = 0x7f0801ec;

    /**
     * Eight numbered fields, 0x7f0801ed to 0x7f0801f4, are followed by the unnumbered name at
     * 0x7f0801f5. For example, _5 is 0x7f0801ed + 4 = 0x7f0801f1.
     */
    public static final int device_search_loading_1 = 0x7f0801ed;

    public static final int device_search_loading_2 = 0x7f0801ee;

    public static final int device_search_loading_3 = 0x7f0801ef;

    public static final int device_search_loading_4 = 0x7f0801f0;

    public static final int device_search_loading_5 = 0x7f0801f1;

    public static final int device_search_loading_6 = 0x7f0801f2;

    public static final int device_search_loading_7 = 0x7f0801f3;

    public static final int device_search_loading_8 = 0x7f0801f4;

    public static final int device_search_loading_anim = 0x7f0801f5;

    /**
     * After 0x7f0801f6 the next value is 0x7f0801f8. Then 0x7f0801f9 is followed by 0x7f0801fb, so
     * two single values in this stretch belong to no field here.
     */
    public static final int device_select_type_c = 0x7f0801f6;

    public static final int device_selector_tws_pro_btn_bg = 0x7f0801f8;

    public static final int device_setting_item_arrow_disabled = 0x7f0801f9;

    public static final int device_setting_shortcut_fm = 0x7f0801fb;

    public static final int device_setting_shortcut_map = 0x7f0801fc;

    public static final int device_setting_shortcut_more = 0x7f0801fd;

    public static final int device_setting_shortcut_wakeup = 0x7f0801fe;

    public static final int device_shape_assistant_first_guid_dialog_bg = 0x7f0801ff;

    public static final int device_shape_bg_25dp = 0x7f080200;

    public static final int device_shape_bg_25dp_50 = 0x7f080201;

    public static final int device_shape_circle_bg_15dp = 0x7f080202;

    public static final int device_shape_corner_disable = 0x7f080203;

    public static final int device_shape_corner_normal = 0x7f080204;

    public static final int device_shape_corner_selected = 0x7f080205;

    public static final int device_shape_wifisleep_policy_guid_dialog_bg = 0x7f080206;

    public static final int device_slip_anim = 0x7f080207;

    public static final int device_sound_box_voice_cmd_battery_example = 0x7f080208;

    public static final int device_sound_box_voice_cmd_window_icon = 0x7f080209;

    public static final int device_sound_mode_bt_go_setting = 0x7f08020a;

    public static final int device_sound_mode_changing = 0x7f08020b;

    public static final int device_sound_mode_item_select_tip = 0x7f08020c;

    public static final int device_sound_mode_radio_item_bt = 0x7f08020d;

    public static final int device_sound_mode_radio_item_fm = 0x7f08020e;

    public static final int device_state_offline_shape_bg = 0x7f08020f;

    public static final int device_state_online_shape_bg = 0x7f080210;

    public static final int device_tab_intelligent_card_bg = 0x7f080211;

    public static final int device_tab_intelligent_card_bg_short = 0x7f080212;

    public static final int device_tag_bg = 0x7f080213;

    /**
     * The tap pair is 0x7f080214 and 0x7f080215, adjacent like the earlier hold-down pair.
     */
    public static final int device_tap_anim_0 = 0x7f080214;

    public static final int device_tap_anim_1 = 0x7f080215;

    public static final int device_tarns_dialog_loading = 0x7f080216;

    public static final int device_third_party_setting_modify_name = 0x7f080217;

    public static final int device_tip_bg = 0x7f080218;

    public static final int device_toast_bg = 0x7f080219;

    public static final int device_trans_back_dark = 0x7f08021a;

    public static final int device_trans_btn_normal = 0x7f08021b;

    public static final int device_trans_dialogue_window_bg = 0x7f08021c;

    public static final int device_trans_dialogue_window_selected = 0x7f08021d;

    /**
     * This is 0x7f08021e. The two blank finals after it are assigned 0x7f08021f and 0x7f080220 in
     * the static block, just below 0x7f080221 on the field after them.
     */
    public static final int device_trans_guide_query_change = 0x7f08021e;

    /**
     * Like the other blank finals, this is read through the class at run time rather than copied
     * into callers. Changing its value in the static block therefore takes effect without
     * recompiling the code that uses it.
     */
    public static final int device_trans_switch_language_arrow_bottom;

    /**
     * This is the last of the nine blank finals declared above the static block. Each of the nine
     * appears exactly once there, so the block and these declarations must be edited together.
     */
    public static final int device_trans_switch_language_arrow_top;

    public static final int device_try_listen_pause = 0x7f080221;

    public static final int device_try_listen_play = 0x7f080222;

    public static final int device_tws_assistant_mount_icon = 0x7f080223;

    public static final int device_tws_assistant_tips_icon = 0x7f080224;

    public static final int device_tws_battery_ic = 0x7f080225;

    public static final int device_tws_c_connect_header_icon = 0x7f080226;

    public static final int device_tws_c_guide_earphone_ic = 0x7f080227;

    public static final int device_tws_c_list_card_header = 0x7f080228;

    public static final int device_tws_c_pairing_anim = 0x7f080229;

    /**
     * This block and the similar ones below each use an unnumbered name followed by _1, _2, _3 at
     * the next three values. Here that is 0x7f080229, then 0x7f08022a to 0x7f08022c.
     */
    public static final int device_tws_c_pairing_anim_1 = 0x7f08022a;

    public static final int device_tws_c_pairing_anim_2 = 0x7f08022b;

    public static final int device_tws_c_pairing_anim_3 = 0x7f08022c;

    public static final int device_tws_c_voice_cmd_left = 0x7f08022d;

    public static final int device_tws_c_voice_cmd_right = 0x7f08022e;

    public static final int device_tws_connect_bg = 0x7f08022f;

    public static final int device_tws_connect_bt_bg = 0x7f080230;

    public static final int device_tws_connect_header_icon = 0x7f080231;

    public static final int device_tws_connect_next_bg = 0x7f080232;

    public static final int device_tws_dialog_close = 0x7f080233;

    public static final int device_tws_dialog_icon = 0x7f080234;

    public static final int device_tws_dialog_pair = 0x7f080235;

    public static final int device_tws_dialog_pair_bg = 0x7f080236;

    public static final int device_tws_eq_card_pop = 0x7f080237;

    public static final int device_tws_guide_bg = 0x7f080238;

    public static final int device_tws_guide_chat_ic = 0x7f080239;

    public static final int device_tws_guide_check = 0x7f08023a;

    public static final int device_tws_guide_dclick_ic = 0x7f08023b;

    public static final int device_tws_guide_div = 0x7f08023c;

    public static final int device_tws_guide_du_ic = 0x7f08023d;

    public static final int device_tws_guide_earphone_ic = 0x7f08023e;

    public static final int device_tws_guide_finish_btn_bg = 0x7f08023f;

    public static final int device_tws_guide_finish_normal = 0x7f080240;

    public static final int device_tws_guide_finish_press = 0x7f080241;

    public static final int device_tws_guide_next_btn_bg = 0x7f080242;

    public static final int device_tws_guide_next_normal = 0x7f080243;

    public static final int device_tws_guide_next_press = 0x7f080244;

    public static final int device_tws_guide_oobe_battery = 0x7f080245;

    public static final int device_tws_guide_oobe_finish_bg = 0x7f080246;

    public static final int device_tws_guide_oobe_finish_normal = 0x7f080247;

    public static final int device_tws_guide_oobe_finish_press = 0x7f080248;

    public static final int device_tws_guide_query_ic = 0x7f080249;

    public static final int device_tws_guide_record_btn_bg = 0x7f08024a;

    public static final int device_tws_guide_record_normal = 0x7f08024b;

    public static final int device_tws_guide_record_press = 0x7f08024c;

    public static final int device_tws_guide_trans_finish_btn = 0x7f08024d;

    public static final int device_tws_guide_trans_hint_bg = 0x7f08024e;

    public static final int device_tws_guide_trans_next_btn_bg = 0x7f08024f;

    public static final int device_tws_guide_trans_next_normal = 0x7f080250;

    public static final int device_tws_guide_trans_next_press = 0x7f080251;

    public static final int device_tws_in_ear_detect = 0x7f080252;

    public static final int device_tws_item_select_press = 0x7f080253;

    public static final int device_tws_left_earphone = 0x7f080254;

    public static final int device_tws_list_card_header = 0x7f080255;

    public static final int device_tws_list_card_shadow = 0x7f080256;

    public static final int device_tws_list_item_bg = 0x7f080257;

    public static final int device_tws_lolli_assistant_mount_icon = 0x7f080258;

    public static final int device_tws_lolli_voice_cmd_battery_example = 0x7f080259;

    public static final int device_tws_lolli_voice_cmd_box = 0x7f08025a;

    public static final int device_tws_lolli_voice_cmd_box_open = 0x7f08025b;

    public static final int device_tws_lolli_voice_cmd_left = 0x7f08025c;

    public static final int device_tws_lolli_voice_cmd_right = 0x7f08025d;

    public static final int device_tws_miku_connect_header_icon = 0x7f08025e;

    public static final int device_tws_miku_list_card_header = 0x7f08025f;

    public static final int device_tws_miku_pairing_anim = 0x7f080260;

    public static final int device_tws_miku_pairing_anim_1 = 0x7f080261;

    public static final int device_tws_miku_pairing_anim_2 = 0x7f080262;

    public static final int device_tws_miku_pairing_anim_3 = 0x7f080263;

    public static final int device_tws_miku_voice_cmd_guid_pic1 = 0x7f080264;

    public static final int device_tws_miku_voice_cmd_guid_pic2 = 0x7f080265;

    public static final int device_tws_miku_voice_cmd_guid_pic3 = 0x7f080266;

    public static final int device_tws_miku_voice_cmd_home_dialog_bg = 0x7f080267;

    public static final int device_tws_miku_voice_cmd_left = 0x7f080268;

    public static final int device_tws_miku_voice_cmd_right = 0x7f080269;

    public static final int device_tws_new_device_bg = 0x7f08026a;

    /**
     * Twenty fields with five-digit zero-padded suffixes follow. Padding makes string order equal
     * numeric order, so frame n is 0x7f08026b + n. For example, _00019 = 0x7f08026b + 19 =
     * 0x7f08027e, and the unnumbered name after the block takes 0x7f08027f.
     */
    public static final int device_tws_oobe_connected_00000 = 0x7f08026b;

    public static final int device_tws_oobe_connected_00001 = 0x7f08026c;

    public static final int device_tws_oobe_connected_00002 = 0x7f08026d;

    public static final int device_tws_oobe_connected_00003 = 0x7f08026e;

    public static final int device_tws_oobe_connected_00004 = 0x7f08026f;

    public static final int device_tws_oobe_connected_00005 = 0x7f080270;

    public static final int device_tws_oobe_connected_00006 = 0x7f080271;

    public static final int device_tws_oobe_connected_00007 = 0x7f080272;

    public static final int device_tws_oobe_connected_00008 = 0x7f080273;

    public static final int device_tws_oobe_connected_00009 = 0x7f080274;

    /**
     * This is 0x7f08026b + 10 = 0x7f080275, which matches the rule for the padded block.
     */
    public static final int device_tws_oobe_connected_00010 = 0x7f080275;

    public static final int device_tws_oobe_connected_00011 = 0x7f080276;

    public static final int device_tws_oobe_connected_00012 = 0x7f080277;

    public static final int device_tws_oobe_connected_00013 = 0x7f080278;

    public static final int device_tws_oobe_connected_00014 = 0x7f080279;

    public static final int device_tws_oobe_connected_00015 = 0x7f08027a;

    public static final int device_tws_oobe_connected_00016 = 0x7f08027b;

    public static final int device_tws_oobe_connected_00017 = 0x7f08027c;

    public static final int device_tws_oobe_connected_00018 = 0x7f08027d;

    public static final int device_tws_oobe_connected_00019 = 0x7f08027e;

    public static final int device_tws_oobe_connected_anim = 0x7f08027f;

    /**
     * This sits at 0x7f080280, between the two padded blocks, because its name sorts after
     * "connected" and before "double".
     */
    public static final int device_tws_oobe_dialog_bg = 0x7f080280;

    /**
     * A second padded block of twenty starts at 0x7f080281. Here _00019 = 0x7f080281 + 19 =
     * 0x7f080294, and the unnumbered name comes right after at 0x7f080295.
     */
    public static final int device_tws_oobe_double_click_00000 = 0x7f080281;

    public static final int device_tws_oobe_double_click_00001 = 0x7f080282;

    public static final int device_tws_oobe_double_click_00002 = 0x7f080283;

    public static final int device_tws_oobe_double_click_00003 = 0x7f080284;

    public static final int device_tws_oobe_double_click_00004 = 0x7f080285;

    public static final int device_tws_oobe_double_click_00005 = 0x7f080286;

    public static final int device_tws_oobe_double_click_00006 = 0x7f080287;

    public static final int device_tws_oobe_double_click_00007 = 0x7f080288;

    public static final int device_tws_oobe_double_click_00008 = 0x7f080289;

    public static final int device_tws_oobe_double_click_00009 = 0x7f08028a;

    public static final int device_tws_oobe_double_click_00010 = 0x7f08028b;

    public static final int device_tws_oobe_double_click_00011 = 0x7f08028c;

    public static final int device_tws_oobe_double_click_00012 = 0x7f08028d;

    public static final int device_tws_oobe_double_click_00013 = 0x7f08028e;

    public static final int device_tws_oobe_double_click_00014 = 0x7f08028f;

    public static final int device_tws_oobe_double_click_00015 = 0x7f080290;

    public static final int device_tws_oobe_double_click_00016 = 0x7f080291;

    public static final int device_tws_oobe_double_click_00017 = 0x7f080292;

    public static final int device_tws_oobe_double_click_00018 = 0x7f080293;

    public static final int device_tws_oobe_double_click_00019 = 0x7f080294;

    public static final int device_tws_oobe_double_click_anim = 0x7f080295;

    public static final int device_tws_oobe_warning_icon = 0x7f080296;

    public static final int device_tws_pairing_anim = 0x7f080297;

    public static final int device_tws_pairing_anim_1 = 0x7f080298;

    public static final int device_tws_pairing_anim_2 = 0x7f080299;

    public static final int device_tws_pairing_anim_3 = 0x7f08029a;

    public static final int device_tws_pro_assistant_mount_icon = 0x7f08029b;

    public static final int device_tws_pro_assistant_tips_icon = 0x7f08029c;

    public static final int device_tws_pro_connect_header_icon = 0x7f08029d;

    public static final int device_tws_pro_fit_test_left = 0x7f08029e;

    public static final int device_tws_pro_fit_test_right = 0x7f08029f;

    public static final int device_tws_pro_fit_text_icon = 0x7f0802a0;

    public static final int device_tws_pro_fit_text_icon_anc = 0x7f0802a1;

    /**
     * This is 0x7f0802a2, and the next field is 0x7f0802a6. The three values 0x7f0802a3 to
     * 0x7f0802a5 have no field in this class.
     */
    public static final int device_tws_pro_guide_earphone = 0x7f0802a2;

    public static final int device_tws_pro_left_earphone = 0x7f0802a6;

    public static final int device_tws_pro_list_card_header = 0x7f0802a7;

    public static final int device_tws_pro_media_control = 0x7f0802a8;

    public static final int device_tws_pro_oobe_adjust_volume = 0x7f0802a9;

    public static final int device_tws_pro_oobe_bt_normal = 0x7f0802aa;

    public static final int device_tws_pro_oobe_bt_selector = 0x7f0802ab;

    public static final int device_tws_pro_oobe_call_trans = 0x7f0802ac;

    public static final int device_tws_pro_oobe_chat = 0x7f0802ad;

    public static final int device_tws_pro_oobe_guide_wear = 0x7f0802ae;

    public static final int device_tws_pro_oobe_logo = 0x7f0802af;

    public static final int device_tws_pro_oobe_media_control = 0x7f0802b0;

    public static final int device_tws_pro_oobe_noise_control = 0x7f0802b1;

    public static final int device_tws_pro_oobe_query = 0x7f0802b2;

    public static final int device_tws_pro_pairing_anim = 0x7f0802b3;

    public static final int device_tws_pro_pairing_anim_1 = 0x7f0802b4;

    public static final int device_tws_pro_pairing_anim_2 = 0x7f0802b5;

    public static final int device_tws_pro_pairing_anim_3 = 0x7f0802b6;

    public static final int device_tws_pro_right_earphone = 0x7f0802b7;

    public static final int device_tws_pro_voice_cmd_battery_example = 0x7f0802b8;

    public static final int device_tws_pro_voice_cmd_box = 0x7f0802b9;

    public static final int device_tws_pro_voice_cmd_box_open = 0x7f0802ba;

    public static final int device_tws_pro_voice_cmd_left = 0x7f0802bb;

    public static final int device_tws_pro_voice_cmd_right = 0x7f0802bc;

    public static final int device_tws_right_earphone = 0x7f0802bd;

    public static final int device_tws_search_loading_anim = 0x7f0802be;

    public static final int device_tws_setting_dialog_activity_bg = 0x7f0802bf;

    public static final int device_tws_trans_begin = 0x7f0802c0;

    public static final int device_tws_type_item_bg = 0x7f0802c1;

    public static final int device_tws_voice_cmd_battery_bg = 0x7f0802c2;

    public static final int device_tws_voice_cmd_battery_example = 0x7f0802c3;

    public static final int device_tws_voice_cmd_box = 0x7f0802c4;

    public static final int device_tws_voice_cmd_box_open = 0x7f0802c5;

    public static final int device_tws_voice_cmd_left = 0x7f0802c6;

    public static final int device_tws_voice_cmd_right = 0x7f0802c7;

    public static final int device_tws_wakeup_switch_card_beta = 0x7f0802c8;

    public static final int device_tws_wakeup_switch_card_bg = 0x7f0802c9;

    public static final int device_tws_wakeup_switch_card_button = 0x7f0802ca;

    public static final int device_tws_wakeup_switch_card_more = 0x7f0802cb;

    public static final int device_tws_wakeup_switch_card_pop = 0x7f0802cc;

    public static final int device_tws_yuyan_connect_header_icon = 0x7f0802cd;

    public static final int device_tws_yuyan_guide_earphone_ic = 0x7f0802ce;

    public static final int device_tws_yuyan_list_card_header = 0x7f0802cf;

    public static final int device_tws_yuyan_pairing_anim = 0x7f0802d0;

    public static final int device_tws_yuyan_pairing_anim_1 = 0x7f0802d1;

    public static final int device_tws_yuyan_pairing_anim_2 = 0x7f0802d2;

    public static final int device_tws_yuyan_pairing_anim_3 = 0x7f0802d3;

    public static final int device_tws_yuyan_voice_cmd_guid_pic1 = 0x7f0802d4;

    public static final int device_tws_yuyan_voice_cmd_guid_pic2 = 0x7f0802d5;

    public static final int device_tws_yuyan_voice_cmd_guid_pic3 = 0x7f0802d6;

    public static final int device_tws_yuyan_voice_cmd_home_dialog_bg = 0x7f0802d7;

    public static final int device_unbind_device_btn_bg = 0x7f0802d8;

    public static final int device_video_loading = 0x7f0802d9;

    public static final int device_video_loading_retry__bg = 0x7f0802da;

    public static final int device_voice_cmd_connecting_loading = 0x7f0802db;

    /**
     * After 0x7f0802dc the next value is 0x7f0802de, so 0x7f0802dd is unassigned here.
     */
    public static final int device_voice_cmd_tips_bar_close_icon = 0x7f0802dc;

    public static final int device_voice_note_edit_bg = 0x7f0802de;

    public static final int device_voice_note_scroll_bar = 0x7f0802df;

    public static final int device_voice_note_seekbar = 0x7f0802e0;

    public static final int device_voicenote_button_bg = 0x7f0802e1;

    public static final int device_voicenote_list_empty = 0x7f0802e2;

    public static final int device_voicenote_record_button_bg = 0x7f0802e3;

    public static final int device_voicenote_record_button_bg_red = 0x7f0802e4;

    public static final int device_voicenote_record_wave = 0x7f0802e5;

    public static final int device_wifisleep_guid = 0x7f0802e6;

    public static final int device_wifisleep_setting = 0x7f0802e7;

    public static final int device_xiaodu_loading_bg = 0x7f0802e8;

    public static final int dialog_header_icon_warning = 0x7f0802e9;

    public static final int dlp_loading_widget_offline_icon = 0x7f0802ea;

    public static final int dma_ota_bg_white = 0x7f0802eb;

    public static final int dma_ota_bracket_icon = 0x7f0802ec;

    public static final int dma_ota_bt_bg_selector = 0x7f0802ed;

    public static final int dma_ota_bt_disable = 0x7f0802ee;

    public static final int dma_ota_bt_normal = 0x7f0802ef;

    public static final int dma_ota_btn_blue = 0x7f0802f0;

    public static final int dma_ota_one = 0x7f0802f1;

    public static final int dma_ota_other_icon = 0x7f0802f2;

    public static final int dma_ota_progress_bar_bg = 0x7f0802f3;

    public static final int dma_ota_shape_corner_grey = 0x7f0802f4;

    public static final int dma_ota_three = 0x7f0802f5;

    public static final int dma_ota_tip_bg2 = 0x7f0802f6;

    public static final int dma_ota_tip_bottom = 0x7f0802f7;

    public static final int dma_ota_tip_middle = 0x7f0802f8;

    public static final int dma_ota_tip_top = 0x7f0802f9;

    public static final int dma_ota_two = 0x7f0802fa;

    public static final int dma_ota_tws_c_icon = 0x7f0802fb;

    public static final int dma_ota_tws_icon = 0x7f0802fc;

    public static final int dma_ota_warnning = 0x7f0802fd;

    public static final int du_alert_divider_horizontal = 0x7f0802fe;

    public static final int du_alert_divider_vertical = 0x7f0802ff;

    public static final int du_dialog_bg = 0x7f080300;

    public static final int du_dialog_bg_button = 0x7f080301;

    public static final int du_dialog_bg_content = 0x7f080302;

    /**
     * Six gray fields, 0x7f080303 to 0x7f080308, are followed by six white fields, 0x7f080309 to
     * 0x7f08030e. For a suffix k from 1 to 6, gray_k = 0x7f080302 + k and white_k = 0x7f080308 +
     * k.
     */
    public static final int duer_player_status_gray_1 = 0x7f080303;

    public static final int duer_player_status_gray_2 = 0x7f080304;

    public static final int duer_player_status_gray_3 = 0x7f080305;

    public static final int duer_player_status_gray_4 = 0x7f080306;

    public static final int duer_player_status_gray_5 = 0x7f080307;

    public static final int duer_player_status_gray_6 = 0x7f080308;

    public static final int duer_player_status_white_1 = 0x7f080309;

    public static final int duer_player_status_white_2 = 0x7f08030a;

    public static final int duer_player_status_white_3 = 0x7f08030b;

    public static final int duer_player_status_white_4 = 0x7f08030c;

    public static final int duer_player_status_white_5 = 0x7f08030d;

    /**
     * This is 0x7f08030e. The next field is 0x7f080322, which skips 0x7f08030f through 0x7f080321:
     * 0x321 - 0x30f + 1 = 19 values with no field in this class.
     */
    public static final int duer_player_status_white_6 = 0x7f08030e;

    public static final int feed_toast_success = 0x7f080322;

    public static final int gray_radius = 0x7f080323;

    public static final int habit_selected = 0x7f080324;

    public static final int habit_unselected = 0x7f080325;

    public static final int hint_bg = 0x7f080326;

    public static final int home_item_play = 0x7f080327;

    public static final int home_item_play_press = 0x7f080328;

    /**
     * Gaps cluster in this stretch. 0x7f080329 is followed by 0x7f08032c, which skips two values.
     * 0x7f08032c is followed by 0x7f080330, which skips three.
     */
    public static final int ic_clock_black_24dp = 0x7f080329;

    public static final int ic_keyboard_black_24dp = 0x7f08032c;

    public static final int ic_mtrl_checked_circle = 0x7f080330;

    public static final int ic_mtrl_chip_checked_black = 0x7f080331;

    public static final int ic_mtrl_chip_checked_circle = 0x7f080332;

    public static final int ic_mtrl_chip_close_circle = 0x7f080333;

    /**
     * This is 0x7f080334. The next field is 0x7f080339, so four values sit unused. Then 0x7f08033a
     * is followed by 0x7f08033c, which skips one more.
     */
    public static final int ic_ota_tip = 0x7f080334;

    public static final int icon_change = 0x7f080339;

    public static final int icon_changliao = 0x7f08033a;

    public static final int icon_copy_50 = 0x7f08033c;

    public static final int icon_delete_50 = 0x7f08033d;

    public static final int icon_duihua = 0x7f08033e;

    public static final int icon_select = 0x7f08033f;

    /**
     * This is 0x7f080340, and the next field is 0x7f080344, so 0x7f080341 to 0x7f080343 have no
     * field here.
     */
    public static final int icon_tingyi = 0x7f080340;

    public static final int knock_l = 0x7f080344;

    public static final int knock_r = 0x7f080345;

    public static final int left_circle = 0x7f080346;

    public static final int left_ear_l = 0x7f080347;

    public static final int map_find_card_arrow_bg = 0x7f080348;

    public static final int map_find_card_bg = 0x7f080349;

    public static final int map_find_card_big_button_bg = 0x7f08034a;

    public static final int map_find_card_button_bg = 0x7f08034b;

    public static final int map_find_card_button_bg_blue = 0x7f08034c;

    public static final int map_location_company_icon = 0x7f08034d;

    public static final int map_location_home_icon = 0x7f08034e;

    /**
     * A long single-step run starts here and continues through many unrelated prefixes up to
     * 0x7f080444. The values don't reset when the prefix changes.
     */
    public static final int material_cursor_drawable = 0x7f08034f;

    public static final int material_ic_calendar_black_24dp = 0x7f080350;

    public static final int material_ic_clear_black_24dp = 0x7f080351;

    public static final int material_ic_edit_black_24dp = 0x7f080352;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080353;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080354;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080355;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080356;

    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080357;

    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080358;

    public static final int member_invite_tip_icon = 0x7f080359;

    public static final int mtrl_dialog_background = 0x7f08035a;

    public static final int mtrl_dropdown_arrow = 0x7f08035b;

    public static final int mtrl_ic_arrow_drop_down = 0x7f08035c;

    public static final int mtrl_ic_arrow_drop_up = 0x7f08035d;

    public static final int mtrl_ic_cancel = 0x7f08035e;

    public static final int mtrl_ic_error = 0x7f08035f;

    public static final int mtrl_popupmenu_background = 0x7f080360;

    public static final int mtrl_popupmenu_background_dark = 0x7f080361;

    public static final int mtrl_tabs_default_indicator = 0x7f080362;

    public static final int navigation_empty_icon = 0x7f080363;

    public static final int no_banner = 0x7f080364;

    public static final int notification_action_background = 0x7f080365;

    public static final int notification_bg = 0x7f080366;

    public static final int notification_bg_low = 0x7f080367;

    public static final int notification_bg_low_normal = 0x7f080368;

    public static final int notification_bg_low_pressed = 0x7f080369;

    public static final int notification_bg_normal = 0x7f08036a;

    public static final int notification_bg_normal_pressed = 0x7f08036b;

    public static final int notification_icon_background = 0x7f08036c;

    public static final int notification_template_icon_bg = 0x7f08036d;

    public static final int notification_template_icon_low_bg = 0x7f08036e;

    public static final int notification_tile_bg = 0x7f08036f;

    public static final int notify_panel_notification_icon_bg = 0x7f080370;

    public static final int ota_select_type_pro = 0x7f080371;

    public static final int play_anim_gray = 0x7f080372;

    public static final int play_anim_white = 0x7f080373;

    public static final int player_dialog_progress = 0x7f080374;

    public static final int player_full_screen_btn = 0x7f080375;

    public static final int player_guide_controller_double_click = 0x7f080376;

    public static final int player_guide_controller_updown_left = 0x7f080377;

    public static final int player_guide_controller_updown_right = 0x7f080378;

    public static final int player_mini_screen_btn = 0x7f080379;

    public static final int player_next_btn = 0x7f08037a;

    public static final int player_pause_btn = 0x7f08037b;

    public static final int player_play_btn = 0x7f08037c;

    public static final int player_progress_bar = 0x7f08037d;

    public static final int player_seek_bar = 0x7f08037e;

    public static final int player_seek_bar_thumb = 0x7f08037f;

    public static final int player_video_bnt_bg = 0x7f080380;

    public static final int player_video_dialog_progress_bg = 0x7f080381;

    public static final int player_video_fullscreen_bnt_bg = 0x7f080382;

    public static final int player_video_seekbar_circle_point = 0x7f080383;

    public static final int player_video_volume_bg = 0x7f080384;

    public static final int player_video_volume_progress_bg = 0x7f080385;

    public static final int qrscan_arrow_bg = 0x7f080386;

    public static final int qrscan_arrow_down = 0x7f080387;

    public static final int qrscan_arrow_up = 0x7f080388;

    public static final int qrscan_hint_layout_bg = 0x7f080389;

    public static final int qrscan_open_album = 0x7f08038a;

    public static final int qrscan_scan_line = 0x7f08038b;

    public static final int qrscan_scan_mask = 0x7f08038c;

    public static final int quick_operation_hold_down = 0x7f08038d;

    /**
     * Eleven fields share this prefix and run 0x7f08038e to 0x7f080398. The dp figures in the
     * names are sorted as text, so 12dp comes before 1dp and 3dp comes after 35dp. Values follow
     * that text order, not the size order.
     */
    public static final int recyclerview_divider_gray_1px = 0x7f08038e;

    public static final int recyclerview_divider_transparent_12dp = 0x7f08038f;

    public static final int recyclerview_divider_transparent_15dp = 0x7f080390;

    public static final int recyclerview_divider_transparent_1dp = 0x7f080391;

    public static final int recyclerview_divider_transparent_25dp = 0x7f080392;

    public static final int recyclerview_divider_transparent_35dp = 0x7f080393;

    public static final int recyclerview_divider_transparent_3dp = 0x7f080394;

    public static final int recyclerview_divider_transparent_8dp = 0x7f080395;

    public static final int recyclerview_divider_white_15dp = 0x7f080396;

    public static final int recyclerview_divider_white_25dp = 0x7f080397;

    public static final int recyclerview_divider_white_35dp = 0x7f080398;

    public static final int right_circle = 0x7f080399;

    public static final int right_ear_r = 0x7f08039a;

    public static final int setting_item_bg_selector = 0x7f08039b;

    public static final int settings_list_item_arrow = 0x7f08039c;

    public static final int settings_switch_thumb = 0x7f08039d;

    public static final int settings_switch_track = 0x7f08039e;

    public static final int settings_switch_track_off = 0x7f08039f;

    public static final int settings_switch_track_on = 0x7f0803a0;

    public static final int settings_toolbar_navigation = 0x7f0803a1;

    public static final int settings_toolbar_navigation_withbg = 0x7f0803a2;

    public static final int sound_mode_btn_disable_shape = 0x7f0803a3;

    public static final int sound_mode_btn_normal_shape = 0x7f0803a4;

    public static final int sound_mode_btn_selector = 0x7f0803a5;

    public static final int test_custom_background = 0x7f0803a6;

    public static final int timepicker_divider_line = 0x7f0803a7;

    public static final int timepicker_sel_text_item = 0x7f0803a8;

    public static final int tooltip_frame_dark = 0x7f0803a9;

    public static final int tooltip_frame_light = 0x7f0803aa;

    public static final int trans_arrow = 0x7f0803ab;

    public static final int trans_back = 0x7f0803ac;

    public static final int trans_back_dark = 0x7f0803ad;

    public static final int trans_bar_headset_close = 0x7f0803ae;

    public static final int trans_bar_tips_icon = 0x7f0803af;

    public static final int trans_blue_item_left_bg = 0x7f0803b0;

    public static final int trans_blue_item_right_bg = 0x7f0803b1;

    public static final int trans_blue_shadow_down = 0x7f0803b2;

    public static final int trans_blue_shadow_up = 0x7f0803b3;

    public static final int trans_chat_setting_bg = 0x7f0803b4;

    public static final int trans_chat_start_bt = 0x7f0803b5;

    public static final int trans_chat_start_bt_disable = 0x7f0803b6;

    public static final int trans_chat_start_bt_sel = 0x7f0803b7;

    public static final int trans_chat_theme = 0x7f0803b8;

    /**
     * The variant names sort with "2" before "_disable" and "_sel", so this group runs 0x7f0803b9
     * for the base name, then the three "2" names at 0x7f0803ba to 0x7f0803bc, then the base
     * disable and sel names at 0x7f0803bd and 0x7f0803be.
     */
    public static final int trans_chinese_start_bt = 0x7f0803b9;

    public static final int trans_chinese_start_bt2 = 0x7f0803ba;

    public static final int trans_chinese_start_bt2_disable = 0x7f0803bb;

    public static final int trans_chinese_start_bt2_sel = 0x7f0803bc;

    public static final int trans_chinese_start_bt_disable = 0x7f0803bd;

    public static final int trans_chinese_start_bt_sel = 0x7f0803be;

    public static final int trans_copy_icon = 0x7f0803bf;

    public static final int trans_delete_bg = 0x7f0803c0;

    public static final int trans_delete_disable_icon = 0x7f0803c1;

    public static final int trans_delete_ic = 0x7f0803c2;

    public static final int trans_delete_icon = 0x7f0803c3;

    public static final int trans_delete_icon_white = 0x7f0803c4;

    public static final int trans_dialog_close = 0x7f0803c5;

    public static final int trans_dialog_earphone_ic_disable = 0x7f0803c6;

    public static final int trans_dialog_earphone_ic_normal = 0x7f0803c7;

    public static final int trans_dialog_earphone_selector = 0x7f0803c8;

    public static final int trans_dialog_pause_ic = 0x7f0803c9;

    public static final int trans_dialog_phone_ic_disable = 0x7f0803ca;

    public static final int trans_dialog_phone_ic_normal = 0x7f0803cb;

    public static final int trans_dialog_phone_selector = 0x7f0803cc;

    public static final int trans_dialog_use_later = 0x7f0803cd;

    public static final int trans_dialogue_item_left_bg = 0x7f0803ce;

    public static final int trans_dialogue_item_right_bg = 0x7f0803cf;

    public static final int trans_dialogue_theme = 0x7f0803d0;

    public static final int trans_dialogue_theme1 = 0x7f0803d1;

    public static final int trans_dialogue_theme2 = 0x7f0803d2;

    public static final int trans_dialogue_window_bg = 0x7f0803d3;

    public static final int trans_dialogue_window_selected = 0x7f0803d4;

    public static final int trans_free_chat_dialog_close = 0x7f0803d5;

    public static final int trans_free_chat_dialog_icon = 0x7f0803d6;

    public static final int trans_guide_query_red_bg = 0x7f0803d7;

    public static final int trans_guide_query_yellow_bg = 0x7f0803d8;

    public static final int trans_history_btn = 0x7f0803d9;

    public static final int trans_history_copy_press = 0x7f0803da;

    public static final int trans_history_delete_press = 0x7f0803db;

    public static final int trans_history_no_data = 0x7f0803dc;

    public static final int trans_item_point = 0x7f0803dd;

    public static final int trans_item_point_dark = 0x7f0803de;

    /**
     * Padding is uneven in this block: single-digit frames have five digits, but 10 to 17 have
     * six. As text, _000010 to _000017 sort between _00001 and _00002. That gives _00001
     * 0x7f0803df, then _000010 to _000017 at 0x7f0803e0 to 0x7f0803e7, then _00002 at 0x7f0803e8.
     * So _00002 is 9 above _00001, not 1.
     */
    public static final int trans_listening_00001 = 0x7f0803df;

    public static final int trans_listening_000010 = 0x7f0803e0;

    public static final int trans_listening_000011 = 0x7f0803e1;

    public static final int trans_listening_000012 = 0x7f0803e2;

    public static final int trans_listening_000013 = 0x7f0803e3;

    public static final int trans_listening_000014 = 0x7f0803e4;

    public static final int trans_listening_000015 = 0x7f0803e5;

    public static final int trans_listening_000016 = 0x7f0803e6;

    public static final int trans_listening_000017 = 0x7f0803e7;

    /**
     * At 0x7f0803e8 this is larger than _000017 at 0x7f0803e7. Value order in this block therefore
     * puts frames 10 to 17 before frames 2 to 9.
     */
    public static final int trans_listening_00002 = 0x7f0803e8;

    public static final int trans_listening_00003 = 0x7f0803e9;

    public static final int trans_listening_00004 = 0x7f0803ea;

    public static final int trans_listening_00005 = 0x7f0803eb;

    public static final int trans_listening_00006 = 0x7f0803ec;

    public static final int trans_listening_00007 = 0x7f0803ed;

    public static final int trans_listening_00008 = 0x7f0803ee;

    public static final int trans_listening_00009 = 0x7f0803ef;

    /**
     * After the block ending at _00009 0x7f0803ef, the three unnumbered names take 0x7f0803f0 to
     * 0x7f0803f2. "anim" sorts before "end_anim" and "start_anim".
     */
    public static final int trans_listening_anim = 0x7f0803f0;

    public static final int trans_listening_end_anim = 0x7f0803f1;

    public static final int trans_listening_start_anim = 0x7f0803f2;

    /**
     * Nineteen evenly padded fields run from _00000 at 0x7f0803f3 to _00018 at 0x7f0803f3 + 18 =
     * 0x7f080405. In this block, adding the suffix to the first value gives the right field.
     */
    public static final int trans_ls_00000 = 0x7f0803f3;

    public static final int trans_ls_00001 = 0x7f0803f4;

    public static final int trans_ls_00002 = 0x7f0803f5;

    public static final int trans_ls_00003 = 0x7f0803f6;

    public static final int trans_ls_00004 = 0x7f0803f7;

    public static final int trans_ls_00005 = 0x7f0803f8;

    public static final int trans_ls_00006 = 0x7f0803f9;

    public static final int trans_ls_00007 = 0x7f0803fa;

    public static final int trans_ls_00008 = 0x7f0803fb;

    public static final int trans_ls_00009 = 0x7f0803fc;

    public static final int trans_ls_00010 = 0x7f0803fd;

    public static final int trans_ls_00011 = 0x7f0803fe;

    public static final int trans_ls_00012 = 0x7f0803ff;

    public static final int trans_ls_00013 = 0x7f080400;

    public static final int trans_ls_00014 = 0x7f080401;

    public static final int trans_ls_00015 = 0x7f080402;

    public static final int trans_ls_00016 = 0x7f080403;

    public static final int trans_ls_00017 = 0x7f080404;

    public static final int trans_ls_00018 = 0x7f080405;

    public static final int trans_meet_theme = 0x7f080406;

    public static final int trans_meeting_start_bt = 0x7f080407;

    public static final int trans_meeting_start_bt_disable = 0x7f080408;

    /**
     * The "_e" names sort between "_disable" and "_sel" of the base name. The order is base
     * 0x7f080407, disable 0x7f080408, the three "_e" names 0x7f080409 to 0x7f08040b, then base sel
     * 0x7f08040c.
     */
    public static final int trans_meeting_start_bt_e = 0x7f080409;

    public static final int trans_meeting_start_bt_e_disable = 0x7f08040a;

    public static final int trans_meeting_start_bt_e_sel = 0x7f08040b;

    public static final int trans_meeting_start_bt_sel = 0x7f08040c;

    public static final int trans_result_loading_anim = 0x7f08040d;

    public static final int trans_speaker_switch_close = 0x7f08040e;

    public static final int trans_speaker_switch_close_white = 0x7f08040f;

    public static final int trans_speaker_switch_open = 0x7f080410;

    public static final int trans_speaker_switch_open_white = 0x7f080411;

    public static final int trans_switch_language_arrow = 0x7f080412;

    public static final int trans_switch_language_arrow_bottom = 0x7f080413;

    public static final int trans_switch_language_arrow_top = 0x7f080414;

    public static final int trans_switch_language_icon = 0x7f080415;

    public static final int trans_tab_chat_feedback = 0x7f080416;

    public static final int trans_tab_chat_free_icon = 0x7f080417;

    public static final int trans_tab_chat_header = 0x7f080418;

    public static final int trans_tab_history = 0x7f080419;

    public static final int trans_title_chat_setting = 0x7f08041a;

    public static final int trans_title_chat_setting_disable = 0x7f08041b;

    public static final int trans_title_left_earphone = 0x7f08041c;

    public static final int trans_title_right_earphone = 0x7f08041d;

    public static final int trans_translation_banner = 0x7f08041e;

    public static final int trans_translation_introduce_icon = 0x7f08041f;

    /**
     * Twenty-five unpadded fields follow, ordered as text: _0 0x7f080420, _1 0x7f080421, _10 to
     * _19 at 0x7f080422 to 0x7f08042b, _2 0x7f08042c, _20 to _24 at 0x7f08042d to 0x7f080431, then
     * _3 to _9 at 0x7f080432 to 0x7f080438. For example, _3 = 0x7f080432, which is 18 above _0,
     * not 3.
     */
    public static final int trans_translation_loading_0 = 0x7f080420;

    public static final int trans_translation_loading_1 = 0x7f080421;

    public static final int trans_translation_loading_10 = 0x7f080422;

    public static final int trans_translation_loading_11 = 0x7f080423;

    public static final int trans_translation_loading_12 = 0x7f080424;

    public static final int trans_translation_loading_13 = 0x7f080425;

    public static final int trans_translation_loading_14 = 0x7f080426;

    public static final int trans_translation_loading_15 = 0x7f080427;

    public static final int trans_translation_loading_16 = 0x7f080428;

    public static final int trans_translation_loading_17 = 0x7f080429;

    public static final int trans_translation_loading_18 = 0x7f08042a;

    public static final int trans_translation_loading_19 = 0x7f08042b;

    /**
     * _2 lands at 0x7f08042c because the ten names _10 to _19 come before it. The five names _20
     * to _24 then follow it directly.
     */
    public static final int trans_translation_loading_2 = 0x7f08042c;

    public static final int trans_translation_loading_20 = 0x7f08042d;

    public static final int trans_translation_loading_21 = 0x7f08042e;

    public static final int trans_translation_loading_22 = 0x7f08042f;

    public static final int trans_translation_loading_23 = 0x7f080430;

    public static final int trans_translation_loading_24 = 0x7f080431;

    /**
     * From _3 onward the single-digit names run consecutively to _9 at 0x7f080438. Each is one
     * above the last, since no two-digit name sorts between them.
     */
    public static final int trans_translation_loading_3 = 0x7f080432;

    public static final int trans_translation_loading_4 = 0x7f080433;

    public static final int trans_translation_loading_5 = 0x7f080434;

    public static final int trans_translation_loading_6 = 0x7f080435;

    public static final int trans_translation_loading_7 = 0x7f080436;

    public static final int trans_translation_loading_8 = 0x7f080437;

    public static final int trans_translation_loading_9 = 0x7f080438;

    public static final int trans_warning_dialog_bg = 0x7f080439;

    public static final int trans_white_item_left_bg = 0x7f08043a;

    public static final int trans_white_item_right_bg = 0x7f08043b;

    public static final int trans_white_shadow_down = 0x7f08043c;

    public static final int trans_white_shadow_up = 0x7f08043d;

    /**
     * Six padded fields, 0x7f08043e to 0x7f080443. Here _00005 = 0x7f08043e + 5 = 0x7f080443.
     */
    public static final int trans_xs_00000 = 0x7f08043e;

    public static final int trans_xs_00001 = 0x7f08043f;

    public static final int trans_xs_00002 = 0x7f080440;

    public static final int trans_xs_00003 = 0x7f080441;

    public static final int trans_xs_00004 = 0x7f080442;

    public static final int trans_xs_00005 = 0x7f080443;

    /**
     * This is 0x7f080444. The next field is 0x7f080446, so 0x7f080445 has no field here. A second
     * one-value gap follows, from 0x7f080447 to 0x7f080449.
     */
    public static final int translate_banner = 0x7f080444;

    public static final int try_listen = 0x7f080446;

    public static final int tts_asr_dialog_bg = 0x7f080447;

    public static final int video_backward_icon = 0x7f080449;

    public static final int video_brightness_6_white_36dp = 0x7f08044a;

    public static final int video_forward_icon = 0x7f08044b;

    public static final int video_mute_icon = 0x7f08044c;

    public static final int video_player_pause_btn = 0x7f08044d;

    public static final int video_player_playing_btn = 0x7f08044e;

    public static final int video_volume_icon = 0x7f08044f;

    public static final int voice_note_button_icon_phone = 0x7f080450;

    public static final int voice_note_button_icon_tws = 0x7f080451;

    public static final int wheel_bg = 0x7f080452;

    public static final int wheel_val = 0x7f080453;

    /**
     * This is the highest value, 0x7f080454. Every value in the table starts with 0x7f, below
     * 0x80, so all of them are positive ints and none wrap negative when widened or compared.
     */
    public static final int white_radius = 0x7f080454;

    static {
        // This static block runs after every field declaration above, because static initializers
        // execute in textual order. Until it finishes, the nine blank finals read as 0. Each
        // assignment here gives a value that fits into an otherwise contiguous run, for example
        // 0x7f080164 between 0x7f080163 and 0x7f080166.
        device_common_button_icon_phone = 0x7f080164;
        device_common_button_icon_tws = 0x7f080165;
        // The pair 0x7f08016a and 0x7f08016b fills the space between 0x7f080169 and 0x7f08016c in
        // the declarations above.
        device_common_pcm_pause = 0x7f08016a;
        device_common_pcm_play = 0x7f08016b;
        // The pair 0x7f08016d and 0x7f08016e fills the space up to 0x7f08016f.
        device_common_record_button_bg = 0x7f08016d;
        device_common_record_button_bg_red = 0x7f08016e;
        // 0x7f0801e6 goes between 0x7f0801e5 and 0x7f0801e7 in the declarations above.
        device_record_list_decotation = 0x7f0801e6;
        // The final pair takes 0x7f08021f and 0x7f080220, which completes the ascending run from
        // 0x7f08021e to 0x7f080221. No field in the class is assigned after this line.
        device_trans_switch_language_arrow_bottom = 0x7f08021f;
        device_trans_switch_language_arrow_top = 0x7f080220;
    }

}
