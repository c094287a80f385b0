/*
 * Maps names to fixed int values through public static final fields of a single final class, with
 * no methods and no mutable state. Callers read a field by name and get its number; nothing here
 * computes or checks a value at run time. Every field but tts_asr_dialog_bg has its value in its
 * own declaration, which makes it a constant variable in Java, while tts_asr_dialog_bg gets its
 * value in the static initializer at the end. Across all fields, values increase in declaration
 * order, and that order follows the string order of the names.
 */
package com.baidu.duer.superapp.drawable2;

/**
 * Final, so it cannot be subclassed. With no constructor declared, Java supplies a public
 * no-argument one, but an instance would hold nothing because every field is static. Any other
 * class can read these values without creating an object.
 */
public final class Drawables {
   /**
    * Each value in this class is larger than the one declared before it, and no two fields share a
    * value, so a number maps back to exactly one name here. Because these fields are constant
    * variables, classes that use them embed the number when they are compiled. A value changed
    * here reaches those classes only after they are recompiled, and these fields can serve as
    * switch case labels and annotation arguments.
    */
   public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
   public static final int abc_action_bar_item_background_material = 2131230728;
   public static final int abc_btn_borderless_material = 2131230729;
   public static final int abc_btn_check_material = 2131230730;
   public static final int abc_btn_check_material_anim = 2131230731;
   /**
    * The suffixes _000 and _015 sort as strings, and here that matches their numeric order:
    * 2131230732 then 2131230733. The pairs with _00001 and _00012, and with _000 and _005, follow
    * the same pattern.
    */
   public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
   public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
   public static final int abc_btn_colored_material = 2131230734;
   public static final int abc_btn_default_mtrl_shape = 2131230735;
   public static final int abc_btn_radio_material = 2131230736;
   public static final int abc_btn_radio_material_anim = 2131230737;
   public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
   public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
   public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
   public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
   public static final int abc_cab_background_internal_bg = 2131230742;
   public static final int abc_cab_background_top_material = 2131230743;
   public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
   public static final int abc_control_background_material = 2131230745;
   public static final int abc_dialog_material_background = 2131230746;
   public static final int abc_edit_text_material = 2131230747;
   public static final int abc_ic_ab_back_material = 2131230748;
   public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
   public static final int abc_ic_clear_material = 2131230750;
   public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
   public static final int abc_ic_go_search_api_material = 2131230752;
   public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
   public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
   public static final int abc_ic_menu_overflow_material = 2131230755;
   public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
   public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
   public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
   public static final int abc_ic_search_api_material = 2131230759;
   public static final int abc_ic_star_black_16dp = 2131230760;
   public static final int abc_ic_star_black_36dp = 2131230761;
   public static final int abc_ic_star_black_48dp = 2131230762;
   public static final int abc_ic_star_half_black_16dp = 2131230763;
   public static final int abc_ic_star_half_black_36dp = 2131230764;
   public static final int abc_ic_star_half_black_48dp = 2131230765;
   public static final int abc_ic_voice_search_api_material = 2131230766;
   public static final int abc_item_background_holo_dark = 2131230767;
   public static final int abc_item_background_holo_light = 2131230768;
   public static final int abc_list_divider_material = 2131230769;
   public static final int abc_list_divider_mtrl_alpha = 2131230770;
   public static final int abc_list_focused_holo = 2131230771;
   public static final int abc_list_longpressed_holo = 2131230772;
   public static final int abc_list_pressed_holo_dark = 2131230773;
   public static final int abc_list_pressed_holo_light = 2131230774;
   public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
   public static final int abc_list_selector_background_transition_holo_light = 2131230776;
   public static final int abc_list_selector_disabled_holo_dark = 2131230777;
   public static final int abc_list_selector_disabled_holo_light = 2131230778;
   public static final int abc_list_selector_holo_dark = 2131230779;
   public static final int abc_list_selector_holo_light = 2131230780;
   public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
   public static final int abc_popup_background_mtrl_mult = 2131230782;
   public static final int abc_ratingbar_indicator_material = 2131230783;
   public static final int abc_ratingbar_material = 2131230784;
   public static final int abc_ratingbar_small_material = 2131230785;
   public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
   public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
   public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
   public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
   public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
   public static final int abc_seekbar_thumb_material = 2131230791;
   public static final int abc_seekbar_tick_mark_material = 2131230792;
   public static final int abc_seekbar_track_material = 2131230793;
   public static final int abc_spinner_mtrl_am_alpha = 2131230794;
   public static final int abc_spinner_textfield_background_material = 2131230795;
   public static final int abc_switch_thumb_material = 2131230796;
   public static final int abc_switch_track_mtrl_alpha = 2131230797;
   public static final int abc_tab_indicator_material = 2131230798;
   public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
   public static final int abc_text_cursor_material = 2131230800;
   public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
   public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
   public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
   public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
   public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
   public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
   public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
   public static final int abc_textfield_default_mtrl_alpha = 2131230808;
   public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
   public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
   public static final int abc_textfield_search_material = 2131230811;
   public static final int abc_vector_test = 2131230812;
   /**
    * The values jump here from 2131230812 on abc_vector_test to 2131230841, a step of 29.
    * Neighbours in this list are not always one apart, so no field's value can be derived by
    * adding an offset to another field across such a jump.
    */
   public static final int avd_hide_password = 2131230841;
   public static final int avd_show_password = 2131230842;
   public static final int black_background = 2131230844;
   public static final int btn_checkbox_checked_mtrl = 2131230847;
   public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230848;
   public static final int btn_checkbox_unchecked_mtrl = 2131230849;
   public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230850;
   /**
    * 2131230851 does not appear, so btn_checkbox_unchecked_to_checked_mtrl_animation at 2131230850
    * and btn_radio_off_mtrl at 2131230852 are two apart. Within the four btn_radio_ fields the
    * values are consecutive, 2131230852 to 2131230855.
    */
   public static final int btn_radio_off_mtrl = 2131230852;
   public static final int btn_radio_off_to_on_mtrl_animation = 2131230853;
   public static final int btn_radio_on_mtrl = 2131230854;
   public static final int btn_radio_on_to_off_mtrl_animation = 2131230855;
   public static final int card_gradient_bg = 2131230860;
   public static final int common_arrow_down = 2131230863;
   public static final int common_arrow_up = 2131230864;
   public static final int common_beta_icon = 2131230865;
   public static final int common_blue_btn_bg_selector = 2131230866;
   public static final int common_blue_btn_disable_bg = 2131230867;
   public static final int common_blue_btn_enable_bg = 2131230868;
   public static final int common_bt_default = 2131230869;
   public static final int common_btn_blue_disable_shape = 2131230870;
   public static final int common_btn_blue_hollow_disable_shape = 2131230871;
   public static final int common_btn_blue_hollow_normal_shape = 2131230872;
   public static final int common_btn_blue_hollow_selector = 2131230873;
   public static final int common_btn_blue_normal_shape = 2131230874;
   public static final int common_btn_blue_selector = 2131230875;
   public static final int common_btn_disable_shape = 2131230876;
   public static final int common_btn_normal_shape = 2131230877;
   public static final int common_btn_selector = 2131230878;
   public static final int common_card_bg = 2131230879;
   public static final int common_card_bg_dark_shade = 2131230880;
   public static final int common_card_more = 2131230881;
   public static final int common_card_shadow = 2131230882;
   public static final int common_check_box = 2131230883;
   public static final int common_close_card_bubble_down = 2131230884;
   public static final int common_close_card_bubble_up = 2131230885;
   public static final int common_colorful_btn = 2131230886;
   public static final int common_connection_bar_float_bg = 2131230887;
   public static final int common_connection_bar_success_icon = 2131230888;
   public static final int common_cursor_color = 2131230889;
   public static final int common_danmaku_bg = 2131230890;
   public static final int common_danmaku_like_anim = 2131230891;
   /**
    * The sixteen frames _0 to _15 take the consecutive values 2131230892 to 2131230907, but in
    * string order of their names: _0, _1, _10 to _15, then _2 to _9. A frame index therefore
    * cannot be turned into a value by addition. For example, _0 plus 2 gives 2131230894, which is
    * _10, while _2 is 2131230900. Pick frames by field name, or build an array in numeric frame
    * order.
    */
   public static final int common_danmaku_like_anim_0 = 2131230892;
   public static final int common_danmaku_like_anim_1 = 2131230893;
   public static final int common_danmaku_like_anim_10 = 2131230894;
   public static final int common_danmaku_like_anim_11 = 2131230895;
   public static final int common_danmaku_like_anim_12 = 2131230896;
   public static final int common_danmaku_like_anim_13 = 2131230897;
   public static final int common_danmaku_like_anim_14 = 2131230898;
   public static final int common_danmaku_like_anim_15 = 2131230899;
   public static final int common_danmaku_like_anim_2 = 2131230900;
   public static final int common_danmaku_like_anim_3 = 2131230901;
   public static final int common_danmaku_like_anim_4 = 2131230902;
   public static final int common_danmaku_like_anim_5 = 2131230903;
   public static final int common_danmaku_like_anim_6 = 2131230904;
   public static final int common_danmaku_like_anim_7 = 2131230905;
   public static final int common_danmaku_like_anim_8 = 2131230906;
   public static final int common_danmaku_like_anim_9 = 2131230907;
   /**
    * common_danmaku_like_empty_drawable sorts after the frame fields because 'e' comes after the
    * digits. Its value, 2131230908, follows the last frame value, 2131230907 for _9.
    */
   public static final int common_danmaku_like_empty_drawable = 2131230908;
   public static final int common_danmaku_view_liked_icon = 2131230909;
   public static final int common_danmaku_view_normal_icon = 2131230910;
   public static final int common_delete_bg = 2131230911;
   /**
    * 2131230912 is not used, so common_delete_bg at 2131230911 and this field at 2131230913 are
    * two apart. The online state follows at 2131230914.
    */
   public static final int common_device_my_device_offline_state = 2131230913;
   public static final int common_device_my_device_online_state = 2131230914;
   public static final int common_device_no_connection_bar_main_icon = 2131230915;
   public static final int common_device_tws_c_home_tips_bg = 2131230916;
   public static final int common_device_tws_high_state = 2131230917;
   public static final int common_device_tws_home_tips_bg = 2131230918;
   public static final int common_device_tws_low_state = 2131230919;
   public static final int common_device_tws_tips = 2131230920;
   public static final int common_device_tws_tips_bg = 2131230921;
   public static final int common_device_tws_tips_bg_arrow = 2131230922;
   /**
    * The values skip from 2131230922 to 2131230925, so this field is three above
    * common_device_tws_tips_bg_arrow. Offset arithmetic across these tws_ fields would land on
    * values that no field here holds.
    */
   public static final int common_device_tws_tips_button_bg = 2131230925;
   public static final int common_device_tws_tips_home = 2131230926;
   public static final int common_dialog_background = 2131230927;
   public static final int common_dialog_bottom_background = 2131230928;
   public static final int common_favorite_normal = 2131230929;
   public static final int common_favorite_selected = 2131230930;
   public static final int common_feed_toast_background = 2131230931;
   public static final int common_first_card_left_cornor = 2131230932;
   public static final int common_floating_dialog_close_btn = 2131230933;
   public static final int common_footer_loading = 2131230934;
   public static final int common_guide_add_device_text = 2131230935;
   public static final int common_guide_arrow_up = 2131230936;
   public static final int common_home_item_play_bg = 2131230937;
   public static final int common_image_rectangle_bg = 2131230938;
   public static final int common_item_bottom_shadow = 2131230939;
   public static final int common_load_data_error_page_icon = 2131230940;
   /**
    * The animation field sorts before its frames because 'a' comes before 'l' in
    * "loading_animation" against "loading_light". It takes 2131230941, and frames _1 to _3 follow
    * as 2131230942 to 2131230944. Here _1 plus 2 does give _3.
    */
   public static final int common_loading_animation_light = 2131230941;
   public static final int common_loading_light_1 = 2131230942;
   public static final int common_loading_light_2 = 2131230943;
   public static final int common_loading_light_3 = 2131230944;
   public static final int common_mini_pause = 2131230945;
   public static final int common_mini_play = 2131230946;
   public static final int common_mini_player_bg = 2131230947;
   public static final int common_miniplayer_pause = 2131230948;
   public static final int common_miniplayer_play = 2131230949;
   public static final int common_more_arrow = 2131230950;
   public static final int common_more_arrow_white = 2131230951;
   public static final int common_music_qq = 2131230952;
   public static final int common_music_selected = 2131230953;
   public static final int common_music_xiaodu = 2131230954;
   public static final int common_network_error_page_icon = 2131230955;
   public static final int common_network_error_reload_btn = 2131230956;
   public static final int common_new_card_bg = 2131230957;
   public static final int common_new_setting = 2131230958;
   public static final int common_no_connection_bar_main_icon = 2131230959;
   public static final int common_no_connection_bg = 2131230960;
   public static final int common_play_bnt_bg = 2131230961;
   public static final int common_play_pause_bnt_bg = 2131230962;
   public static final int common_portraint_placeholder = 2131230963;
   public static final int common_progress_dialog_bg = 2131230964;
   public static final int common_radio_btn = 2131230965;
   public static final int common_radio_btn_selected = 2131230966;
   public static final int common_radio_btn_unselected = 2131230967;
   public static final int common_red_btn_bg = 2131230968;
   public static final int common_red_oval = 2131230969;
   public static final int common_red_point = 2131230970;
   public static final int common_refresh_btn_background = 2131230971;
   public static final int common_setting_checkbox_selected = 2131230972;
   public static final int common_setting_checkbox_unselected = 2131230973;
   public static final int common_setting_radio_btn_selected = 2131230974;
   public static final int common_setting_radio_btn_transparent_bg = 2131230975;
   public static final int common_setting_shortcut_setting = 2131230976;
   public static final int common_share_icon = 2131230977;
   public static final int common_timepicker_center_bg = 2131230978;
   public static final int common_ui_icon_titlebar_back = 2131230979;
   public static final int common_ui_icon_titlebar_back_white = 2131230980;
   public static final int common_ui_icon_titlebar_close = 2131230981;
   public static final int common_ui_icon_titlebar_fold = 2131230982;
   public static final int common_ui_tts_hint_icon = 2131230983;
   public static final int common_ui_view_bg = 2131230984;
   public static final int common_unread_tag_bg = 2131230985;
   public static final int common_wheel_progress_dialog_bg = 2131230986;
   /**
    * Frames _1 to _8 have single-digit suffixes, so string order and numeric order agree. The
    * values are consecutive from 2131230987, and frame n equals common_xiaodu_loading_1 plus n
    * minus 1: frame 8 is 2131230987 + 7 = 2131230994. Adding a frame _10 would sort it between _1
    * and _2 and break this formula.
    */
   public static final int common_xiaodu_loading_1 = 2131230987;
   public static final int common_xiaodu_loading_2 = 2131230988;
   public static final int common_xiaodu_loading_3 = 2131230989;
   public static final int common_xiaodu_loading_4 = 2131230990;
   public static final int common_xiaodu_loading_5 = 2131230991;
   public static final int common_xiaodu_loading_6 = 2131230992;
   public static final int common_xiaodu_loading_7 = 2131230993;
   public static final int common_xiaodu_loading_8 = 2131230994;
   /**
    * Here the animation field sorts after the frames, unlike common_loading_animation_light above,
    * because the digits in "_1" to "_8" come before 'a'. It takes 2131230995, one above frame _8.
    */
   public static final int common_xiaodu_loading_animation = 2131230995;
   public static final int common_xiaodu_loading_background = 2131230996;
   public static final int common_xiaodu_logo = 2131230997;
   public static final int core_default_user_header = 2131230998;
   public static final int core_web_comment_bottom_bar_bg = 2131230999;
   public static final int core_web_comment_input_bar_bg = 2131231000;
   public static final int design_bottom_navigation_item_background = 2131231001;
   public static final int design_fab_background = 2131231002;
   public static final int design_ic_visibility = 2131231003;
   public static final int design_ic_visibility_off = 2131231004;
   public static final int design_password_eye = 2131231005;
   public static final int design_snackbar_background = 2131231006;
   /**
    * The largest jump in the list, 459, happens here: 2131231006 on design_snackbar_background,
    * then 2131231465. Any check that these values form one unbroken range would fail on this step.
    */
   public static final int dialog_header_icon_warning = 2131231465;
   public static final int dlp_loading_widget_offline_icon = 2131231466;
   public static final int du_alert_divider_horizontal = 2131231486;
   public static final int du_alert_divider_vertical = 2131231487;
   public static final int du_dialog_bg = 2131231488;
   public static final int du_dialog_bg_button = 2131231489;
   public static final int du_dialog_bg_content = 2131231490;
   /**
    * The six gray values run 2131231491 to 2131231496, and the white ones continue straight on
    * from 2131231497 to 2131231502. So white_n equals gray_n plus 6. For example, white_3 is
    * 2131231493 + 6 = 2131231499, which matches duer_player_status_white_3 below.
    */
   public static final int duer_player_status_gray_1 = 2131231491;
   public static final int duer_player_status_gray_2 = 2131231492;
   public static final int duer_player_status_gray_3 = 2131231493;
   public static final int duer_player_status_gray_4 = 2131231494;
   public static final int duer_player_status_gray_5 = 2131231495;
   public static final int duer_player_status_gray_6 = 2131231496;
   public static final int duer_player_status_white_1 = 2131231497;
   public static final int duer_player_status_white_2 = 2131231498;
   public static final int duer_player_status_white_3 = 2131231499;
   public static final int duer_player_status_white_4 = 2131231500;
   public static final int duer_player_status_white_5 = 2131231501;
   public static final int duer_player_status_white_6 = 2131231502;
   public static final int feed_toast_success = 2131231522;
   public static final int gray_radius = 2131231523;
   public static final int home_item_play = 2131231527;
   public static final int home_item_play_press = 2131231528;
   public static final int ic_mtrl_chip_checked_black = 2131231537;
   public static final int ic_mtrl_chip_checked_circle = 2131231538;
   public static final int ic_mtrl_chip_close_circle = 2131231539;
   public static final int ic_ota_tip = 2131231540;
   public static final int map_find_card_arrow_bg = 2131231560;
   public static final int map_find_card_bg = 2131231561;
   public static final int map_find_card_big_button_bg = 2131231562;
   public static final int map_find_card_button_bg = 2131231563;
   public static final int map_find_card_button_bg_blue = 2131231564;
   public static final int map_location_company_icon = 2131231565;
   public static final int map_location_home_icon = 2131231566;
   public static final int member_invite_tip_icon = 2131231577;
   public static final int mtrl_tabs_default_indicator = 2131231586;
   public static final int navigation_empty_icon = 2131231587;
   public static final int no_banner = 2131231588;
   public static final int notification_action_background = 2131231589;
   public static final int notification_bg = 2131231590;
   public static final int notification_bg_low = 2131231591;
   public static final int notification_bg_low_normal = 2131231592;
   public static final int notification_bg_low_pressed = 2131231593;
   public static final int notification_bg_normal = 2131231594;
   public static final int notification_bg_normal_pressed = 2131231595;
   public static final int notification_icon_background = 2131231596;
   public static final int notification_template_icon_bg = 2131231597;
   public static final int notification_template_icon_low_bg = 2131231598;
   public static final int notification_tile_bg = 2131231599;
   public static final int notify_panel_notification_icon_bg = 2131231600;
   public static final int play_anim_gray = 2131231602;
   public static final int play_anim_white = 2131231603;
   public static final int player_dialog_progress = 2131231604;
   public static final int player_full_screen_btn = 2131231605;
   public static final int player_guide_controller_double_click = 2131231606;
   public static final int player_guide_controller_updown_left = 2131231607;
   public static final int player_guide_controller_updown_right = 2131231608;
   public static final int player_mini_screen_btn = 2131231609;
   public static final int player_next_btn = 2131231610;
   public static final int player_pause_btn = 2131231611;
   public static final int player_play_btn = 2131231612;
   public static final int player_progress_bar = 2131231613;
   public static final int player_seek_bar = 2131231614;
   public static final int player_seek_bar_thumb = 2131231615;
   public static final int player_video_bnt_bg = 2131231616;
   public static final int player_video_dialog_progress_bg = 2131231617;
   public static final int player_video_fullscreen_bnt_bg = 2131231618;
   public static final int player_video_seekbar_circle_point = 2131231619;
   public static final int player_video_volume_bg = 2131231620;
   public static final int player_video_volume_progress_bg = 2131231621;
   public static final int qrscan_arrow_bg = 2131231622;
   public static final int qrscan_arrow_down = 2131231623;
   public static final int qrscan_arrow_up = 2131231624;
   public static final int qrscan_hint_layout_bg = 2131231625;
   public static final int qrscan_open_album = 2131231626;
   public static final int qrscan_scan_line = 2131231627;
   public static final int qrscan_scan_mask = 2131231628;
   /**
    * The width suffixes are ordered as strings, not by size: transparent_12dp, 15dp, 1dp, 25dp,
    * 35dp, 3dp, 8dp take 2131231631 to 2131231637 in that order. A larger value therefore does not
    * mean a wider divider, and 1dp sits between 15dp and 25dp.
    */
   public static final int recyclerview_divider_gray_1px = 2131231630;
   public static final int recyclerview_divider_transparent_12dp = 2131231631;
   public static final int recyclerview_divider_transparent_15dp = 2131231632;
   public static final int recyclerview_divider_transparent_1dp = 2131231633;
   public static final int recyclerview_divider_transparent_25dp = 2131231634;
   public static final int recyclerview_divider_transparent_35dp = 2131231635;
   public static final int recyclerview_divider_transparent_3dp = 2131231636;
   public static final int recyclerview_divider_transparent_8dp = 2131231637;
   public static final int recyclerview_divider_white_15dp = 2131231638;
   public static final int recyclerview_divider_white_25dp = 2131231639;
   public static final int recyclerview_divider_white_35dp = 2131231640;
   public static final int setting_item_bg_selector = 2131231643;
   public static final int settings_list_item_arrow = 2131231644;
   public static final int settings_switch_thumb = 2131231645;
   public static final int settings_switch_track = 2131231646;
   public static final int settings_switch_track_off = 2131231647;
   public static final int settings_switch_track_on = 2131231648;
   public static final int settings_toolbar_navigation = 2131231649;
   public static final int settings_toolbar_navigation_withbg = 2131231650;
   public static final int sound_mode_btn_disable_shape = 2131231651;
   public static final int sound_mode_btn_normal_shape = 2131231652;
   public static final int sound_mode_btn_selector = 2131231653;
   public static final int timepicker_divider_line = 2131231655;
   public static final int timepicker_sel_text_item = 2131231656;
   public static final int tooltip_frame_dark = 2131231657;
   public static final int tooltip_frame_light = 2131231658;
   /**
    * The only blank final field: it has no initializer, and the static block below assigns it.
    * That makes it not a constant variable. Other classes read its value from this class at run
    * time instead of embedding it, and reading it causes this class to be initialized. It cannot
    * be a switch case label or an annotation argument, unlike the other fields.
    */
   public static final int tts_asr_dialog_bg;
   /**
    * The value 2131231815 that the static block assigns lies between tooltip_frame_light,
    * 2131231658, and this field's 2131231817. So the value order along the declaration order still
    * holds with tts_asr_dialog_bg counted in its declared place.
    */
   public static final int video_backward_icon = 2131231817;
   public static final int video_brightness_6_white_36dp = 2131231818;
   public static final int video_forward_icon = 2131231819;
   public static final int video_mute_icon = 2131231820;
   public static final int video_player_pause_btn = 2131231821;
   public static final int video_player_playing_btn = 2131231822;
   public static final int video_volume_icon = 2131231823;
   /**
    * After video_volume_icon at 2131231823, the values skip to 2131231826. The last three fields
    * are consecutive, ending with white_radius at 2131231828, which is the highest value in the
    * class.
    */
   public static final int wheel_bg = 2131231826;
   public static final int wheel_val = 2131231827;
   public static final int white_radius = 2131231828;

   static {
      // Runs once, when the class is initialized, and is the only place tts_asr_dialog_bg gets a
      // value. A blank final must be assigned exactly once here, so a second assignment or
      // removing this one is a compile error. Until this line runs, the field holds the default 0,
      // which only code running during this class's own initialization could observe.
      tts_asr_dialog_bg = 2131231815;
   }
}
