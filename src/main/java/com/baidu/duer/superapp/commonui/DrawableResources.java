/*
 * Assigns a fixed int identifier to each of a second set of names, laid out the same way as
 * ColorResources. Each field is a public static final int set from a literal, so it is a
 * compile-time constant that Java copies into every class reading it, and such a class keeps the
 * old number until it is recompiled. All values share the upper half 0x7f08 and rise strictly as
 * the names go down the list in sorted character order. That keeps them distinct from one another
 * and from every 0x7f06 value in ColorResources.
 */
package com.baidu.duer.superapp.commonui;

/**
 * Final and made only of static constants, the class keeps no state and is read through its name.
 * Each field is a constant expression and may appear as a switch case label.
 */
public final class DrawableResources {
   /**
    * The first value is 0x7f080007, not the bottom of the 0x7f08 range, so an ID has meaning only
    * through its field. The abc_ block that starts here runs one apart up to 0x7f08005c.
    */
   public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;

   public static final int abc_action_bar_item_background_material = 0x7f080008;

   public static final int abc_btn_borderless_material = 0x7f080009;

   public static final int abc_btn_check_material = 0x7f08000a;

   public static final int abc_btn_check_material_anim = 0x7f08000b;

   /**
    * The trailing _000 and _015 are part of the names, not offsets: the two fields sit one apart
    * at 0x7f08000c and 0x7f08000d. In the same way, the _00001 and _00012 switch fields below take
    * 0x7f080014 and 0x7f080015.
    */
   public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;

   public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;

   public static final int abc_btn_colored_material = 0x7f08000e;

   public static final int abc_btn_default_mtrl_shape = 0x7f08000f;

   public static final int abc_btn_radio_material = 0x7f080010;

   public static final int abc_btn_radio_material_anim = 0x7f080011;

   public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;

   public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;

   public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;

   public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;

   public static final int abc_cab_background_internal_bg = 0x7f080016;

   public static final int abc_cab_background_top_material = 0x7f080017;

   public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;

   public static final int abc_control_background_material = 0x7f080019;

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
    * The sizes in these names have two digits each, so character order happens to match numeric
    * order: 16dp, 36dp and 48dp take 0x28, 0x29 and 0x2a. The star_half set repeats the pattern at
    * 0x2b to 0x2d, and a three-digit size would break that match.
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

   /**
    * The select handles sort by position first and variant second, so each position owns two
    * adjacent values with _dark first: left at 0x51 and 0x52, middle at 0x53 and 0x54, right at
    * 0x55 and 0x56. A _light ID equals its position's _dark ID plus one only because of this
    * ordering.
    */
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

   public static final int abc_vector_test = 0x7f08005c;

   /**
    * black_background at 0x7f08007c follows abc_vector_test at 0x7f08005c, a jump of 0x20. Values
    * after the abc_ run are therefore not contiguous with it, and the low half is not a field
    * count.
    */
   public static final int black_background = 0x7f08007c;

   /**
    * State and transition fields alternate because each transition name extends the name of its
    * starting state: checked_mtrl is 0x7f, checked_to_unchecked 0x80, unchecked_mtrl 0x81 and
    * unchecked_to_checked 0x82. The radio fields below repeat this as off, off_to_on, on,
    * on_to_off at 0x84 to 0x87.
    */
   public static final int btn_checkbox_checked_mtrl = 0x7f08007f;

   public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080080;

   public static final int btn_checkbox_unchecked_mtrl = 0x7f080081;

   public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080082;

   public static final int btn_radio_off_mtrl = 0x7f080084;

   public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080085;

   public static final int btn_radio_on_mtrl = 0x7f080086;

   public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080087;

   public static final int card_gradient_bg = 0x7f08008c;

   public static final int common_arrow_down = 0x7f08008f;

   public static final int common_arrow_up = 0x7f080090;

   public static final int common_beta_icon = 0x7f080091;

   public static final int common_bt_default = 0x7f080095;

   /**
    * Every common_btn_blue_ field, 0x96 to 0x9b, comes before the plain common_btn_disable_shape
    * at 0x9c because b sorts before d. The plain and blue sets each keep disable, normal and
    * selector in that order, with the hollow variants nested inside the blue run at 0x97 to 0x99.
    */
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

   public static final int common_check_box = 0x7f0800a3;

   public static final int common_close_card_bubble_down = 0x7f0800a4;

   public static final int common_close_card_bubble_up = 0x7f0800a5;

   public static final int common_danmaku_bg = 0x7f0800aa;

   /**
    * The animation field is 0x7f0800ab and its frames follow in character order, not frame order:
    * _0 is 0xac, _1 is 0xad, _10 to _15 take 0xae to 0xb3, and _2 to _9 take 0xb4 to 0xbb. Frame 2
    * is therefore not 0xac plus 2, which gives 0xae, the value of _10, so code that plays the
    * frames must list the fields in numeric order itself.
    */
   public static final int common_danmaku_like_anim = 0x7f0800ab;

   public static final int common_danmaku_like_anim_0 = 0x7f0800ac;

   public static final int common_danmaku_like_anim_1 = 0x7f0800ad;

   public static final int common_danmaku_like_anim_10 = 0x7f0800ae;

   public static final int common_danmaku_like_anim_11 = 0x7f0800af;

   public static final int common_danmaku_like_anim_12 = 0x7f0800b0;

   public static final int common_danmaku_like_anim_13 = 0x7f0800b1;

   public static final int common_danmaku_like_anim_14 = 0x7f0800b2;

   public static final int common_danmaku_like_anim_15 = 0x7f0800b3;

   /**
    * Single-digit frames resume here, six past _1, because _10 to _15 sorted in between. From _2
    * to _9 the values do run one apart.
    */
   public static final int common_danmaku_like_anim_2 = 0x7f0800b4;

   public static final int common_danmaku_like_anim_3 = 0x7f0800b5;

   public static final int common_danmaku_like_anim_4 = 0x7f0800b6;

   public static final int common_danmaku_like_anim_5 = 0x7f0800b7;

   public static final int common_danmaku_like_anim_6 = 0x7f0800b8;

   public static final int common_danmaku_like_anim_7 = 0x7f0800b9;

   public static final int common_danmaku_like_anim_8 = 0x7f0800ba;

   public static final int common_danmaku_like_anim_9 = 0x7f0800bb;

   public static final int common_danmaku_like_empty_drawable = 0x7f0800bc;

   public static final int common_danmaku_view_liked_icon = 0x7f0800bd;

   public static final int common_danmaku_view_normal_icon = 0x7f0800be;

   public static final int common_device_my_device_offline_state = 0x7f0800c1;

   public static final int common_device_my_device_online_state = 0x7f0800c2;

   public static final int common_device_tws_c_home_tips_bg = 0x7f0800c4;

   public static final int common_device_tws_high_state = 0x7f0800c5;

   public static final int common_device_tws_home_tips_bg = 0x7f0800c6;

   public static final int common_device_tws_low_state = 0x7f0800c7;

   public static final int common_device_tws_tips = 0x7f0800c8;

   public static final int common_device_tws_tips_bg = 0x7f0800c9;

   public static final int common_device_tws_tips_bg_arrow = 0x7f0800ca;

   /**
    * After common_device_tws_tips_bg_arrow at 0x7f0800ca the next value is 0x7f0800cd, so values
    * can skip even inside one name family. tips_button_bg also sorts before tips_home because b
    * precedes h, though both extend common_device_tws_tips_.
    */
   public static final int common_device_tws_tips_button_bg = 0x7f0800cd;

   public static final int common_device_tws_tips_home = 0x7f0800ce;

   public static final int common_dialog_background = 0x7f0800cf;

   public static final int common_dialog_bottom_background = 0x7f0800d0;

   public static final int common_favorite_normal = 0x7f0800d1;

   public static final int common_favorite_selected = 0x7f0800d2;

   public static final int common_feed_toast_background = 0x7f0800d3;

   public static final int common_floating_dialog_close_btn = 0x7f0800d5;

   public static final int common_guide_add_device_text = 0x7f0800d7;

   public static final int common_guide_arrow_up = 0x7f0800d8;

   public static final int common_home_item_play_bg = 0x7f0800d9;

   public static final int common_image_rectangle_bg = 0x7f0800da;

   /**
    * The animation field sorts ahead of its frames here, at 0xdd, because animation and light
    * differ at their first letter. Frames 1 to 3 follow one apart at 0xde to 0xe0; in the
    * common_xiaodu_loading_ group the order is reversed.
    */
   public static final int common_loading_animation_light = 0x7f0800dd;

   public static final int common_loading_light_1 = 0x7f0800de;

   public static final int common_loading_light_2 = 0x7f0800df;

   public static final int common_loading_light_3 = 0x7f0800e0;

   public static final int common_mini_pause = 0x7f0800e1;

   public static final int common_mini_play = 0x7f0800e2;

   public static final int common_mini_player_bg = 0x7f0800e3;

   /**
    * This field and common_mini_pause at 0x7f0800e1 are distinct constants. Every common_mini_
    * field comes first because the underscore sorts before the letter p, so common_mini_player_bg
    * at 0xe3 lands between common_mini_play and this field at 0xe4.
    */
   public static final int common_miniplayer_pause = 0x7f0800e4;

   public static final int common_miniplayer_play = 0x7f0800e5;

   public static final int common_music_qq = 0x7f0800e8;

   public static final int common_music_selected = 0x7f0800e9;

   public static final int common_music_xiaodu = 0x7f0800ea;

   public static final int common_network_error_reload_btn = 0x7f0800ec;

   public static final int common_new_card_bg = 0x7f0800ed;

   public static final int common_play_bnt_bg = 0x7f0800f1;

   public static final int common_play_pause_bnt_bg = 0x7f0800f2;

   public static final int common_progress_dialog_bg = 0x7f0800f4;

   public static final int common_radio_btn = 0x7f0800f5;

   public static final int common_radio_btn_selected = 0x7f0800f6;

   public static final int common_radio_btn_unselected = 0x7f0800f7;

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

   public static final int common_wheel_progress_dialog_bg = 0x7f08010a;

   /**
    * These eight frames are one apart, 0x7f08010b to 0x7f080112, and the animation field comes
    * after them at 0x7f080113 because a digit sorts before the letter a. Frame n here equals
    * 0x7f08010a plus n only while the frames stay single-digit.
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
    * The value leaps here from 0x7f080115 on common_xiaodu_logo to 0x7f0802e9, a gap of 0x1d4, so
    * again the low half is no index into this class.
    */
   public static final int dialog_header_icon_warning = 0x7f0802e9;

   /**
    * Each six-frame set runs one apart, gray at 0x7f080303 to 0x7f080308 and white at 0x7f080309
    * to 0x7f08030e. White frame n equals gray frame n plus 6 only while both sets keep six
    * single-digit frames.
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

   public static final int duer_player_status_white_6 = 0x7f08030e;

   public static final int feed_toast_success = 0x7f080322;

   public static final int gray_radius = 0x7f080323;

   public static final int home_item_play = 0x7f080327;

   public static final int home_item_play_press = 0x7f080328;

   public static final int map_find_card_arrow_bg = 0x7f080348;

   public static final int map_find_card_bg = 0x7f080349;

   public static final int map_find_card_big_button_bg = 0x7f08034a;

   public static final int map_find_card_button_bg = 0x7f08034b;

   public static final int map_find_card_button_bg_blue = 0x7f08034c;

   public static final int no_banner = 0x7f080364;

   /**
    * A name sorts before any longer name that starts with it. So notification_bg at 0x366 precedes
    * notification_bg_low at 0x367, which precedes its _normal and _pressed forms at 0x368 and
    * 0x369, all before notification_bg_normal at 0x36a. The notification and notify fields run one
    * apart from 0x365 to 0x370.
    */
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

   public static final int play_anim_gray = 0x7f080372;

   public static final int play_anim_white = 0x7f080373;

   public static final int settings_toolbar_navigation = 0x7f0803a1;

   public static final int settings_toolbar_navigation_withbg = 0x7f0803a2;

   public static final int sound_mode_btn_disable_shape = 0x7f0803a3;

   public static final int sound_mode_btn_normal_shape = 0x7f0803a4;

   /**
    * The sound_mode_btn_ fields keep the same disable, normal, selector order as the plain
    * common_btn_ fields, taking 0x3a3 to 0x3a5 against 0x9c to 0x9e there.
    */
   public static final int sound_mode_btn_selector = 0x7f0803a5;

   public static final int timepicker_divider_line = 0x7f0803a7;

   public static final int timepicker_sel_text_item = 0x7f0803a8;

   public static final int tooltip_frame_dark = 0x7f0803a9;

   public static final int tooltip_frame_light = 0x7f0803aa;

   /**
    * wheel_bg jumps to 0x7f080452 from 0x7f0803aa on tooltip_frame_light, a gap of 0xa8. The
    * fields from here to the end hold the highest values, so every ID in this class lies between
    * 0x7f080007 and 0x7f080454.
    */
   public static final int wheel_bg = 0x7f080452;

   public static final int wheel_val = 0x7f080453;

   /**
    * white_radius at 0x7f080454 and gray_radius at 0x7f080323 are separate constants lying far
    * apart despite the shared _radius suffix, because the numbering follows the leading word of
    * each name.
    */
   public static final int white_radius = 0x7f080454;
}
