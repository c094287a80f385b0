/*
 * Holds int constants only, one per name, with names in character order and values that rise
 * strictly from 2131099648 at _333333 to 2131100037 at white, leaving some numbers in between with
 * no field. Most fields are initialized at their declaration, which makes them constant variables
 * that the compiler copies into every class that uses them. Eleven are blank finals assigned in
 * the static block. Their values still fit the rising sequence, but they are read from this class
 * at run time and cannot appear in constant expressions.
 */
package com.baidu.duer.superapp.trans;

/**
 * Every member is static and final, so nothing here changes after class initialization; a new name
 * has to go at its sorted position with a value between its neighbours' values to keep name order
 * and value order in step.
 */
public final class ColorRes {

    /**
     * The underscore sorts before lowercase letters in character order, so the two names starting
     * with one come first and take the two lowest values, 2131099648 and 2131099649.
     */
    public static final int _333333 = 2131099648;
    public static final int _e0e0e0 = 2131099649;
    /**
     * Order is by character, not by word: abc_background_cache_hint_selector_material_dark
     * precedes abc_btn_colored_borderless_text_material because 'a' comes before 't' right after
     * abc_b.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099650;
    public static final int abc_background_cache_hint_selector_material_light = 2131099651;
    public static final int abc_btn_colored_borderless_text_material = 2131099652;
    public static final int abc_btn_colored_text_material = 2131099653;
    public static final int abc_color_highlight_material = 2131099654;
    /**
     * The abc_ run steps by one from 2131099650 to 2131099654, then jumps to 2131099657 here, so
     * no field holds 2131099655 or 2131099656.
     */
    public static final int abc_hint_foreground_material_dark = 2131099657;
    public static final int abc_hint_foreground_material_light = 2131099658;
    public static final int abc_primary_text_disable_only_material_dark = 2131099659;
    public static final int abc_primary_text_disable_only_material_light = 2131099660;
    public static final int abc_primary_text_material_dark = 2131099661;
    public static final int abc_primary_text_material_light = 2131099662;
    public static final int abc_search_url_text = 2131099663;
    public static final int abc_search_url_text_normal = 2131099664;
    public static final int abc_search_url_text_pressed = 2131099665;
    public static final int abc_search_url_text_selected = 2131099666;
    public static final int abc_secondary_text_material_dark = 2131099667;
    public static final int abc_secondary_text_material_light = 2131099668;
    public static final int abc_tint_btn_checkable = 2131099669;
    public static final int abc_tint_default = 2131099670;
    public static final int abc_tint_edittext = 2131099671;
    public static final int abc_tint_seek_thumb = 2131099672;
    public static final int abc_tint_spinner = 2131099673;
    public static final int abc_tint_switch_track = 2131099674;
    /**
     * accent_ names follow every abc_ name because their second letter 'c' comes after 'b'.
     */
    public static final int accent_material_dark = 2131099675;
    public static final int accent_material_light = 2131099676;
    public static final int alert_divider_color = 2131099677;
    public static final int androidx_core_ripple_material_light = 2131099678;
    public static final int androidx_core_secondary_text_default_material_light = 2131099679;
    /**
     * The step from androidx_core_secondary_text_default_material_light at 2131099679 to this
     * value, 2131099685, leaves 2131099680 through 2131099684 without a field.
     */
    public static final int background_floating_material_dark = 2131099685;
    public static final int background_floating_material_light = 2131099686;
    public static final int background_material_dark = 2131099687;
    public static final int background_material_light = 2131099688;
    public static final int battery_connect_text_color = 2131099689;
    public static final int battery_connect_text_color_home = 2131099690;
    public static final int battery_disconnect_text_color = 2131099691;
    /**
     * black_overlay sits between the battery_ and bright_ names because their second letters order
     * as 'a' < 'l' < 'r'.
     */
    public static final int black_overlay = 2131099692;
    public static final int bright_foreground_disabled_material_dark = 2131099693;
    public static final int bright_foreground_disabled_material_light = 2131099694;
    public static final int bright_foreground_inverse_material_dark = 2131099695;
    public static final int bright_foreground_inverse_material_light = 2131099696;
    public static final int bright_foreground_material_dark = 2131099697;
    public static final int bright_foreground_material_light = 2131099698;
    public static final int button_material_dark = 2131099699;
    public static final int button_material_light = 2131099700;
    public static final int cardview_dark_background = 2131099701;
    public static final int cardview_light_background = 2131099702;
    public static final int cardview_shadow_end_color = 2131099703;
    public static final int cardview_shadow_start_color = 2131099704;
    /**
     * Names compare case-sensitively and character by character: colorAccent follows the cardview_
     * names ('a' < 'o'), precedes the common_ ones ('l' < 'm' at the third letter), and 2131099705
     * just before it has no field.
     */
    public static final int colorAccent = 2131099706;
    public static final int colorPrimary = 2131099707;
    public static final int colorPrimaryDark = 2131099708;
    /**
     * Digits sort before letters, so common_20_percent_transparent precedes common_20_white ('p' <
     * 'w'), common_33 lands after common_30_white, and common_99 precedes common_black.
     */
    public static final int common_20_percent_transparent = 2131099709;
    public static final int common_20_white = 2131099710;
    public static final int common_30_percent_transparent = 2131099711;
    public static final int common_30_white = 2131099712;
    public static final int common_33 = 2131099713;
    public static final int common_50_percent_transparent = 2131099714;
    public static final int common_66 = 2131099715;
    public static final int common_80_percent_transparent = 2131099716;
    public static final int common_99 = 2131099717;
    /**
     * A name that is a prefix of another sorts first: common_black at 2131099718 comes before
     * common_black_20, common_black_40 and common_black_80, which take the next three values.
     */
    public static final int common_black = 2131099718;
    public static final int common_black_20 = 2131099719;
    public static final int common_black_40 = 2131099720;
    public static final int common_black_80 = 2131099721;
    public static final int common_blue = 2131099722;
    public static final int common_dark_alpha_10 = 2131099723;
    public static final int common_dark_alpha_60 = 2131099724;
    public static final int common_demi_black = 2131099725;
    public static final int common_demi_white = 2131099726;
    public static final int common_dialog_cancel_color = 2131099727;
    public static final int common_dialog_confirm_color = 2131099728;
    public static final int common_dialog_content_color = 2131099729;
    public static final int common_dialog_content_color_black = 2131099730;
    public static final int common_dialog_divider_color = 2131099731;
    public static final int common_divider_color = 2131099732;
    public static final int common_ede = 2131099733;
    public static final int common_fm_guide_help = 2131099734;
    public static final int common_gray = 2131099735;
    public static final int common_home_card_placeholder_color = 2131099736;
    public static final int common_load_data_error_page_content_text_color = 2131099737;
    public static final int common_network_error_page_content_text_color = 2131099738;
    public static final int common_page_backgroud = 2131099739;
    public static final int common_progress_dialog_bg_color = 2131099740;
    public static final int common_red = 2131099741;
    public static final int common_title_right_text = 2131099742;
    public static final int common_transparent = 2131099743;
    public static final int common_tts_hint_color = 2131099744;
    /**
     * common_white_60 at 2131099747 precedes common_white_alpha_20 at 2131099748 because '6' sorts
     * before 'a'.
     */
    public static final int common_white = 2131099745;
    public static final int common_white_40 = 2131099746;
    public static final int common_white_60 = 2131099747;
    public static final int common_white_alpha_20 = 2131099748;
    public static final int common_white_alpha_50 = 2131099749;
    public static final int common_white_alpha_60 = 2131099750;
    public static final int common_white_alpha_80 = 2131099751;
    /**
     * The core_ names run without a gap from 2131099752 to 2131099778.
     */
    public static final int core_black_trans_16 = 2131099752;
    public static final int core_connection_bar_bg_color = 2131099753;
    public static final int core_connection_bar_black_text_color = 2131099754;
    public static final int core_connection_bar_red_text_color = 2131099755;
    public static final int core_dlp_loading_widget_device_offline_retry_text = 2131099756;
    public static final int core_home_card_placeholder_color = 2131099757;
    public static final int core_home_card_subtitle_color = 2131099758;
    public static final int core_player_list_bg = 2131099759;
    public static final int core_player_page_bg = 2131099760;
    public static final int core_privacy_forbid_confirm = 2131099761;
    public static final int core_settings_item_bg_selected_color = 2131099762;
    public static final int core_settings_item_setting_content_color = 2131099763;
    public static final int core_settings_item_setting_title_color = 2131099764;
    public static final int core_settings_main_general_item_desc_color = 2131099765;
    public static final int core_settings_secondary_item_content_color = 2131099766;
    public static final int core_settings_secondary_item_content_color_red = 2131099767;
    public static final int core_settings_secondary_item_content_unavailable_color = 2131099768;
    public static final int core_settings_secondary_item_desc_color = 2131099769;
    public static final int core_settings_secondary_item_desc_unavailable_color = 2131099770;
    public static final int core_settings_secondary_item_switch_off_track_color = 2131099771;
    public static final int core_settings_secondary_item_switch_on_track_color_start = 2131099772;
    /**
     * This name extends the one above it, so it sorts directly after it and takes the next value,
     * 2131099773.
     */
    public static final int core_settings_secondary_item_switch_on_track_color_start_end = 2131099773;
    public static final int core_settings_secondary_item_title_color = 2131099774;
    public static final int core_settings_secondary_item_title_unavailable_color = 2131099775;
    public static final int core_web_comment_input_shade_bg = 2131099776;
    public static final int core_web_comment_send_text_color_blue = 2131099777;
    public static final int core_web_comment_send_text_color_gray = 2131099778;
    /**
     * From this value, 2131099779, to design_default_color_primary at 2131099801, the 21 numbers
     * 2131099780 through 2131099800 have no field.
     */
    public static final int design_bottom_navigation_shadow_color = 2131099779;
    public static final int design_default_color_primary = 2131099801;
    public static final int design_default_color_primary_dark = 2131099802;
    /**
     * 2131099803 through 2131099806 have no field; likewise 2131099815 is skipped before
     * design_snackbar_background_color at 2131099816.
     */
    public static final int design_error = 2131099807;
    public static final int design_fab_shadow_end_color = 2131099808;
    public static final int design_fab_shadow_mid_color = 2131099809;
    public static final int design_fab_shadow_start_color = 2131099810;
    public static final int design_fab_stroke_end_inner_color = 2131099811;
    public static final int design_fab_stroke_end_outer_color = 2131099812;
    public static final int design_fab_stroke_top_inner_color = 2131099813;
    public static final int design_fab_stroke_top_outer_color = 2131099814;
    public static final int design_snackbar_background_color = 2131099816;
    public static final int device_battery_bound = 2131099817;
    public static final int device_bt_search_font_color = 2131099818;
    public static final int device_dialog_bg = 2131099819;
    public static final int device_dialog_color_dark = 2131099820;
    /**
     * Declared without a value, so Java's definite-assignment rule requires the static block to
     * assign it exactly once, and dropping that assignment stops compilation. The block gives it
     * 2131099821, between its neighbours 2131099820 and 2131099822.
     */
    public static final int device_dialog_color_gray;
    public static final int device_dialog_color_green = 2131099822;
    /**
     * A blank final like the gray entry; the static block sets it to 2131099823, between
     * 2131099822 and 2131099824.
     */
    public static final int device_dialog_color_red;
    public static final int device_dma_settings_bg_color = 2131099824;
    public static final int device_dma_settings_item_divider_color = 2131099825;
    public static final int device_empty_btn_color = 2131099826;
    public static final int device_empty_font_color = 2131099827;
    public static final int device_eq_page_bg = 2131099828;
    public static final int device_fm_background_color = 2131099829;
    public static final int device_fm_btn_text_color = 2131099830;
    public static final int device_fm_btn_text_color_blue = 2131099831;
    public static final int device_fm_btn_text_color_orange = 2131099832;
    public static final int device_fm_freq_hint_text_color = 2131099833;
    public static final int device_fm_refer_text_color = 2131099834;
    public static final int device_fm_ruler_background_color = 2131099835;
    public static final int device_fm_ruler_line_color = 2131099836;
    public static final int device_fm_title_text_color = 2131099837;
    public static final int device_hint = 2131099838;
    public static final int device_item_layout_error_txt_color = 2131099839;
    public static final int device_item_layout_txt_color = 2131099840;
    public static final int device_knock_setting_tip = 2131099841;
    public static final int device_knock_setting_title = 2131099842;
    public static final int device_knock_setting_title_bg = 2131099843;
    public static final int device_list_activity_bg = 2131099844;
    public static final int device_list_tws_activity_bg = 2131099845;
    public static final int device_ota_install_text_color = 2131099846;
    public static final int device_ota_item_version_text_color = 2131099847;
    public static final int device_save_text_color = 2131099848;
    public static final int device_speech_default_title = 2131099849;
    public static final int device_state_offline_bg_color = 2131099850;
    public static final int device_state_online_bg_color = 2131099851;
    public static final int device_trans_guide_text_blue = 2131099852;
    public static final int device_trans_guide_text_red = 2131099853;
    public static final int device_trans_guide_text_yellow = 2131099854;
    /**
     * These two blank finals get 2131099855 and 2131099856 in the static block, filling the space
     * between 2131099854 above and 2131099857 below.
     */
    public static final int device_tws_blue;
    public static final int device_tws_blue_disable;
    public static final int device_tws_connect_bt_bg = 2131099857;
    public static final int device_tws_oobe_pro_color_blue = 2131099858;
    public static final int device_tws_oobe_pro_color_gray = 2131099859;
    public static final int device_tws_oobe_skip_color = 2131099860;
    public static final int device_tws_oobe_title_color = 2131099861;
    public static final int device_tws_pro_green = 2131099862;
    public static final int device_tws_pro_red = 2131099863;
    /**
     * A blank final set to 2131099864 in the static block, one above device_tws_pro_red.
     */
    public static final int device_tws_white;
    public static final int device_unbind_tv_font = 2131099865;
    public static final int dim_foreground_disabled_material_dark = 2131099866;
    public static final int dim_foreground_disabled_material_light = 2131099867;
    public static final int dim_foreground_material_dark = 2131099868;
    public static final int dim_foreground_material_light = 2131099869;
    public static final int du_dialog_button_color = 2131099870;
    /**
     * 2131099871 has no field, and 2131099878 is skipped again before the ijk_ run.
     */
    public static final int error_color_material_dark = 2131099872;
    public static final int error_color_material_light = 2131099873;
    public static final int foreground_material_dark = 2131099874;
    public static final int foreground_material_light = 2131099875;
    public static final int highlighted_text_material_dark = 2131099876;
    public static final int highlighted_text_material_light = 2131099877;
    /**
     * The ijk_color_blue_ suffixes are ordered as text, not as numbers: 100, 200, 300, 400, then
     * 50, then 500 through 900, since '4' < '5' and 50 is a prefix of 500. So ijk_color_blue_50
     * holds 2131099883, one above ijk_color_blue_400 at 2131099882.
     */
    public static final int ijk_color_blue_100 = 2131099879;
    public static final int ijk_color_blue_200 = 2131099880;
    public static final int ijk_color_blue_300 = 2131099881;
    public static final int ijk_color_blue_400 = 2131099882;
    public static final int ijk_color_blue_50 = 2131099883;
    public static final int ijk_color_blue_500 = 2131099884;
    public static final int ijk_color_blue_600 = 2131099885;
    public static final int ijk_color_blue_700 = 2131099886;
    public static final int ijk_color_blue_800 = 2131099887;
    public static final int ijk_color_blue_900 = 2131099888;
    public static final int ijk_color_blue_main = 2131099889;
    public static final int ijk_transparent_dark = 2131099890;
    /**
     * Gaps of one fall before this run (2131099891) and after material_blue_grey_950 (2131099895).
     */
    public static final int material_blue_grey_800 = 2131099892;
    public static final int material_blue_grey_900 = 2131099893;
    public static final int material_blue_grey_950 = 2131099894;
    public static final int material_deep_teal_200 = 2131099896;
    public static final int material_deep_teal_500 = 2131099897;
    public static final int material_grey_100 = 2131099898;
    public static final int material_grey_300 = 2131099899;
    /**
     * As with the ijk_ suffixes, material_grey_50 follows material_grey_300 because '3' < '5'.
     */
    public static final int material_grey_50 = 2131099900;
    public static final int material_grey_600 = 2131099901;
    public static final int material_grey_800 = 2131099902;
    public static final int material_grey_850 = 2131099903;
    public static final int material_grey_900 = 2131099904;
    /**
     * message_color at 2131099926 follows material_grey_900 at 2131099904, leaving the 21 values
     * 2131099905 through 2131099925 without a field.
     */
    public static final int message_color = 2131099926;
    /**
     * Within the mtrl_ run the values skip 2131099928, 2131099930, 2131099934, 2131099939 to
     * 2131099942, 2131099945, 2131099947 to 2131099952, 2131099954 to 2131099965 and 2131099976,
     * yet they still rise with each name.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131099927;
    public static final int mtrl_bottom_nav_item_tint = 2131099929;
    public static final int mtrl_btn_bg_color_selector = 2131099931;
    public static final int mtrl_btn_ripple_color = 2131099932;
    public static final int mtrl_btn_stroke_color_selector = 2131099933;
    public static final int mtrl_btn_text_btn_ripple_color = 2131099935;
    public static final int mtrl_btn_text_color_disabled = 2131099936;
    public static final int mtrl_btn_text_color_selector = 2131099937;
    public static final int mtrl_btn_transparent_bg_color = 2131099938;
    public static final int mtrl_chip_background_color = 2131099943;
    public static final int mtrl_chip_close_icon_tint = 2131099944;
    public static final int mtrl_chip_text_color = 2131099946;
    public static final int mtrl_fab_ripple_color = 2131099953;
    public static final int mtrl_scrim_color = 2131099966;
    public static final int mtrl_tabs_colored_ripple_color = 2131099967;
    public static final int mtrl_tabs_icon_color_selector = 2131099968;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131099969;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131099970;
    public static final int mtrl_tabs_ripple_color = 2131099971;
    public static final int mtrl_text_btn_text_color_selector = 2131099972;
    public static final int mtrl_textinput_default_box_stroke_color = 2131099973;
    public static final int mtrl_textinput_disabled_color = 2131099974;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131099975;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099977;
    public static final int notification_action_color_filter = 2131099978;
    public static final int notification_icon_bg_color = 2131099979;
    public static final int notification_material_background_media_default_color = 2131099980;
    public static final int player_text_color = 2131099981;
    public static final int primary_dark_material_dark = 2131099982;
    public static final int primary_dark_material_light = 2131099983;
    public static final int primary_material_dark = 2131099984;
    public static final int primary_material_light = 2131099985;
    public static final int primary_text_default_material_dark = 2131099986;
    public static final int primary_text_default_material_light = 2131099987;
    public static final int primary_text_disabled_material_dark = 2131099988;
    public static final int primary_text_disabled_material_light = 2131099989;
    public static final int qr_scan_tip_text_color = 2131099990;
    /**
     * 2131099991 is skipped between qr_scan_tip_text_color and result_view.
     */
    public static final int result_view = 2131099992;
    public static final int ripple_material_dark = 2131099993;
    public static final int ripple_material_light = 2131099994;
    public static final int secondary_text_default_material_dark = 2131099995;
    public static final int secondary_text_default_material_light = 2131099996;
    public static final int secondary_text_disabled_material_dark = 2131099997;
    public static final int secondary_text_disabled_material_light = 2131099998;
    public static final int switch_thumb_disabled_material_dark = 2131099999;
    public static final int switch_thumb_disabled_material_light = 2131100000;
    public static final int switch_thumb_material_dark = 2131100001;
    public static final int switch_thumb_material_light = 2131100002;
    public static final int switch_thumb_normal_material_dark = 2131100003;
    public static final int switch_thumb_normal_material_light = 2131100004;
    /**
     * The switch_thumb_ run ends at 2131100004 and timepicker_dialog_bg resumes at 2131100007, so
     * 2131100005 and 2131100006 have no field.
     */
    public static final int timepicker_dialog_bg = 2131100007;
    public static final int timepicker_line = 2131100008;
    public static final int timepicker_toolbar_bg = 2131100009;
    public static final int timetimepicker_default_text_color = 2131100010;
    public static final int tooltip_background_dark = 2131100011;
    public static final int tooltip_background_light = 2131100012;
    /**
     * First of six trans_ blank finals; the static block assigns it 2131100013, one above
     * tooltip_background_light.
     */
    public static final int trans_chat_title_bar;
    public static final int trans_content_dialog = 2131100014;
    public static final int trans_dialogue_area_color1 = 2131100015;
    public static final int trans_dialogue_area_color2 = 2131100016;
    public static final int trans_dialogue_area_color3 = 2131100017;
    public static final int trans_dialogue_text_color1 = 2131100018;
    public static final int trans_dialogue_text_color2 = 2131100019;
    /**
     * Assigned 2131100020 in the static block, which keeps the run from 2131100014 to 2131100029
     * free of gaps.
     */
    public static final int trans_dialogue_title_bar;
    public static final int trans_empty_text_color = 2131100021;
    public static final int trans_empty_text_color_dark = 2131100022;
    public static final int trans_habit_mode_select_title = 2131100023;
    public static final int trans_habit_mode_unselect_title = 2131100024;
    /**
     * These four blank finals receive the consecutive values 2131100025 through 2131100028 in the
     * static block, in the same order as they are declared.
     */
    public static final int trans_item_dark_first_color;
    public static final int trans_item_dark_normal_color;
    public static final int trans_item_white_first_color;
    public static final int trans_item_white_normal_color;
    public static final int trans_listener_tips_color = 2131100029;
    public static final int trans_listener_tips_color_dark = 2131100030;
    public static final int trans_meeting_down_area_color = 2131100031;
    public static final int trans_meeting_title_bar = 2131100032;
    /**
     * transparent sorts after every trans_ name because '_' (0x5F) comes before 'p' (0x70) at the
     * sixth character.
     */
    public static final int transparent = 2131100033;
    public static final int viewfinder_mask = 2131100034;
    public static final int vpi_black = 2131100035;
    public static final int vpi_white = 2131100036;
    /**
     * white has the largest value, 2131100037, which closes the sequence.
     */
    public static final int white = 2131100037;

    static {
        // Runs once, when the class is initialized. A field assigned here is read from ColorRes at
        // run time, so a change here takes effect without recompiling the classes that use it. The
        // declaration-initialized constants are different: they are copied into those classes when
        // they are compiled.
        device_dialog_color_gray = 2131099821;
        device_dialog_color_red = 2131099823;
        device_tws_blue = 2131099855;
        device_tws_blue_disable = 2131099856;
        device_tws_white = 2131099864;
        trans_chat_title_bar = 2131100013;
        trans_dialogue_title_bar = 2131100020;
        trans_item_dark_first_color = 2131100025;
        trans_item_dark_normal_color = 2131100026;
        trans_item_white_first_color = 2131100027;
        trans_item_white_normal_color = 2131100028;
    }

    /**
     * Public no-argument constructor with an empty body; an instance carries no state, since every
     * field is static.
     */
    public ColorRes() {
    }
}
