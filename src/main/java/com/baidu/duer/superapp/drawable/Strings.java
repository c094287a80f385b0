/*
 * Holds public int string-resource IDs, one per field, with no methods or state, declared in
 * ascending value order with gaps where numbers are skipped. The values rise with the
 * character-code order of the field names, where the underscore sorts before lowercase letters.
 * Each field is a compile-time constant, so readers copy its value when they compile and see a
 * changed ID only after a rebuild. The range, 2131820569 to 2131821830, does not overlap the
 * ranges in Integers, RawResources or ViewIds, so a string ID here never equals one declared
 * there.
 */
package com.baidu.duer.superapp.drawable;

/**
 * 应用内使用到的字符串Id
 *
 */
public final class Strings {

    /**
     * Values from here to abc_toolbar_collapse_description run without gaps, 2131820569 to
     * 2131820595, one per field. The next value then jumps to 2131820612, so an ID cannot be
     * computed by adding an offset to a neighbour.
     */
    public static final int abc_action_bar_home_description = 2131820569;
    public static final int abc_action_bar_up_description = 2131820570;
    public static final int abc_action_menu_overflow_description = 2131820571;
    public static final int abc_action_mode_done = 2131820572;
    public static final int abc_activity_chooser_view_see_all = 2131820573;
    public static final int abc_activitychooserview_choose_application = 2131820574;
    public static final int abc_capital_off = 2131820575;
    public static final int abc_capital_on = 2131820576;
    public static final int abc_menu_alt_shortcut_label = 2131820577;
    public static final int abc_menu_ctrl_shortcut_label = 2131820578;
    public static final int abc_menu_delete_shortcut_label = 2131820579;
    public static final int abc_menu_enter_shortcut_label = 2131820580;
    public static final int abc_menu_function_shortcut_label = 2131820581;
    public static final int abc_menu_meta_shortcut_label = 2131820582;
    public static final int abc_menu_shift_shortcut_label = 2131820583;
    public static final int abc_menu_space_shortcut_label = 2131820584;
    public static final int abc_menu_sym_shortcut_label = 2131820585;
    public static final int abc_prepend_shortcut_label = 2131820586;
    public static final int abc_search_hint = 2131820587;
    public static final int abc_searchview_description_clear = 2131820588;
    public static final int abc_searchview_description_query = 2131820589;
    public static final int abc_searchview_description_search = 2131820590;
    public static final int abc_searchview_description_submit = 2131820591;
    public static final int abc_searchview_description_voice = 2131820592;
    public static final int abc_shareactionprovider_share_with = 2131820593;
    public static final int abc_shareactionprovider_share_with_application = 2131820594;
    public static final int abc_toolbar_collapse_description = 2131820595;
    public static final int app_name = 2131820612;
    public static final int appbar_scrolling_view_behavior = 2131820617;
    public static final int bottom_sheet_behavior = 2131820623;

    /**
     * The six capture_ fields take consecutive values 2131820626 to 2131820631. The next field,
     * character_counter_content_description, is 2131820640, a gap of nine.
     */
    public static final int capture_help = 2131820626;
    public static final int capture_hint = 2131820627;
    public static final int capture_not_found_qr = 2131820628;
    public static final int capture_tip_text = 2131820629;
    public static final int capture_title_text = 2131820630;
    public static final int capture_toast_decode_album_failed = 2131820631;

    public static final int character_counter_content_description = 2131820640;
    /**
     * This value is 2131820642, two past the previous field, so 2131820641 has no field here.
     */
    public static final int character_counter_pattern = 2131820642;
    public static final int common_close_card_bubble_sure_text = 2131820647;
    public static final int common_close_card_bubble_text = 2131820648;
    public static final int common_save = 2131820652;
    public static final int common_scan_hint = 2131820653;
    public static final int common_scan_title = 2131820654;
    public static final int common_sound_box_battery_tips = 2131820655;
    public static final int common_tws_battery_tips = 2131820656;
    public static final int common_tws_battery_tips_c = 2131820657;
    public static final int common_ui_account_change_account = 2131820658;

    public static final int common_ui_account_will_expire = 2131820659;
    public static final int common_ui_cancel = 2131820660;
    public static final int common_ui_confirm = 2131820661;
    /**
     * common_ui_confirm ends at 2131820661 and this field is 2131820663, leaving 2131820662
     * unnamed, so a value-to-name lookup over this class must allow for misses.
     */
    public static final int common_ui_dont_remind = 2131820663;
    public static final int common_ui_guide_add_device_text1 = 2131820664;
    public static final int common_ui_guide_add_device_text2 = 2131820665;
    public static final int common_ui_haokan_video = 2131820666;
    public static final int common_ui_known = 2131820667;

    /**
     * From here to common_ui_tws_battery_unknown_hint the values run unbroken from 2131820668 to
     * 2131820690, twenty-three fields in name order, with the double underscore placing this name
     * before common_ui_login_client_without_screen.
     */
    public static final int common_ui_login__client_with_screen = 2131820668;
    public static final int common_ui_login_client_without_screen = 2131820669;
    public static final int common_ui_login_page_dialog = 2131820670;
    public static final int common_ui_login_page_fullscreen = 2131820671;
    public static final int common_ui_login_page_tab = 2131820672;
    public static final int common_ui_login_qq = 2131820673;
    public static final int common_ui_login_qq_miniprogram = 2131820674;
    public static final int common_ui_login_qqmusic = 2131820675;
    public static final int common_ui_login_weixin = 2131820676;
    public static final int common_ui_music_loginqq_failed = 2131820677;
    public static final int common_ui_music_loginqq_sucess = 2131820678;
    public static final int common_ui_music_qq = 2131820679;
    public static final int common_ui_music_qq_tip = 2131820680;
    public static final int common_ui_play_audio = 2131820681;
    public static final int common_ui_playing_audio = 2131820682;
    public static final int common_ui_progress_loading_txt = 2131820683;
    public static final int common_ui_speed_forward = 2131820684;
    public static final int common_ui_speed_rewind = 2131820685;
    public static final int common_ui_speed_times = 2131820686;
    public static final int common_ui_tip_title = 2131820687;
    public static final int common_ui_try_text_1 = 2131820688;
    public static final int common_ui_try_text_2 = 2131820689;
    public static final int common_ui_tws_battery_unknown_hint = 2131820690;

    public static final int common_ui_view_video = 2131820691;
    /**
     * Values jump here from 2131820691 to 2131821417, a step of 726. The fields from this line on
     * are sparse, so their IDs do not continue the common_ui_ run.
     */
    public static final int device_tws_tips_button = 2131821417;
    public static final int fab_transformation_scrim_behavior = 2131821595;
    public static final int fab_transformation_sheet_behavior = 2131821596;
    public static final int hide_bottom_view_on_scroll_behavior = 2131821601;
    public static final int mtrl_chip_close_icon_content_description = 2131821671;
    public static final int password_toggle_content_description = 2131821714;
    /**
     * path_password_eye through path_password_strike_through are consecutive, 2131821715 to
     * 2131821718, directly after password_toggle_content_description at 2131821714.
     */
    public static final int path_password_eye = 2131821715;
    public static final int path_password_eye_mask_strike_through = 2131821716;
    public static final int path_password_eye_mask_visible = 2131821717;
    public static final int path_password_strike_through = 2131821718;
    /**
     * The eight picker_ fields occupy 2131821722 to 2131821729 in name order, so picker_cancel is
     * the lowest and picker_year the highest.
     */
    public static final int picker_cancel = 2131821722;
    public static final int picker_day = 2131821723;
    public static final int picker_hour = 2131821724;
    public static final int picker_minute = 2131821725;
    public static final int picker_month = 2131821726;
    public static final int picker_sure = 2131821727;
    public static final int picker_title = 2131821728;
    public static final int picker_year = 2131821729;
    public static final int search_menu_title = 2131821785;
    public static final int status_bar_notification_info_overflow = 2131821797;
    /**
     * tts_hint_first_asr and tts_hint_play_music are adjacent values, 2131821808 and 2131821809.
     */
    public static final int tts_hint_first_asr = 2131821808;
    public static final int tts_hint_play_music = 2131821809;
    /**
     * The largest string ID here is 2131821830. It sits 15661817 below the int maximum of
     * 2147483647, so arithmetic that adds larger offsets to these IDs wraps to a negative number.
     */
    public static final int xiaodu_service = 2131821830;
}
