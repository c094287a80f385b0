/*
 * Holds a flat table of named integer identifiers, one public static final int per name, with no
 * methods and no instance state. Callers read a field by name and pass the number on. The values
 * rise down the list, but they are not contiguous: runs of consecutive numbers are split by
 * skipped ranges. Most fields get their value in the declaration and are compile-time constants.
 * Five are declared without a value and set in the static block at the end, so they are read when
 * the program runs rather than fixed when callers are compiled.
 */
package com.baidu.duer.superapp.ids;

/**
 * Declared final so it cannot be subclassed, and it has only static fields, so code uses it as
 * DrawableIds.name and never through an instance. Each of the 373 fields from here to the end of
 * the list is public static final int. The order of names and the order of values agree, so the
 * sorted position of a new name decides where it goes. Adding a name whose value falls outside the
 * surrounding pair breaks the ascending order that the rest of the table keeps.
 */
public final class DrawableIds {
    /**
     * This starts the longest unbroken run in the table: from here to abc_vector_test the values
     * go up by exactly one per line, 2131230727 through 2131230812, which is 86 fields.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    /**
     * The suffixes _000 and _015 are parts of the name only; the values 2131230732 and 2131230733
     * differ by one because the names sort next to each other, not because of the digits.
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
    /**
     * The 16dp, 36dp and 48dp variants hold 2131230760, 2131230761 and 2131230762. Here the size
     * in the name and the value happen to rise together only because two-digit sizes sort the same
     * way as text and as numbers.
     */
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
     * The consecutive run ends here. Values 2131230813 through 2131230840 are not assigned to any
     * name in this class, so the value after abc_vector_test jumps by 29 rather than one.
     */
    public static final int avd_hide_password = 2131230841;
    public static final int avd_show_password = 2131230842;
    /**
     * 2131230843 is skipped between avd_show_password and this field, so neighbouring names are
     * not guaranteed to differ by one.
     */
    public static final int black_background = 2131230844;
    public static final int btn_checkbox_checked_mtrl = 2131230847;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230848;
    public static final int btn_checkbox_unchecked_mtrl = 2131230849;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230850;
    public static final int btn_radio_off_mtrl = 2131230852;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230853;
    public static final int btn_radio_on_mtrl = 2131230854;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230855;
    /**
     * After btn_radio_on_to_off_mtrl_animation at 2131230855, the values 2131230856 through
     * 2131230859 have no name here, and this field takes 2131230860.
     */
    public static final int card_gradient_bg = 2131230860;
    /**
     * From here to common_delete_bg the values are again consecutive, 2131230863 through
     * 2131230911, 49 fields in all.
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
     * The base name takes 2131230891, one below its numbered entries, because a name sorts before
     * any longer name that starts with it. The numbered entries that follow span 2131230892 to
     * 2131230907, sixteen values for suffixes 0 through 15.
     */
    public static final int common_danmaku_like_anim = 2131230891;
    public static final int common_danmaku_like_anim_0 = 2131230892;
    public static final int common_danmaku_like_anim_1 = 2131230893;
    /**
     * Suffixes sort as text, so _10 comes right after _1. Traced: _0 is 2131230892, _1 is
     * 2131230893, _10 is 2131230894, and _15 is 2131230899. Code that walks these entries by
     * adding the frame number to the _0 value gets the wrong field for any frame past 1.
     */
    public static final int common_danmaku_like_anim_10 = 2131230894;
    public static final int common_danmaku_like_anim_11 = 2131230895;
    public static final int common_danmaku_like_anim_12 = 2131230896;
    public static final int common_danmaku_like_anim_13 = 2131230897;
    public static final int common_danmaku_like_anim_14 = 2131230898;
    public static final int common_danmaku_like_anim_15 = 2131230899;
    /**
     * _2 takes 2131230900, six higher than _1 because _10 through _15 sort between them. _9 ends
     * the group at 2131230907.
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
     * The two entries after the numbered group continue the same run, 2131230908 and upward, so
     * the numbered group does not own a separate block of values.
     */
    public static final int common_danmaku_like_empty_drawable = 2131230908;
    public static final int common_danmaku_view_liked_icon = 2131230909;
    public static final int common_danmaku_view_normal_icon = 2131230910;
    public static final int common_delete_bg = 2131230911;
    /**
     * 2131230912 has no name here, so this field is two above common_delete_bg.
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
     * Values 2131230923 and 2131230924 are skipped between the tips_bg_arrow field and this one.
     * From here the numbers run without a break through design_snackbar_background at 2131231006.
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
     * The entry without a number, at 2131230941, comes first. Its three numbered entries take
     * 2131230942, 2131230943 and 2131230944, directly after it.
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
     * With single-digit suffixes, text order and numeric order agree. Traced: _1 is 2131230987 and
     * _8 is 2131230994, so the value for frame n is 2131230986 plus n here, unlike the danmaku
     * group above.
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
     * The names ending in animation, background and logo sort after the digits, so they follow the
     * frames at 2131230995, 2131230996 and 2131230997.
     */
    public static final int common_xiaodu_loading_animation = 2131230995;
    public static final int common_xiaodu_loading_background = 2131230996;
    public static final int common_xiaodu_logo = 2131230997;
    public static final int core_default_user_header = 2131230998;
    public static final int core_web_comment_bottom_bar_bg = 2131230999;
    public static final int core_web_comment_input_bar_bg = 2131231000;
    /**
     * The run continues across the change of prefix: the core_ entries end at 2131231000 and the
     * design_ entries start at 2131231001.
     */
    public static final int design_bottom_navigation_item_background = 2131231001;
    public static final int design_fab_background = 2131231002;
    public static final int design_ic_visibility = 2131231003;
    public static final int design_ic_visibility_off = 2131231004;
    public static final int design_password_eye = 2131231005;
    public static final int design_snackbar_background = 2131231006;
    /**
     * 2131231007 through 2131231161 are not assigned here, so this value is 156 above
     * design_snackbar_background. The next jump, to 2131231465, is larger still.
     */
    public static final int device_ic_ota_tip = 2131231162;
    public static final int dialog_header_icon_warning = 2131231465;
    public static final int dlp_loading_widget_offline_icon = 2131231466;
    public static final int dma_ota_bg_white = 2131231467;
    /**
     * This field has no initializer, so it is a blank final. Java requires the static block to
     * assign it exactly once before class initialization finishes. Its value there, 2131231468,
     * fits between the fields on either side, so the ascending order holds. Because it is not a
     * constant variable, callers read it at run time, and it cannot serve as a switch case label
     * the way the fields with literal values can.
     */
    public static final int dma_ota_bracket_icon;
    public static final int dma_ota_bt_bg_selector = 2131231469;
    public static final int dma_ota_bt_disable = 2131231470;
    public static final int dma_ota_bt_normal = 2131231471;
    public static final int dma_ota_btn_blue = 2131231472;
    public static final int dma_ota_one = 2131231473;
    /**
     * Another blank final, set to 2131231474 in the static block, which fills the one gap between
     * dma_ota_one and dma_ota_progress_bar_bg.
     */
    public static final int dma_ota_other_icon;
    public static final int dma_ota_progress_bar_bg = 2131231475;
    public static final int dma_ota_shape_corner_grey = 2131231476;
    public static final int dma_ota_three = 2131231477;
    public static final int dma_ota_tip_bg2 = 2131231478;
    public static final int dma_ota_tip_bottom = 2131231479;
    public static final int dma_ota_tip_middle = 2131231480;
    public static final int dma_ota_tip_top = 2131231481;
    public static final int dma_ota_two = 2131231482;
    /**
     * This field and the next are both blank finals. The static block gives them 2131231483 and
     * 2131231484, consecutive, closing the gap between dma_ota_two at 2131231482 and
     * dma_ota_warnning at 2131231485.
     */
    public static final int dma_ota_tws_c_icon;
    public static final int dma_ota_tws_icon;
    public static final int dma_ota_warnning = 2131231485;
    public static final int du_alert_divider_horizontal = 2131231486;
    public static final int du_alert_divider_vertical = 2131231487;
    public static final int du_dialog_bg = 2131231488;
    public static final int du_dialog_bg_button = 2131231489;
    public static final int du_dialog_bg_content = 2131231490;
    /**
     * The gray entries take 2131231491 to 2131231496 and the white entries follow at 2131231497 to
     * 2131231502. Suffix n of gray is 2131231490 plus n, and suffix n of white is 2131231496 plus
     * n.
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
     * 2131231503 through 2131231521 have no name here, so this value is twenty above the last
     * white entry.
     */
    public static final int feed_toast_success = 2131231522;
    public static final int gray_radius = 2131231523;
    public static final int home_item_play = 2131231527;
    public static final int home_item_play_press = 2131231528;
    /**
     * After home_item_play_press at 2131231528, eight values are skipped and this group starts at
     * 2131231537.
     */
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
    /**
     * From this field to notify_panel_notification_icon_bg, the values run without a break,
     * 2131231589 through 2131231600.
     */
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
    /**
     * A blank final. The static block assigns it 2131231601, the value between
     * notify_panel_notification_icon_bg and play_anim_gray, so the run from 2131231589 through
     * 2131231628 has no gap.
     */
    public static final int ota_select_type_pro;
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
     * Text sorting sets the order of the sizes here, not their size. Traced: 1px is 2131231630,
     * transparent_12dp is 2131231631, transparent_15dp is 2131231632, transparent_1dp is
     * 2131231633, and transparent_3dp is 2131231636 after 25dp and 35dp. A larger value does not
     * mean a wider divider.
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
    /**
     * 2131231641 and 2131231642 are skipped between the last divider and this field.
     */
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
    /**
     * 2131231654 has no name between sound_mode_btn_selector and this field.
     */
    public static final int timepicker_divider_line = 2131231655;
    public static final int timepicker_sel_text_item = 2131231656;
    public static final int tooltip_frame_dark = 2131231657;
    public static final int tooltip_frame_light = 2131231658;
    /**
     * The jump from tooltip_frame_light at 2131231658 to 2131231817 leaves 158 values without a
     * name in this class.
     */
    public static final int video_backward_icon = 2131231817;
    public static final int video_brightness_6_white_36dp = 2131231818;
    public static final int video_forward_icon = 2131231819;
    public static final int video_mute_icon = 2131231820;
    public static final int video_player_pause_btn = 2131231821;
    public static final int video_player_playing_btn = 2131231822;
    public static final int video_volume_icon = 2131231823;
    /**
     * Two values, 2131231824 and 2131231825, are skipped after video_volume_icon.
     */
    public static final int wheel_bg = 2131231826;
    public static final int wheel_val = 2131231827;
    /**
     * This is the highest value in the table, 2131231828, and the last field declared.
     */
    public static final int white_radius = 2131231828;

    static {
        // Runs once, when the class is first initialized, and gives each of the five blank finals
        // its only value. Reading any field that is not a constant variable triggers that
        // initialization. Reading a field with a literal value does not, since Java fixes its
        // value in the caller at compile time. A change to a number in this block reaches callers
        // without recompiling them, while a change to any literal above does not.
        dma_ota_bracket_icon = 2131231468;
        dma_ota_other_icon = 2131231474;
        dma_ota_tws_c_icon = 2131231483;
        dma_ota_tws_icon = 2131231484;
        // This is the last assignment, and the only one outside the dma_ota_ group. Its value
        // 2131231601 keeps the rise in the table unbroken, as the other four do.
        ota_select_type_pro = 2131231601;
    }
}
