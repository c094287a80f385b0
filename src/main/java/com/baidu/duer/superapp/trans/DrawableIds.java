/*
 * Gives a fixed int value to each name in a long list of asset names, from the abc_ group through
 * the device_, trans_ and video_ groups down to white_radius. There are no methods and no instance
 * state, so callers just read a field by name. Every value shares the upper half 0x7f07, and the
 * low halves climb as the names go down the list in character order. Each initializer is a
 * constant expression, so the Java compiler copies the number into every class that reads it, and
 * an edited value only reaches a caller once that caller is rebuilt.
 */
package com.baidu.duer.superapp.trans;

/**
 * Final, so no subclass can exist, and every member is static, so the class is only used by name,
 * as in DrawableIds.trans_back. Because each field is a compile-time constant it can serve as a
 * switch case label or an annotation value. Two case labels in one switch that resolve to the same
 * number will not compile, so keeping the values distinct matters to any caller that switches on
 * them.
 */
public final class DrawableIds {

  /**
   * The first low half is 0x0007, which is 7, not 0. Subtracting 0x7f070000 from a value therefore
   * does not give its position in this list, so these numbers cannot index a zero-based array of
   * the listed names.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070007;

  public static final int abc_action_bar_item_background_material = 0x7f070008;

  public static final int abc_btn_borderless_material = 0x7f070009;

  public static final int abc_btn_check_material = 0x7f07000a;

  public static final int abc_btn_check_material_anim = 0x7f07000b;

  /**
   * The numeric tails here are not offsets. _000 maps to 0x7f07000c and _015 to 0x7f07000d, which
   * is one apart, not fifteen. Code that wants a particular name has to use the field itself
   * rather than build a value from a suffix.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000c;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000d;

  public static final int abc_btn_colored_material = 0x7f07000e;

  public static final int abc_btn_default_mtrl_shape = 0x7f07000f;

  public static final int abc_btn_radio_material = 0x7f070010;

  public static final int abc_btn_radio_material_anim = 0x7f070011;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070012;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070013;

  /**
   * The same holds for this pair: the suffixes 00001 and 00012 differ by 11, yet the values
   * 0x7f070014 and 0x7f070015 differ by 1.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070014;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070015;

  public static final int abc_cab_background_internal_bg = 0x7f070016;

  public static final int abc_cab_background_top_material = 0x7f070017;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070018;

  public static final int abc_control_background_material = 0x7f070019;

  public static final int abc_dialog_material_background = 0x7f07001a;

  public static final int abc_edit_text_material = 0x7f07001b;

  public static final int abc_ic_ab_back_material = 0x7f07001c;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001d;

  public static final int abc_ic_clear_material = 0x7f07001e;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001f;

  public static final int abc_ic_go_search_api_material = 0x7f070020;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070021;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070022;

  public static final int abc_ic_menu_overflow_material = 0x7f070023;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070024;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070025;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070026;

  public static final int abc_ic_search_api_material = 0x7f070027;

  /**
   * The star names sort as text, so each trio runs 16dp, 36dp, 48dp. The full-star trio takes
   * 0x28, 0x29 and 0x2a, and the half-star trio follows at 0x2b to 0x2d, because "star_black"
   * sorts before "star_half".
   */
  public static final int abc_ic_star_black_16dp = 0x7f070028;

  public static final int abc_ic_star_black_36dp = 0x7f070029;

  public static final int abc_ic_star_black_48dp = 0x7f07002a;

  public static final int abc_ic_star_half_black_16dp = 0x7f07002b;

  public static final int abc_ic_star_half_black_36dp = 0x7f07002c;

  public static final int abc_ic_star_half_black_48dp = 0x7f07002d;

  public static final int abc_ic_voice_search_api_material = 0x7f07002e;

  public static final int abc_item_background_holo_dark = 0x7f07002f;

  public static final int abc_item_background_holo_light = 0x7f070030;

  public static final int abc_list_divider_material = 0x7f070031;

  public static final int abc_list_divider_mtrl_alpha = 0x7f070032;

  public static final int abc_list_focused_holo = 0x7f070033;

  public static final int abc_list_longpressed_holo = 0x7f070034;

  public static final int abc_list_pressed_holo_dark = 0x7f070035;

  public static final int abc_list_pressed_holo_light = 0x7f070036;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070037;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f070038;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f070039;

  public static final int abc_list_selector_disabled_holo_light = 0x7f07003a;

  public static final int abc_list_selector_holo_dark = 0x7f07003b;

  public static final int abc_list_selector_holo_light = 0x7f07003c;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003d;

  public static final int abc_popup_background_mtrl_mult = 0x7f07003e;

  public static final int abc_ratingbar_indicator_material = 0x7f07003f;

  public static final int abc_ratingbar_material = 0x7f070040;

  public static final int abc_ratingbar_small_material = 0x7f070041;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070042;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070043;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070044;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070045;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070046;

  public static final int abc_seekbar_thumb_material = 0x7f070047;

  public static final int abc_seekbar_tick_mark_material = 0x7f070048;

  public static final int abc_seekbar_track_material = 0x7f070049;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f07004a;

  public static final int abc_spinner_textfield_background_material = 0x7f07004b;

  public static final int abc_switch_thumb_material = 0x7f07004c;

  public static final int abc_switch_track_mtrl_alpha = 0x7f07004d;

  public static final int abc_tab_indicator_material = 0x7f07004e;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004f;

  public static final int abc_text_cursor_material = 0x7f070050;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070051;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f070052;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070053;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070054;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070055;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f070056;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070057;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f070058;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070059;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f07005a;

  public static final int abc_textfield_search_material = 0x7f07005b;

  public static final int abc_vector_test = 0x7f07005c;

  /**
   * The abc_ run ends at 0x7f07005c, and this name takes 0x7f07005e, so 0x5d belongs to no field
   * here. The values rise but are not contiguous. Adding 1 to a value therefore does not reliably
   * give the next name's value.
   */
  public static final int app_blue_solid_btn_normal = 0x7f07005e;

  /**
   * The value jumps from 0x5e to 0x79, a gap of 0x1b (27). A check that only asks whether a number
   * lies between the first and last values would accept numbers that match no field in this class.
   */
  public static final int avd_hide_password = 0x7f070079;

  public static final int avd_show_password = 0x7f07007a;

  public static final int bg_ear_select = 0x7f07007b;

  public static final int black_background = 0x7f07007c;

  public static final int btn_begin_chat = 0x7f07007d;

  public static final int btn_begin_trans = 0x7f07007e;

  /**
   * Each checkbox and radio state name has its own value next to the matching *_to_* name. For
   * example, btn_radio_off_mtrl is 0x7f070084 and btn_radio_off_to_on_mtrl_animation is
   * 0x7f070085. A caller that moves between them needs both fields, since neither value can be
   * derived from the other by a fixed rule.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f07007f;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070080;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f070081;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070082;

  public static final int btn_launch_history = 0x7f070083;

  public static final int btn_radio_off_mtrl = 0x7f070084;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070085;

  public static final int btn_radio_on_mtrl = 0x7f070086;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070087;

  public static final int btn_save_and_use = 0x7f070088;

  public static final int btn_show_trans_history = 0x7f070089;

  public static final int btn_speak_chinese = 0x7f07008a;

  public static final int btn_speak_english = 0x7f07008b;

  public static final int card_gradient_bg = 0x7f07008c;

  /**
   * The common_ block starts here at 0x7f07008f and runs to 0x7f070115. Inside it the order
   * follows the text after the prefix, so related names such as the arrows, buttons and cards stay
   * together.
   */
  public static final int common_arrow_down = 0x7f07008f;

  public static final int common_arrow_up = 0x7f070090;

  public static final int common_beta_icon = 0x7f070091;

  public static final int common_blue_btn_bg_selector = 0x7f070092;

  public static final int common_blue_btn_disable_bg = 0x7f070093;

  public static final int common_blue_btn_enable_bg = 0x7f070094;

  public static final int common_bt_default = 0x7f070095;

  public static final int common_btn_blue_disable_shape = 0x7f070096;

  public static final int common_btn_blue_hollow_disable_shape = 0x7f070097;

  public static final int common_btn_blue_hollow_normal_shape = 0x7f070098;

  public static final int common_btn_blue_hollow_selector = 0x7f070099;

  public static final int common_btn_blue_normal_shape = 0x7f07009a;

  public static final int common_btn_blue_selector = 0x7f07009b;

  public static final int common_btn_disable_shape = 0x7f07009c;

  public static final int common_btn_normal_shape = 0x7f07009d;

  public static final int common_btn_selector = 0x7f07009e;

  public static final int common_card_bg = 0x7f07009f;

  public static final int common_card_bg_dark_shade = 0x7f0700a0;

  public static final int common_card_more = 0x7f0700a1;

  public static final int common_card_shadow = 0x7f0700a2;

  public static final int common_check_box = 0x7f0700a3;

  public static final int common_close_card_bubble_down = 0x7f0700a4;

  public static final int common_close_card_bubble_up = 0x7f0700a5;

  public static final int common_colorful_btn = 0x7f0700a6;

  public static final int common_connection_bar_float_bg = 0x7f0700a7;

  public static final int common_connection_bar_success_icon = 0x7f0700a8;

  public static final int common_cursor_color = 0x7f0700a9;

  public static final int common_danmaku_bg = 0x7f0700aa;

  /**
   * This name takes 0x7f0700ab and sorts ahead of its numbered frames because it is a prefix of
   * each of them. The sixteen frames _0 to _15 then fill 0x7f0700ac to 0x7f0700bb in text order
   * rather than number order: _0, _1, _10 … _15, _2 … _9.
   */
  public static final int common_danmaku_like_anim = 0x7f0700ab;

  public static final int common_danmaku_like_anim_0 = 0x7f0700ac;

  public static final int common_danmaku_like_anim_1 = 0x7f0700ad;

  /**
   * To get frame n by number: for n = 0 or 1 the value is 0x7f0700ac + n, for n = 10 to 15 it is
   * 0x7f0700ae + (n − 10), and for n = 2 to 9 it is 0x7f0700b4 + (n − 2). Checking against the
   * literals, _12 gives 0xae + 2 = 0xb0 and _9 gives 0xb4 + 7 = 0xbb.
   */
  public static final int common_danmaku_like_anim_10 = 0x7f0700ae;

  public static final int common_danmaku_like_anim_11 = 0x7f0700af;

  public static final int common_danmaku_like_anim_12 = 0x7f0700b0;

  public static final int common_danmaku_like_anim_13 = 0x7f0700b1;

  public static final int common_danmaku_like_anim_14 = 0x7f0700b2;

  public static final int common_danmaku_like_anim_15 = 0x7f0700b3;

  public static final int common_danmaku_like_anim_2 = 0x7f0700b4;

  public static final int common_danmaku_like_anim_3 = 0x7f0700b5;

  public static final int common_danmaku_like_anim_4 = 0x7f0700b6;

  public static final int common_danmaku_like_anim_5 = 0x7f0700b7;

  public static final int common_danmaku_like_anim_6 = 0x7f0700b8;

  public static final int common_danmaku_like_anim_7 = 0x7f0700b9;

  public static final int common_danmaku_like_anim_8 = 0x7f0700ba;

  public static final int common_danmaku_like_anim_9 = 0x7f0700bb;

  /**
   * The three names after the frame run continue at 0xbc, 0xbd and 0xbe with no gap. "like_empty"
   * sorts after every "like_anim…" name and before "view_".
   */
  public static final int common_danmaku_like_empty_drawable = 0x7f0700bc;

  public static final int common_danmaku_view_liked_icon = 0x7f0700bd;

  public static final int common_danmaku_view_normal_icon = 0x7f0700be;

  public static final int common_delete_bg = 0x7f0700bf;

  public static final int common_device_c_tws_tips_bg_from_home = 0x7f0700c0;

  public static final int common_device_my_device_offline_state = 0x7f0700c1;

  public static final int common_device_my_device_online_state = 0x7f0700c2;

  public static final int common_device_no_connection_bar_main_icon = 0x7f0700c3;

  public static final int common_device_tws_c_home_tips_bg = 0x7f0700c4;

  public static final int common_device_tws_high_state = 0x7f0700c5;

  public static final int common_device_tws_home_tips_bg = 0x7f0700c6;

  public static final int common_device_tws_low_state = 0x7f0700c7;

  public static final int common_device_tws_tips = 0x7f0700c8;

  public static final int common_device_tws_tips_bg = 0x7f0700c9;

  public static final int common_device_tws_tips_bg_arrow = 0x7f0700ca;

  public static final int common_device_tws_tips_bg_arrow_from_home = 0x7f0700cb;

  public static final int common_device_tws_tips_bg_from_home = 0x7f0700cc;

  public static final int common_device_tws_tips_button_bg = 0x7f0700cd;

  public static final int common_device_tws_tips_home = 0x7f0700ce;

  public static final int common_dialog_background = 0x7f0700cf;

  public static final int common_dialog_bottom_background = 0x7f0700d0;

  public static final int common_favorite_normal = 0x7f0700d1;

  public static final int common_favorite_selected = 0x7f0700d2;

  public static final int common_feed_toast_background = 0x7f0700d3;

  public static final int common_first_card_left_cornor = 0x7f0700d4;

  public static final int common_floating_dialog_close_btn = 0x7f0700d5;

  public static final int common_footer_loading = 0x7f0700d6;

  public static final int common_guide_add_device_text = 0x7f0700d7;

  public static final int common_guide_arrow_up = 0x7f0700d8;

  public static final int common_home_item_play_bg = 0x7f0700d9;

  public static final int common_image_rectangle_bg = 0x7f0700da;

  public static final int common_item_bottom_shadow = 0x7f0700db;

  public static final int common_load_data_error_page_icon = 0x7f0700dc;

  /**
   * This is a four-name set: the animation name at 0x7f0700dd, then frames _1 to _3 at 0xde, 0xdf
   * and 0xe0. With single digits the text order matches the number order, so frame n is 0x7f0700dd
   * + n; for n = 3 that gives 0xe0.
   */
  public static final int common_loading_animation_light = 0x7f0700dd;

  public static final int common_loading_light_1 = 0x7f0700de;

  public static final int common_loading_light_2 = 0x7f0700df;

  public static final int common_loading_light_3 = 0x7f0700e0;

  /**
   * The two play and pause pairs are split by common_mini_player_bg. mini_pause and mini_play take
   * 0xe1 and 0xe2, mini_player_bg takes 0xe3, and miniplayer_pause and miniplayer_play take 0xe4
   * and 0xe5, because "mini_" sorts before "minip".
   */
  public static final int common_mini_pause = 0x7f0700e1;

  public static final int common_mini_play = 0x7f0700e2;

  public static final int common_mini_player_bg = 0x7f0700e3;

  public static final int common_miniplayer_pause = 0x7f0700e4;

  public static final int common_miniplayer_play = 0x7f0700e5;

  public static final int common_more_arrow = 0x7f0700e6;

  public static final int common_more_arrow_white = 0x7f0700e7;

  public static final int common_music_qq = 0x7f0700e8;

  public static final int common_music_selected = 0x7f0700e9;

  public static final int common_music_xiaodu = 0x7f0700ea;

  public static final int common_network_error_page_icon = 0x7f0700eb;

  public static final int common_network_error_reload_btn = 0x7f0700ec;

  public static final int common_new_card_bg = 0x7f0700ed;

  public static final int common_new_setting = 0x7f0700ee;

  public static final int common_no_connection_bar_main_icon = 0x7f0700ef;

  public static final int common_no_connection_bg = 0x7f0700f0;

  public static final int common_play_bnt_bg = 0x7f0700f1;

  public static final int common_play_pause_bnt_bg = 0x7f0700f2;

  public static final int common_portraint_placeholder = 0x7f0700f3;

  public static final int common_progress_dialog_bg = 0x7f0700f4;

  public static final int common_radio_btn = 0x7f0700f5;

  public static final int common_radio_btn_selected = 0x7f0700f6;

  public static final int common_radio_btn_unselected = 0x7f0700f7;

  public static final int common_red_btn_bg = 0x7f0700f8;

  public static final int common_red_oval = 0x7f0700f9;

  public static final int common_red_point = 0x7f0700fa;

  public static final int common_refresh_btn_background = 0x7f0700fb;

  public static final int common_setting_checkbox_selected = 0x7f0700fc;

  public static final int common_setting_checkbox_unselected = 0x7f0700fd;

  public static final int common_setting_radio_btn_selected = 0x7f0700fe;

  public static final int common_setting_radio_btn_transparent_bg = 0x7f0700ff;

  public static final int common_setting_shortcut_setting = 0x7f070100;

  public static final int common_share_icon = 0x7f070101;

  public static final int common_timepicker_center_bg = 0x7f070102;

  public static final int common_ui_icon_titlebar_back = 0x7f070103;

  public static final int common_ui_icon_titlebar_back_white = 0x7f070104;

  public static final int common_ui_icon_titlebar_close = 0x7f070105;

  public static final int common_ui_icon_titlebar_fold = 0x7f070106;

  public static final int common_ui_tts_hint_icon = 0x7f070107;

  public static final int common_ui_view_bg = 0x7f070108;

  public static final int common_unread_tag_bg = 0x7f070109;

  public static final int common_wheel_progress_dialog_bg = 0x7f07010a;

  /**
   * These eight numbered loading frames sit at 0x7f07010b to 0x7f070112, so frame n is 0x7f07010a
   * + n; n = 8 gives 0x112. Their animation name follows at 0x113, after the frames this time,
   * because "_animation" sorts after "_8", whereas in the danmaku set the bare anim name was a
   * prefix of its frames.
   */
  public static final int common_xiaodu_loading_1 = 0x7f07010b;

  public static final int common_xiaodu_loading_2 = 0x7f07010c;

  public static final int common_xiaodu_loading_3 = 0x7f07010d;

  public static final int common_xiaodu_loading_4 = 0x7f07010e;

  public static final int common_xiaodu_loading_5 = 0x7f07010f;

  public static final int common_xiaodu_loading_6 = 0x7f070110;

  public static final int common_xiaodu_loading_7 = 0x7f070111;

  public static final int common_xiaodu_loading_8 = 0x7f070112;

  public static final int common_xiaodu_loading_animation = 0x7f070113;

  public static final int common_xiaodu_loading_background = 0x7f070114;

  public static final int common_xiaodu_logo = 0x7f070115;

  public static final int core_default_user_header = 0x7f070116;

  public static final int core_web_comment_bottom_bar_bg = 0x7f070117;

  public static final int core_web_comment_input_bar_bg = 0x7f070118;

  /**
   * The design_ names run contiguously from 0x119 to 0x11e, covering six fields with no gap.
   */
  public static final int design_bottom_navigation_item_background = 0x7f070119;

  public static final int design_fab_background = 0x7f07011a;

  public static final int design_ic_visibility = 0x7f07011b;

  public static final int design_ic_visibility_off = 0x7f07011c;

  public static final int design_password_eye = 0x7f07011d;

  public static final int design_snackbar_background = 0x7f07011e;

  /**
   * The devcie_ names keep their declared spelling and sort before device_ because 'c' comes
   * before 'i'. They therefore take 0x11f to 0x121, ahead of device_arrow at 0x123. A reference
   * has to match the spelling exactly, since the compiler rejects any undeclared name.
   */
  public static final int devcie_voicenote_record_con = 0x7f07011f;

  public static final int devcie_voicenote_record_pause = 0x7f070120;

  public static final int devcie_voicenote_record_start = 0x7f070121;

  /**
   * This opens the device_ block, the largest prefix group here, which runs from 0x7f070123 to
   * 0x7f0702e8. 0x122 is skipped just before it.
   */
  public static final int device_arrow = 0x7f070123;

  public static final int device_assisistant_select_btn_bg_normal = 0x7f070124;

  public static final int device_assisistant_select_btn_normal = 0x7f070125;

  public static final int device_assistant_bt_conn_state_icon = 0x7f070126;

  public static final int device_assistant_cancel_default_setting_tips = 0x7f070127;

  public static final int device_assistant_car_icon = 0x7f070128;

  public static final int device_assistant_guid_select_default = 0x7f070129;

  public static final int device_assistant_guid_select_default_2 = 0x7f07012a;

  public static final int device_assistant_guid_select_default_mi = 0x7f07012b;

  public static final int device_assistant_guid_select_default_mi_first = 0x7f07012c;

  public static final int device_assistant_new_fun_guid_popup_head = 0x7f07012d;

  public static final int device_assistant_new_fun_guid_popup_head_sound_box = 0x7f07012e;

  public static final int device_assistant_select_btn_selector = 0x7f07012f;

  public static final int device_assistant_select_dialog_bg = 0x7f070130;

  public static final int device_assistant_vehicle_mount_icon = 0x7f070131;

  public static final int device_banner_select = 0x7f070132;

  public static final int device_bracket_item_select_normal = 0x7f070133;

  public static final int device_bracket_item_select_press = 0x7f070134;

  public static final int device_bracket_list_card_header = 0x7f070135;

  public static final int device_bracket_list_card_header_default = 0x7f070136;

  public static final int device_bracket_pair_connect_failed = 0x7f070137;

  public static final int device_bt_icon = 0x7f070138;

  public static final int device_bt_logo = 0x7f070139;

  public static final int device_btn_bg_25_3c7 = 0x7f07013a;

  public static final int device_c_tws_assistant_mount_icon = 0x7f07013b;

  public static final int device_c_tws_assistant_tips_icon = 0x7f07013c;

  public static final int device_c_tws_voice_cmd_battery_example = 0x7f07013d;

  public static final int device_c_tws_voice_cmd_box_open = 0x7f07013e;

  public static final int device_call_record_oval = 0x7f07013f;

  /**
   * After device_call_record_oval at 0x13f, the value jumps to 0x15b, a gap of 0x1c (28).
   */
  public static final int device_call_trans_wave_item = 0x7f07015b;

  public static final int device_card_intelligent_trans_hint_text_bg = 0x7f07015c;

  public static final int device_card_intelligent_trans_item_btn_bg = 0x7f07015d;

  public static final int device_card_intelligent_trans_red_btn_bg = 0x7f07015e;

  public static final int device_cardview_stroke = 0x7f07015f;

  public static final int device_circle_bg_inner = 0x7f070160;

  public static final int device_circle_bg_outer = 0x7f070161;

  public static final int device_circle_bg_red = 0x7f070162;

  public static final int device_common_button_bg = 0x7f070163;

  public static final int device_common_button_icon_phone = 0x7f070164;

  public static final int device_common_button_icon_tws = 0x7f070165;

  public static final int device_common_item_bg = 0x7f070166;

  public static final int device_common_item_tag_bg = 0x7f070167;

  public static final int device_common_list_decotation = 0x7f070168;

  /**
   * The pcm pair sits between the plain pair. device_common_pause is 0x169, pcm_pause 0x16a,
   * pcm_play 0x16b and device_common_play 0x16c, because "pause" < "pcm_" < "play" in character
   * order.
   */
  public static final int device_common_pause = 0x7f070169;

  public static final int device_common_pcm_pause = 0x7f07016a;

  public static final int device_common_pcm_play = 0x7f07016b;

  public static final int device_common_play = 0x7f07016c;

  public static final int device_common_record_button_bg = 0x7f07016d;

  public static final int device_common_record_button_bg_red = 0x7f07016e;

  /**
   * "seek_" sorts before "seekb" because '_' comes before 'b'. So seek_bar_trumb takes 0x16f,
   * ahead of seekbar_bg at 0x170 and seekbar_thumb at 0x171. The two thumb-like names are separate
   * fields with separate values.
   */
  public static final int device_common_seek_bar_trumb = 0x7f07016f;

  public static final int device_common_seekbar_bg = 0x7f070170;

  public static final int device_common_seekbar_thumb = 0x7f070171;

  public static final int device_connect_bottom_rect_bg = 0x7f070172;

  public static final int device_connect_button_bg_drawable = 0x7f070173;

  public static final int device_connect_error_icon = 0x7f070174;

  public static final int device_connect_header_icon = 0x7f070175;

  public static final int device_connect_header_lamp_icon = 0x7f070176;

  public static final int device_connect_header_search_icon = 0x7f070177;

  public static final int device_connect_title_left_index = 0x7f070178;

  public static final int device_connect_title_right_index = 0x7f070179;

  public static final int device_connect_title_right_index_disable = 0x7f07017a;

  public static final int device_connect_title_right_line = 0x7f07017b;

  public static final int device_connect_tws_append_bg = 0x7f07017c;

  public static final int device_connected_icon = 0x7f07017d;

  /**
   * These are three radar frames at 0x17e to 0x180, so frame n is 0x7f07017d + n. The _anim name
   * lands after the digits at 0x181.
   */
  public static final int device_connecting_radar_1 = 0x7f07017e;

  public static final int device_connecting_radar_2 = 0x7f07017f;

  public static final int device_connecting_radar_3 = 0x7f070180;

  public static final int device_connecting_radar_anim = 0x7f070181;

  public static final int device_debug_stroke = 0x7f070182;

  public static final int device_device_fm_display_header_icon = 0x7f070183;

  public static final int device_dialog_bg = 0x7f070184;

  public static final int device_dialog_export_bg = 0x7f070185;

  public static final int device_dialog_loading_bg = 0x7f070186;

  public static final int device_dma_setting_item_selector = 0x7f070187;

  public static final int device_edit_bg = 0x7f070188;

  public static final int device_empty_btn_bg = 0x7f070189;

  /**
   * The find_tws guide names start at 0x18b after device_empty_btn_bg at 0x189, skipping 0x18a.
   * They then run without a gap to the permission names at 0x190 and 0x191.
   */
  public static final int device_find_tws_anc_guide = 0x7f07018b;

  public static final int device_find_tws_guide = 0x7f07018c;

  public static final int device_find_tws_guide_common = 0x7f07018d;

  public static final int device_find_tws_guide_huawei = 0x7f07018e;

  public static final int device_find_tws_guide_xiaomi = 0x7f07018f;

  public static final int device_find_tws_permission = 0x7f070190;

  public static final int device_find_tws_permission_open = 0x7f070191;

  public static final int device_firmware_icon = 0x7f070192;

  public static final int device_fit_detection_failed_close = 0x7f070193;

  public static final int device_fit_detection_failed_image = 0x7f070194;

  public static final int device_fit_detection_failed_tips = 0x7f070195;

  public static final int device_fm_car_logo = 0x7f070196;

  public static final int device_fm_display_header_bg = 0x7f070197;

  public static final int device_fm_display_item_bg = 0x7f070198;

  public static final int device_fm_freq_down = 0x7f070199;

  public static final int device_fm_freq_up = 0x7f07019a;

  public static final int device_fm_guide = 0x7f07019b;

  /**
   * gray_new follows gray because a longer name that begins with a shorter one sorts after it.
   * That gives blue 0x19d, gray 0x19e, gray_new 0x19f and orange 0x1a0.
   */
  public static final int device_fm_header_diamond_bg = 0x7f07019c;

  public static final int device_fm_next_arrow_blue = 0x7f07019d;

  public static final int device_fm_next_arrow_gray = 0x7f07019e;

  public static final int device_fm_next_arrow_gray_new = 0x7f07019f;

  public static final int device_fm_next_arrow_orange = 0x7f0701a0;

  public static final int device_fm_next_step_bt_bg = 0x7f0701a1;

  public static final int device_fm_reset = 0x7f0701a2;

  public static final int device_fm_ruler_handle = 0x7f0701a3;

  public static final int device_fm_setting_freq_bg = 0x7f0701a4;

  public static final int device_fm_setting_freq_bg_select = 0x7f0701a5;

  public static final int device_fm_top_bg = 0x7f0701a6;

  public static final int device_fm_top_diamond_bg = 0x7f0701a7;

  public static final int device_forbidden_adjust_volume = 0x7f0701a8;

  public static final int device_guide_query_blue_bg = 0x7f0701a9;

  public static final int device_habit_selected = 0x7f0701aa;

  public static final int device_hold_down_anim_0 = 0x7f0701ab;

  public static final int device_hold_down_anim_1 = 0x7f0701ac;

  public static final int device_hold_down_image_bg = 0x7f0701ad;

  public static final int device_hold_down_selected = 0x7f0701ae;

  public static final int device_hold_down_unselected = 0x7f0701af;

  /**
   * device_hold_down_unselected is 0x1af and this name is 0x1b1, so 0x1b0 is skipped. The five
   * home_card names run to 0x1b5, and device_ic_ota_tip then jumps to 0x1ba.
   */
  public static final int device_home_card_call_trans_bg = 0x7f0701b1;

  public static final int device_home_card_call_trans_icon = 0x7f0701b2;

  public static final int device_home_card_call_trans_set_bg = 0x7f0701b3;

  public static final int device_home_card_call_trans_setting_close = 0x7f0701b4;

  public static final int device_home_card_call_trans_setting_notification = 0x7f0701b5;

  public static final int device_ic_ota_tip = 0x7f0701ba;

  public static final int device_icon_bg = 0x7f0701bb;

  public static final int device_icon_firmware = 0x7f0701bc;

  public static final int device_icon_interconnect = 0x7f0701bd;

  public static final int device_icon_knock = 0x7f0701be;

  public static final int device_icon_titlebar_search = 0x7f0701bf;

  public static final int device_item_bg = 0x7f0701c0;

  public static final int device_item_tag_bg = 0x7f0701c1;

  public static final int device_jabra_guide = 0x7f0701c2;

  public static final int device_list_card_img = 0x7f0701c3;

  public static final int device_list_empty = 0x7f0701c4;

  public static final int device_list_item_card_bg = 0x7f0701c5;

  public static final int device_list_item_more_icon = 0x7f0701c6;

  public static final int device_lolli_tws_assistant_tips_icon = 0x7f0701c7;

  public static final int device_modify_name_delete = 0x7f0701c8;

  public static final int device_next_step_bt_bg = 0x7f0701c9;

  public static final int device_next_step_bt_bg_sel = 0x7f0701ca;

  /**
   * The ten noise-control names run from 0x1cb to 0x1d4 without a gap, ordered by the text after
   * "noise_control_".
   */
  public static final int device_noise_control_close_enable = 0x7f0701cb;

  public static final int device_noise_control_close_unenable = 0x7f0701cc;

  public static final int device_noise_control_item_close = 0x7f0701cd;

  public static final int device_noise_control_item_open = 0x7f0701ce;

  public static final int device_noise_control_item_tongtou = 0x7f0701cf;

  public static final int device_noise_control_open_blue = 0x7f0701d0;

  public static final int device_noise_control_open_unenable = 0x7f0701d1;

  public static final int device_noise_control_seleted = 0x7f0701d2;

  public static final int device_noise_control_transparent_close = 0x7f0701d3;

  public static final int device_noise_control_transparent_open = 0x7f0701d4;

  public static final int device_oval_f24 = 0x7f0701d5;

  public static final int device_oval_red_6dp = 0x7f0701d6;

  public static final int device_pair_card_rect_bg = 0x7f0701d7;

  /**
   * There are three help frames at 0x1d8 to 0x1da, so frame n is 0x7f0701d7 + n, and the _anim
   * name follows at 0x1db.
   */
  public static final int device_pairing_help_1 = 0x7f0701d8;

  public static final int device_pairing_help_2 = 0x7f0701d9;

  public static final int device_pairing_help_3 = 0x7f0701da;

  public static final int device_pairing_help_anim = 0x7f0701db;

  public static final int device_pic_default_logo = 0x7f0701dc;

  public static final int device_progress_dialog_bg = 0x7f0701dd;

  public static final int device_quiet_env = 0x7f0701de;

  /**
   * Here the animation name comes first, at 0x1df, and device_radar_loading_1 to _3 follow at
   * 0x1e0 to 0x1e2. This is because "radar_anim" sorts before "radar_loading" ('a' before 'l'),
   * unlike the connecting radar set above, where _anim came after its frames.
   */
  public static final int device_radar_anim = 0x7f0701df;

  public static final int device_radar_loading_1 = 0x7f0701e0;

  public static final int device_radar_loading_2 = 0x7f0701e1;

  public static final int device_radar_loading_3 = 0x7f0701e2;

  public static final int device_radio_button_style = 0x7f0701e3;

  public static final int device_radiobtn_checked_style = 0x7f0701e4;

  public static final int device_radiobtn_unchecked_style = 0x7f0701e5;

  public static final int device_record_list_decotation = 0x7f0701e6;

  public static final int device_record_wave = 0x7f0701e7;

  public static final int device_router_setting_ai_detect = 0x7f0701e8;

  public static final int device_router_setting_child_mode = 0x7f0701e9;

  public static final int device_router_setting_mesh_manager = 0x7f0701ea;

  public static final int device_router_setting_more = 0x7f0701eb;

  public static final int device_search_hitstory_item_bg = 0x7f0701ec;

  /**
   * These are eight search frames at 0x1ed to 0x1f4, so frame n is 0x7f0701ec + n; for n = 5 that
   * gives 0x1f1. Their anim name follows at 0x1f5.
   */
  public static final int device_search_loading_1 = 0x7f0701ed;

  public static final int device_search_loading_2 = 0x7f0701ee;

  public static final int device_search_loading_3 = 0x7f0701ef;

  public static final int device_search_loading_4 = 0x7f0701f0;

  public static final int device_search_loading_5 = 0x7f0701f1;

  public static final int device_search_loading_6 = 0x7f0701f2;

  public static final int device_search_loading_7 = 0x7f0701f3;

  public static final int device_search_loading_8 = 0x7f0701f4;

  public static final int device_search_loading_anim = 0x7f0701f5;

  /**
   * There are two single-value gaps here. 0x1f7 is skipped between device_select_type_c and the
   * next name, and 0x1fa between device_setting_item_arrow_disabled and
   * device_setting_shortcut_fm.
   */
  public static final int device_select_type_c = 0x7f0701f6;

  public static final int device_selector_tws_pro_btn_bg = 0x7f0701f8;

  public static final int device_setting_item_arrow_disabled = 0x7f0701f9;

  public static final int device_setting_shortcut_fm = 0x7f0701fb;

  public static final int device_setting_shortcut_map = 0x7f0701fc;

  public static final int device_setting_shortcut_more = 0x7f0701fd;

  public static final int device_setting_shortcut_wakeup = 0x7f0701fe;

  public static final int device_shape_assistant_first_guid_dialog_bg = 0x7f0701ff;

  public static final int device_shape_bg_25dp = 0x7f070200;

  public static final int device_shape_bg_25dp_50 = 0x7f070201;

  public static final int device_shape_circle_bg_15dp = 0x7f070202;

  public static final int device_shape_corner_disable = 0x7f070203;

  public static final int device_shape_corner_normal = 0x7f070204;

  public static final int device_shape_corner_selected = 0x7f070205;

  public static final int device_shape_wifisleep_policy_guid_dialog_bg = 0x7f070206;

  public static final int device_slip_anim = 0x7f070207;

  public static final int device_sound_box_voice_cmd_battery_example = 0x7f070208;

  public static final int device_sound_box_voice_cmd_window_icon = 0x7f070209;

  public static final int device_sound_mode_bt_go_setting = 0x7f07020a;

  public static final int device_sound_mode_changing = 0x7f07020b;

  public static final int device_sound_mode_item_select_tip = 0x7f07020c;

  public static final int device_sound_mode_radio_item_bt = 0x7f07020d;

  public static final int device_sound_mode_radio_item_fm = 0x7f07020e;

  public static final int device_state_offline_shape_bg = 0x7f07020f;

  public static final int device_state_online_shape_bg = 0x7f070210;

  public static final int device_tab_intelligent_card_bg = 0x7f070211;

  public static final int device_tab_intelligent_card_bg_short = 0x7f070212;

  public static final int device_tag_bg = 0x7f070213;

  public static final int device_tap_anim_0 = 0x7f070214;

  public static final int device_tap_anim_1 = 0x7f070215;

  /**
   * The spelling "tarns" is part of the name as declared, and the name takes 0x216 where it sorts
   * among the "ta…" names, after device_tap_anim_1 at 0x215.
   */
  public static final int device_tarns_dialog_loading = 0x7f070216;

  public static final int device_third_party_setting_modify_name = 0x7f070217;

  public static final int device_tip_bg = 0x7f070218;

  public static final int device_toast_bg = 0x7f070219;

  /**
   * Three gaps follow in a row: 0x219 to 0x21b, then 0x21b to 0x21e, then 0x21e to 0x221.
   */
  public static final int device_trans_btn_normal = 0x7f07021b;

  public static final int device_trans_guide_query_change = 0x7f07021e;

  public static final int device_try_listen_pause = 0x7f070221;

  public static final int device_try_listen_play = 0x7f070222;

  public static final int device_tws_assistant_mount_icon = 0x7f070223;

  public static final int device_tws_assistant_tips_icon = 0x7f070224;

  public static final int device_tws_battery_ic = 0x7f070225;

  public static final int device_tws_c_connect_header_icon = 0x7f070226;

  public static final int device_tws_c_guide_earphone_ic = 0x7f070227;

  public static final int device_tws_c_list_card_header = 0x7f070228;

  /**
   * The bare anim name comes first at 0x229, and frames _1 to _3 follow at 0x22a to 0x22c, so
   * frame n is 0x7f070229 + n.
   */
  public static final int device_tws_c_pairing_anim = 0x7f070229;

  public static final int device_tws_c_pairing_anim_1 = 0x7f07022a;

  public static final int device_tws_c_pairing_anim_2 = 0x7f07022b;

  public static final int device_tws_c_pairing_anim_3 = 0x7f07022c;

  public static final int device_tws_c_voice_cmd_left = 0x7f07022d;

  public static final int device_tws_c_voice_cmd_right = 0x7f07022e;

  public static final int device_tws_connect_bg = 0x7f07022f;

  public static final int device_tws_connect_bt_bg = 0x7f070230;

  public static final int device_tws_connect_header_icon = 0x7f070231;

  public static final int device_tws_connect_next_bg = 0x7f070232;

  public static final int device_tws_dialog_close = 0x7f070233;

  public static final int device_tws_dialog_icon = 0x7f070234;

  public static final int device_tws_dialog_pair = 0x7f070235;

  public static final int device_tws_dialog_pair_bg = 0x7f070236;

  public static final int device_tws_eq_card_pop = 0x7f070237;

  public static final int device_tws_guide_bg = 0x7f070238;

  public static final int device_tws_guide_chat_ic = 0x7f070239;

  public static final int device_tws_guide_check = 0x7f07023a;

  public static final int device_tws_guide_dclick_ic = 0x7f07023b;

  public static final int device_tws_guide_div = 0x7f07023c;

  public static final int device_tws_guide_du_ic = 0x7f07023d;

  public static final int device_tws_guide_earphone_ic = 0x7f07023e;

  public static final int device_tws_guide_finish_btn_bg = 0x7f07023f;

  public static final int device_tws_guide_finish_normal = 0x7f070240;

  public static final int device_tws_guide_finish_press = 0x7f070241;

  public static final int device_tws_guide_next_btn_bg = 0x7f070242;

  public static final int device_tws_guide_next_normal = 0x7f070243;

  public static final int device_tws_guide_next_press = 0x7f070244;

  public static final int device_tws_guide_oobe_battery = 0x7f070245;

  public static final int device_tws_guide_oobe_finish_bg = 0x7f070246;

  public static final int device_tws_guide_oobe_finish_normal = 0x7f070247;

  public static final int device_tws_guide_oobe_finish_press = 0x7f070248;

  public static final int device_tws_guide_query_ic = 0x7f070249;

  public static final int device_tws_guide_record_btn_bg = 0x7f07024a;

  public static final int device_tws_guide_record_normal = 0x7f07024b;

  public static final int device_tws_guide_record_press = 0x7f07024c;

  public static final int device_tws_guide_trans_finish_btn = 0x7f07024d;

  public static final int device_tws_guide_trans_hint_bg = 0x7f07024e;

  public static final int device_tws_guide_trans_next_btn_bg = 0x7f07024f;

  public static final int device_tws_guide_trans_next_normal = 0x7f070250;

  public static final int device_tws_guide_trans_next_press = 0x7f070251;

  public static final int device_tws_in_ear_detect = 0x7f070252;

  public static final int device_tws_item_select_press = 0x7f070253;

  public static final int device_tws_left_earphone = 0x7f070254;

  public static final int device_tws_list_card_header = 0x7f070255;

  public static final int device_tws_list_card_shadow = 0x7f070256;

  public static final int device_tws_list_item_bg = 0x7f070257;

  public static final int device_tws_lolli_assistant_mount_icon = 0x7f070258;

  public static final int device_tws_lolli_voice_cmd_battery_example = 0x7f070259;

  public static final int device_tws_lolli_voice_cmd_box = 0x7f07025a;

  public static final int device_tws_lolli_voice_cmd_box_open = 0x7f07025b;

  public static final int device_tws_lolli_voice_cmd_left = 0x7f07025c;

  public static final int device_tws_lolli_voice_cmd_right = 0x7f07025d;

  public static final int device_tws_miku_connect_header_icon = 0x7f07025e;

  public static final int device_tws_miku_list_card_header = 0x7f07025f;

  /**
   * This pairing set has the same shape: the anim name at 0x260 and frames _1 to _3 at 0x261 to
   * 0x263, so frame n is 0x7f070260 + n.
   */
  public static final int device_tws_miku_pairing_anim = 0x7f070260;

  public static final int device_tws_miku_pairing_anim_1 = 0x7f070261;

  public static final int device_tws_miku_pairing_anim_2 = 0x7f070262;

  public static final int device_tws_miku_pairing_anim_3 = 0x7f070263;

  public static final int device_tws_miku_voice_cmd_guid_pic1 = 0x7f070264;

  public static final int device_tws_miku_voice_cmd_guid_pic2 = 0x7f070265;

  public static final int device_tws_miku_voice_cmd_guid_pic3 = 0x7f070266;

  public static final int device_tws_miku_voice_cmd_home_dialog_bg = 0x7f070267;

  public static final int device_tws_miku_voice_cmd_left = 0x7f070268;

  public static final int device_tws_miku_voice_cmd_right = 0x7f070269;

  public static final int device_tws_new_device_bg = 0x7f07026a;

  /**
   * There are twenty frames, 00000 to 00019. The padding to five digits makes text order match
   * number order, so frame n is 0x7f07026b + n. For example, 00013 gives 0x26b + 13 = 0x278 and
   * 00019 gives 0x27e; the anim name follows at 0x27f.
   */
  public static final int device_tws_oobe_connected_00000 = 0x7f07026b;

  public static final int device_tws_oobe_connected_00001 = 0x7f07026c;

  public static final int device_tws_oobe_connected_00002 = 0x7f07026d;

  public static final int device_tws_oobe_connected_00003 = 0x7f07026e;

  public static final int device_tws_oobe_connected_00004 = 0x7f07026f;

  public static final int device_tws_oobe_connected_00005 = 0x7f070270;

  public static final int device_tws_oobe_connected_00006 = 0x7f070271;

  public static final int device_tws_oobe_connected_00007 = 0x7f070272;

  public static final int device_tws_oobe_connected_00008 = 0x7f070273;

  public static final int device_tws_oobe_connected_00009 = 0x7f070274;

  public static final int device_tws_oobe_connected_00010 = 0x7f070275;

  public static final int device_tws_oobe_connected_00011 = 0x7f070276;

  public static final int device_tws_oobe_connected_00012 = 0x7f070277;

  public static final int device_tws_oobe_connected_00013 = 0x7f070278;

  public static final int device_tws_oobe_connected_00014 = 0x7f070279;

  public static final int device_tws_oobe_connected_00015 = 0x7f07027a;

  public static final int device_tws_oobe_connected_00016 = 0x7f07027b;

  public static final int device_tws_oobe_connected_00017 = 0x7f07027c;

  public static final int device_tws_oobe_connected_00018 = 0x7f07027d;

  public static final int device_tws_oobe_connected_00019 = 0x7f07027e;

  public static final int device_tws_oobe_connected_anim = 0x7f07027f;

  /**
   * This name at 0x280 sits between the two frame runs, so the double-click run that follows
   * starts at 0x281.
   */
  public static final int device_tws_oobe_dialog_bg = 0x7f070280;

  /**
   * This is another twenty-frame run with the same padding, so frame n is 0x7f070281 + n. For
   * example, 00007 gives 0x288 and 00019 gives 0x294; the anim name follows at 0x295.
   */
  public static final int device_tws_oobe_double_click_00000 = 0x7f070281;

  public static final int device_tws_oobe_double_click_00001 = 0x7f070282;

  public static final int device_tws_oobe_double_click_00002 = 0x7f070283;

  public static final int device_tws_oobe_double_click_00003 = 0x7f070284;

  public static final int device_tws_oobe_double_click_00004 = 0x7f070285;

  public static final int device_tws_oobe_double_click_00005 = 0x7f070286;

  public static final int device_tws_oobe_double_click_00006 = 0x7f070287;

  public static final int device_tws_oobe_double_click_00007 = 0x7f070288;

  public static final int device_tws_oobe_double_click_00008 = 0x7f070289;

  public static final int device_tws_oobe_double_click_00009 = 0x7f07028a;

  public static final int device_tws_oobe_double_click_00010 = 0x7f07028b;

  public static final int device_tws_oobe_double_click_00011 = 0x7f07028c;

  public static final int device_tws_oobe_double_click_00012 = 0x7f07028d;

  public static final int device_tws_oobe_double_click_00013 = 0x7f07028e;

  public static final int device_tws_oobe_double_click_00014 = 0x7f07028f;

  public static final int device_tws_oobe_double_click_00015 = 0x7f070290;

  public static final int device_tws_oobe_double_click_00016 = 0x7f070291;

  public static final int device_tws_oobe_double_click_00017 = 0x7f070292;

  public static final int device_tws_oobe_double_click_00018 = 0x7f070293;

  public static final int device_tws_oobe_double_click_00019 = 0x7f070294;

  public static final int device_tws_oobe_double_click_anim = 0x7f070295;

  public static final int device_tws_oobe_warning_icon = 0x7f070296;

  /**
   * The anim name takes 0x297 and frames _1 to _3 take 0x298 to 0x29a, following the same
   * prefix-first order as the other pairing sets.
   */
  public static final int device_tws_pairing_anim = 0x7f070297;

  public static final int device_tws_pairing_anim_1 = 0x7f070298;

  public static final int device_tws_pairing_anim_2 = 0x7f070299;

  public static final int device_tws_pairing_anim_3 = 0x7f07029a;

  public static final int device_tws_pro_assistant_mount_icon = 0x7f07029b;

  public static final int device_tws_pro_assistant_tips_icon = 0x7f07029c;

  public static final int device_tws_pro_connect_header_icon = 0x7f07029d;

  public static final int device_tws_pro_fit_test_left = 0x7f07029e;

  public static final int device_tws_pro_fit_test_right = 0x7f07029f;

  public static final int device_tws_pro_fit_text_icon = 0x7f0702a0;

  public static final int device_tws_pro_fit_text_icon_anc = 0x7f0702a1;

  public static final int device_tws_pro_guide_earphone = 0x7f0702a2;

  /**
   * The value jumps from 0x2a2 to 0x2a6, leaving 0x2a3 to 0x2a5 unused by any field here.
   */
  public static final int device_tws_pro_left_earphone = 0x7f0702a6;

  public static final int device_tws_pro_list_card_header = 0x7f0702a7;

  public static final int device_tws_pro_media_control = 0x7f0702a8;

  public static final int device_tws_pro_oobe_adjust_volume = 0x7f0702a9;

  public static final int device_tws_pro_oobe_bt_normal = 0x7f0702aa;

  public static final int device_tws_pro_oobe_bt_selector = 0x7f0702ab;

  public static final int device_tws_pro_oobe_call_trans = 0x7f0702ac;

  public static final int device_tws_pro_oobe_chat = 0x7f0702ad;

  public static final int device_tws_pro_oobe_guide_wear = 0x7f0702ae;

  public static final int device_tws_pro_oobe_logo = 0x7f0702af;

  public static final int device_tws_pro_oobe_media_control = 0x7f0702b0;

  public static final int device_tws_pro_oobe_noise_control = 0x7f0702b1;

  public static final int device_tws_pro_oobe_query = 0x7f0702b2;

  /**
   * The anim name takes 0x2b3 and frames _1 to _3 take 0x2b4 to 0x2b6.
   */
  public static final int device_tws_pro_pairing_anim = 0x7f0702b3;

  public static final int device_tws_pro_pairing_anim_1 = 0x7f0702b4;

  public static final int device_tws_pro_pairing_anim_2 = 0x7f0702b5;

  public static final int device_tws_pro_pairing_anim_3 = 0x7f0702b6;

  public static final int device_tws_pro_right_earphone = 0x7f0702b7;

  public static final int device_tws_pro_voice_cmd_battery_example = 0x7f0702b8;

  public static final int device_tws_pro_voice_cmd_box = 0x7f0702b9;

  public static final int device_tws_pro_voice_cmd_box_open = 0x7f0702ba;

  public static final int device_tws_pro_voice_cmd_left = 0x7f0702bb;

  public static final int device_tws_pro_voice_cmd_right = 0x7f0702bc;

  public static final int device_tws_right_earphone = 0x7f0702bd;

  public static final int device_tws_search_loading_anim = 0x7f0702be;

  public static final int device_tws_setting_dialog_activity_bg = 0x7f0702bf;

  public static final int device_tws_trans_begin = 0x7f0702c0;

  public static final int device_tws_type_item_bg = 0x7f0702c1;

  public static final int device_tws_voice_cmd_battery_bg = 0x7f0702c2;

  public static final int device_tws_voice_cmd_battery_example = 0x7f0702c3;

  public static final int device_tws_voice_cmd_box = 0x7f0702c4;

  public static final int device_tws_voice_cmd_box_open = 0x7f0702c5;

  public static final int device_tws_voice_cmd_left = 0x7f0702c6;

  public static final int device_tws_voice_cmd_right = 0x7f0702c7;

  public static final int device_tws_wakeup_switch_card_beta = 0x7f0702c8;

  public static final int device_tws_wakeup_switch_card_bg = 0x7f0702c9;

  public static final int device_tws_wakeup_switch_card_button = 0x7f0702ca;

  public static final int device_tws_wakeup_switch_card_more = 0x7f0702cb;

  public static final int device_tws_wakeup_switch_card_pop = 0x7f0702cc;

  public static final int device_tws_yuyan_connect_header_icon = 0x7f0702cd;

  public static final int device_tws_yuyan_guide_earphone_ic = 0x7f0702ce;

  public static final int device_tws_yuyan_list_card_header = 0x7f0702cf;

  /**
   * The anim name takes 0x2d0 and frames _1 to _3 take 0x2d1 to 0x2d3, which closes the last
   * pairing set in the device_ block.
   */
  public static final int device_tws_yuyan_pairing_anim = 0x7f0702d0;

  public static final int device_tws_yuyan_pairing_anim_1 = 0x7f0702d1;

  public static final int device_tws_yuyan_pairing_anim_2 = 0x7f0702d2;

  public static final int device_tws_yuyan_pairing_anim_3 = 0x7f0702d3;

  public static final int device_tws_yuyan_voice_cmd_guid_pic1 = 0x7f0702d4;

  public static final int device_tws_yuyan_voice_cmd_guid_pic2 = 0x7f0702d5;

  public static final int device_tws_yuyan_voice_cmd_guid_pic3 = 0x7f0702d6;

  public static final int device_tws_yuyan_voice_cmd_home_dialog_bg = 0x7f0702d7;

  public static final int device_unbind_device_btn_bg = 0x7f0702d8;

  public static final int device_video_loading = 0x7f0702d9;

  public static final int device_video_loading_retry__bg = 0x7f0702da;

  public static final int device_voice_cmd_connecting_loading = 0x7f0702db;

  public static final int device_voice_cmd_tips_bar_close_icon = 0x7f0702dc;

  /**
   * There are two gaps in a row: from 0x2dc to 0x2e2 (six) and then from 0x2e2 to 0x2e6 (four).
   */
  public static final int device_voicenote_list_empty = 0x7f0702e2;

  public static final int device_wifisleep_guid = 0x7f0702e6;

  public static final int device_wifisleep_setting = 0x7f0702e7;

  public static final int device_xiaodu_loading_bg = 0x7f0702e8;

  public static final int dialog_header_icon_warning = 0x7f0702e9;

  public static final int dlp_loading_widget_offline_icon = 0x7f0702ea;

  /**
   * The dma_ota names run from 0x2eb to 0x2fd. The word-numbered names sort as words, not as
   * steps: one is 0x2f1, three is 0x2f5 and two is 0x2fa, so the values do not follow step order.
   */
  public static final int dma_ota_bg_white = 0x7f0702eb;

  public static final int dma_ota_bracket_icon = 0x7f0702ec;

  public static final int dma_ota_bt_bg_selector = 0x7f0702ed;

  public static final int dma_ota_bt_disable = 0x7f0702ee;

  public static final int dma_ota_bt_normal = 0x7f0702ef;

  public static final int dma_ota_btn_blue = 0x7f0702f0;

  public static final int dma_ota_one = 0x7f0702f1;

  public static final int dma_ota_other_icon = 0x7f0702f2;

  public static final int dma_ota_progress_bar_bg = 0x7f0702f3;

  public static final int dma_ota_shape_corner_grey = 0x7f0702f4;

  public static final int dma_ota_three = 0x7f0702f5;

  /**
   * tip_bg2 sorts before tip_bottom because "bg" < "bo", giving 0x2f6. Then bottom, middle and top
   * take 0x2f7 to 0x2f9 in alphabetical order, not top-to-bottom order.
   */
  public static final int dma_ota_tip_bg2 = 0x7f0702f6;

  public static final int dma_ota_tip_bottom = 0x7f0702f7;

  public static final int dma_ota_tip_middle = 0x7f0702f8;

  public static final int dma_ota_tip_top = 0x7f0702f9;

  public static final int dma_ota_two = 0x7f0702fa;

  public static final int dma_ota_tws_c_icon = 0x7f0702fb;

  public static final int dma_ota_tws_icon = 0x7f0702fc;

  public static final int dma_ota_warnning = 0x7f0702fd;

  public static final int du_alert_divider_horizontal = 0x7f0702fe;

  public static final int du_alert_divider_vertical = 0x7f0702ff;

  public static final int du_dialog_bg = 0x7f070300;

  public static final int du_dialog_bg_button = 0x7f070301;

  public static final int du_dialog_bg_content = 0x7f070302;

  /**
   * There are two six-frame runs: a gray run at 0x303 to 0x308, where frame n is 0x7f070302 + n,
   * and a white run at 0x309 to 0x30e, where frame n is 0x7f070308 + n. For example, white frame 4
   * gives 0x30c.
   */
  public static final int duer_player_status_gray_1 = 0x7f070303;

  public static final int duer_player_status_gray_2 = 0x7f070304;

  public static final int duer_player_status_gray_3 = 0x7f070305;

  public static final int duer_player_status_gray_4 = 0x7f070306;

  public static final int duer_player_status_gray_5 = 0x7f070307;

  public static final int duer_player_status_gray_6 = 0x7f070308;

  public static final int duer_player_status_white_1 = 0x7f070309;

  public static final int duer_player_status_white_2 = 0x7f07030a;

  public static final int duer_player_status_white_3 = 0x7f07030b;

  public static final int duer_player_status_white_4 = 0x7f07030c;

  public static final int duer_player_status_white_5 = 0x7f07030d;

  public static final int duer_player_status_white_6 = 0x7f07030e;

  /**
   * The value jumps from 0x30e to 0x322, a gap of 0x14 (20).
   */
  public static final int feed_toast_success = 0x7f070322;

  public static final int gray_radius = 0x7f070323;

  public static final int habit_selected = 0x7f070324;

  public static final int habit_unselected = 0x7f070325;

  public static final int hint_bg = 0x7f070326;

  public static final int home_item_play = 0x7f070327;

  public static final int home_item_play_press = 0x7f070328;

  /**
   * After home_item_play_press at 0x328, the ic_ names start at 0x331, a gap of 9. "ic_" sorts
   * before "icon" because '_' comes before 'o'.
   */
  public static final int ic_mtrl_chip_checked_black = 0x7f070331;

  public static final int ic_mtrl_chip_checked_circle = 0x7f070332;

  public static final int ic_mtrl_chip_close_circle = 0x7f070333;

  public static final int ic_ota_tip = 0x7f070334;

  public static final int icon_change = 0x7f070339;

  public static final int icon_changliao = 0x7f07033a;

  /**
   * 0x33b is skipped between icon_changliao at 0x33a and icon_copy_50 at 0x33c.
   */
  public static final int icon_copy_50 = 0x7f07033c;

  public static final int icon_delete_50 = 0x7f07033d;

  public static final int icon_duihua = 0x7f07033e;

  public static final int icon_select = 0x7f07033f;

  public static final int icon_tingyi = 0x7f070340;

  public static final int knock_l = 0x7f070344;

  public static final int knock_r = 0x7f070345;

  public static final int left_circle = 0x7f070346;

  public static final int left_ear_l = 0x7f070347;

  public static final int map_find_card_arrow_bg = 0x7f070348;

  public static final int map_find_card_bg = 0x7f070349;

  public static final int map_find_card_big_button_bg = 0x7f07034a;

  public static final int map_find_card_button_bg = 0x7f07034b;

  public static final int map_find_card_button_bg_blue = 0x7f07034c;

  public static final int map_location_company_icon = 0x7f07034d;

  public static final int map_location_home_icon = 0x7f07034e;

  /**
   * There are gaps on both sides of this name: from 0x34e to 0x359 before it and from 0x359 to
   * 0x362 after it.
   */
  public static final int member_invite_tip_icon = 0x7f070359;

  public static final int mtrl_tabs_default_indicator = 0x7f070362;

  public static final int navigation_empty_icon = 0x7f070363;

  public static final int no_banner = 0x7f070364;

  /**
   * The notification names run contiguously from 0x365 to 0x36f. notify_… follows at 0x370 because
   * "notifi" sorts before "notify".
   */
  public static final int notification_action_background = 0x7f070365;

  public static final int notification_bg = 0x7f070366;

  public static final int notification_bg_low = 0x7f070367;

  public static final int notification_bg_low_normal = 0x7f070368;

  public static final int notification_bg_low_pressed = 0x7f070369;

  public static final int notification_bg_normal = 0x7f07036a;

  public static final int notification_bg_normal_pressed = 0x7f07036b;

  public static final int notification_icon_background = 0x7f07036c;

  public static final int notification_template_icon_bg = 0x7f07036d;

  public static final int notification_template_icon_low_bg = 0x7f07036e;

  public static final int notification_tile_bg = 0x7f07036f;

  public static final int notify_panel_notification_icon_bg = 0x7f070370;

  public static final int ota_select_type_pro = 0x7f070371;

  /**
   * play_anim_gray and play_anim_white take 0x372 and 0x373, ahead of every player_ name, because
   * '_' sorts before 'e'.
   */
  public static final int play_anim_gray = 0x7f070372;

  public static final int play_anim_white = 0x7f070373;

  public static final int player_dialog_progress = 0x7f070374;

  public static final int player_full_screen_btn = 0x7f070375;

  public static final int player_guide_controller_double_click = 0x7f070376;

  public static final int player_guide_controller_updown_left = 0x7f070377;

  public static final int player_guide_controller_updown_right = 0x7f070378;

  public static final int player_mini_screen_btn = 0x7f070379;

  /**
   * pause sorts before play ("pa" < "pl"), so next, pause and play take 0x37a, 0x37b and 0x37c.
   */
  public static final int player_next_btn = 0x7f07037a;

  public static final int player_pause_btn = 0x7f07037b;

  public static final int player_play_btn = 0x7f07037c;

  public static final int player_progress_bar = 0x7f07037d;

  public static final int player_seek_bar = 0x7f07037e;

  public static final int player_seek_bar_thumb = 0x7f07037f;

  public static final int player_video_bnt_bg = 0x7f070380;

  public static final int player_video_dialog_progress_bg = 0x7f070381;

  public static final int player_video_fullscreen_bnt_bg = 0x7f070382;

  public static final int player_video_seekbar_circle_point = 0x7f070383;

  public static final int player_video_volume_bg = 0x7f070384;

  public static final int player_video_volume_progress_bg = 0x7f070385;

  public static final int qrscan_arrow_bg = 0x7f070386;

  public static final int qrscan_arrow_down = 0x7f070387;

  public static final int qrscan_arrow_up = 0x7f070388;

  public static final int qrscan_hint_layout_bg = 0x7f070389;

  public static final int qrscan_open_album = 0x7f07038a;

  public static final int qrscan_scan_line = 0x7f07038b;

  public static final int qrscan_scan_mask = 0x7f07038c;

  public static final int quick_operation_hold_down = 0x7f07038d;

  public static final int recyclerview_divider_gray_1px = 0x7f07038e;

  /**
   * The widths sort as text, not by size: 12dp 0x38f, 15dp 0x390, 1dp 0x391, 25dp 0x392, 35dp
   * 0x393, 3dp 0x394 and 8dp 0x395. The 1dp name lands after 15dp because the digit '5' sorts
   * before 'd'.
   */
  public static final int recyclerview_divider_transparent_12dp = 0x7f07038f;

  public static final int recyclerview_divider_transparent_15dp = 0x7f070390;

  public static final int recyclerview_divider_transparent_1dp = 0x7f070391;

  public static final int recyclerview_divider_transparent_25dp = 0x7f070392;

  public static final int recyclerview_divider_transparent_35dp = 0x7f070393;

  public static final int recyclerview_divider_transparent_3dp = 0x7f070394;

  public static final int recyclerview_divider_transparent_8dp = 0x7f070395;

  public static final int recyclerview_divider_white_15dp = 0x7f070396;

  public static final int recyclerview_divider_white_25dp = 0x7f070397;

  public static final int recyclerview_divider_white_35dp = 0x7f070398;

  /**
   * The left and right counterparts are far apart because order follows the full name. left_circle
   * is 0x346 and right_circle is 0x399, so one side's value cannot be reached from the other by a
   * fixed offset.
   */
  public static final int right_circle = 0x7f070399;

  public static final int right_ear_r = 0x7f07039a;

  /**
   * setting_item_bg_selector takes 0x39b, before the settings_ names starting at 0x39c, because
   * '_' sorts before 's'.
   */
  public static final int setting_item_bg_selector = 0x7f07039b;

  public static final int settings_list_item_arrow = 0x7f07039c;

  public static final int settings_switch_thumb = 0x7f07039d;

  public static final int settings_switch_track = 0x7f07039e;

  public static final int settings_switch_track_off = 0x7f07039f;

  public static final int settings_switch_track_on = 0x7f0703a0;

  public static final int settings_toolbar_navigation = 0x7f0703a1;

  public static final int settings_toolbar_navigation_withbg = 0x7f0703a2;

  public static final int sound_mode_btn_disable_shape = 0x7f0703a3;

  public static final int sound_mode_btn_normal_shape = 0x7f0703a4;

  public static final int sound_mode_btn_selector = 0x7f0703a5;

  /**
   * 0x3a6 is skipped between sound_mode_btn_selector at 0x3a5 and this name at 0x3a7.
   */
  public static final int timepicker_divider_line = 0x7f0703a7;

  public static final int timepicker_sel_text_item = 0x7f0703a8;

  public static final int tooltip_frame_dark = 0x7f0703a9;

  public static final int tooltip_frame_light = 0x7f0703aa;

  /**
   * The trans_ block starts here at 0x3ab and runs to 0x443, ending with the trans_xs frames.
   */
  public static final int trans_arrow = 0x7f0703ab;

  public static final int trans_back = 0x7f0703ac;

  public static final int trans_back_dark = 0x7f0703ad;

  public static final int trans_bar_headset_close = 0x7f0703ae;

  public static final int trans_bar_tips_icon = 0x7f0703af;

  public static final int trans_blue_item_left_bg = 0x7f0703b0;

  public static final int trans_blue_item_right_bg = 0x7f0703b1;

  public static final int trans_blue_shadow_down = 0x7f0703b2;

  public static final int trans_blue_shadow_up = 0x7f0703b3;

  public static final int trans_chat_setting_bg = 0x7f0703b4;

  public static final int trans_chat_start_bt = 0x7f0703b5;

  public static final int trans_chat_start_bt_disable = 0x7f0703b6;

  public static final int trans_chat_start_bt_sel = 0x7f0703b7;

  public static final int trans_chat_theme = 0x7f0703b8;

  /**
   * '2' sorts before '_', so the bt2 names come before bt_disable. That gives bt 0x3b9, bt2 0x3ba,
   * bt2_disable 0x3bb, bt2_sel 0x3bc, bt_disable 0x3bd and bt_sel 0x3be.
   */
  public static final int trans_chinese_start_bt = 0x7f0703b9;

  public static final int trans_chinese_start_bt2 = 0x7f0703ba;

  public static final int trans_chinese_start_bt2_disable = 0x7f0703bb;

  public static final int trans_chinese_start_bt2_sel = 0x7f0703bc;

  public static final int trans_chinese_start_bt_disable = 0x7f0703bd;

  public static final int trans_chinese_start_bt_sel = 0x7f0703be;

  public static final int trans_copy_icon = 0x7f0703bf;

  public static final int trans_delete_bg = 0x7f0703c0;

  public static final int trans_delete_disable_icon = 0x7f0703c1;

  public static final int trans_delete_ic = 0x7f0703c2;

  public static final int trans_delete_icon = 0x7f0703c3;

  public static final int trans_delete_icon_white = 0x7f0703c4;

  public static final int trans_dialog_close = 0x7f0703c5;

  public static final int trans_dialog_earphone_ic_disable = 0x7f0703c6;

  public static final int trans_dialog_earphone_ic_normal = 0x7f0703c7;

  public static final int trans_dialog_earphone_selector = 0x7f0703c8;

  public static final int trans_dialog_pause_ic = 0x7f0703c9;

  public static final int trans_dialog_phone_ic_disable = 0x7f0703ca;

  public static final int trans_dialog_phone_ic_normal = 0x7f0703cb;

  public static final int trans_dialog_phone_selector = 0x7f0703cc;

  public static final int trans_dialog_use_later = 0x7f0703cd;

  public static final int trans_dialogue_item_left_bg = 0x7f0703ce;

  public static final int trans_dialogue_item_right_bg = 0x7f0703cf;

  public static final int trans_dialogue_theme = 0x7f0703d0;

  public static final int trans_dialogue_theme1 = 0x7f0703d1;

  public static final int trans_dialogue_theme2 = 0x7f0703d2;

  public static final int trans_dialogue_window_bg = 0x7f0703d3;

  public static final int trans_dialogue_window_selected = 0x7f0703d4;

  public static final int trans_free_chat_dialog_close = 0x7f0703d5;

  public static final int trans_free_chat_dialog_icon = 0x7f0703d6;

  public static final int trans_guide_query_red_bg = 0x7f0703d7;

  public static final int trans_guide_query_yellow_bg = 0x7f0703d8;

  public static final int trans_history_btn = 0x7f0703d9;

  public static final int trans_history_copy_press = 0x7f0703da;

  public static final int trans_history_delete_press = 0x7f0703db;

  public static final int trans_history_no_data = 0x7f0703dc;

  public static final int trans_item_point = 0x7f0703dd;

  public static final int trans_item_point_dark = 0x7f0703de;

  /**
   * The padding is mixed: frames 1 to 9 use five digits and 10 to 17 use six, which changes the
   * order. 00001 is 0x3df, 000010 to 000017 are 0x3e0 to 0x3e7, and 00002 to 00009 are 0x3e8 to
   * 0x3ef. So frame 10 is 0x3e0 and frame 2 is 0x3e8.
   */
  public static final int trans_listening_00001 = 0x7f0703df;

  public static final int trans_listening_000010 = 0x7f0703e0;

  public static final int trans_listening_000011 = 0x7f0703e1;

  public static final int trans_listening_000012 = 0x7f0703e2;

  public static final int trans_listening_000013 = 0x7f0703e3;

  public static final int trans_listening_000014 = 0x7f0703e4;

  public static final int trans_listening_000015 = 0x7f0703e5;

  public static final int trans_listening_000016 = 0x7f0703e6;

  public static final int trans_listening_000017 = 0x7f0703e7;

  public static final int trans_listening_00002 = 0x7f0703e8;

  public static final int trans_listening_00003 = 0x7f0703e9;

  public static final int trans_listening_00004 = 0x7f0703ea;

  public static final int trans_listening_00005 = 0x7f0703eb;

  public static final int trans_listening_00006 = 0x7f0703ec;

  public static final int trans_listening_00007 = 0x7f0703ed;

  public static final int trans_listening_00008 = 0x7f0703ee;

  public static final int trans_listening_00009 = 0x7f0703ef;

  /**
   * The three animation names follow the frames in character order: anim 0x3f0, end_anim 0x3f1 and
   * start_anim 0x3f2.
   */
  public static final int trans_listening_anim = 0x7f0703f0;

  public static final int trans_listening_end_anim = 0x7f0703f1;

  public static final int trans_listening_start_anim = 0x7f0703f2;

  /**
   * There are nineteen frames, 00000 to 00018, so frame n is 0x7f0703f3 + n. 00012 gives 0x3ff and
   * 00013 gives 0x400. The carry into the next hex digit stays inside the low half, leaving the
   * 0x7f07 upper half unchanged.
   */
  public static final int trans_ls_00000 = 0x7f0703f3;

  public static final int trans_ls_00001 = 0x7f0703f4;

  public static final int trans_ls_00002 = 0x7f0703f5;

  public static final int trans_ls_00003 = 0x7f0703f6;

  public static final int trans_ls_00004 = 0x7f0703f7;

  public static final int trans_ls_00005 = 0x7f0703f8;

  public static final int trans_ls_00006 = 0x7f0703f9;

  public static final int trans_ls_00007 = 0x7f0703fa;

  public static final int trans_ls_00008 = 0x7f0703fb;

  public static final int trans_ls_00009 = 0x7f0703fc;

  public static final int trans_ls_00010 = 0x7f0703fd;

  public static final int trans_ls_00011 = 0x7f0703fe;

  public static final int trans_ls_00012 = 0x7f0703ff;

  public static final int trans_ls_00013 = 0x7f070400;

  public static final int trans_ls_00014 = 0x7f070401;

  public static final int trans_ls_00015 = 0x7f070402;

  public static final int trans_ls_00016 = 0x7f070403;

  public static final int trans_ls_00017 = 0x7f070404;

  public static final int trans_ls_00018 = 0x7f070405;

  public static final int trans_meet_theme = 0x7f070406;

  /**
   * The _e names nest between _disable and _sel because 'd' < 'e' < 's'. That gives bt 0x407,
   * bt_disable 0x408, bt_e 0x409, bt_e_disable 0x40a, bt_e_sel 0x40b and bt_sel 0x40c.
   */
  public static final int trans_meeting_start_bt = 0x7f070407;

  public static final int trans_meeting_start_bt_disable = 0x7f070408;

  public static final int trans_meeting_start_bt_e = 0x7f070409;

  public static final int trans_meeting_start_bt_e_disable = 0x7f07040a;

  public static final int trans_meeting_start_bt_e_sel = 0x7f07040b;

  public static final int trans_meeting_start_bt_sel = 0x7f07040c;

  public static final int trans_result_loading_anim = 0x7f07040d;

  /**
   * Each white name directly follows its plain form: close 0x40e, close_white 0x40f, open 0x410
   * and open_white 0x411.
   */
  public static final int trans_speaker_switch_close = 0x7f07040e;

  public static final int trans_speaker_switch_close_white = 0x7f07040f;

  public static final int trans_speaker_switch_open = 0x7f070410;

  public static final int trans_speaker_switch_open_white = 0x7f070411;

  public static final int trans_switch_language_arrow = 0x7f070412;

  public static final int trans_switch_language_arrow_bottom = 0x7f070413;

  public static final int trans_switch_language_arrow_top = 0x7f070414;

  public static final int trans_switch_language_icon = 0x7f070415;

  public static final int trans_tab_chat_feedback = 0x7f070416;

  public static final int trans_tab_chat_free_icon = 0x7f070417;

  public static final int trans_tab_chat_header = 0x7f070418;

  public static final int trans_tab_history = 0x7f070419;

  public static final int trans_title_chat_setting = 0x7f07041a;

  public static final int trans_title_chat_setting_disable = 0x7f07041b;

  public static final int trans_title_left_earphone = 0x7f07041c;

  public static final int trans_title_right_earphone = 0x7f07041d;

  public static final int trans_translation_banner = 0x7f07041e;

  public static final int trans_translation_introduce_icon = 0x7f07041f;

  /**
   * There are twenty-five frames, 0 to 24, in text order. 0 and 1 take 0x420 and 0x421, 10 to 19
   * take 0x422 to 0x42b, 2 takes 0x42c, 20 to 24 take 0x42d to 0x431, and 3 to 9 take 0x432 to
   * 0x438. For example, frame 5 gives 0x432 + 2 = 0x434 and frame 22 gives 0x42d + 2 = 0x42f.
   */
  public static final int trans_translation_loading_0 = 0x7f070420;

  public static final int trans_translation_loading_1 = 0x7f070421;

  public static final int trans_translation_loading_10 = 0x7f070422;

  public static final int trans_translation_loading_11 = 0x7f070423;

  public static final int trans_translation_loading_12 = 0x7f070424;

  public static final int trans_translation_loading_13 = 0x7f070425;

  public static final int trans_translation_loading_14 = 0x7f070426;

  public static final int trans_translation_loading_15 = 0x7f070427;

  public static final int trans_translation_loading_16 = 0x7f070428;

  public static final int trans_translation_loading_17 = 0x7f070429;

  public static final int trans_translation_loading_18 = 0x7f07042a;

  public static final int trans_translation_loading_19 = 0x7f07042b;

  public static final int trans_translation_loading_2 = 0x7f07042c;

  public static final int trans_translation_loading_20 = 0x7f07042d;

  public static final int trans_translation_loading_21 = 0x7f07042e;

  public static final int trans_translation_loading_22 = 0x7f07042f;

  public static final int trans_translation_loading_23 = 0x7f070430;

  public static final int trans_translation_loading_24 = 0x7f070431;

  public static final int trans_translation_loading_3 = 0x7f070432;

  public static final int trans_translation_loading_4 = 0x7f070433;

  public static final int trans_translation_loading_5 = 0x7f070434;

  public static final int trans_translation_loading_6 = 0x7f070435;

  public static final int trans_translation_loading_7 = 0x7f070436;

  public static final int trans_translation_loading_8 = 0x7f070437;

  public static final int trans_translation_loading_9 = 0x7f070438;

  public static final int trans_warning_dialog_bg = 0x7f070439;

  public static final int trans_white_item_left_bg = 0x7f07043a;

  public static final int trans_white_item_right_bg = 0x7f07043b;

  public static final int trans_white_shadow_down = 0x7f07043c;

  public static final int trans_white_shadow_up = 0x7f07043d;

  /**
   * There are six frames, 00000 to 00005, with text order matching number order, so frame n is
   * 0x7f07043e + n and frame 5 is 0x443.
   */
  public static final int trans_xs_00000 = 0x7f07043e;

  public static final int trans_xs_00001 = 0x7f07043f;

  public static final int trans_xs_00002 = 0x7f070440;

  public static final int trans_xs_00003 = 0x7f070441;

  public static final int trans_xs_00004 = 0x7f070442;

  public static final int trans_xs_00005 = 0x7f070443;

  /**
   * translate_banner follows the whole trans_ block at 0x444 because "trans_" sorts before
   * "transl". The value then skips 0x445 before try_listen at 0x446.
   */
  public static final int translate_banner = 0x7f070444;

  public static final int try_listen = 0x7f070446;

  public static final int tts_asr_dialog_bg = 0x7f070447;

  /**
   * The video_ names run from 0x449 to 0x44f. "pause" sorts before "playing", which puts
   * video_player_pause_btn at 0x44d and video_player_playing_btn at 0x44e.
   */
  public static final int video_backward_icon = 0x7f070449;

  public static final int video_brightness_6_white_36dp = 0x7f07044a;

  public static final int video_forward_icon = 0x7f07044b;

  public static final int video_mute_icon = 0x7f07044c;

  public static final int video_player_pause_btn = 0x7f07044d;

  public static final int video_player_playing_btn = 0x7f07044e;

  public static final int video_volume_icon = 0x7f07044f;

  /**
   * The value jumps from 0x44f to 0x452, leaving 0x450 and 0x451 unused by any field here.
   */
  public static final int wheel_bg = 0x7f070452;

  public static final int wheel_val = 0x7f070453;

  /**
   * This is the largest value in the class. The low halves therefore span 0x0007 to 0x0454, which
   * is 7 to 1108. Turning a number back into its name means scanning these fields, for example by
   * reflection, since the class provides no reverse mapping.
   */
  public static final int white_radius = 0x7f070454;
}
