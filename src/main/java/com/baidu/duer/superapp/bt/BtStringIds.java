/*
 * Holds a long list of named int constants, one per field, that other code can use in place of
 * bare numbers; there are no methods and nothing changes after the class is initialized. All
 * fields except one get a literal value where they are declared, which makes them compile-time
 * constants that the Java compiler copies into each class that reads them. The one blank final
 * field gets its value in the static block at the end instead, so it is read at run time and
 * reading it starts initialization of this class. Fields appear in ASCII order of their names, and
 * their values climb in step with that order, with gaps where integers are skipped.
 */
package com.baidu.duer.superapp.bt;

/**
 * Marked final so it cannot be subclassed; every member is static, so callers refer to a field as
 * BtStringIds plus the field name and never need an instance.
 */
public final class BtStringIds {

    /**
     * This is the lowest value in the class, 2131820544, and the last literal, 2131821830, is 1286
     * above it. Both are below Integer.MAX_VALUE (2147483647) by more than fifteen million, so int
     * holds them; a literal above that limit would not compile as an int and would need a
     * different type.
     */
    public static final int N_A = 2131820544;
    /**
     * From N_A down to add, each value is exactly one above the line before: 2131820544 through
     * 2131820597, 54 consecutive integers with no gap. Changing any literal here reaches other
     * classes only when they are recompiled, because the compiler has already copied the old
     * number into their bytecode.
     */
    public static final int TrackType_audio = 2131820545;
    public static final int TrackType_metadata = 2131820546;
    public static final int TrackType_subtitle = 2131820547;
    public static final int TrackType_timedtext = 2131820548;
    public static final int TrackType_unknown = 2131820549;
    public static final int TrackType_video = 2131820550;
    /**
     * Because these are constant variables, they can serve as case labels in a switch. Two fields
     * in one switch must have different values, or the switch will not compile with both labels.
     */
    public static final int VideoView_ar_16_9_fit_parent = 2131820551;
    public static final int VideoView_ar_4_3_fit_parent = 2131820552;
    public static final int VideoView_ar_aspect_fill_parent = 2131820553;
    public static final int VideoView_ar_aspect_fit_parent = 2131820554;
    public static final int VideoView_ar_aspect_wrap_content = 2131820555;
    public static final int VideoView_ar_match_parent = 2131820556;
    public static final int VideoView_error_button = 2131820557;
    public static final int VideoView_error_text_invalid_progressive_playback = 2131820558;
    public static final int VideoView_error_text_unknown = 2131820559;
    public static final int VideoView_player_AndroidMediaPlayer = 2131820560;
    public static final int VideoView_player_IjkExoMediaPlayer = 2131820561;
    public static final int VideoView_player_IjkMediaPlayer = 2131820562;
    public static final int VideoView_player_none = 2131820563;
    public static final int VideoView_render_none = 2131820564;
    public static final int VideoView_render_surface_view = 2131820565;
    public static final int VideoView_render_texture_view = 2131820566;
    /**
     * A Java identifier may start with an underscore as long as more characters follow. This name
     * sorts after the uppercase group and before the lowercase group because '_' is 95 in ASCII,
     * above 'Z' at 90 and below 'a' at 97. Its value, 2131820567, is one above the last VideoView_
     * field.
     */
    public static final int _quality_selecte_title = 2131820567;
    public static final int a_cache = 2131820568;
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
    public static final int about_version_number = 2131820596;
    public static final int add = 2131820597;
    /**
     * The value jumps from 2131820597 on the line above to 2131820601, so 2131820598 through
     * 2131820600 have no name in this class. Each value is written out as a literal and none is
     * computed from another, so a missing number shifts nothing after it.
     */
    public static final int app_add_new_device = 2131820601;
    /**
     * Here 2131820602 is skipped, since the line above holds 2131820601 and this one holds
     * 2131820603.
     */
    public static final int app_bduss_expired_dialog_title = 2131820603;
    public static final int app_device_guide_connect = 2131820604;
    public static final int app_device_guide_name = 2131820605;
    public static final int app_device_setting_device = 2131820606;
    /**
     * The value jumps from 2131820606 to 2131820612, which leaves five integers (2131820607
     * through 2131820611) without a name.
     */
    public static final int app_name = 2131820612;
    /**
     * The jump from 2131820612 to 2131820617 leaves four integers, 2131820613 through 2131820616,
     * unnamed here.
     */
    public static final int appbar_scrolling_view_behavior = 2131820617;
    public static final int audio_player_error_msg = 2131820618;
    public static final int audio_quality_hq = 2131820619;
    public static final int audio_quality_std = 2131820620;
    /**
     * This field holds 2131820621. The next field down has no initializer and takes the following
     * integer from the static block, so the order by value still matches the order by name.
     */
    public static final int bit_rate = 2131820621;
    /**
     * This is a blank final field. The compiler requires exactly one assignment before static
     * initialization ends, and that assignment is in the static block at the bottom. Its value is
     * not a constant expression at the declaration, so the field is not a constant variable. Other
     * classes read it at run time instead of inlining it, such a read triggers initialization of
     * this class, and the field cannot be used as a switch case label.
     */
    public static final int bluetooth_mobile_netwrork_warning;
    /**
     * The literal sequence resumes at 2131820623. The integer between this field and bit_rate,
     * 2131820622, is the one the static block assigns to the field above.
     */
    public static final int bottom_sheet_behavior = 2131820623;
    /**
     * The value skips 2131820624 and goes straight from 2131820623 to 2131820625.
     */
    public static final int cancel = 2131820625;
    public static final int capture_help = 2131820626;
    public static final int capture_hint = 2131820627;
    public static final int capture_not_found_qr = 2131820628;
    public static final int capture_tip_text = 2131820629;
    public static final int capture_title_text = 2131820630;
    public static final int capture_toast_decode_album_failed = 2131820631;
    public static final int card_main_device_box_slide = 2131820632;
    public static final int card_main_device_left_slide = 2131820633;
    public static final int card_main_device_right_slide = 2131820634;
    public static final int card_main_device_settings = 2131820635;
    /**
     * This value is two above the one before it, from 2131820635 to 2131820637, so 2131820636 is
     * unnamed.
     */
    public static final int card_note_button_text = 2131820637;
    public static final int card_note_desc = 2131820638;
    public static final int card_note_title = 2131820639;
    public static final int character_counter_content_description = 2131820640;
    /**
     * The value steps from 2131820640 to 2131820642 and skips one integer.
     */
    public static final int character_counter_pattern = 2131820642;
    public static final int check = 2131820643;
    /**
     * Two integers are skipped here, 2131820644 and 2131820645. From this field down to delete,
     * values run with no gap from 2131820646 to 2131820817, which is 172 consecutive integers.
     */
    public static final int close = 2131820646;
    public static final int common_close_card_bubble_sure_text = 2131820647;
    public static final int common_close_card_bubble_text = 2131820648;
    public static final int common_mobile_traffic = 2131820649;
    public static final int common_network_failed = 2131820650;
    public static final int common_no_connection = 2131820651;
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
    public static final int common_ui_device_not_administer = 2131820662;
    public static final int common_ui_dont_remind = 2131820663;
    public static final int common_ui_guide_add_device_text1 = 2131820664;
    public static final int common_ui_guide_add_device_text2 = 2131820665;
    public static final int common_ui_haokan_video = 2131820666;
    public static final int common_ui_known = 2131820667;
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
    public static final int common_video_loading_failed = 2131820692;
    public static final int confirm = 2131820693;
    /**
     * Names with the core_ prefix sort after confirm because 'o' (111) follows 'n' (110) at the
     * second letter. The unbroken run continues, so this value is 2131820694, one above confirm.
     */
    public static final int core_app_name = 2131820694;
    public static final int core_bt_mode = 2131820695;
    public static final int core_child_privacy_dialog_cancel = 2131820696;
    public static final int core_child_privacy_dialog_confirm = 2131820697;
    public static final int core_child_privacy_dialog_message = 2131820698;
    public static final int core_child_privacy_dialog_message_span1 = 2131820699;
    public static final int core_child_privacy_dialog_message_span2 = 2131820700;
    public static final int core_child_privacy_dialog_title = 2131820701;
    public static final int core_child_tab = 2131820702;
    public static final int core_common_dialog_title = 2131820703;
    public static final int core_community_tab = 2131820704;
    public static final int core_connection_bar_connected = 2131820705;
    public static final int core_connection_bar_connecting = 2131820706;
    public static final int core_connection_bar_fail = 2131820707;
    public static final int core_connection_bar_fm_pending = 2131820708;
    public static final int core_connection_bar_fm_value = 2131820709;
    public static final int core_device_not_support_music = 2131820710;
    public static final int core_device_not_support_play = 2131820711;
    public static final int core_device_offline = 2131820712;
    public static final int core_device_offline_title = 2131820713;
    /**
     * This declaration spans two lines, with its literal on the second. The line break changes
     * nothing about the value or about its status as a compile-time constant.
     */
    public static final int core_device_reauthorize_fail_another_in_progress =
            2131820714;
    public static final int core_device_reauthorize_fail_dlp_push_error =
            2131820715;
    public static final int core_device_reauthorize_fail_network_error =
            2131820716;
    public static final int core_device_reauthorize_fail_other = 2131820717;
    public static final int core_device_reauthorize_fail_timeout = 2131820718;
    public static final int core_device_reauthorize_fail_user_cancel =
            2131820719;
    public static final int core_device_reauthorize_success = 2131820720;
    public static final int core_device_tab = 2131820721;
    public static final int core_dlp_loading_widget_device_offline_hint =
            2131820722;
    public static final int core_dlp_loading_widget_device_offline_retry =
            2131820723;
    public static final int core_dlp_loading_widget_device_offline_title =
            2131820724;
    public static final int core_dlp_no_permission = 2131820725;
    public static final int core_favorite_qq_apk = 2131820726;
    public static final int core_feed_card_more = 2131820727;
    public static final int core_load_data_empty_page_title = 2131820728;
    public static final int core_load_data_error_page_content = 2131820729;
    public static final int core_load_data_error_page_title = 2131820730;
    public static final int core_load_more_footer_end = 2131820731;
    public static final int core_load_more_footer_error = 2131820732;
    public static final int core_loading = 2131820733;
    public static final int core_mall_tab = 2131820734;
    public static final int core_mirror_player_sound = 2131820735;
    public static final int core_my_family = 2131820736;
    public static final int core_netdisk_dialog_msg = 2131820737;
    public static final int core_netdisk_dialog_title = 2131820738;
    public static final int core_network_disconnect = 2131820739;
    public static final int core_network_error = 2131820740;
    public static final int core_network_error_page_content = 2131820741;
    public static final int core_network_error_page_title = 2131820742;
    public static final int core_network_error_reload_text = 2131820743;
    public static final int core_no_device_connected = 2131820744;
    public static final int core_permission_bluetooth = 2131820745;
    public static final int core_permission_bluetooth_admin = 2131820746;
    public static final int core_permission_bluetooth_denied_toast = 2131820747;
    public static final int core_permission_call_phone = 2131820748;
    public static final int core_permission_camera_desc_message = 2131820749;
    public static final int core_permission_camera_desc_title = 2131820750;
    public static final int core_permission_camera_name = 2131820751;
    /**
     * This wrapped declaration still holds the next integer in the run, 2131820752, one above the
     * camera_name field before it.
     */
    public static final int core_permission_coarse_location_name =
            2131820752;
    public static final int core_permission_contacts_desc_message =
            2131820753;
    public static final int core_permission_contacts_desc_title = 2131820754;
    public static final int core_permission_dialog_always_failed_message =
            2131820755;
    public static final int core_permission_dialog_cancel = 2131820756;
    public static final int core_permission_dialog_confirm = 2131820757;
    public static final int core_permission_dialog_goto_settings = 2131820758;
    public static final int core_permission_dialog_rationale_message =
            2131820759;
    public static final int core_permission_dialog_title = 2131820760;
    public static final int core_permission_fine_location_name = 2131820761;
    public static final int core_permission_get_tasks = 2131820762;
    public static final int core_permission_location_desc_message = 2131820763;
    public static final int core_permission_location_desc_title = 2131820764;
    public static final int core_permission_purpose_dialog_cancel = 2131820765;
    public static final int core_permission_purpose_dialog_confirm = 2131820766;
    public static final int core_permission_read_contacts_name = 2131820767;
    public static final int core_permission_read_phone_state = 2131820768;
    public static final int core_permission_record_desc_message = 2131820769;
    public static final int core_permission_record_desc_title = 2131820770;
    public static final int core_permission_record_name = 2131820771;
    public static final int core_permission_write_contacts_name = 2131820772;
    public static final int core_permission_write_external_storage = 2131820773;
    public static final int core_pick_dialog_camera = 2131820774;
    public static final int core_pick_dialog_cancel = 2131820775;
    public static final int core_pick_dialog_gallery = 2131820776;
    public static final int core_player_cancel_ringtone = 2131820777;
    public static final int core_player_favorite = 2131820778;
    public static final int core_player_history = 2131820779;
    public static final int core_player_ringtone = 2131820780;
    public static final int core_player_sound = 2131820781;
    public static final int core_privacy_back_home_using_tips = 2131820782;
    /**
     * Names that extend a shorter name sort right after it, because the shorter string is a
     * prefix. This field therefore follows core_privacy_back_home_using_tips and takes the next
     * value, 2131820783.
     */
    public static final int core_privacy_back_home_using_tips_cancel =
            2131820783;
    public static final int core_privacy_back_home_using_tips_confirm =
            2131820784;
    public static final int core_privacy_capture_risk_tips = 2131820785;
    public static final int core_privacy_capture_risk_tips_confirm =
            2131820786;
    public static final int core_privacy_capture_risk_tips_title =
            2131820787;
    public static final int core_privacy_capture_using_tips = 2131820788;
    public static final int core_privacy_capture_using_tips_cancel =
            2131820789;
    public static final int core_privacy_capture_using_tips_confirm =
            2131820790;
    public static final int core_privacy_remote_control_using_tips =
            2131820791;
    public static final int core_privacy_remote_control_using_tips_cancel =
            2131820792;
    public static final int core_privacy_remote_control_using_tips_confirm =
            2131820793;
    public static final int core_privacy_send_success = 2131820794;
    public static final int core_privacy_using_tips_title = 2131820795;
    public static final int core_privacy_video_chat_using_tips = 2131820796;
    public static final int core_privacy_video_chat_using_tips_cancel =
            2131820797;
    public static final int core_privacy_video_chat_using_tips_confirm =
            2131820798;
    public static final int core_qq_favorite_nosupported = 2131820799;
    public static final int core_qq_recent_nosupported = 2131820800;
    public static final int core_setting_danmu_close = 2131820801;
    public static final int core_setting_danmu_open = 2131820802;
    public static final int core_setting_ring_cancel = 2131820803;
    public static final int core_setting_ring_got_it = 2131820804;
    public static final int core_setting_ring_suc = 2131820805;
    public static final int core_setting_ring_tip = 2131820806;
    public static final int core_share_cancel = 2131820807;
    public static final int core_share_failed = 2131820808;
    public static final int core_share_success = 2131820809;
    public static final int core_skill_tab = 2131820810;
    public static final int core_study_report_tab = 2131820811;
    public static final int core_super_skill_tab = 2131820812;
    public static final int core_the_device_nosupported = 2131820813;
    public static final int core_vip_tab = 2131820814;
    public static final int core_web_view_comment_bottom_bar_hint =
            2131820815;
    public static final int core_web_view_comment_input_bar_send =
            2131820816;
    /**
     * This is the last field of the 172-value run that began at close. Its value, 2131820817, is
     * the largest before the long gap that follows.
     */
    public static final int delete = 2131820817;
    /**
     * The value leaps from 2131820817 to 2131820854, which leaves 36 integers (2131820818 through
     * 2131820853) without a name in this class.
     */
    public static final int device_bind_new_device = 2131820854;
    public static final int device_bt_open_error = 2131820865;
    public static final int device_bt_open_reject_refer = 2131820866;
    public static final int device_bt_searching_refer = 2131820867;
    /**
     * Two integers are skipped here, because the line above holds 2131820867 and this one holds
     * 2131820870.
     */
    public static final int device_bt_unavailable = 2131820870;
    /**
     * Two more integers are skipped, from 2131820870 to 2131820873.
     */
    public static final int device_c_tws_voice_cmd_tips = 2131820873;
    public static final int device_call_phone = 2131820874;
    public static final int device_call_push_button = 2131820875;
    public static final int device_call_record_saved_tips = 2131820876;
    public static final int device_call_record_tips = 2131820877;
    public static final int device_call_stop = 2131820878;
    public static final int device_call_traning_tips = 2131820879;
    public static final int device_call_trans = 2131820880;
    public static final int device_call_trans_asr = 2131820881;
    public static final int device_call_trans_auth_loading = 2131820882;
    public static final int device_call_trans_card_asr_hint = 2131820883;
    public static final int device_call_trans_card_asr_title = 2131820884;
    public static final int device_call_trans_card_recording_tips =
            2131820885;
    public static final int device_call_trans_card_state = 2131820886;
    public static final int device_call_trans_dial = 2131820887;
    public static final int device_call_trans_dma_disconnect = 2131820888;
    public static final int device_call_trans_empty_text = 2131820889;
    public static final int device_call_trans_get_auth_failed = 2131820890;
    public static final int device_call_trans_hangup = 2131820891;
    public static final int device_call_trans_isrecording = 2131820892;
    public static final int device_call_trans_mode_warning_tts = 2131820893;
    public static final int device_call_trans_mute = 2131820894;
    public static final int device_call_trans_muting = 2131820895;
    public static final int device_call_trans_stop_tips = 2131820896;
    public static final int device_call_trans_tip = 2131820897;
    public static final int device_call_trans_tips_dialog_title = 2131820898;
    public static final int device_call_trans_title = 2131820899;
    public static final int device_calling = 2131820900;
    public static final int device_cancel = 2131820901;
    public static final int device_card_setting = 2131820902;
    public static final int device_channel = 2131820903;
    public static final int device_channel_ble = 2131820904;
    public static final int device_channel_default = 2131820905;
    public static final int device_channel_rfcomm = 2131820906;
    /**
     * The value jumps from 2131820906 to 2131820912, so five integers are unnamed.
     */
    public static final int device_cmd_timeout_check = 2131820912;
    public static final int device_connect_c_tws_guide_text = 2131820916;
    public static final int device_connect_error_refer = 2131820917;
    public static final int device_connect_list_tips2 = 2131820924;
    public static final int device_connect_next_step = 2131820925;
    public static final int device_connect_search_again = 2131820927;
    /**
     * The step from 2131820927 to 2131820932 leaves four integers unnamed.
     */
    public static final int device_connected = 2131820932;
    public static final int device_connected_refer = 2131820933;
    public static final int device_connecting = 2131820934;
    public static final int device_copy_success = 2131820937;
    public static final int device_copy_txt = 2131820938;
    public static final int device_current_user = 2131820939;
    public static final int device_decrease_volume = 2131820940;
    public static final int device_default_voice_cmd_tips = 2131820941;
    public static final int device_delete_voice_note = 2131820942;
    /**
     * The jump from 2131820942 to 2131820948 skips five integers.
     */
    public static final int device_dialog_cancel = 2131820948;
    public static final int device_dialog_save = 2131820949;
    public static final int device_disconnect_net_error = 2131820950;
    public static final int device_disconnected = 2131820951;
    public static final int device_dma_ota_error = 2131820954;
    public static final int device_ear_detection_desp = 2131820956;
    public static final int device_ear_detection_title = 2131820957;
    /**
     * From here down to device_file_name, values run with no gap from 2131820963 to 2131821019,
     * which is 57 consecutive integers, even across the many wrapped declarations.
     */
    public static final int device_equalizer_custom_btn_complete = 2131820963;
    public static final int device_equalizer_custom_btn_next = 2131820964;
    public static final int device_equalizer_custom_can_hear_tip_didi =
            2131820965;
    public static final int device_equalizer_custom_can_hear_tip_dongdong =
            2131820966;
    public static final int device_equalizer_custom_can_not_hear_tip_didi =
            2131820967;
    public static final int device_equalizer_custom_can_not_hear_tip_dongdong =
            2131820968;
    public static final int device_equalizer_custom_error_tip = 2131820969;
    public static final int device_equalizer_custom_heard_btn = 2131820970;
    public static final int device_equalizer_custom_not_heard_btn =
            2131820971;
    public static final int device_equalizer_custom_not_retest_btn =
            2131820972;
    public static final int device_equalizer_custom_progress = 2131820973;
    public static final int device_equalizer_custom_ready_tip = 2131820974;
    public static final int device_equalizer_custom_retest_tip = 2131820975;
    public static final int device_equalizer_custom_success_tip = 2131820976;
    /**
     * Names that differ only in a trailing digit sort by that digit's character code. So _0
     * through _4 take 2131820977 through 2131820981 in turn, and a name ending in _10 would sort
     * between _1 and _2.
     */
    public static final int device_equalizer_distribution_corner_0 =
            2131820977;
    public static final int device_equalizer_distribution_corner_1 =
            2131820978;
    public static final int device_equalizer_distribution_corner_2 =
            2131820979;
    public static final int device_equalizer_distribution_corner_3 =
            2131820980;
    public static final int device_equalizer_distribution_corner_4 =
            2131820981;
    public static final int device_equalizer_earphone_disconnect = 2131820982;
    public static final int device_equalizer_earphone_try_reconnect =
            2131820983;
    public static final int device_equalizer_error_toast_timeout_to_click =
            2131820984;
    public static final int device_equalizer_exit_tip = 2131820985;
    public static final int device_equalizer_homepage_btn = 2131820986;
    public static final int device_equalizer_homepage_btn_re_custom =
            2131820987;
    public static final int device_equalizer_homepage_eq_after = 2131820988;
    public static final int device_equalizer_homepage_eq_before = 2131820989;
    public static final int device_equalizer_homepage_eq_model = 2131820990;
    public static final int device_equalizer_homepage_switch_label =
            2131820991;
    public static final int device_equalizer_homepage_switch_text =
            2131820992;
    public static final int device_equalizer_homepage_tip = 2131820993;
    public static final int device_equalizer_notes_tip_1 = 2131820994;
    public static final int device_equalizer_notes_tip_2 = 2131820995;
    public static final int device_equalizer_notes_tip_3 = 2131820996;
    public static final int device_equalizer_notes_tip_4 = 2131820997;
    public static final int device_equalizer_page_title_custom = 2131820998;
    public static final int device_equalizer_page_title_home = 2131820999;
    public static final int device_equalizer_page_title_notes = 2131821000;
    /**
     * The value 2131821001 follows 2131821000 on the line above. Crossing into a new thousand in
     * the last digits does not matter, since each field is just the next int.
     */
    public static final int device_equalizer_page_title_success =
            2131821001;
    public static final int device_equalizer_save_and_use_dialog_content =
            2131821002;
    public static final int device_equalizer_save_and_use_dialog_title =
            2131821003;
    public static final int device_equalizer_start_test_btn = 2131821004;
    public static final int device_equalizer_state_not_open = 2131821005;
    public static final int device_equalizer_state_open = 2131821006;
    public static final int device_equalizer_success_device_name_label =
            2131821007;
    public static final int device_equalizer_success_page_retest = 2131821008;
    public static final int device_equalizer_success_page_tip = 2131821009;
    public static final int device_equalizer_success_switch_label =
            2131821010;
    public static final int device_equalizer_success_switch_tip = 2131821011;
    public static final int device_equalizer_toast_suggest_volume =
            2131821012;
    public static final int device_equalizer_trylisten_pauese = 2131821013;
    public static final int device_equalizer_trylisten_play = 2131821014;
    public static final int device_equalizer_trylisten_save_and_use =
            2131821015;
    public static final int device_exit = 2131821016;
    public static final int device_export = 2131821017;
    public static final int device_exprot_txt = 2131821018;
    public static final int device_file_name = 2131821019;
    /**
     * The value steps from 2131821019 to 2131821024 and skips four integers.
     */
    public static final int device_fit_detect_failed = 2131821024;
    public static final int device_fit_detect_failed_content = 2131821025;
    public static final int device_fit_detecting = 2131821026;
    public static final int device_fit_detecting_title = 2131821027;
    public static final int device_fit_detection = 2131821028;
    public static final int device_fit_detection_again = 2131821029;
    public static final int device_fit_detection_cancel = 2131821030;
    public static final int device_fit_detection_dec = 2131821031;
    public static final int device_fit_detection_dialog_konw = 2131821032;
    public static final int device_fit_detection_dma_disconnect = 2131821033;
    public static final int device_fit_detection_finish = 2131821034;
    public static final int device_fit_detection_good = 2131821035;
    public static final int device_fit_detection_quality = 2131821036;
    public static final int device_fit_detection_quality_sub = 2131821037;
    public static final int device_fit_detection_result = 2131821038;
    public static final int device_fit_detection_start = 2131821039;
    public static final int device_fit_detection_subtitle = 2131821040;
    public static final int device_fit_detection_tips = 2131821041;
    public static final int device_fit_detection_title = 2131821042;
    public static final int device_fit_detection_tws_is_calling = 2131821043;
    public static final int device_fit_detection_tws_not_in_ear = 2131821044;
    public static final int device_fit_detection_warning = 2131821045;
    /**
     * The value leaps from 2131821045 to 2131821064, which leaves 18 integers unnamed.
     */
    public static final int device_fm_setting_adjust_freq_1 = 2131821064;
    /**
     * The jump from 2131821064 to 2131821071 skips six integers.
     */
    public static final int device_game_mode_des = 2131821071;
    public static final int device_game_mode_title = 2131821072;
    public static final int device_guide_title = 2131821073;
    public static final int device_increase_volume = 2131821074;
    public static final int device_is_calling = 2131821075;
    public static final int device_is_calling_tips = 2131821076;
    /**
     * The value jumps from 2131821076 to 2131821099, which leaves 22 integers unnamed.
     */
    public static final int device_mp3_export = 2131821099;
    public static final int device_network_call_trans = 2131821100;
    public static final int device_network_phone = 2131821101;
    public static final int device_network_phones = 2131821102;
    public static final int device_no_content = 2131821105;
    public static final int device_no_save_tips = 2131821106;
    public static final int device_noise_control_all_in_ear = 2131821107;
    public static final int device_noise_control_close = 2131821108;
    public static final int device_noise_control_close_sub = 2131821109;
    public static final int device_noise_control_open = 2131821110;
    public static final int device_noise_control_open_sub = 2131821111;
    public static final int device_noise_control_transparent = 2131821112;
    public static final int device_noise_control_transparent_sub = 2131821113;
    public static final int device_noise_reduction = 2131821114;
    public static final int device_noise_reduction_content = 2131821115;
    public static final int device_open_bt = 2131821116;
    /**
     * The jump from 2131821116 to 2131821127 skips ten integers.
     */
    public static final int device_ota_item_version_text = 2131821127;
    /**
     * The jump from 2131821127 to 2131821142 skips fourteen integers.
     */
    public static final int device_pair_c_tws_guid = 2131821142;
    public static final int device_pair_connect_by_self = 2131821143;
    public static final int device_pair_connect_failed = 2131821144;
    public static final int device_pair_connect_failed_tips = 2131821145;
    public static final int device_pair_failed = 2131821146;
    public static final int device_pair_failed_tips = 2131821147;
    public static final int device_pair_reconnect = 2131821148;
    public static final int device_pairing = 2131821151;
    public static final int device_permission_setting = 2131821154;
    public static final int device_phone = 2131821156;
    public static final int device_please_click_button = 2131821157;
    public static final int device_please_connect = 2131821158;
    public static final int device_please_connect_tws = 2131821159;
    public static final int device_please_in_ear = 2131821160;
    public static final int device_please_search = 2131821161;
    public static final int device_quick_control_call = 2131821164;
    public static final int device_quick_control_call_title = 2131821165;
    public static final int device_quick_control_desc = 2131821166;
    public static final int device_quick_operation = 2131821167;
    public static final int device_quick_operation_bottom = 2131821168;
    public static final int device_quick_operation_call_control = 2131821169;
    public static final int device_quick_operation_hold_down = 2131821170;
    public static final int device_quick_operation_last_two = 2131821171;
    public static final int device_quick_operation_media_control = 2131821172;
    public static final int device_quick_operation_next = 2131821173;
    public static final int device_quick_operation_play_pause = 2131821174;
    public static final int device_quick_operation_previous = 2131821175;
    public static final int device_quick_operation_slip = 2131821176;
    public static final int device_quick_operation_sub = 2131821177;
    public static final int device_quick_operation_tap = 2131821178;
    public static final int device_quick_operation_tips = 2131821179;
    public static final int device_quick_operation_up = 2131821180;
    public static final int device_quick_phone_control = 2131821181;
    /**
     * These three names differ only in their final digit. They sort 1, 2, 3 and take 2131821182,
     * 2131821183 and 2131821184.
     */
    public static final int device_quick_tap_1 = 2131821182;
    public static final int device_quick_tap_2 = 2131821183;
    public static final int device_quick_tap_3 = 2131821184;
    /**
     * The value skips 2131821185 and goes from 2131821184 to 2131821186.
     */
    public static final int device_request_location_permission_failed =
            2131821186;
    /**
     * The jump from 2131821186 to 2131821197 leaves ten integers unnamed.
     */
    public static final int device_search_no_content = 2131821197;
    public static final int device_search_no_content_sub_title = 2131821198;
    public static final int device_setting_about = 2131821202;
    public static final int device_setting_equalizer = 2131821206;
    public static final int device_setting_health_des = 2131821207;
    public static final int device_setting_health_title = 2131821208;
    public static final int device_setting_left = 2131821211;
    public static final int device_setting_noise_control = 2131821212;
    public static final int device_setting_right = 2131821215;
    public static final int device_setting_xiaodu_helper = 2131821216;
    public static final int device_shared = 2131821217;
    public static final int device_sn_dialog_negative_text = 2131821219;
    public static final int device_sn_dialog_positive_text = 2131821220;
    public static final int device_sn_dialog_title = 2131821221;
    public static final int device_sn_number = 2131821222;
    /**
     * The value leaps from 2131821222 to 2131821253, so 30 integers are unnamed in this class.
     */
    public static final int device_sreach_history = 2131821253;
    public static final int device_start_call_trans = 2131821254;
    public static final int device_start_record = 2131821255;
    public static final int device_state_online_text = 2131821259;
    public static final int device_stop_call_trans = 2131821261;
    public static final int device_tap_settings_assistant_xiaodu = 2131821262;
    public static final int device_tap_settings_next = 2131821263;
    public static final int device_tap_settings_play_pause = 2131821264;
    public static final int device_tap_settings_previous = 2131821265;
    public static final int device_tips = 2131821271;
    public static final int device_trans_a2dp_disconnected_content =
            2131821272;
    public static final int device_trans_a2dp_disconnected_positive =
            2131821273;
    public static final int device_trans_bar_connect_failed = 2131821274;
    public static final int device_trans_bar_reconnected = 2131821275;
    public static final int device_trans_bar_start_self_tips = 2131821276;
    public static final int device_trans_bar_start_stranger_tips = 2131821277;
    public static final int device_trans_bar_start_tips = 2131821278;
    public static final int device_trans_bar_start_tips_ch_to_en = 2131821279;
    public static final int device_trans_bar_start_tips_e = 2131821280;
    public static final int device_trans_chat_start_tips = 2131821281;
    public static final int device_trans_chat_switch_tips = 2131821282;
    public static final int device_trans_copy_failed = 2131821285;
    public static final int device_trans_copy_success = 2131821286;
    public static final int device_trans_delete_dialog_message = 2131821287;
    public static final int device_trans_delete_dialog_title = 2131821288;
    public static final int device_trans_dialog_continue_use = 2131821289;
    public static final int device_trans_dialog_disconnect_message =
            2131821290;
    public static final int device_trans_dialog_disconnect_tips = 2131821291;
    public static final int device_trans_dialog_empty_from_tip = 2131821292;
    public static final int device_trans_dialog_empty_to_tip = 2131821293;
    public static final int device_trans_dialog_empty_to_tip_janpanese =
            2131821294;
    public static final int device_trans_dialog_low_power = 2131821295;
    public static final int device_trans_dialog_low_power_message = 2131821296;
    public static final int device_trans_dialog_reconnect = 2131821297;
    public static final int device_trans_dialogue_title_chinese = 2131821299;
    public static final int device_trans_dialogue_title_english = 2131821300;
    public static final int device_trans_disconnected_content = 2131821301;
    public static final int device_trans_disconnected_negative = 2131821302;
    public static final int device_trans_disconnected_positive = 2131821303;
    public static final int device_trans_disconnected_title = 2131821304;
    public static final int device_trans_empty_view_chinese = 2131821305;
    public static final int device_trans_empty_view_chinese_e = 2131821306;
    public static final int device_trans_empty_view_english = 2131821307;
    public static final int device_trans_empty_view_english_e = 2131821308;
    public static final int device_trans_empty_view_from = 2131821309;
    public static final int device_trans_empty_view_to = 2131821310;
    /**
     * The digits in this name are only part of the identifier. The value is the literal
     * 2131821313, which comes after 2131821311 and 2131821312 are skipped.
     */
    public static final int device_trans_error_msg_20003 = 2131821313;
    public static final int device_trans_exit_content = 2131821315;
    public static final int device_trans_exit_negative = 2131821316;
    public static final int device_trans_exit_positive = 2131821317;
    public static final int device_trans_exit_title = 2131821318;
    public static final int device_trans_guide_done = 2131821319;
    public static final int device_trans_guide_e_done = 2131821320;
    public static final int device_trans_guide_j_done = 2131821321;
    public static final int device_trans_guide_start = 2131821322;
    public static final int device_trans_habit_exit_content = 2131821323;
    public static final int device_trans_habit_exit_negative = 2131821324;
    public static final int device_trans_habit_exit_positive = 2131821325;
    public static final int device_trans_habit_exit_title = 2131821326;
    public static final int device_trans_history = 2131821327;
    public static final int device_trans_history_clean_tips = 2131821328;
    public static final int device_trans_history_content = 2131821329;
    public static final int device_trans_history_list = 2131821330;
    public static final int device_trans_history_tips = 2131821331;
    public static final int device_trans_history_tips_e = 2131821332;
    public static final int device_trans_japanese_language = 2131821334;
    public static final int device_trans_mode_warning_tts = 2131821336;
    public static final int device_trans_noise_tips = 2131821337;
    public static final int device_trans_noise_tips_e = 2131821338;
    public static final int device_trans_record_earphone = 2131821339;
    public static final int device_trans_request_record_permission_failed =
            2131821340;
    public static final int device_trans_speaker_close = 2131821341;
    public static final int device_trans_speaker_close_e = 2131821342;
    public static final int device_trans_start = 2131821343;
    public static final int device_trans_stop_listening_tip = 2131821344;
    public static final int device_trans_switch_language_tips = 2131821345;
    public static final int device_trans_upsupport_tts = 2131821346;
    public static final int device_tws_chat_network_available = 2131821350;
    public static final int device_tws_connect_guide_check1 = 2131821355;
    public static final int device_tws_connect_research_title = 2131821357;
    public static final int device_tws_connect_searching = 2131821358;
    /**
     * The jump from 2131821358 to 2131821366 skips seven integers.
     */
    public static final int device_tws_guild = 2131821366;
    public static final int device_tws_lolli_name = 2131821367;
    public static final int device_tws_new_device_dialog_msg = 2131821368;
    public static final int device_tws_no_network_tip = 2131821372;
    public static final int device_tws_oobe_next = 2131821377;
    /**
     * The value leaps from 2131821377 to 2131821391, which leaves thirteen integers unnamed.
     */
    public static final int device_tws_pair_connected_toast = 2131821391;
    public static final int device_tws_pair_guide_check1 = 2131821392;
    public static final int device_tws_pair_guide_pair = 2131821393;
    public static final int device_tws_pair_select_device_toast = 2131821394;
    public static final int device_tws_pair_title = 2131821396;
    /**
     * The jump from 2131821396 to 2131821408 skips eleven integers.
     */
    public static final int device_tws_question = 2131821408;
    public static final int device_tws_setting_game_mode_btn = 2131821411;
    public static final int device_tws_setting_game_mode_dialog_msg =
            2131821412;
    public static final int device_tws_setting_game_mode_title = 2131821413;
    public static final int device_tws_setting_ohter_settings = 2131821414;
    public static final int device_tws_tips_button = 2131821417;
    public static final int device_tws_trans_card_connect_failed_tip =
            2131821418;
    public static final int device_tws_type_list_item_add = 2131821422;
    public static final int device_tws_voice_cmd_tips = 2131821431;
    /**
     * The jump from 2131821431 to 2131821445 leaves thirteen integers unnamed.
     */
    public static final int device_unbind_device_finish = 2131821445;
    public static final int device_unbind_tip = 2131821447;
    public static final int device_unbind_tip_title = 2131821448;
    public static final int device_voice_assisstance = 2131821455;
    /**
     * The jump from 2131821455 to 2131821471 skips fifteen integers.
     */
    public static final int device_voice_note_chinese_language = 2131821471;
    public static final int device_voice_note_conntect_tws_tips = 2131821472;
    public static final int device_voice_note_copy_success = 2131821473;
    public static final int device_voice_note_delete = 2131821474;
    public static final int device_voice_note_demo = 2131821475;
    public static final int device_voice_note_english_language = 2131821476;
    public static final int device_voice_note_export = 2131821477;
    public static final int device_voice_note_help = 2131821478;
    public static final int device_voice_note_item_examples = 2131821479;
    public static final int device_voice_note_japanese_language = 2131821480;
    public static final int device_voice_note_mobile_phone_tips = 2131821481;
    public static final int device_voice_note_not_save = 2131821483;
    public static final int device_voice_note_rename = 2131821484;
    public static final int device_voice_note_save = 2131821486;
    public static final int device_voice_note_title = 2131821487;
    public static final int device_voice_note_tws_phone = 2131821488;
    public static final int device_voice_note_tws_phone_tips = 2131821489;
    public static final int device_voice_note_tws_start = 2131821490;
    public static final int device_voicenote_no_content = 2131821491;
    public static final int device_voicenote_record_continue = 2131821492;
    public static final int device_voicenote_record_pause = 2131821493;
    public static final int device_volume_control_tips = 2131821494;
    /**
     * Names with the dma_ prefix sort after device_ because 'm' (109) follows 'e' (101) at the
     * second letter. The value jumps from 2131821494 to 2131821509, which skips fourteen integers.
     */
    public static final int dma_error_dialog_title = 2131821509;
    public static final int dma_ota_already_new_version = 2131821511;
    public static final int dma_ota_battery_tips = 2131821512;
    public static final int dma_ota_check_update = 2131821514;
    public static final int dma_ota_checking_update = 2131821516;
    public static final int dma_ota_connect_tips = 2131821521;
    public static final int dma_ota_connecting_device = 2131821523;
    public static final int dma_ota_current_version = 2131821526;
    public static final int dma_ota_device_num = 2131821527;
    public static final int dma_ota_disconnect_tips = 2131821528;
    public static final int dma_ota_downloading_bin = 2131821532;
    /**
     * The jump from 2131821532 to 2131821541 leaves eight integers unnamed.
     */
    public static final int dma_ota_exit_tips_tws = 2131821541;
    public static final int dma_ota_fail_title = 2131821542;
    public static final int dma_ota_fail_tws = 2131821543;
    public static final int dma_ota_fail_tws_c = 2131821544;
    public static final int dma_ota_found_new_version = 2131821547;
    public static final int dma_ota_installing = 2131821549;
    public static final int dma_ota_is_new_version = 2131821550;
    public static final int dma_ota_new_version_title = 2131821557;
    public static final int dma_ota_rebooting = 2131821559;
    public static final int dma_ota_retry = 2131821562;
    public static final int dma_ota_rom_update = 2131821563;
    public static final int dma_ota_start_tips_tws = 2131821564;
    /**
     * The jump from 2131821564 to 2131821571 skips six integers.
     */
    public static final int dma_ota_update_error = 2131821571;
    public static final int dma_ota_update_finish = 2131821573;
    public static final int dma_ota_update_now = 2131821574;
    /**
     * These two names differ only in their final digit and take consecutive values, 2131821576 and
     * 2131821577.
     */
    public static final int dma_ota_update_progress1 = 2131821576;
    public static final int dma_ota_update_progress2 = 2131821577;
    public static final int dma_ota_update_tip1_tws = 2131821579;
    public static final int dma_ota_update_tip3 = 2131821581;
    public static final int dma_ota_version = 2131821583;
    public static final int error_msg_asr_networking_failed = 2131821585;
    public static final int error_msg_default = 2131821586;
    public static final int error_msg_directive_pending = 2131821587;
    public static final int error_msg_login_failed = 2131821588;
    public static final int error_msg_network_unavailable = 2131821589;
    /**
     * This identifier is long enough to need a wrapped line, but Java sets no practical limit on
     * identifier length, so it is an ordinary field holding 2131821590.
     */
    public static final int error_msg_network_unavailable_caused_by_screen_locked =
            2131821590;
    public static final int error_msg_no_record_permission = 2131821591;
    public static final int error_msg_voice_request_failed = 2131821592;
    public static final int exit = 2131821593;
    public static final int fab_transformation_scrim_behavior = 2131821595;
    public static final int fab_transformation_sheet_behavior = 2131821596;
    public static final int fine_i_know = 2131821599;
    public static final int fps = 2131821600;
    public static final int hide_bottom_view_on_scroll_behavior = 2131821601;
    public static final int home_call_trans_card = 2131821602;
    public static final int home_card_ai_trans_desc = 2131821603;
    public static final int home_card_ai_trans_history_title = 2131821604;
    public static final int home_card_ai_trans_title = 2131821605;
    public static final int home_card_call_trans_sub = 2131821606;
    public static final int home_card_eq_sub_title = 2131821607;
    public static final int home_card_eq_tips = 2131821608;
    public static final int home_card_eq_title = 2131821609;
    public static final int home_card_hearing_sense = 2131821610;
    public static final int home_card_intelligent_trans = 2131821611;
    public static final int home_card_multi_trans = 2131821612;
    public static final int home_card_multi_trans_desc = 2131821613;
    public static final int home_card_multi_trans_history = 2131821614;
    public static final int home_card_start = 2131821615;
    public static final int home_card_voice_note_desc = 2131821616;
    public static final int home_tws_pro_intelligent_record = 2131821617;
    public static final int language = 2131821620;
    public static final int load_cost = 2131821621;
    public static final int login = 2131821622;
    public static final int login_bottom_content = 2131821623;
    public static final int login_bottom_sub_content = 2131821624;
    public static final int login_facebook = 2131821625;
    public static final int login_google = 2131821626;
    public static final int login_sub_title = 2131821627;
    public static final int login_title = 2131821628;
    public static final int login_twitter = 2131821629;
    public static final int map_company = 2131821630;
    public static final int map_go_setting = 2131821631;
    public static final int map_home = 2131821632;
    /**
     * The value jumps from 2131821632 to 2131821648, which leaves fifteen integers unnamed.
     */
    public static final int media_information = 2131821648;
    public static final int member_card_main_title = 2131821649;
    public static final int member_card_sub_title_normal = 2131821650;
    public static final int member_card_sub_title_vip = 2131821651;
    /**
     * A double underscore sorts before any letter, because '_' (95) is below 'a' (97). So the
     * three mi__ names (2131821652 through 2131821654) come ahead of mi_bit_rate at 2131821655.
     */
    public static final int mi__selected_audio_track = 2131821652;
    public static final int mi__selected_subtitle_track = 2131821653;
    public static final int mi__selected_video_track = 2131821654;
    public static final int mi_bit_rate = 2131821655;
    public static final int mi_channels = 2131821656;
    public static final int mi_codec = 2131821657;
    public static final int mi_frame_rate = 2131821658;
    public static final int mi_language = 2131821659;
    public static final int mi_length = 2131821660;
    public static final int mi_media = 2131821661;
    public static final int mi_pixel_format = 2131821662;
    public static final int mi_player = 2131821663;
    public static final int mi_profile_level = 2131821664;
    public static final int mi_resolution = 2131821665;
    public static final int mi_sample_rate = 2131821666;
    public static final int mi_stream_fmt1 = 2131821667;
    public static final int mi_type = 2131821668;
    public static final int more = 2131821669;
    public static final int mtrl_chip_close_icon_content_description = 2131821671;
    /**
     * The value leaps from 2131821671 to 2131821707, which leaves 35 integers without a name here.
     */
    public static final int oversea_settings_left_tap = 2131821707;
    public static final int oversea_settings_ota_title = 2131821708;
    public static final int oversea_settings_question_title = 2131821709;
    public static final int oversea_settings_right_tap = 2131821710;
    public static final int oversea_settings_sn_title = 2131821711;
    public static final int oversea_settings_unbind = 2131821712;
    public static final int oversea_settings_use_title = 2131821713;
    public static final int password_toggle_content_description = 2131821714;
    public static final int path_password_eye = 2131821715;
    public static final int path_password_eye_mask_strike_through = 2131821716;
    public static final int path_password_eye_mask_visible = 2131821717;
    public static final int path_password_strike_through = 2131821718;
    /**
     * The jump from 2131821718 to 2131821722 skips three integers. From here to recent, values run
     * with no gap from 2131821722 to 2131821777, which is 56 consecutive integers.
     */
    public static final int picker_cancel = 2131821722;
    public static final int picker_day = 2131821723;
    public static final int picker_hour = 2131821724;
    public static final int picker_minute = 2131821725;
    public static final int picker_month = 2131821726;
    public static final int picker_sure = 2131821727;
    public static final int picker_title = 2131821728;
    public static final int picker_year = 2131821729;
    public static final int player_disable_query = 2131821730;
    public static final int player_guide_double_click = 2131821731;
    public static final int player_guide_left = 2131821732;
    public static final int player_guide_right = 2131821733;
    /**
     * In the pref_ names, key sorts before summary and summary before title because 'k' < 's' <
     * 't'. That is why the three pref_ groups appear in that order and take rising values.
     */
    public static final int pref_key_enable_background_play = 2131821734;
    public static final int pref_key_enable_detached_surface_texture = 2131821735;
    public static final int pref_key_enable_no_view = 2131821736;
    public static final int pref_key_enable_surface_view = 2131821737;
    public static final int pref_key_enable_texture_view = 2131821738;
    public static final int pref_key_last_directory = 2131821739;
    public static final int pref_key_media_codec_handle_resolution_change = 2131821740;
    public static final int pref_key_pixel_format = 2131821741;
    public static final int pref_key_player = 2131821742;
    public static final int pref_key_using_android_player = 2131821743;
    public static final int pref_key_using_media_codec = 2131821744;
    public static final int pref_key_using_media_codec_auto_rotate = 2131821745;
    public static final int pref_key_using_mediadatasource = 2131821746;
    public static final int pref_key_using_opensl_es = 2131821747;
    public static final int pref_summary_enable_background_play = 2131821748;
    public static final int pref_summary_enable_detached_surface_texture =
            2131821749;
    public static final int pref_summary_enable_no_view = 2131821750;
    public static final int pref_summary_enable_surface_view = 2131821751;
    public static final int pref_summary_enable_texture_view = 2131821752;
    public static final int pref_summary_media_codec_handle_resolution_change =
            2131821753;
    public static final int pref_summary_using_android_player = 2131821754;
    public static final int pref_summary_using_media_codec = 2131821755;
    public static final int pref_summary_using_media_codec_auto_rotate =
            2131821756;
    public static final int pref_summary_using_mediadatasource = 2131821757;
    public static final int pref_summary_using_opensl_es = 2131821758;
    public static final int pref_title_enable_background_play = 2131821759;
    public static final int pref_title_enable_detached_surface_texture =
            2131821760;
    public static final int pref_title_enable_no_view = 2131821761;
    public static final int pref_title_enable_surface_view = 2131821762;
    public static final int pref_title_enable_texture_view = 2131821763;
    public static final int pref_title_general = 2131821764;
    public static final int pref_title_ijkplayer_audio = 2131821765;
    public static final int pref_title_ijkplayer_video = 2131821766;
    public static final int pref_title_media_codec_handle_resolution_change =
            2131821767;
    public static final int pref_title_misc = 2131821768;
    public static final int pref_title_pixel_format = 2131821769;
    public static final int pref_title_player = 2131821770;
    public static final int pref_title_render_view = 2131821771;
    public static final int pref_title_using_android_player = 2131821772;
    public static final int pref_title_using_media_codec = 2131821773;
    public static final int pref_title_using_media_codec_auto_rotate =
            2131821774;
    public static final int pref_title_using_mediadatasource = 2131821775;
    public static final int pref_title_using_opensl_es = 2131821776;
    public static final int recent = 2131821777;
    /**
     * The jump from 2131821777 to 2131821784 skips six integers.
     */
    public static final int sample = 2131821784;
    public static final int search_menu_title = 2131821785;
    public static final int seek_cost = 2131821786;
    public static final int seek_load_cost = 2131821787;
    public static final int settings = 2131821788;
    /**
     * Here 2131821789 is skipped, since this field holds 2131821790 and the one above holds
     * 2131821788.
     */
    public static final int settings_about_private_protocol_title = 2131821790;
    public static final int settings_about_user_protocol_title = 2131821791;
    public static final int show_info = 2131821793;
    public static final int skip = 2131821794;
    public static final int srl_component_falsify = 2131821795;
    public static final int srl_content_empty = 2131821796;
    public static final int status_bar_notification_info_overflow = 2131821797;
    public static final int talk_later = 2131821798;
    public static final int tcp_speed = 2131821799;
    public static final int title_unlogin = 2131821800;
    public static final int toggle_player = 2131821801;
    public static final int toggle_ratio = 2131821802;
    public static final int toggle_render = 2131821803;
    public static final int tracks = 2131821804;
    public static final int trans_ai_empty_text = 2131821805;
    public static final int trans_history_empty = 2131821806;
    public static final int trans_select_language = 2131821807;
    public static final int tts_hint_play_music = 2131821809;
    public static final int unknown = 2131821810;
    public static final int unlogin = 2131821811;
    public static final int user_center_item_help_title = 2131821813;
    public static final int user_center_item_protocol_title = 2131821814;
    public static final int user_center_item_question_title = 2131821815;
    public static final int user_center_item_terms_title = 2131821816;
    /**
     * The value jumps from 2131821816 to 2131821824, which leaves seven integers unnamed.
     */
    public static final int user_logout_success = 2131821824;
    /**
     * The jump from 2131821824 to 2131821828 skips three integers.
     */
    public static final int v_cache = 2131821828;
    public static final int vdec = 2131821829;
    /**
     * This is the last literal field and the largest value in the class, 2131821830. Its name
     * sorts last because it begins with 'x', the highest first letter used.
     */
    public static final int xiaodu_service = 2131821830;

    static {
        // This assignment runs once, when the JVM initializes the class. That happens on the first
        // read of this field or some other active use, not when other classes use the literal
        // constants they have already inlined. The value 2131820622 sits one above bit_rate and
        // one below bottom_sheet_behavior, so the name-ordered sequence has no break. A second
        // assignment to this final field, here or anywhere else, would not compile, and removing
        // this one would not compile either.
        bluetooth_mobile_netwrork_warning = 2131820622;
    }
}
