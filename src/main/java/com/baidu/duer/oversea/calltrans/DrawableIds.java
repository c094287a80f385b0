/*
 * Maps names to fixed int ids through public static final fields and nothing else: there are no
 * methods, no instance state and no logic, so a caller reads a field such as
 * DrawableIds.common_red_point to get its number. Most fields carry a literal in their declaration
 * and are compile-time constants, which javac copies into each class that reads them. Thirteen
 * fields are blank finals assigned in the static block at the end, so reads of those go through
 * the field at run time and first initialize this class. In the order shown, names run
 * alphabetically and their values climb with them.
 */
package com.baidu.duer.oversea.calltrans;

/**
 * Declared final, so no subclass can add or shadow ids. No constructor is declared, so Java
 * supplies a public no-argument one, but an instance would hold nothing: every field is static and
 * is reached through the class name.
 */
public final class DrawableIds {
    /**
     * Each literal initializer here makes the field a constant variable of type int. A class
     * compiled against it keeps the number itself, not a reference to the field, so after a value
     * here changes, every class that uses it must be recompiled or it keeps the old number. Such
     * constants may also appear as switch case labels and annotation values. The smallest value is
     * 2131230727, here, and the largest is 2131231828 on white_radius at the end, both far below
     * the int maximum of 2147483647, so no value is negative or overflows.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    /**
     * The two ids in this pair are 2131230732 and 2131230733, one apart, although their name
     * suffixes are 000 and 015. The number in a suffix is therefore not an offset from some base
     * id.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    /**
     * The same holds here: suffixes 00001 and 00012 map to the adjacent values 2131230740 and
     * 2131230741.
     */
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
    /**
     * abc_vector_test holds 2131230812, and the next field holds 2131230814, so 2131230813 has no
     * name in this table. After that the values jump again, from 2131230814 to 2131230841. Ids are
     * therefore not dense, and adding an offset to one id does not give the id of the next name.
     */
    public static final int abc_vector_test = 2131230812;
    public static final int app_blue_solid_btn_normal = 2131230814;
    /**
     * These two fields sit one apart, at 2131230841 and 2131230842, and start the run that
     * continues through the btn_ names below.
     */
    public static final int avd_hide_password = 2131230841;
    public static final int avd_show_password = 2131230842;
    public static final int bg_ear_select = 2131230843;
    public static final int black_background = 2131230844;
    public static final int btn_begin_chat = 2131230845;
    public static final int btn_begin_trans = 2131230846;
    /**
     * The btn_checkbox_ names take 2131230847 to 2131230850. Because of alphabetical placement
     * they are split from the btn_radio_ names by btn_launch_history.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230847;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230848;
    public static final int btn_checkbox_unchecked_mtrl = 2131230849;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230850;
    /**
     * btn_launch_history sorts between the checkbox and radio names and takes 2131230851. The
     * checkbox ids 2131230847 to 2131230850 and the radio ids 2131230852 to 2131230855 are
     * therefore two separate runs, not one block of eight.
     */
    public static final int btn_launch_history = 2131230851;
    public static final int btn_radio_off_mtrl = 2131230852;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230853;
    public static final int btn_radio_on_mtrl = 2131230854;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230855;
    public static final int btn_save_and_use = 2131230856;
    public static final int btn_show_trans_history = 2131230857;
    public static final int btn_speak_chinese = 2131230858;
    public static final int btn_speak_english = 2131230859;
    public static final int card_gradient_bg = 2131230860;
    /**
     * Values rise by one from this field through common_xiaodu_logo at 2131230997, so the common_
     * names form one unbroken run of ids.
     */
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
    /**
     * The bare common_danmaku_like_anim name is a prefix of its frame names, so it sorts before
     * them and gets 2131230891, one below frame _0.
     */
    public static final int common_danmaku_like_anim = 2131230891;
    public static final int common_danmaku_like_anim_0 = 2131230892;
    public static final int common_danmaku_like_anim_1 = 2131230893;
    /**
     * Frame suffixes sort as text, not as numbers. _0 is 2131230892 and _1 is 2131230893, then _10
     * to _15 take 2131230894 to 2131230899, and only after them do _2 to _9 take 2131230900 to
     * 2131230907. Adding n to the _0 id gives the wrong frame for any n above 1: for n = 2 it
     * yields 2131230894, which is _10. Code that steps through the frames has to name each field.
     */
    public static final int common_danmaku_like_anim_10 = 2131230894;
    public static final int common_danmaku_like_anim_11 = 2131230895;
    public static final int common_danmaku_like_anim_12 = 2131230896;
    public static final int common_danmaku_like_anim_13 = 2131230897;
    public static final int common_danmaku_like_anim_14 = 2131230898;
    public static final int common_danmaku_like_anim_15 = 2131230899;
    /**
     * Frame _2 holds 2131230900, directly after _15 at 2131230899. For these frames, a frame's id
     * order and its number order differ.
     */
    public static final int common_danmaku_like_anim_2 = 2131230900;
    public static final int common_danmaku_like_anim_3 = 2131230901;
    public static final int common_danmaku_like_anim_4 = 2131230902;
    public static final int common_danmaku_like_anim_5 = 2131230903;
    public static final int common_danmaku_like_anim_6 = 2131230904;
    public static final int common_danmaku_like_anim_7 = 2131230905;
    public static final int common_danmaku_like_anim_8 = 2131230906;
    public static final int common_danmaku_like_anim_9 = 2131230907;
    /**
     * The empty drawable follows the last frame, _9 at 2131230907. The sixteen frame ids _0 to _15
     * fill exactly 2131230892 to 2131230907.
     */
    public static final int common_danmaku_like_empty_drawable = 2131230908;
    public static final int common_danmaku_view_liked_icon = 2131230909;
    public static final int common_danmaku_view_normal_icon = 2131230910;
    public static final int common_delete_bg = 2131230911;
    public static final int common_device_c_tws_tips_bg_from_home = 2131230912;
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
    public static final int common_device_tws_tips_bg_arrow_from_home = 2131230923;
    public static final int common_device_tws_tips_bg_from_home = 2131230924;
    public static final int common_device_tws_tips_button_bg = 2131230925;
    public static final int common_device_tws_tips_home = 2131230926;
    public static final int common_dialog_background = 2131230927;
    public static final int common_dialog_bottom_background = 2131230928;
    /**
     * These two fields differ only in their last word and sit one apart, at 2131230929 and
     * 2131230930. Picking the wrong name gives a valid but different id, with no compiler error.
     */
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
     * Here the animation entry comes before its frames: "animation" sorts before "light" after the
     * shared common_loading_ prefix. It holds 2131230941, and frames _1 to _3 follow at 2131230942
     * to 2131230944.
     */
    public static final int common_loading_animation_light = 2131230941;
    public static final int common_loading_light_1 = 2131230942;
    public static final int common_loading_light_2 = 2131230943;
    public static final int common_loading_light_3 = 2131230944;
    public static final int common_mini_pause = 2131230945;
    public static final int common_mini_play = 2131230946;
    public static final int common_mini_player_bg = 2131230947;
    /**
     * common_miniplayer_pause and common_miniplayer_play, at 2131230948 and 2131230949, are
     * separate fields from common_mini_pause and common_mini_play at 2131230945 and 2131230946,
     * which are spelled with an underscore.
     */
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
    /**
     * The three radio button fields take 2131230965 to 2131230967.
     * common_setting_radio_btn_selected further down, at 2131230974, is a separate field with its
     * own value.
     */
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
     * The eight loading frames use single-digit suffixes, so text order matches numeric order. In
     * the values shown, frame n is 2131230986 + n; for example, frame 5 is 2131230991.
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
     * Unlike common_loading_animation_light above, this animation entry comes after its frames,
     * because the digits 1 to 8 sort before the letter a. It holds 2131230995, one past frame 8 at
     * 2131230994.
     */
    public static final int common_xiaodu_loading_animation = 2131230995;
    public static final int common_xiaodu_loading_background = 2131230996;
    public static final int common_xiaodu_logo = 2131230997;
    /**
     * Has no initializer; its value 2131230998 comes from the static block. A class that reads
     * core_default_user_header therefore loads it from this field at run time rather than holding
     * a copied literal. That value keeps the ascending order between common_xiaodu_logo at
     * 2131230997 and core_web_comment_bottom_bar_bg at 2131230999.
     */
    public static final int core_default_user_header;
    public static final int core_web_comment_bottom_bar_bg = 2131230999;
    public static final int core_web_comment_input_bar_bg = 2131231000;
    public static final int design_bottom_navigation_item_background = 2131231001;
    public static final int design_fab_background = 2131231002;
    public static final int design_ic_visibility = 2131231003;
    public static final int design_ic_visibility_off = 2131231004;
    public static final int design_password_eye = 2131231005;
    public static final int design_snackbar_background = 2131231006;
    /**
     * The devcie_ names sort before every device_ name, because c comes before i at the fourth
     * letter. They therefore take 2131231007 to 2131231009, ahead of device_arrow at 2131231011.
     */
    public static final int devcie_voicenote_record_con = 2131231007;
    public static final int devcie_voicenote_record_pause = 2131231008;
    public static final int devcie_voicenote_record_start = 2131231009;
    public static final int device_arrow = 2131231011;
    public static final int device_assisistant_select_btn_bg_normal = 2131231012;
    public static final int device_assisistant_select_btn_normal = 2131231013;
    public static final int device_assistant_bt_conn_state_icon = 2131231014;
    public static final int device_assistant_cancel_default_setting_tips = 2131231015;
    public static final int device_assistant_car_icon = 2131231016;
    public static final int device_assistant_guid_select_default = 2131231017;
    public static final int device_assistant_guid_select_default_2 = 2131231018;
    public static final int device_assistant_guid_select_default_mi = 2131231019;
    public static final int device_assistant_guid_select_default_mi_first = 2131231020;
    public static final int device_assistant_new_fun_guid_popup_head = 2131231021;
    public static final int device_assistant_new_fun_guid_popup_head_sound_box = 2131231022;
    public static final int device_assistant_select_btn_selector = 2131231023;
    public static final int device_assistant_select_dialog_bg = 2131231024;
    public static final int device_assistant_vehicle_mount_icon = 2131231025;
    public static final int device_banner_select = 2131231026;
    public static final int device_bracket_item_select_normal = 2131231027;
    public static final int device_bracket_item_select_press = 2131231028;
    public static final int device_bracket_list_card_header = 2131231029;
    public static final int device_bracket_list_card_header_default = 2131231030;
    public static final int device_bracket_pair_connect_failed = 2131231031;
    public static final int device_bt_icon = 2131231032;
    public static final int device_bt_logo = 2131231033;
    /**
     * device_btn_bg_25_3c7 is used as it stands; its value 2131231034 follows device_bt_logo at
     * 2131231033 in plain alphabetical order.
     */
    public static final int device_btn_bg_25_3c7 = 2131231034;
    public static final int device_c_tws_assistant_mount_icon = 2131231035;
    public static final int device_c_tws_assistant_tips_icon = 2131231036;
    public static final int device_c_tws_voice_cmd_battery_example = 2131231037;
    public static final int device_c_tws_voice_cmd_box_open = 2131231038;
    public static final int device_call_record_oval = 2131231039;
    /**
     * Like core_default_user_header, this field is a blank final. Unlike its initialized neighbour
     * device_call_record_oval, it cannot serve as a switch case label, because its value
     * 2131231040 is assigned only when the class initializes.
     */
    public static final int device_call_stop;
    /**
     * The device_call_trans_ group runs from 2131231041 to 2131231067, and each value in that
     * range belongs to one of its names. Seven of those names are blank finals, so which fields
     * are constant variables varies within one group.
     */
    public static final int device_call_trans_asr = 2131231041;
    public static final int device_call_trans_btn_bg = 2131231042;
    public static final int device_call_trans_call_phone = 2131231043;
    public static final int device_call_trans_call_query = 2131231044;
    public static final int device_call_trans_cancel = 2131231045;
    public static final int device_call_trans_dialog_arrows = 2131231046;
    public static final int device_call_trans_dialog_btn_bg = 2131231047;
    public static final int device_call_trans_dialog_cancel = 2131231048;
    /**
     * Three blank finals in a row. The static block gives them 2131231049, 2131231050 and
     * 2131231051, which fill the span between device_call_trans_dialog_cancel at 2131231048 and
     * device_call_trans_item_bg_blue at 2131231052.
     */
    public static final int device_call_trans_down_arrows;
    public static final int device_call_trans_icon_1;
    public static final int device_call_trans_icon_2;
    public static final int device_call_trans_item_bg_blue = 2131231052;
    public static final int device_call_trans_item_bg_white = 2131231053;
    public static final int device_call_trans_list_btn_bg = 2131231054;
    /**
     * A blank final set to 2131231055 in the static block, between device_call_trans_list_btn_bg
     * at 2131231054 and device_call_trans_notification_setting at 2131231056. Its partner
     * device_call_trans_unmute below is also blank.
     */
    public static final int device_call_trans_mute;
    public static final int device_call_trans_notification_setting = 2131231056;
    public static final int device_call_trans_phone = 2131231057;
    public static final int device_call_trans_search_edit_bg = 2131231058;
    public static final int device_call_trans_search_history = 2131231059;
    public static final int device_call_trans_seekbar = 2131231060;
    /**
     * Both start and stop are blank finals, assigned 2131231061 and 2131231062. This keeps the run
     * between device_call_trans_seekbar at 2131231060 and device_call_trans_titlebar_cancel at
     * 2131231063.
     */
    public static final int device_call_trans_start;
    public static final int device_call_trans_stop;
    public static final int device_call_trans_titlebar_cancel = 2131231063;
    public static final int device_call_trans_titlebar_search = 2131231064;
    /**
     * Two more blank finals, assigned 2131231065 and 2131231066. They sit between
     * device_call_trans_titlebar_search at 2131231064 and device_call_trans_wave_item at
     * 2131231067.
     */
    public static final int device_call_trans_unmute;
    public static final int device_call_trans_up_arrows;
    public static final int device_call_trans_wave_item = 2131231067;
    public static final int device_card_intelligent_trans_hint_text_bg = 2131231068;
    public static final int device_card_intelligent_trans_item_btn_bg = 2131231069;
    public static final int device_card_intelligent_trans_red_btn_bg = 2131231070;
    public static final int device_cardview_stroke = 2131231071;
    public static final int device_circle_bg_inner = 2131231072;
    public static final int device_circle_bg_outer = 2131231073;
    public static final int device_circle_bg_red = 2131231074;
    public static final int device_common_button_bg = 2131231075;
    public static final int device_common_button_icon_phone = 2131231076;
    public static final int device_common_button_icon_tws = 2131231077;
    public static final int device_common_item_bg = 2131231078;
    public static final int device_common_item_tag_bg = 2131231079;
    public static final int device_common_list_decotation = 2131231080;
    public static final int device_common_pause = 2131231081;
    /**
     * These two blank finals get 2131231082 and 2131231083. They sit between device_common_pause
     * at 2131231081 and device_common_play at 2131231084, which are initialized fields with
     * separate values.
     */
    public static final int device_common_pcm_pause;
    public static final int device_common_pcm_play;
    public static final int device_common_play = 2131231084;
    public static final int device_common_record_button_bg = 2131231085;
    public static final int device_common_record_button_bg_red = 2131231086;
    /**
     * device_common_seek_bar_trumb at 2131231087 and device_common_seekbar_thumb at 2131231089 are
     * distinct fields, with device_common_seekbar_bg at 2131231088 between them, so each name has
     * to be spelled exactly.
     */
    public static final int device_common_seek_bar_trumb = 2131231087;
    public static final int device_common_seekbar_bg = 2131231088;
    public static final int device_common_seekbar_thumb = 2131231089;
    public static final int device_connect_bottom_rect_bg = 2131231090;
    public static final int device_connect_button_bg_drawable = 2131231091;
    public static final int device_connect_error_icon = 2131231092;
    public static final int device_connect_header_icon = 2131231093;
    public static final int device_connect_header_lamp_icon = 2131231094;
    public static final int device_connect_header_search_icon = 2131231095;
    public static final int device_connect_title_left_index = 2131231096;
    public static final int device_connect_title_right_index = 2131231097;
    public static final int device_connect_title_right_index_disable = 2131231098;
    public static final int device_connect_title_right_line = 2131231099;
    public static final int device_connect_tws_append_bg = 2131231100;
    public static final int device_connected_icon = 2131231101;
    /**
     * The radar frames _1 to _3 take 2131231102 to 2131231104, and device_connecting_radar_anim
     * follows at 2131231105, because digits sort before the letter a.
     */
    public static final int device_connecting_radar_1 = 2131231102;
    public static final int device_connecting_radar_2 = 2131231103;
    public static final int device_connecting_radar_3 = 2131231104;
    public static final int device_connecting_radar_anim = 2131231105;
    public static final int device_debug_stroke = 2131231106;
    public static final int device_device_fm_display_header_icon = 2131231107;
    public static final int device_dialog_bg = 2131231108;
    public static final int device_dialog_export_bg = 2131231109;
    public static final int device_dialog_loading_bg = 2131231110;
    public static final int device_dma_setting_item_selector = 2131231111;
    public static final int device_edit_bg = 2131231112;
    public static final int device_empty_btn_bg = 2131231113;
    public static final int device_find_tws_anc_guide = 2131231115;
    public static final int device_find_tws_guide = 2131231116;
    public static final int device_find_tws_guide_common = 2131231117;
    public static final int device_find_tws_guide_huawei = 2131231118;
    public static final int device_find_tws_guide_xiaomi = 2131231119;
    public static final int device_find_tws_permission = 2131231120;
    public static final int device_find_tws_permission_open = 2131231121;
    public static final int device_firmware_icon = 2131231122;
    public static final int device_fit_detection_failed_close = 2131231123;
    public static final int device_fit_detection_failed_image = 2131231124;
    public static final int device_fit_detection_failed_tips = 2131231125;
    public static final int device_fm_car_logo = 2131231126;
    public static final int device_fm_display_header_bg = 2131231127;
    public static final int device_fm_display_item_bg = 2131231128;
    public static final int device_fm_freq_down = 2131231129;
    public static final int device_fm_freq_up = 2131231130;
    public static final int device_fm_guide = 2131231131;
    public static final int device_fm_header_diamond_bg = 2131231132;
    public static final int device_fm_next_arrow_blue = 2131231133;
    public static final int device_fm_next_arrow_gray = 2131231134;
    public static final int device_fm_next_arrow_gray_new = 2131231135;
    public static final int device_fm_next_arrow_orange = 2131231136;
    public static final int device_fm_next_step_bt_bg = 2131231137;
    public static final int device_fm_reset = 2131231138;
    public static final int device_fm_ruler_handle = 2131231139;
    public static final int device_fm_setting_freq_bg = 2131231140;
    public static final int device_fm_setting_freq_bg_select = 2131231141;
    public static final int device_fm_top_bg = 2131231142;
    public static final int device_fm_top_diamond_bg = 2131231143;
    public static final int device_forbidden_adjust_volume = 2131231144;
    public static final int device_guide_query_blue_bg = 2131231145;
    /**
     * device_habit_selected holds 2131231146, while habit_selected further down holds 2131231524.
     * The shared tail of the names does not mean the ids match.
     */
    public static final int device_habit_selected = 2131231146;
    /**
     * The two device_hold_down_anim_ frames are adjacent, at 2131231147 and 2131231148. The next
     * field, device_hold_down_image_bg, is 2131231149.
     */
    public static final int device_hold_down_anim_0 = 2131231147;
    public static final int device_hold_down_anim_1 = 2131231148;
    public static final int device_hold_down_image_bg = 2131231149;
    public static final int device_hold_down_selected = 2131231150;
    public static final int device_hold_down_unselected = 2131231151;
    /**
     * device_home_card_call_trans_bg holds 2131231153, one step above what follows
     * device_hold_down_unselected at 2131231151. From here up to device_ic_ota_tip, values jump
     * from 2131231157 to 2131231162.
     */
    public static final int device_home_card_call_trans_bg = 2131231153;
    public static final int device_home_card_call_trans_icon = 2131231154;
    public static final int device_home_card_call_trans_set_bg = 2131231155;
    public static final int device_home_card_call_trans_setting_close = 2131231156;
    public static final int device_home_card_call_trans_setting_notification = 2131231157;
    public static final int device_ic_ota_tip = 2131231162;
    public static final int device_icon_bg = 2131231163;
    public static final int device_icon_firmware = 2131231164;
    public static final int device_icon_interconnect = 2131231165;
    public static final int device_icon_knock = 2131231166;
    public static final int device_icon_titlebar_search = 2131231167;
    public static final int device_item_bg = 2131231168;
    public static final int device_item_tag_bg = 2131231169;
    public static final int device_jabra_guide = 2131231170;
    public static final int device_list_card_img = 2131231171;
    public static final int device_list_empty = 2131231172;
    public static final int device_list_item_card_bg = 2131231173;
    public static final int device_list_item_more_icon = 2131231174;
    public static final int device_lolli_tws_assistant_tips_icon = 2131231175;
    public static final int device_modify_name_delete = 2131231176;
    public static final int device_next_step_bt_bg = 2131231177;
    public static final int device_next_step_bt_bg_sel = 2131231178;
    public static final int device_noise_control_close_enable = 2131231179;
    public static final int device_noise_control_close_unenable = 2131231180;
    public static final int device_noise_control_item_close = 2131231181;
    public static final int device_noise_control_item_open = 2131231182;
    public static final int device_noise_control_item_tongtou = 2131231183;
    public static final int device_noise_control_open_blue = 2131231184;
    public static final int device_noise_control_open_unenable = 2131231185;
    public static final int device_noise_control_seleted = 2131231186;
    public static final int device_noise_control_transparent_close = 2131231187;
    public static final int device_noise_control_transparent_open = 2131231188;
    public static final int device_oval_f24 = 2131231189;
    public static final int device_oval_red_6dp = 2131231190;
    public static final int device_pair_card_rect_bg = 2131231191;
    /**
     * The pairing help frames _1 to _3 take 2131231192 to 2131231194, and their _anim entry
     * follows at 2131231195.
     */
    public static final int device_pairing_help_1 = 2131231192;
    public static final int device_pairing_help_2 = 2131231193;
    public static final int device_pairing_help_3 = 2131231194;
    public static final int device_pairing_help_anim = 2131231195;
    public static final int device_pic_default_logo = 2131231196;
    public static final int device_progress_dialog_bg = 2131231197;
    public static final int device_quiet_env = 2131231198;
    /**
     * device_radar_anim takes 2131231199, ahead of its loading frames _1 to _3 at 2131231200 to
     * 2131231202, because "anim" sorts before "loading". Here the animation entry comes before its
     * frames, whereas for device_connecting_radar it comes after.
     */
    public static final int device_radar_anim = 2131231199;
    public static final int device_radar_loading_1 = 2131231200;
    public static final int device_radar_loading_2 = 2131231201;
    public static final int device_radar_loading_3 = 2131231202;
    public static final int device_radio_button_style = 2131231203;
    public static final int device_radiobtn_checked_style = 2131231204;
    public static final int device_radiobtn_unchecked_style = 2131231205;
    /**
     * The last blank final in the list. Its value 2131231206 comes from the final assignment in
     * the static block and lies between device_radiobtn_unchecked_style at 2131231205 and
     * device_record_wave at 2131231207.
     */
    public static final int device_record_list_decotation;
    public static final int device_record_wave = 2131231207;
    public static final int device_router_setting_ai_detect = 2131231208;
    public static final int device_router_setting_child_mode = 2131231209;
    public static final int device_router_setting_mesh_manager = 2131231210;
    public static final int device_router_setting_more = 2131231211;
    public static final int device_search_hitstory_item_bg = 2131231212;
    /**
     * Eight single-digit frames take 2131231213 to 2131231220, so frame n is 2131231212 + n; for
     * example, frame 4 is 2131231216. The anim entry follows at 2131231221.
     */
    public static final int device_search_loading_1 = 2131231213;
    public static final int device_search_loading_2 = 2131231214;
    public static final int device_search_loading_3 = 2131231215;
    public static final int device_search_loading_4 = 2131231216;
    public static final int device_search_loading_5 = 2131231217;
    public static final int device_search_loading_6 = 2131231218;
    public static final int device_search_loading_7 = 2131231219;
    public static final int device_search_loading_8 = 2131231220;
    public static final int device_search_loading_anim = 2131231221;
    public static final int device_select_type_c = 2131231222;
    public static final int device_selector_tws_pro_btn_bg = 2131231224;
    public static final int device_setting_item_arrow_disabled = 2131231225;
    public static final int device_setting_shortcut_fm = 2131231227;
    public static final int device_setting_shortcut_map = 2131231228;
    public static final int device_setting_shortcut_more = 2131231229;
    public static final int device_setting_shortcut_wakeup = 2131231230;
    public static final int device_shape_assistant_first_guid_dialog_bg = 2131231231;
    public static final int device_shape_bg_25dp = 2131231232;
    public static final int device_shape_bg_25dp_50 = 2131231233;
    public static final int device_shape_circle_bg_15dp = 2131231234;
    public static final int device_shape_corner_disable = 2131231235;
    public static final int device_shape_corner_normal = 2131231236;
    public static final int device_shape_corner_selected = 2131231237;
    public static final int device_shape_wifisleep_policy_guid_dialog_bg = 2131231238;
    public static final int device_slip_anim = 2131231239;
    public static final int device_sound_box_voice_cmd_battery_example = 2131231240;
    public static final int device_sound_box_voice_cmd_window_icon = 2131231241;
    public static final int device_sound_mode_bt_go_setting = 2131231242;
    public static final int device_sound_mode_changing = 2131231243;
    public static final int device_sound_mode_item_select_tip = 2131231244;
    public static final int device_sound_mode_radio_item_bt = 2131231245;
    public static final int device_sound_mode_radio_item_fm = 2131231246;
    public static final int device_state_offline_shape_bg = 2131231247;
    public static final int device_state_online_shape_bg = 2131231248;
    public static final int device_tab_intelligent_card_bg = 2131231249;
    public static final int device_tab_intelligent_card_bg_short = 2131231250;
    public static final int device_tag_bg = 2131231251;
    /**
     * The device_tap_anim_ pair at 2131231252 and 2131231253 matches the device_hold_down_anim_
     * pair above in shape, but the two pairs share no values.
     */
    public static final int device_tap_anim_0 = 2131231252;
    public static final int device_tap_anim_1 = 2131231253;
    public static final int device_tarns_dialog_loading = 2131231254;
    public static final int device_third_party_setting_modify_name = 2131231255;
    public static final int device_tip_bg = 2131231256;
    public static final int device_toast_bg = 2131231257;
    public static final int device_trans_btn_normal = 2131231259;
    public static final int device_trans_guide_query_change = 2131231262;
    public static final int device_try_listen_pause = 2131231265;
    public static final int device_try_listen_play = 2131231266;
    public static final int device_tws_assistant_mount_icon = 2131231267;
    public static final int device_tws_assistant_tips_icon = 2131231268;
    public static final int device_tws_battery_ic = 2131231269;
    public static final int device_tws_c_connect_header_icon = 2131231270;
    public static final int device_tws_c_guide_earphone_ic = 2131231271;
    public static final int device_tws_c_list_card_header = 2131231272;
    public static final int device_tws_c_pairing_anim = 2131231273;
    /**
     * Because device_tws_c_pairing_anim is a prefix of its frame names, it sorts first at
     * 2131231273, and frames _1 to _3 follow at 2131231274 to 2131231276. This is the reverse of
     * the device_pairing_help_ frames.
     */
    public static final int device_tws_c_pairing_anim_1 = 2131231274;
    public static final int device_tws_c_pairing_anim_2 = 2131231275;
    public static final int device_tws_c_pairing_anim_3 = 2131231276;
    public static final int device_tws_c_voice_cmd_left = 2131231277;
    public static final int device_tws_c_voice_cmd_right = 2131231278;
    public static final int device_tws_connect_bg = 2131231279;
    public static final int device_tws_connect_bt_bg = 2131231280;
    public static final int device_tws_connect_header_icon = 2131231281;
    public static final int device_tws_connect_next_bg = 2131231282;
    public static final int device_tws_dialog_close = 2131231283;
    public static final int device_tws_dialog_icon = 2131231284;
    public static final int device_tws_dialog_pair = 2131231285;
    public static final int device_tws_dialog_pair_bg = 2131231286;
    public static final int device_tws_eq_card_pop = 2131231287;
    public static final int device_tws_guide_bg = 2131231288;
    public static final int device_tws_guide_chat_ic = 2131231289;
    public static final int device_tws_guide_check = 2131231290;
    public static final int device_tws_guide_dclick_ic = 2131231291;
    public static final int device_tws_guide_div = 2131231292;
    public static final int device_tws_guide_du_ic = 2131231293;
    public static final int device_tws_guide_earphone_ic = 2131231294;
    public static final int device_tws_guide_finish_btn_bg = 2131231295;
    public static final int device_tws_guide_finish_normal = 2131231296;
    public static final int device_tws_guide_finish_press = 2131231297;
    public static final int device_tws_guide_next_btn_bg = 2131231298;
    public static final int device_tws_guide_next_normal = 2131231299;
    public static final int device_tws_guide_next_press = 2131231300;
    public static final int device_tws_guide_oobe_battery = 2131231301;
    public static final int device_tws_guide_oobe_finish_bg = 2131231302;
    public static final int device_tws_guide_oobe_finish_normal = 2131231303;
    public static final int device_tws_guide_oobe_finish_press = 2131231304;
    public static final int device_tws_guide_query_ic = 2131231305;
    public static final int device_tws_guide_record_btn_bg = 2131231306;
    public static final int device_tws_guide_record_normal = 2131231307;
    public static final int device_tws_guide_record_press = 2131231308;
    public static final int device_tws_guide_trans_finish_btn = 2131231309;
    public static final int device_tws_guide_trans_hint_bg = 2131231310;
    public static final int device_tws_guide_trans_next_btn_bg = 2131231311;
    public static final int device_tws_guide_trans_next_normal = 2131231312;
    public static final int device_tws_guide_trans_next_press = 2131231313;
    public static final int device_tws_in_ear_detect = 2131231314;
    public static final int device_tws_item_select_press = 2131231315;
    public static final int device_tws_left_earphone = 2131231316;
    public static final int device_tws_list_card_header = 2131231317;
    public static final int device_tws_list_card_shadow = 2131231318;
    public static final int device_tws_list_item_bg = 2131231319;
    public static final int device_tws_lolli_assistant_mount_icon = 2131231320;
    public static final int device_tws_lolli_voice_cmd_battery_example = 2131231321;
    public static final int device_tws_lolli_voice_cmd_box = 2131231322;
    public static final int device_tws_lolli_voice_cmd_box_open = 2131231323;
    public static final int device_tws_lolli_voice_cmd_left = 2131231324;
    public static final int device_tws_lolli_voice_cmd_right = 2131231325;
    public static final int device_tws_miku_connect_header_icon = 2131231326;
    public static final int device_tws_miku_list_card_header = 2131231327;
    public static final int device_tws_miku_pairing_anim = 2131231328;
    public static final int device_tws_miku_pairing_anim_1 = 2131231329;
    public static final int device_tws_miku_pairing_anim_2 = 2131231330;
    public static final int device_tws_miku_pairing_anim_3 = 2131231331;
    public static final int device_tws_miku_voice_cmd_guid_pic1 = 2131231332;
    public static final int device_tws_miku_voice_cmd_guid_pic2 = 2131231333;
    public static final int device_tws_miku_voice_cmd_guid_pic3 = 2131231334;
    public static final int device_tws_miku_voice_cmd_home_dialog_bg = 2131231335;
    public static final int device_tws_miku_voice_cmd_left = 2131231336;
    public static final int device_tws_miku_voice_cmd_right = 2131231337;
    public static final int device_tws_new_device_bg = 2131231338;
    /**
     * Frame suffixes here are zero-padded to five digits, so text and numeric order agree. In the
     * values shown, frame n is 2131231339 + n; for example, 00012 is 2131231351 and 00019 is
     * 2131231358. The _anim entry comes after the frames at 2131231359, because 0 sorts before a.
     */
    public static final int device_tws_oobe_connected_00000 = 2131231339;
    public static final int device_tws_oobe_connected_00001 = 2131231340;
    public static final int device_tws_oobe_connected_00002 = 2131231341;
    public static final int device_tws_oobe_connected_00003 = 2131231342;
    public static final int device_tws_oobe_connected_00004 = 2131231343;
    public static final int device_tws_oobe_connected_00005 = 2131231344;
    public static final int device_tws_oobe_connected_00006 = 2131231345;
    public static final int device_tws_oobe_connected_00007 = 2131231346;
    public static final int device_tws_oobe_connected_00008 = 2131231347;
    public static final int device_tws_oobe_connected_00009 = 2131231348;
    public static final int device_tws_oobe_connected_00010 = 2131231349;
    public static final int device_tws_oobe_connected_00011 = 2131231350;
    public static final int device_tws_oobe_connected_00012 = 2131231351;
    public static final int device_tws_oobe_connected_00013 = 2131231352;
    public static final int device_tws_oobe_connected_00014 = 2131231353;
    public static final int device_tws_oobe_connected_00015 = 2131231354;
    public static final int device_tws_oobe_connected_00016 = 2131231355;
    public static final int device_tws_oobe_connected_00017 = 2131231356;
    public static final int device_tws_oobe_connected_00018 = 2131231357;
    public static final int device_tws_oobe_connected_00019 = 2131231358;
    public static final int device_tws_oobe_connected_anim = 2131231359;
    public static final int device_tws_oobe_dialog_bg = 2131231360;
    /**
     * The double-click frames follow the same pattern as the connected frames: 00000 to 00019 take
     * 2131231361 to 2131231380, and the _anim entry follows at 2131231381. Only
     * device_tws_oobe_dialog_bg at 2131231360 separates the two runs.
     */
    public static final int device_tws_oobe_double_click_00000 = 2131231361;
    public static final int device_tws_oobe_double_click_00001 = 2131231362;
    public static final int device_tws_oobe_double_click_00002 = 2131231363;
    public static final int device_tws_oobe_double_click_00003 = 2131231364;
    public static final int device_tws_oobe_double_click_00004 = 2131231365;
    public static final int device_tws_oobe_double_click_00005 = 2131231366;
    public static final int device_tws_oobe_double_click_00006 = 2131231367;
    public static final int device_tws_oobe_double_click_00007 = 2131231368;
    public static final int device_tws_oobe_double_click_00008 = 2131231369;
    public static final int device_tws_oobe_double_click_00009 = 2131231370;
    public static final int device_tws_oobe_double_click_00010 = 2131231371;
    public static final int device_tws_oobe_double_click_00011 = 2131231372;
    public static final int device_tws_oobe_double_click_00012 = 2131231373;
    public static final int device_tws_oobe_double_click_00013 = 2131231374;
    public static final int device_tws_oobe_double_click_00014 = 2131231375;
    public static final int device_tws_oobe_double_click_00015 = 2131231376;
    public static final int device_tws_oobe_double_click_00016 = 2131231377;
    public static final int device_tws_oobe_double_click_00017 = 2131231378;
    public static final int device_tws_oobe_double_click_00018 = 2131231379;
    public static final int device_tws_oobe_double_click_00019 = 2131231380;
    public static final int device_tws_oobe_double_click_anim = 2131231381;
    public static final int device_tws_oobe_warning_icon = 2131231382;
    public static final int device_tws_pairing_anim = 2131231383;
    /**
     * device_tws_pairing_anim sits at 2131231383 with frames _1 to _3 at 2131231384 to 2131231386.
     * The pro, miku and yuyan pairing groups below follow the same four-id layout with their own
     * values.
     */
    public static final int device_tws_pairing_anim_1 = 2131231384;
    public static final int device_tws_pairing_anim_2 = 2131231385;
    public static final int device_tws_pairing_anim_3 = 2131231386;
    public static final int device_tws_pro_assistant_mount_icon = 2131231387;
    public static final int device_tws_pro_assistant_tips_icon = 2131231388;
    public static final int device_tws_pro_connect_header_icon = 2131231389;
    public static final int device_tws_pro_fit_test_left = 2131231390;
    public static final int device_tws_pro_fit_test_right = 2131231391;
    public static final int device_tws_pro_fit_text_icon = 2131231392;
    public static final int device_tws_pro_fit_text_icon_anc = 2131231393;
    public static final int device_tws_pro_guide_earphone = 2131231394;
    /**
     * device_tws_pro_guide_earphone holds 2131231394 and this field holds 2131231398, so values
     * step by four here rather than one.
     */
    public static final int device_tws_pro_left_earphone = 2131231398;
    public static final int device_tws_pro_list_card_header = 2131231399;
    public static final int device_tws_pro_media_control = 2131231400;
    public static final int device_tws_pro_oobe_adjust_volume = 2131231401;
    public static final int device_tws_pro_oobe_bt_normal = 2131231402;
    public static final int device_tws_pro_oobe_bt_selector = 2131231403;
    public static final int device_tws_pro_oobe_call_trans = 2131231404;
    public static final int device_tws_pro_oobe_chat = 2131231405;
    public static final int device_tws_pro_oobe_guide_wear = 2131231406;
    public static final int device_tws_pro_oobe_logo = 2131231407;
    public static final int device_tws_pro_oobe_media_control = 2131231408;
    public static final int device_tws_pro_oobe_noise_control = 2131231409;
    public static final int device_tws_pro_oobe_query = 2131231410;
    public static final int device_tws_pro_pairing_anim = 2131231411;
    public static final int device_tws_pro_pairing_anim_1 = 2131231412;
    public static final int device_tws_pro_pairing_anim_2 = 2131231413;
    public static final int device_tws_pro_pairing_anim_3 = 2131231414;
    public static final int device_tws_pro_right_earphone = 2131231415;
    public static final int device_tws_pro_voice_cmd_battery_example = 2131231416;
    public static final int device_tws_pro_voice_cmd_box = 2131231417;
    public static final int device_tws_pro_voice_cmd_box_open = 2131231418;
    public static final int device_tws_pro_voice_cmd_left = 2131231419;
    public static final int device_tws_pro_voice_cmd_right = 2131231420;
    public static final int device_tws_right_earphone = 2131231421;
    public static final int device_tws_search_loading_anim = 2131231422;
    public static final int device_tws_setting_dialog_activity_bg = 2131231423;
    public static final int device_tws_trans_begin = 2131231424;
    public static final int device_tws_type_item_bg = 2131231425;
    public static final int device_tws_voice_cmd_battery_bg = 2131231426;
    public static final int device_tws_voice_cmd_battery_example = 2131231427;
    public static final int device_tws_voice_cmd_box = 2131231428;
    public static final int device_tws_voice_cmd_box_open = 2131231429;
    public static final int device_tws_voice_cmd_left = 2131231430;
    public static final int device_tws_voice_cmd_right = 2131231431;
    public static final int device_tws_wakeup_switch_card_beta = 2131231432;
    public static final int device_tws_wakeup_switch_card_bg = 2131231433;
    public static final int device_tws_wakeup_switch_card_button = 2131231434;
    public static final int device_tws_wakeup_switch_card_more = 2131231435;
    public static final int device_tws_wakeup_switch_card_pop = 2131231436;
    public static final int device_tws_yuyan_connect_header_icon = 2131231437;
    public static final int device_tws_yuyan_guide_earphone_ic = 2131231438;
    public static final int device_tws_yuyan_list_card_header = 2131231439;
    public static final int device_tws_yuyan_pairing_anim = 2131231440;
    public static final int device_tws_yuyan_pairing_anim_1 = 2131231441;
    public static final int device_tws_yuyan_pairing_anim_2 = 2131231442;
    public static final int device_tws_yuyan_pairing_anim_3 = 2131231443;
    public static final int device_tws_yuyan_voice_cmd_guid_pic1 = 2131231444;
    public static final int device_tws_yuyan_voice_cmd_guid_pic2 = 2131231445;
    public static final int device_tws_yuyan_voice_cmd_guid_pic3 = 2131231446;
    public static final int device_tws_yuyan_voice_cmd_home_dialog_bg = 2131231447;
    public static final int device_unbind_device_btn_bg = 2131231448;
    public static final int device_video_loading = 2131231449;
    public static final int device_video_loading_retry__bg = 2131231450;
    public static final int device_voice_cmd_connecting_loading = 2131231451;
    public static final int device_voice_cmd_tips_bar_close_icon = 2131231452;
    /**
     * Values jump again around here: device_voice_cmd_tips_bar_close_icon holds 2131231452, this
     * field holds 2131231458, and device_wifisleep_guid on the next line holds 2131231462.
     */
    public static final int device_voicenote_list_empty = 2131231458;
    public static final int device_wifisleep_guid = 2131231462;
    public static final int device_wifisleep_setting = 2131231463;
    public static final int device_xiaodu_loading_bg = 2131231464;
    public static final int dialog_header_icon_warning = 2131231465;
    public static final int dlp_loading_widget_offline_icon = 2131231466;
    public static final int dma_ota_bg_white = 2131231467;
    public static final int dma_ota_bracket_icon = 2131231468;
    public static final int dma_ota_bt_bg_selector = 2131231469;
    public static final int dma_ota_bt_disable = 2131231470;
    public static final int dma_ota_bt_normal = 2131231471;
    public static final int dma_ota_btn_blue = 2131231472;
    public static final int dma_ota_one = 2131231473;
    public static final int dma_ota_other_icon = 2131231474;
    public static final int dma_ota_progress_bar_bg = 2131231475;
    public static final int dma_ota_shape_corner_grey = 2131231476;
    public static final int dma_ota_three = 2131231477;
    public static final int dma_ota_tip_bg2 = 2131231478;
    public static final int dma_ota_tip_bottom = 2131231479;
    public static final int dma_ota_tip_middle = 2131231480;
    public static final int dma_ota_tip_top = 2131231481;
    public static final int dma_ota_two = 2131231482;
    public static final int dma_ota_tws_c_icon = 2131231483;
    public static final int dma_ota_tws_icon = 2131231484;
    public static final int dma_ota_warnning = 2131231485;
    public static final int du_alert_divider_horizontal = 2131231486;
    public static final int du_alert_divider_vertical = 2131231487;
    public static final int du_dialog_bg = 2131231488;
    public static final int du_dialog_bg_button = 2131231489;
    public static final int du_dialog_bg_content = 2131231490;
    /**
     * Two runs of six frames. gray_1 to gray_6 take 2131231491 to 2131231496, and white_1 to
     * white_6 take 2131231497 to 2131231502. In these values, white frame k equals gray frame k
     * plus 6; for example, white_3 at 2131231499 is gray_3 at 2131231493 plus 6.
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
    /**
     * After the last white frame at 2131231502, values resume at 2131231522 with
     * feed_toast_success, a gap of twenty.
     */
    public static final int feed_toast_success = 2131231522;
    public static final int gray_radius = 2131231523;
    public static final int habit_selected = 2131231524;
    public static final int habit_unselected = 2131231525;
    public static final int hint_bg = 2131231526;
    public static final int home_item_play = 2131231527;
    public static final int home_item_play_press = 2131231528;
    public static final int ic_clock_black_24dp = 2131231529;
    public static final int ic_keyboard_black_24dp = 2131231532;
    public static final int ic_mtrl_checked_circle = 2131231536;
    public static final int ic_mtrl_chip_checked_black = 2131231537;
    public static final int ic_mtrl_chip_checked_circle = 2131231538;
    public static final int ic_mtrl_chip_close_circle = 2131231539;
    public static final int ic_ota_tip = 2131231540;
    public static final int icon_change = 2131231545;
    public static final int icon_changliao = 2131231546;
    public static final int icon_copy_50 = 2131231548;
    public static final int icon_delete_50 = 2131231549;
    public static final int icon_duihua = 2131231550;
    public static final int icon_select = 2131231551;
    public static final int icon_tingyi = 2131231552;
    /**
     * knock_l and knock_r are adjacent at 2131231556 and 2131231557, and left_circle follows at
     * 2131231558. The matching right_circle and right_ear_r sit far below at 2131231641 and
     * 2131231642, because they sort under r.
     */
    public static final int knock_l = 2131231556;
    public static final int knock_r = 2131231557;
    public static final int left_circle = 2131231558;
    public static final int left_ear_l = 2131231559;
    public static final int map_find_card_arrow_bg = 2131231560;
    public static final int map_find_card_bg = 2131231561;
    public static final int map_find_card_big_button_bg = 2131231562;
    public static final int map_find_card_button_bg = 2131231563;
    public static final int map_find_card_button_bg_blue = 2131231564;
    public static final int map_location_company_icon = 2131231565;
    public static final int map_location_home_icon = 2131231566;
    public static final int material_cursor_drawable = 2131231567;
    public static final int material_ic_calendar_black_24dp = 2131231568;
    public static final int material_ic_clear_black_24dp = 2131231569;
    public static final int material_ic_edit_black_24dp = 2131231570;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231571;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231572;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231573;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231574;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231575;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231576;
    public static final int member_invite_tip_icon = 2131231577;
    public static final int mtrl_dialog_background = 2131231578;
    public static final int mtrl_dropdown_arrow = 2131231579;
    public static final int mtrl_ic_arrow_drop_down = 2131231580;
    public static final int mtrl_ic_arrow_drop_up = 2131231581;
    public static final int mtrl_ic_cancel = 2131231582;
    public static final int mtrl_ic_error = 2131231583;
    public static final int mtrl_popupmenu_background = 2131231584;
    public static final int mtrl_popupmenu_background_dark = 2131231585;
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
    public static final int ota_select_type_pro = 2131231601;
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
    public static final int quick_operation_hold_down = 2131231629;
    /**
     * Size suffixes sort as text. transparent_12dp is 2131231631, 15dp is 2131231632 and 1dp is
     * 2131231633, then 25dp, 35dp, 3dp and 8dp take 2131231634 to 2131231637. The 1dp id therefore
     * sits between 15dp and 25dp rather than first.
     */
    public static final int recyclerview_divider_gray_1px = 2131231630;
    public static final int recyclerview_divider_transparent_12dp = 2131231631;
    public static final int recyclerview_divider_transparent_15dp = 2131231632;
    public static final int recyclerview_divider_transparent_1dp = 2131231633;
    public static final int recyclerview_divider_transparent_25dp = 2131231634;
    public static final int recyclerview_divider_transparent_35dp = 2131231635;
    public static final int recyclerview_divider_transparent_3dp = 2131231636;
    public static final int recyclerview_divider_transparent_8dp = 2131231637;
    /**
     * The white divider fields, 15dp, 25dp and 35dp, take 2131231638 to 2131231640, directly after
     * the transparent ones. They are separate ids from the transparent fields with the same sizes.
     */
    public static final int recyclerview_divider_white_15dp = 2131231638;
    public static final int recyclerview_divider_white_25dp = 2131231639;
    public static final int recyclerview_divider_white_35dp = 2131231640;
    public static final int right_circle = 2131231641;
    public static final int right_ear_r = 2131231642;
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
    public static final int test_custom_background = 2131231654;
    public static final int timepicker_divider_line = 2131231655;
    public static final int timepicker_sel_text_item = 2131231656;
    public static final int tooltip_frame_dark = 2131231657;
    public static final int tooltip_frame_light = 2131231658;
    /**
     * trans_history_no_data holds 2131231708, and translate_banner on the next line holds
     * 2131231812, 104 higher. This is the widest step between neighbouring fields in the table.
     */
    public static final int trans_history_no_data = 2131231708;
    public static final int translate_banner = 2131231812;
    /**
     * try_listen holds 2131231814 and is distinct from device_try_listen_pause and
     * device_try_listen_play at 2131231265 and 2131231266.
     */
    public static final int try_listen = 2131231814;
    public static final int tts_asr_dialog_bg = 2131231815;
    public static final int video_backward_icon = 2131231817;
    public static final int video_brightness_6_white_36dp = 2131231818;
    public static final int video_forward_icon = 2131231819;
    public static final int video_mute_icon = 2131231820;
    public static final int video_player_pause_btn = 2131231821;
    public static final int video_player_playing_btn = 2131231822;
    public static final int video_volume_icon = 2131231823;
    /**
     * The wheel fields resume at 2131231826 after video_volume_icon at 2131231823.
     */
    public static final int wheel_bg = 2131231826;
    public static final int wheel_val = 2131231827;
    /**
     * The last and largest id, 2131231828. The table declares 860 fields, one per declaration
     * line, across the 1102 values from 2131230727 to 2131231828 inclusive, so about 242 values in
     * that span have no name here.
     */
    public static final int white_radius = 2131231828;

    // Assigned here so these ids are not compile-time constants
    static {
        // Each of the thirteen blank finals must be assigned exactly once, here. Removing a line
        // makes the compiler reject the class because a final stays unassigned, and assigning one
        // twice is rejected too. Because these fields are not constant variables, the first read
        // of any of them triggers this class's static initialization, which runs these assignments
        // in order before the value is seen. The compiler checks only that each field is assigned,
        // not which number it gets.
        core_default_user_header = 2131230998;
        // 2131231040 fills the slot between device_call_record_oval at 2131231039 and
        // device_call_trans_asr at 2131231041. If another field's number were typed here by
        // mistake, two names would share an id and the compiler would not object.
        device_call_stop = 2131231040;
        // These three assignments give consecutive values, 2131231049 to 2131231051, in the same
        // order as the three declarations.
        device_call_trans_down_arrows = 2131231049;
        device_call_trans_icon_1 = 2131231050;
        device_call_trans_icon_2 = 2131231051;
        // 2131231055 sits one below device_call_trans_notification_setting at 2131231056.
        device_call_trans_mute = 2131231055;
        // The start and stop assignments, 2131231061 and 2131231062, follow the declaration order,
        // in which start comes before stop.
        device_call_trans_start = 2131231061;
        device_call_trans_stop = 2131231062;
        // 2131231065 and 2131231066 sit between device_call_trans_titlebar_search at 2131231064
        // and device_call_trans_wave_item at 2131231067.
        device_call_trans_unmute = 2131231065;
        device_call_trans_up_arrows = 2131231066;
        // The pause value 2131231082 is one below the play value 2131231083, matching "pause"
        // sorting before "play" in the declarations.
        device_common_pcm_pause = 2131231082;
        device_common_pcm_play = 2131231083;
        // 2131231206 is assigned last, matching the position of device_record_list_decotation as
        // the last blank final in the field list.
        device_record_list_decotation = 2131231206;
    }
}
