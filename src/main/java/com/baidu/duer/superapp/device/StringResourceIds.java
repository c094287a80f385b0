/*
 * Maps each named text entry to a fixed int id through public static final fields, so other code
 * can refer to an entry by name instead of by a raw number. Most fields are compile-time constants
 * with their value written at the declaration. The rest are declared blank and get their value in
 * the static block at the end, which runs once when the class is first initialized. Ordered by
 * name, the values rise strictly from 2131820544 to 2131821830, and the blank fields' values fill
 * holes left between initialized neighbours. The class has no methods, and no field reads another.
 */
package com.baidu.duer.superapp.device;

/**
 * 资源id符号引用
 */
@SuppressWarnings("All")
public final class StringResourceIds {
    /**
     * Lowest value in the class. The six TrackType_ entries after it count upward one at a time,
     * so TrackType_video lands at 2131820544 + 6 = 2131820550. Its initializer is a constant
     * expression, so the compiler copies the number into every class that reads the field. Such a
     * read does not start initialization of this class, and a changed value here reaches a caller
     * only after that caller is recompiled.
     */
    public static final int N_A = 2131820544;
    public static final int TrackType_audio = 2131820545;
    public static final int TrackType_metadata = 2131820546;
    public static final int TrackType_subtitle = 2131820547;
    public static final int TrackType_timedtext = 2131820548;
    public static final int TrackType_unknown = 2131820549;
    public static final int TrackType_video = 2131820550;
    /**
     * The VideoView_ entries form one unbroken run of sixteen values. 2131820566 - 2131820551 + 1
     * = 16, matching the sixteen declarations from here down to VideoView_render_texture_view. Any
     * entry added inside this run would need every later value shifted to keep the ascending
     * order, which nothing in the class checks.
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
     * An entry whose name starts with an underscore sits after the VideoView_ entries and before
     * a_cache. That placement follows character-code order: uppercase letters sort below the
     * underscore, and the underscore sorts below lowercase letters. Its value, 2131820567,
     * continues the run from the entry above without a break.
     */
    public static final int _quality_selecte_title = 2131820567;
    public static final int a_cache = 2131820568;
    /**
     * The abc_ entries take twenty-seven consecutive values, from 2131820569 here to 2131820595 at
     * abc_toolbar_collapse_description (2131820595 - 2131820569 + 1 = 27). None of them is blank,
     * so each can appear as a case label in a switch or as an annotation element value, which need
     * constant expressions.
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
    /**
     * about_version_number and add continue the count with 2131820596 and 2131820597. The entry
     * after add jumps to 2131820600, which is the first place where the numbering skips values.
     */
    public static final int about_version_number = 2131820596;
    public static final int add = 2131820597;
    /**
     * No field in this class holds 2131820598 or 2131820599, the two values between add and this
     * entry. The ids are not dense, so code must not derive one id by adding an offset to another.
     * Each id has to be read from its own field.
     */
    public static final int androidx_startup = 2131820600;
    public static final int app_add_new_device = 2131820601;
    /**
     * Jumps from 2131820601 to 2131820603, so 2131820602 belongs to no field here. The app_
     * entries after it go up one at a time again, through 2131820608.
     */
    public static final int app_bduss_expired_dialog_title = 2131820603;
    public static final int app_device_guide_connect = 2131820604;
    public static final int app_device_guide_name = 2131820605;
    public static final int app_device_setting_device = 2131820606;
    public static final int app_display_tws_device_name = 2131820607;
    public static final int app_display_tws_pro_device_name = 2131820608;
    /**
     * Skips three values, 2131820609 to 2131820611, after the 2131820608 above. Ordering by name
     * still holds across the hole, because only the numbers skip and not the order.
     */
    public static final int app_name = 2131820612;
    /**
     * Skips four values, 2131820613 through 2131820616 (2131820616 - 2131820613 + 1 = 4), after
     * app_name's 2131820612. The audio_ and bit_rate entries that follow are consecutive again,
     * from 2131820618 to 2131820621.
     */
    public static final int appbar_scrolling_view_behavior = 2131820617;
    public static final int audio_player_error_msg = 2131820618;
    public static final int audio_quality_hq = 2131820619;
    public static final int audio_quality_std = 2131820620;
    public static final int bit_rate = 2131820621;
    /**
     * Skips 2131820622, which sits between bit_rate at 2131820621 and this entry. The next value
     * in order, 2131820625, is given in the static block rather than here, so 2131820624 is also
     * held by no field.
     */
    public static final int bottom_sheet_behavior = 2131820623;
    /**
     * Blank final: the declaration gives no value, and the static block later assigns 2131820625.
     * A field like this is not a constant expression. A switch written as case
     * StringResourceIds.cancel will not compile, while case StringResourceIds.add would. Reading
     * cancel from another class also triggers initialization of this class at runtime, because the
     * value is not inlined.
     */
    public static final int cancel;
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
     * Skips 2131820636, between card_main_device_settings at 2131820635 and this entry at
     * 2131820637. The card_note_ trio then counts up one at a time through 2131820639.
     */
    public static final int card_note_button_text = 2131820637;
    public static final int card_note_desc = 2131820638;
    public static final int card_note_title = 2131820639;
    public static final int character_counter_content_description = 2131820640;
    /**
     * Skips 2131820641. character_counter_content_description holds 2131820640, and this entry
     * holds 2131820642.
     */
    public static final int character_counter_pattern = 2131820642;
    public static final int check = 2131820643;
    /**
     * Skips two values, 2131820644 and 2131820645. check holds 2131820643, and the
     * common_close_card_ pair begins at 2131820647 right after this entry.
     */
    public static final int close = 2131820646;
    public static final int common_close_card_bubble_sure_text = 2131820647;
    public static final int common_close_card_bubble_text = 2131820648;
    /**
     * This and the next field are both blank. The static block gives them 2131820649 and
     * 2131820650, which exactly fill the space between common_close_card_bubble_text at 2131820648
     * and common_no_connection at 2131820651. Neither one can be used where Java demands a
     * constant.
     */
    public static final int common_mobile_traffic;
    public static final int common_network_failed;
    public static final int common_no_connection = 2131820651;
    public static final int common_save = 2131820652;
    public static final int common_scan_hint = 2131820653;
    public static final int common_scan_title = 2131820654;
    public static final int common_sound_box_battery_tips = 2131820655;
    public static final int common_tws_battery_tips = 2131820656;
    public static final int common_tws_battery_tips_c = 2131820657;
    public static final int common_ui_account_change_account = 2131820658;
    public static final int common_ui_account_will_expire = 2131820659;
    /**
     * common_ui_cancel and common_ui_confirm are both blank and get 2131820660 and 2131820661 in
     * the static block. Between them they close the space from common_ui_account_will_expire at
     * 2131820659 to common_ui_device_not_administer at 2131820662.
     */
    public static final int common_ui_cancel;
    public static final int common_ui_confirm;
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
    /**
     * Blank like cancel; it is assigned 2131820693, between common_video_loading_failed at
     * 2131820692 and core_app_name at 2131820694. Even a caller that reads only confirm causes the
     * whole static block to run first, so after that read every blank field already holds its
     * value.
     */
    public static final int confirm;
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
    /**
     * Blank; the static block assigns 2131820707. That is the value after
     * core_connection_bar_connecting at 2131820706 and before core_connection_bar_fm_pending at
     * 2131820708, so this group of four stays in ascending order.
     */
    public static final int core_connection_bar_fail;
    public static final int core_connection_bar_fm_pending = 2131820708;
    public static final int core_connection_bar_fm_value = 2131820709;
    public static final int core_device_not_support_music = 2131820710;
    public static final int core_device_not_support_play = 2131820711;
    public static final int core_device_offline = 2131820712;
    public static final int core_device_offline_title = 2131820713;
    public static final int core_device_reauthorize_fail_another_in_progress = 2131820714;
    public static final int core_device_reauthorize_fail_dlp_push_error = 2131820715;
    public static final int core_device_reauthorize_fail_network_error = 2131820716;
    public static final int core_device_reauthorize_fail_other = 2131820717;
    public static final int core_device_reauthorize_fail_timeout = 2131820718;
    public static final int core_device_reauthorize_fail_user_cancel = 2131820719;
    public static final int core_device_reauthorize_success = 2131820720;
    public static final int core_device_tab = 2131820721;
    public static final int core_dlp_loading_widget_device_offline_hint = 2131820722;
    public static final int core_dlp_loading_widget_device_offline_retry = 2131820723;
    public static final int core_dlp_loading_widget_device_offline_title = 2131820724;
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
    /**
     * Blank; it receives 2131820739, one below core_network_error at 2131820740. Of the core_
     * entries, only this one and core_connection_bar_fail are blank, so only these two are read
     * from this class at runtime rather than copied into callers.
     */
    public static final int core_network_disconnect;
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
    public static final int core_permission_coarse_location_name = 2131820752;
    public static final int core_permission_contacts_desc_message = 2131820753;
    public static final int core_permission_contacts_desc_title = 2131820754;
    public static final int core_permission_dialog_always_failed_message = 2131820755;
    public static final int core_permission_dialog_cancel = 2131820756;
    public static final int core_permission_dialog_confirm = 2131820757;
    public static final int core_permission_dialog_goto_settings = 2131820758;
    public static final int core_permission_dialog_rationale_message = 2131820759;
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
    public static final int core_privacy_back_home_using_tips_cancel = 2131820783;
    public static final int core_privacy_back_home_using_tips_confirm = 2131820784;
    public static final int core_privacy_capture_risk_tips = 2131820785;
    public static final int core_privacy_capture_risk_tips_confirm = 2131820786;
    public static final int core_privacy_capture_risk_tips_title = 2131820787;
    public static final int core_privacy_capture_using_tips = 2131820788;
    public static final int core_privacy_capture_using_tips_cancel = 2131820789;
    public static final int core_privacy_capture_using_tips_confirm = 2131820790;
    public static final int core_privacy_remote_control_using_tips = 2131820791;
    public static final int core_privacy_remote_control_using_tips_cancel = 2131820792;
    public static final int core_privacy_remote_control_using_tips_confirm = 2131820793;
    public static final int core_privacy_send_success = 2131820794;
    public static final int core_privacy_using_tips_title = 2131820795;
    public static final int core_privacy_video_chat_using_tips = 2131820796;
    public static final int core_privacy_video_chat_using_tips_cancel = 2131820797;
    public static final int core_privacy_video_chat_using_tips_confirm = 2131820798;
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
    public static final int core_web_view_comment_bottom_bar_hint = 2131820815;
    public static final int core_web_view_comment_input_bar_send = 2131820816;
    /**
     * Start of the densest blank area. delete and the ten fields after it get 2131820817 through
     * 2131820827 from the static block, which is eleven values (2131820827 - 2131820817 + 1 = 11).
     * It ends at device_assistant_first_guid_dialog_btn, which takes the next value, 2131820828,
     * directly at its declaration.
     */
    public static final int delete;
    /**
     * The four device_a2dp_not_connect_ fields take 2131820818 to 2131820821 in the static block.
     * They follow delete at 2131820817 in the same order as they are declared here.
     */
    public static final int device_a2dp_not_connect_disconnect;
    public static final int device_a2dp_not_connect_go_setting;
    public static final int device_a2dp_not_connect_tip;
    public static final int device_a2dp_not_connect_title;
    public static final int device_assistant_ask_giveup_settings;
    public static final int device_assistant_c_tws_first_guid_dialog_desc;
    public static final int device_assistant_c_tws_first_guid_dialog_title;
    public static final int device_assistant_cancel_settings;
    public static final int device_assistant_change_mode_settings;
    public static final int device_assistant_change_soundmode;
    /**
     * A compile-time constant placed between blank neighbours: 2131820827 comes before it in the
     * static block and 2131820829 after it. Whether a field is blank does not follow its name
     * prefix, so check each declaration before using a field where a constant is required.
     */
    public static final int device_assistant_first_guid_dialog_btn = 2131820828;
    /**
     * Eight blank fields in a row, 2131820829 to 2131820836, with the two c_tws content entries
     * last. The two content entries right after them are initialized at 2131820837 and 2131820838,
     * so the numbering stays in one unbroken run across both kinds of declaration.
     */
    public static final int device_assistant_first_guid_dialog_desc;
    public static final int device_assistant_first_guid_dialog_title;
    public static final int device_assistant_guid_select;
    public static final int device_assistant_guid_select_2;
    public static final int device_assistant_select_dialog_title;
    public static final int device_assistant_select_dialog_title_2;
    public static final int device_assistant_select_guide_c_tws_content1_mi;
    public static final int device_assistant_select_guide_c_tws_content2_mi;
    public static final int device_assistant_select_guide_content1_mi = 2131820837;
    public static final int device_assistant_select_guide_content2_mi = 2131820838;
    /**
     * Three blank fields, 2131820839 to 2131820841, placed between content2_mi at 2131820838 and
     * the initialized title_mi at 2131820842.
     */
    public static final int device_assistant_select_guide_failed_mi;
    public static final int device_assistant_select_guide_soundbox_content1_mi;
    public static final int device_assistant_select_guide_soundbox_content2_mi;
    public static final int device_assistant_select_guide_title_mi = 2131820842;
    /**
     * Two blank tws content fields and device_assistant_start_exp_dialog_btn take 2131820843 to
     * 2131820845. The initialized device_assistant_start_settings follows at 2131820846.
     */
    public static final int device_assistant_select_guide_tws_content1_mi;
    public static final int device_assistant_select_guide_tws_content2_mi;
    public static final int device_assistant_start_exp_dialog_btn;
    public static final int device_assistant_start_settings = 2131820846;
    /**
     * Seven blank fields, 2131820847 to 2131820853 (2131820853 - 2131820847 + 1 = 7), running to
     * device_auto_play. The initialized device_bind_new_device then continues at 2131820854.
     */
    public static final int device_assistant_tws_first_guid_dialog_desc;
    public static final int device_assistant_tws_first_guid_dialog_title;
    public static final int device_assistant_tws_select_dialog_title;
    public static final int device_assistant_tws_select_dialog_title_2;
    public static final int device_assistant_tws_select_dialog_title_soundbox;
    public static final int device_assistant_xiaodu_already_enable_toast;
    public static final int device_auto_play;
    public static final int device_bind_new_device = 2131820854;
    public static final int device_bind_success = 2131820855;
    /**
     * Blank; it is assigned 2131820856, between device_bind_success at 2131820855 and
     * device_bond_none at 2131820857. device_bqb_name, two entries down, is blank as well and gets
     * 2131820858.
     */
    public static final int device_ble_not_supported;
    public static final int device_bond_none = 2131820857;
    public static final int device_bqb_name;
    public static final int device_bt_boot_app = 2131820859;
    public static final int device_bt_c_tws_boot_app = 2131820860;
    /**
     * Two blank fields, 2131820861 and 2131820862, between device_bt_c_tws_boot_app at 2131820860
     * and device_bt_mode_hint at 2131820863.
     */
    public static final int device_bt_heard_no_sound_desc;
    public static final int device_bt_mode_car_connection;
    public static final int device_bt_mode_hint = 2131820863;
    public static final int device_bt_mode_next = 2131820864;
    /**
     * Three blank fields, 2131820865 to 2131820867, after device_bt_mode_next at 2131820864. They
     * are followed by the initialized device_bt_sound_box_boot_app at 2131820868.
     */
    public static final int device_bt_open_error;
    public static final int device_bt_open_reject_refer;
    public static final int device_bt_searching_refer;
    public static final int device_bt_sound_box_boot_app = 2131820868;
    public static final int device_bt_tws_boot_app = 2131820869;
    public static final int device_bt_unavailable = 2131820870;
    /**
     * From here to device_call_trans_auth_loading the values run without a break: 2131820871 up to
     * 2131820882 across twelve declarations. The next two fields are blank and continue the run.
     */
    public static final int device_btn_cmd = 2131820871;
    public static final int device_c_tws_btn_cmd = 2131820872;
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
    /**
     * Two blank fields, 2131820883 and 2131820884. They are followed by
     * device_call_trans_card_recording_tips at 2131820885, which starts another initialized run up
     * to device_card_setting at 2131820902.
     */
    public static final int device_call_trans_card_asr_hint;
    public static final int device_call_trans_card_asr_title;
    public static final int device_call_trans_card_recording_tips = 2131820885;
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
    /**
     * All four device_channel fields are blank and take 2131820903 to 2131820906. Because none is
     * a constant expression, code choosing among them cannot switch on these names directly; it
     * has to compare the values at runtime, for example with if and ==.
     */
    public static final int device_channel;
    public static final int device_channel_ble;
    public static final int device_channel_default;
    public static final int device_channel_rfcomm;
    public static final int device_child_setting_get_status_error = 2131820907;
    public static final int device_child_setting_item_text = 2131820908;
    public static final int device_child_setting_title = 2131820909;
    /**
     * Nine blank fields in a row, 2131820910 to 2131820918, across the device_cmd_ and
     * device_connect_ names. 2131820918 - 2131820910 + 1 = 9 matches the nine declarations before
     * device_connect_failed.
     */
    public static final int device_cmd_guid_sound_box_desc;
    public static final int device_cmd_guid_sound_box_title;
    public static final int device_cmd_timeout_check;
    public static final int device_connect_bracket_name;
    public static final int device_connect_bracket_type1;
    public static final int device_connect_bracket_type2;
    public static final int device_connect_c_tws_guide_text;
    public static final int device_connect_error_refer;
    public static final int device_connect_error_unpaired;
    public static final int device_connect_failed = 2131820919;
    /**
     * Blank; it is assigned 2131820920, between device_connect_failed at 2131820919 and
     * device_connect_guide_check_electric at 2131820921.
     */
    public static final int device_connect_first_tws_guide_text;
    public static final int device_connect_guide_check_electric = 2131820921;
    public static final int device_connect_guide_check_lamp = 2131820922;
    public static final int device_connect_list_tips1 = 2131820923;
    public static final int device_connect_list_tips2 = 2131820924;
    public static final int device_connect_next_step = 2131820925;
    public static final int device_connect_reconnect_try = 2131820926;
    public static final int device_connect_search_again = 2131820927;
    public static final int device_connect_searching = 2131820928;
    /**
     * Three blank fields, 2131820929 to 2131820931. Then come device_connected at 2131820932 and
     * the blank device_connected_refer at 2131820933, so the two kinds alternate closely in this
     * stretch.
     */
    public static final int device_connect_success;
    public static final int device_connect_title1;
    public static final int device_connect_title2;
    public static final int device_connected = 2131820932;
    public static final int device_connected_refer;
    public static final int device_connecting = 2131820934;
    /**
     * Two blank fields, 2131820935 and 2131820936. They sit between device_connecting at
     * 2131820934 and device_copy_success at 2131820937.
     */
    public static final int device_connecting_guide_hint;
    public static final int device_connecting_refer;
    public static final int device_copy_success = 2131820937;
    public static final int device_copy_txt = 2131820938;
    public static final int device_current_user = 2131820939;
    /**
     * Blank; it takes 2131820940. The matching device_increase_volume further down is also blank
     * and takes 2131821074.
     */
    public static final int device_decrease_volume;
    public static final int device_default_voice_cmd_tips = 2131820941;
    public static final int device_delete_voice_note = 2131820942;
    public static final int device_desc_number_format = 2131820943;
    public static final int device_device_modify_name_fail = 2131820944;
    public static final int device_device_modify_name_success = 2131820945;
    public static final int device_device_name_empty = 2131820946;
    public static final int device_device_name_not_change = 2131820947;
    public static final int device_dialog_cancel = 2131820948;
    public static final int device_dialog_save = 2131820949;
    public static final int device_disconnect_net_error = 2131820950;
    public static final int device_disconnected = 2131820951;
    public static final int device_dma_device_info_null = 2131820952;
    public static final int device_dma_error_dialog_title = 2131820953;
    public static final int device_dma_ota_error = 2131820954;
    public static final int device_dma_preference_setting_title = 2131820955;
    /**
     * Two blank fields, 2131820956 and 2131820957, between device_dma_preference_setting_title at
     * 2131820955 and device_ear_habit_title at 2131820958.
     */
    public static final int device_ear_detection_desp;
    public static final int device_ear_detection_title;
    public static final int device_ear_habit_title = 2131820958;
    public static final int device_empty_refer = 2131820959;
    public static final int device_enable_location;
    public static final int device_eq_state_not_open = 2131820961;
    public static final int device_eq_state_open = 2131820962;
    /**
     * This entry and the forty-one after it form one initialized run of forty-two values, from
     * 2131820963 to 2131821004 (2131821004 - 2131820963 + 1 = 42). The run ends with
     * device_equalizer_start_test_btn. Every value in it is a compile-time constant.
     */
    public static final int device_equalizer_custom_btn_complete = 2131820963;
    public static final int device_equalizer_custom_btn_next = 2131820964;
    public static final int device_equalizer_custom_can_hear_tip_didi = 2131820965;
    public static final int device_equalizer_custom_can_hear_tip_dongdong = 2131820966;
    public static final int device_equalizer_custom_can_not_hear_tip_didi = 2131820967;
    public static final int device_equalizer_custom_can_not_hear_tip_dongdong = 2131820968;
    public static final int device_equalizer_custom_error_tip = 2131820969;
    public static final int device_equalizer_custom_heard_btn = 2131820970;
    public static final int device_equalizer_custom_not_heard_btn = 2131820971;
    public static final int device_equalizer_custom_not_retest_btn = 2131820972;
    public static final int device_equalizer_custom_progress = 2131820973;
    public static final int device_equalizer_custom_ready_tip = 2131820974;
    public static final int device_equalizer_custom_retest_tip = 2131820975;
    public static final int device_equalizer_custom_success_tip = 2131820976;
    /**
     * The five distribution_corner entries, numbered 0 to 4 in their names, hold 2131820977 to
     * 2131820981. Only the names count from zero; the ids do not, so a name suffix n does not give
     * the id by adding n to any base without checking this table.
     */
    public static final int device_equalizer_distribution_corner_0 = 2131820977;
    public static final int device_equalizer_distribution_corner_1 = 2131820978;
    public static final int device_equalizer_distribution_corner_2 = 2131820979;
    public static final int device_equalizer_distribution_corner_3 = 2131820980;
    public static final int device_equalizer_distribution_corner_4 = 2131820981;
    public static final int device_equalizer_earphone_disconnect = 2131820982;
    public static final int device_equalizer_earphone_try_reconnect = 2131820983;
    public static final int device_equalizer_error_toast_timeout_to_click = 2131820984;
    public static final int device_equalizer_exit_tip = 2131820985;
    public static final int device_equalizer_homepage_btn = 2131820986;
    public static final int device_equalizer_homepage_btn_re_custom = 2131820987;
    public static final int device_equalizer_homepage_eq_after = 2131820988;
    public static final int device_equalizer_homepage_eq_before = 2131820989;
    public static final int device_equalizer_homepage_eq_model = 2131820990;
    public static final int device_equalizer_homepage_switch_label = 2131820991;
    public static final int device_equalizer_homepage_switch_text = 2131820992;
    public static final int device_equalizer_homepage_tip = 2131820993;
    public static final int device_equalizer_notes_tip_1 = 2131820994;
    public static final int device_equalizer_notes_tip_2 = 2131820995;
    public static final int device_equalizer_notes_tip_3 = 2131820996;
    public static final int device_equalizer_notes_tip_4 = 2131820997;
    public static final int device_equalizer_page_title_custom = 2131820998;
    public static final int device_equalizer_page_title_home = 2131820999;
    public static final int device_equalizer_page_title_notes = 2131821000;
    public static final int device_equalizer_page_title_success = 2131821001;
    public static final int device_equalizer_save_and_use_dialog_content = 2131821002;
    public static final int device_equalizer_save_and_use_dialog_title = 2131821003;
    public static final int device_equalizer_start_test_btn = 2131821004;
    /**
     * Two blank fields, 2131821005 and 2131821006, right after the long equalizer run ends at
     * 2131821004.
     */
    public static final int device_equalizer_state_not_open;
    public static final int device_equalizer_state_open;
    public static final int device_equalizer_success_device_name_label = 2131821007;
    public static final int device_equalizer_success_page_retest = 2131821008;
    public static final int device_equalizer_success_page_tip = 2131821009;
    public static final int device_equalizer_success_switch_label = 2131821010;
    public static final int device_equalizer_success_switch_tip = 2131821011;
    public static final int device_equalizer_toast_suggest_volume = 2131821012;
    public static final int device_equalizer_trylisten_pauese = 2131821013;
    public static final int device_equalizer_trylisten_play = 2131821014;
    public static final int device_equalizer_trylisten_save_and_use = 2131821015;
    public static final int device_exit = 2131821016;
    public static final int device_export = 2131821017;
    public static final int device_exprot_txt = 2131821018;
    public static final int device_file_name = 2131821019;
    /**
     * Two blank fields, 2131821020 and 2131821021. The initialized device_find_tws_tips pair
     * follows at 2131821022 and 2131821023.
     */
    public static final int device_find_device;
    public static final int device_find_tws;
    public static final int device_find_tws_tips = 2131821022;
    public static final int device_find_tws_tips_content = 2131821023;
    /**
     * Blank at 2131821024. Its initialized neighbour device_fit_detect_failed_content follows at
     * 2131821025.
     */
    public static final int device_fit_detect_failed;
    public static final int device_fit_detect_failed_content = 2131821025;
    /**
     * Four blank fields, 2131821026 to 2131821029. Of the device_fit_ entries from
     * device_fit_detecting to device_fit_detection_warning, only device_fit_detection_cancel,
     * device_fit_detection_dialog_konw, device_fit_detection_finish and the two
     * device_fit_detection_quality entries are initialized.
     */
    public static final int device_fit_detecting;
    public static final int device_fit_detecting_title;
    public static final int device_fit_detection;
    public static final int device_fit_detection_again;
    public static final int device_fit_detection_cancel = 2131821030;
    public static final int device_fit_detection_dec;
    public static final int device_fit_detection_dialog_konw = 2131821032;
    public static final int device_fit_detection_dma_disconnect;
    public static final int device_fit_detection_finish = 2131821034;
    public static final int device_fit_detection_good;
    public static final int device_fit_detection_quality = 2131821036;
    public static final int device_fit_detection_quality_sub = 2131821037;
    /**
     * Nine blank fields, 2131821038 to 2131821046, from device_fit_detection_result through
     * device_fm_car_connection. device_fm_freq_hint resumes with an initializer at 2131821047.
     */
    public static final int device_fit_detection_result;
    public static final int device_fit_detection_start;
    public static final int device_fit_detection_subtitle;
    public static final int device_fit_detection_tips;
    public static final int device_fit_detection_title;
    public static final int device_fit_detection_tws_is_calling;
    public static final int device_fit_detection_tws_not_in_ear;
    public static final int device_fit_detection_warning;
    public static final int device_fm_car_connection;
    public static final int device_fm_freq_hint = 2131821047;
    public static final int device_fm_freq_setting;
    public static final int device_fm_freq_setting_hint3 = 2131821049;
    public static final int device_fm_freq_switch_hint = 2131821050;
    public static final int device_fm_heard_no_sound = 2131821051;
    /**
     * Four blank device_fm_heard_no_sound_ fields, 2131821052 to 2131821055. They follow
     * device_fm_heard_no_sound at 2131821051, so the entries that share a prefix keep consecutive
     * ids.
     */
    public static final int device_fm_heard_no_sound_desc;
    public static final int device_fm_heard_no_sound_desc2_after;
    public static final int device_fm_heard_no_sound_desc2_before;
    public static final int device_fm_heard_no_sound_desc2_clickable;
    public static final int device_fm_next = 2131821056;
    public static final int device_fm_next_step = 2131821057;
    public static final int device_fm_no_sound = 2131821058;
    public static final int device_fm_product_introduction = 2131821059;
    /**
     * Blank at 2131821060. device_fm_setting, three entries later, is also blank, at 2131821063.
     */
    public static final int device_fm_reset;
    public static final int device_fm_select_fm = 2131821061;
    public static final int device_fm_select_fm_hint = 2131821062;
    public static final int device_fm_setting;
    public static final int device_fm_setting_adjust_freq_1 = 2131821064;
    public static final int device_fm_setting_adjust_freq_2 = 2131821065;
    public static final int device_fm_setting_adjust_freq_3 = 2131821066;
    public static final int device_fm_setting_adjust_freq_4 = 2131821067;
    public static final int device_fm_still_not_solved = 2131821068;
    public static final int device_fm_with_noise = 2131821069;
    /**
     * Three blank fields, 2131821070 to 2131821072: device_fun and the two device_game_mode_
     * entries.
     */
    public static final int device_fun;
    public static final int device_game_mode_des;
    public static final int device_game_mode_title;
    public static final int device_guide_title = 2131821073;
    public static final int device_increase_volume;
    public static final int device_is_calling = 2131821075;
    public static final int device_is_calling_tips = 2131821076;
    public static final int device_jabra_guaid_bottom_tip = 2131821077;
    public static final int device_jabra_guaid_content = 2131821078;
    public static final int device_jabra_guaid_top_title = 2131821079;
    /**
     * All four device_knock_setting fields are blank, 2131821080 to 2131821083.
     */
    public static final int device_knock_setting;
    public static final int device_knock_setting_dialog_btn;
    public static final int device_knock_setting_dialog_content;
    public static final int device_knock_setting_dialog_title;
    public static final int device_list_empty = 2131821084;
    public static final int device_list_item_more = 2131821085;
    public static final int device_list_item_open_setting = 2131821086;
    public static final int device_live_tts;
    public static final int device_load_ota_config_failed = 2131821088;
    public static final int device_load_ota_config_successfully = 2131821089;
    /**
     * Three blank fields, 2131821090 to 2131821092. device_local_wakeup_next_desp then holds
     * 2131821093 with an initializer.
     */
    public static final int device_local_voice_cmd_des;
    public static final int device_local_voice_cmd_des_c;
    public static final int device_local_wakeup_desp;
    public static final int device_local_wakeup_next_desp = 2131821093;
    /**
     * Four blank fields, 2131821094 to 2131821097. They run to device_map_setting, just before
     * device_modify_device_name at 2131821098.
     */
    public static final int device_local_wakeup_next_title;
    public static final int device_local_wakeup_title;
    public static final int device_low_battery;
    public static final int device_map_setting;
    public static final int device_modify_device_name = 2131821098;
    public static final int device_mp3_export = 2131821099;
    public static final int device_network_call_trans = 2131821100;
    public static final int device_network_phone = 2131821101;
    public static final int device_network_phones = 2131821102;
    public static final int device_new_feature_tts;
    public static final int device_new_feature_tts_desp;
    public static final int device_no_content = 2131821105;
    public static final int device_no_save_tips = 2131821106;
    /**
     * All seven device_noise_control_ fields are blank and take 2131821107 to 2131821113
     * (2131821113 - 2131821107 + 1 = 7). The two device_noise_reduction entries after them are
     * initialized, at 2131821114 and 2131821115.
     */
    public static final int device_noise_control_all_in_ear;
    public static final int device_noise_control_close;
    public static final int device_noise_control_close_sub;
    public static final int device_noise_control_open;
    public static final int device_noise_control_open_sub;
    public static final int device_noise_control_transparent;
    public static final int device_noise_control_transparent_sub;
    public static final int device_noise_reduction = 2131821114;
    public static final int device_noise_reduction_content = 2131821115;
    public static final int device_open_bt = 2131821116;
    public static final int device_open_local_page_tips;
    public static final int device_ota_config_failed = 2131821118;
    public static final int device_ota_config_time_out = 2131821119;
    public static final int device_ota_crc_time_out = 2131821120;
    public static final int device_ota_current_version = 2131821121;
    public static final int device_ota_device_num = 2131821122;
    public static final int device_ota_dma_exchange_out = 2131821123;
    public static final int device_ota_found_new_version = 2131821124;
    public static final int device_ota_ing = 2131821125;
    public static final int device_ota_is_new_version = 2131821126;
    /**
     * Blank at 2131821127. It interrupts the initialized device_ota_ run, which goes from
     * 2131821118 to 2131821141 everywhere else.
     */
    public static final int device_ota_item_version_text;
    public static final int device_ota_new_version_title = 2131821128;
    public static final int device_ota_redpacket = 2131821129;
    public static final int device_ota_time_out = 2131821130;
    public static final int device_ota_tip_reason1 = 2131821131;
    public static final int device_ota_tip_reason11 = 2131821132;
    public static final int device_ota_tip_reason2 = 2131821133;
    public static final int device_ota_tip_reason22 = 2131821134;
    public static final int device_ota_tip_reason3 = 2131821135;
    public static final int device_ota_tip_reason33 = 2131821136;
    public static final int device_ota_update_fail_title = 2131821137;
    public static final int device_ota_update_now = 2131821138;
    public static final int device_ota_update_progress1 = 2131821139;
    public static final int device_ota_update_progress2 = 2131821140;
    public static final int device_ota_version = 2131821141;
    /**
     * Seven blank device_pair_ fields, 2131821142 to 2131821148. device_pair_tips1 and
     * device_pair_tips2 are initialized at 2131821149 and 2131821150.
     */
    public static final int device_pair_c_tws_guid;
    public static final int device_pair_connect_by_self;
    public static final int device_pair_connect_failed;
    public static final int device_pair_connect_failed_tips;
    public static final int device_pair_failed;
    public static final int device_pair_failed_tips;
    public static final int device_pair_reconnect;
    public static final int device_pair_tips1 = 2131821149;
    public static final int device_pair_tips2 = 2131821150;
    public static final int device_pairing = 2131821151;
    /**
     * Blank at 2131821152. device_permission_setting and device_perssion_explain, two and three
     * entries below, are blank too, at 2131821154 and 2131821155.
     */
    public static final int device_permission_declare;
    public static final int device_permission_open = 2131821153;
    public static final int device_permission_setting;
    public static final int device_perssion_explain;
    public static final int device_phone = 2131821156;
    public static final int device_please_click_button = 2131821157;
    public static final int device_please_connect;
    public static final int device_please_connect_tws = 2131821159;
    public static final int device_please_in_ear;
    public static final int device_please_search = 2131821161;
    public static final int device_preference_setting_title = 2131821162;
    public static final int device_production_test_title;
    public static final int device_quick_control_call = 2131821164;
    public static final int device_quick_control_call_title = 2131821165;
    public static final int device_quick_control_desc = 2131821166;
    /**
     * Two blank fields, 2131821167 and 2131821168, then the initialized
     * device_quick_operation_call_control at 2131821169.
     */
    public static final int device_quick_operation;
    public static final int device_quick_operation_bottom;
    public static final int device_quick_operation_call_control = 2131821169;
    public static final int device_quick_operation_hold_down;
    public static final int device_quick_operation_last_two;
    public static final int device_quick_operation_media_control = 2131821172;
    /**
     * Six blank fields, 2131821173 to 2131821178, between device_quick_operation_media_control at
     * 2131821172 and device_quick_operation_tips at 2131821179.
     */
    public static final int device_quick_operation_next;
    public static final int device_quick_operation_play_pause;
    public static final int device_quick_operation_previous;
    public static final int device_quick_operation_slip;
    public static final int device_quick_operation_sub;
    public static final int device_quick_operation_tap;
    public static final int device_quick_operation_tips = 2131821179;
    /**
     * Ten blank fields, 2131821180 to 2131821189 (2131821189 - 2131821180 + 1 = 10). They cover
     * the rest of the device_quick_ names and the five device_request_ names.
     */
    public static final int device_quick_operation_up;
    public static final int device_quick_phone_control;
    public static final int device_quick_tap_1;
    public static final int device_quick_tap_2;
    public static final int device_quick_tap_3;
    public static final int device_request_bluetooth_permission_fail;
    public static final int device_request_location_permission_failed;
    public static final int device_request_permission_title;
    public static final int device_request_write_settings_permission;
    public static final int device_request_write_settings_permission_failed;
    public static final int device_rom_update = 2131821190;
    public static final int device_router_setting_ai_detect = 2131821191;
    public static final int device_router_setting_child_mode = 2131821192;
    public static final int device_router_setting_mesh_manager = 2131821193;
    public static final int device_router_setting_more = 2131821194;
    public static final int device_save = 2131821195;
    public static final int device_save_success = 2131821196;
    public static final int device_search_no_content = 2131821197;
    public static final int device_search_no_content_sub_title = 2131821198;
    public static final int device_select = 2131821199;
    public static final int device_server_offline_hint = 2131821200;
    /**
     * Blank at 2131821201. device_setting_about follows at 2131821202 with an initializer.
     */
    public static final int device_setting;
    public static final int device_setting_about = 2131821202;
    /**
     * Three blank fields, 2131821203 to 2131821205, then device_setting_equalizer at 2131821206.
     */
    public static final int device_setting_battery_reminder_des;
    public static final int device_setting_battery_reminder_title;
    public static final int device_setting_close;
    public static final int device_setting_equalizer = 2131821206;
    /**
     * Ten blank device_setting_ fields, 2131821207 to 2131821216. With the three above, thirteen
     * of the fifteen names from device_setting to device_setting_xiaodu_helper are blank.
     */
    public static final int device_setting_health_des;
    public static final int device_setting_health_title;
    public static final int device_setting_hearing_protection_des;
    public static final int device_setting_hearing_protection_titile;
    public static final int device_setting_left;
    public static final int device_setting_noise_control;
    public static final int device_setting_open;
    public static final int device_setting_page_title;
    public static final int device_setting_right;
    public static final int device_setting_xiaodu_helper;
    public static final int device_shared = 2131821217;
    public static final int device_shop_hint = 2131821218;
    /**
     * Six blank fields, 2131821219 to 2131821224: the four device_sn_ entries and the next two.
     */
    public static final int device_sn_dialog_negative_text;
    public static final int device_sn_dialog_positive_text;
    public static final int device_sn_dialog_title;
    public static final int device_sn_number;
    public static final int device_sound_box_voice_cmd_cancel_default_des;
    public static final int device_sound_mode_bt;
    public static final int device_sound_mode_bt_btn_text = 2131821225;
    public static final int device_sound_mode_bt_description = 2131821226;
    public static final int device_sound_mode_bt_hint = 2131821227;
    public static final int device_sound_mode_bt_state = 2131821228;
    public static final int device_sound_mode_bt_title = 2131821229;
    public static final int device_sound_mode_change = 2131821230;
    public static final int device_sound_mode_changing_tip_bt_hint = 2131821231;
    public static final int device_sound_mode_changing_tip_fm_disconnecting = 2131821232;
    /**
     * Two blank fields, 2131821233 and 2131821234, between
     * device_sound_mode_changing_tip_fm_disconnecting at 2131821232 and
     * device_sound_mode_not_change at 2131821235.
     */
    public static final int device_sound_mode_changing_title;
    public static final int device_sound_mode_fm;
    public static final int device_sound_mode_not_change = 2131821235;
    public static final int device_sound_mode_setting;
    public static final int device_sound_mode_setting_bt = 2131821237;
    public static final int device_sound_mode_setting_bt_description = 2131821238;
    public static final int device_sound_mode_setting_fm = 2131821239;
    public static final int device_sound_mode_setting_fm_description = 2131821240;
    public static final int device_sound_mode_setting_help;
    public static final int device_sound_mode_setting_switch = 2131821242;
    public static final int device_sound_mode_setting_switch_hint = 2131821243;
    public static final int device_sound_mode_setting_tip_bt = 2131821244;
    public static final int device_sound_mode_setting_tip_fm = 2131821245;
    public static final int device_sound_mode_setting_title;
    public static final int device_sound_mode_tip = 2131821247;
    public static final int device_sound_mode_title = 2131821248;
    /**
     * Two blank fields, 2131821249 and 2131821250. device_speak_wake_up follows at 2131821251.
     */
    public static final int device_soundbox_btn_cmd;
    public static final int device_soundbox_btn_desc;
    public static final int device_speak_wake_up = 2131821251;
    public static final int device_speaker_interconnect;
    public static final int device_sreach_history = 2131821253;
    public static final int device_start_call_trans = 2131821254;
    public static final int device_start_record = 2131821255;
    public static final int device_state_connected_text = 2131821256;
    public static final int device_state_disconnected_text = 2131821257;
    /**
     * Two blank fields, 2131821258 and 2131821259. The initialized device_state_unkown sits at
     * 2131821260.
     */
    public static final int device_state_offline_text;
    public static final int device_state_online_text;
    public static final int device_state_unkown = 2131821260;
    public static final int device_stop_call_trans = 2131821261;
    /**
     * All four device_tap_settings_ fields are blank, 2131821262 to 2131821265.
     */
    public static final int device_tap_settings_assistant_xiaodu;
    public static final int device_tap_settings_next;
    public static final int device_tap_settings_play_pause;
    public static final int device_tap_settings_previous;
    public static final int device_third_party_setting_device_info_title = 2131821266;
    public static final int device_third_party_setting_sn = 2131821267;
    public static final int device_third_party_setting_software_version = 2131821268;
    public static final int device_third_party_setting_title;
    public static final int device_third_party_setting_unbind_device = 2131821270;
    public static final int device_tips = 2131821271;
    /**
     * Two blank fields, 2131821272 and 2131821273. The initialized device_trans_bar_ run then
     * starts at 2131821274.
     */
    public static final int device_trans_a2dp_disconnected_content;
    public static final int device_trans_a2dp_disconnected_positive;
    public static final int device_trans_bar_connect_failed = 2131821274;
    public static final int device_trans_bar_reconnected = 2131821275;
    public static final int device_trans_bar_start_self_tips = 2131821276;
    public static final int device_trans_bar_start_stranger_tips = 2131821277;
    public static final int device_trans_bar_start_tips = 2131821278;
    public static final int device_trans_bar_start_tips_ch_to_en = 2131821279;
    public static final int device_trans_bar_start_tips_e = 2131821280;
    public static final int device_trans_chat_start_tips = 2131821281;
    public static final int device_trans_chat_switch_tips = 2131821282;
    public static final int device_trans_chinese_language = 2131821283;
    public static final int device_trans_chinese_language_e = 2131821284;
    public static final int device_trans_copy_failed = 2131821285;
    public static final int device_trans_copy_success = 2131821286;
    public static final int device_trans_delete_dialog_message = 2131821287;
    public static final int device_trans_delete_dialog_title = 2131821288;
    public static final int device_trans_dialog_continue_use = 2131821289;
    public static final int device_trans_dialog_disconnect_message = 2131821290;
    public static final int device_trans_dialog_disconnect_tips = 2131821291;
    public static final int device_trans_dialog_empty_from_tip = 2131821292;
    public static final int device_trans_dialog_empty_to_tip = 2131821293;
    public static final int device_trans_dialog_empty_to_tip_janpanese = 2131821294;
    public static final int device_trans_dialog_low_power = 2131821295;
    public static final int device_trans_dialog_low_power_message = 2131821296;
    /**
     * Blank at 2131821297. It splits the initialized device_trans_dialog_ run, which ends at
     * 2131821296, from the device_trans_dialogue_ entries starting at 2131821298.
     */
    public static final int device_trans_dialog_reconnect;
    public static final int device_trans_dialogue_title = 2131821298;
    public static final int device_trans_dialogue_title_chinese = 2131821299;
    public static final int device_trans_dialogue_title_english = 2131821300;
    /**
     * All four device_trans_disconnected_ fields are blank, 2131821301 to 2131821304.
     */
    public static final int device_trans_disconnected_content;
    public static final int device_trans_disconnected_negative;
    public static final int device_trans_disconnected_positive;
    public static final int device_trans_disconnected_title;
    public static final int device_trans_empty_view_chinese = 2131821305;
    public static final int device_trans_empty_view_chinese_e = 2131821306;
    public static final int device_trans_empty_view_english = 2131821307;
    public static final int device_trans_empty_view_english_e = 2131821308;
    public static final int device_trans_empty_view_from = 2131821309;
    public static final int device_trans_empty_view_to = 2131821310;
    public static final int device_trans_english_language = 2131821311;
    public static final int device_trans_english_language_e = 2131821312;
    public static final int device_trans_error_msg_20003 = 2131821313;
    public static final int device_trans_exit = 2131821314;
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
    public static final int device_trans_japan_language = 2131821333;
    public static final int device_trans_japanese_language = 2131821334;
    public static final int device_trans_later_use = 2131821335;
    /**
     * Blank at 2131821336, between device_trans_later_use at 2131821335 and
     * device_trans_noise_tips at 2131821337.
     */
    public static final int device_trans_mode_warning_tts;
    public static final int device_trans_noise_tips = 2131821337;
    public static final int device_trans_noise_tips_e = 2131821338;
    public static final int device_trans_record_earphone = 2131821339;
    /**
     * Blank at 2131821340, inside the device_trans_ stretch that is otherwise initialized from
     * 2131821337 to 2131821346.
     */
    public static final int device_trans_request_record_permission_failed;
    public static final int device_trans_speaker_close = 2131821341;
    public static final int device_trans_speaker_close_e = 2131821342;
    public static final int device_trans_start = 2131821343;
    public static final int device_trans_stop_listening_tip = 2131821344;
    public static final int device_trans_switch_language_tips = 2131821345;
    public static final int device_trans_upsupport_tts = 2131821346;
    public static final int device_tws_battery_reminder = 2131821347;
    public static final int device_tws_battery_reminder_content;
    public static final int device_tws_btn_cmd = 2131821349;
    public static final int device_tws_chat_network_available = 2131821350;
    public static final int device_tws_chat_pay_get_free_failed = 2131821351;
    public static final int device_tws_chat_pay_get_free_success = 2131821352;
    public static final int device_tws_chat_pay_renewal = 2131821353;
    /**
     * Blank at 2131821354. device_tws_connect_research_title, three entries later, is blank too,
     * at 2131821357.
     */
    public static final int device_tws_connect_device_tip;
    public static final int device_tws_connect_guide_check1 = 2131821355;
    public static final int device_tws_connect_guide_check2 = 2131821356;
    public static final int device_tws_connect_research_title;
    public static final int device_tws_connect_searching = 2131821358;
    public static final int device_tws_dialogue_enter_tip = 2131821359;
    public static final int device_tws_find_guide_authorize_desc = 2131821360;
    public static final int device_tws_find_guide_authorize_title = 2131821361;
    public static final int device_tws_find_guide_process_title = 2131821362;
    /**
     * Four blank fields, 2131821363 to 2131821366. The next name holds 2131821367 with an
     * initializer.
     */
    public static final int device_tws_find_guide_title;
    public static final int device_tws_find_setting_desc;
    public static final int device_tws_find_setting_title;
    public static final int device_tws_guild;
    public static final int device_tws_lolli_name = 2131821367;
    public static final int device_tws_new_device_dialog_msg;
    public static final int device_tws_new_device_dialog_title = 2131821369;
    public static final int device_tws_new_device_pair = 2131821370;
    public static final int device_tws_new_device_title = 2131821371;
    public static final int device_tws_no_network_tip = 2131821372;
    /**
     * Blank at 2131821373. device_tws_oobe_disconnected_content, two entries down, is also blank
     * and gets 2131821375.
     */
    public static final int device_tws_oobe_asr_hint;
    public static final int device_tws_oobe_connect_success = 2131821374;
    public static final int device_tws_oobe_disconnected_content;
    public static final int device_tws_oobe_double_click_success = 2131821376;
    public static final int device_tws_oobe_next = 2131821377;
    public static final int device_tws_oobe_record = 2131821378;
    public static final int device_tws_oobe_skip = 2131821379;
    public static final int device_tws_oobe_tips0 = 2131821380;
    public static final int device_tws_oobe_tips1 = 2131821381;
    public static final int device_tws_oobe_tips2 = 2131821382;
    public static final int device_tws_oobe_tips3 = 2131821383;
    public static final int device_tws_oobe_tips4 = 2131821384;
    public static final int device_tws_oobe_tips5 = 2131821385;
    public static final int device_tws_oobe_trans_hint = 2131821386;
    public static final int device_tws_oobe_trans_tips = 2131821387;
    public static final int device_tws_oobe_xpod_text = 2131821388;
    public static final int device_tws_ota_battery_tips = 2131821389;
    public static final int device_tws_ota_connect_tips = 2131821390;
    /**
     * Four blank fields, 2131821391 to 2131821394. device_tws_pair_tips is initialized at
     * 2131821395.
     */
    public static final int device_tws_pair_connected_toast;
    public static final int device_tws_pair_guide_check1;
    public static final int device_tws_pair_guide_pair;
    public static final int device_tws_pair_select_device_toast;
    public static final int device_tws_pair_tips = 2131821395;
    /**
     * Four blank fields, 2131821396 to 2131821399, then the initialized
     * device_tws_pro_oobe_music_play at 2131821400.
     */
    public static final int device_tws_pair_title;
    public static final int device_tws_preference_setting_title;
    public static final int device_tws_pro_oobe_music_next;
    public static final int device_tws_pro_oobe_music_pause;
    public static final int device_tws_pro_oobe_music_play = 2131821400;
    /**
     * Four blank fields, 2131821401 to 2131821404. They follow music_play in the name order, so
     * the blank music_ fields are split around one initialized entry.
     */
    public static final int device_tws_pro_oobe_music_pre;
    public static final int device_tws_pro_oobe_tap_one;
    public static final int device_tws_pro_oobe_tap_three;
    public static final int device_tws_pro_oobe_tap_two;
    public static final int device_tws_query_guide_query_change = 2131821405;
    /**
     * Eight blank fields, 2131821406 to 2131821413, ending with
     * device_tws_setting_game_mode_title.
     */
    public static final int device_tws_query_voice_note_tips;
    public static final int device_tws_query_voice_trans_tips;
    public static final int device_tws_question;
    public static final int device_tws_replace_local_tts_setting_sub_title;
    public static final int device_tws_replace_local_tts_setting_title;
    public static final int device_tws_setting_game_mode_btn;
    public static final int device_tws_setting_game_mode_dialog_msg;
    public static final int device_tws_setting_game_mode_title;
    /**
     * The two "other settings" names here are separate fields with separate ids. This one is a
     * constant at 2131821414, and the next is blank at 2131821415. A caller gets whichever value
     * matches the exact name it writes.
     */
    public static final int device_tws_setting_ohter_settings = 2131821414;
    public static final int device_tws_setting_other_settings;
    public static final int device_tws_setting_question_description = 2131821416;
    public static final int device_tws_tips_button = 2131821417;
    public static final int device_tws_trans_card_connect_failed_tip = 2131821418;
    public static final int device_tws_trans_title_chat = 2131821419;
    public static final int device_tws_trans_title_dialogue = 2131821420;
    public static final int device_tws_trans_title_meeting = 2131821421;
    public static final int device_tws_type_list_item_add = 2131821422;
    public static final int device_tws_type_list_title;
    public static final int device_tws_voice_cmd_battery_info = 2131821424;
    public static final int device_tws_voice_cmd_battery_none;
    public static final int device_tws_voice_cmd_battery_tips = 2131821426;
    /**
     * Two blank fields, 2131821427 and 2131821428, between device_tws_voice_cmd_battery_tips at
     * 2131821426 and device_tws_voice_cmd_connecting_des at 2131821429.
     */
    public static final int device_tws_voice_cmd_battery_title;
    public static final int device_tws_voice_cmd_cancel_default_des;
    public static final int device_tws_voice_cmd_connecting_des = 2131821429;
    public static final int device_tws_voice_cmd_connecting_failed = 2131821430;
    public static final int device_tws_voice_cmd_tips = 2131821431;
    /**
     * Seven blank fields, 2131821432 to 2131821438. device_tws_wakeup_switch_pop_text then holds
     * 2131821439 with an initializer.
     */
    public static final int device_tws_wakeup_dialog_msg;
    public static final int device_tws_wakeup_dialog_negative;
    public static final int device_tws_wakeup_dialog_positive;
    public static final int device_tws_wakeup_dialog_title;
    public static final int device_tws_wakeup_setting_tips;
    public static final int device_tws_wakeup_switch_dialog_msg;
    public static final int device_tws_wakeup_switch_error_tips;
    public static final int device_tws_wakeup_switch_pop_text = 2131821439;
    /**
     * Six blank fields, 2131821440 to 2131821445. They run through device_unbind_device_finish,
     * just before device_unbind_device_text at 2131821446.
     */
    public static final int device_tws_wakeword_des;
    public static final int device_tws_wakeword_next_music;
    public static final int device_tws_wakeword_shortcut_command;
    public static final int device_tws_wakeword_volume_down;
    public static final int device_tws_wakeword_volume_up;
    public static final int device_unbind_device_finish;
    public static final int device_unbind_device_text = 2131821446;
    /**
     * Three blank fields, 2131821447 to 2131821449, then device_update_tip1 at 2131821450.
     */
    public static final int device_unbind_tip;
    public static final int device_unbind_tip_title;
    public static final int device_update;
    public static final int device_update_tip1 = 2131821450;
    public static final int device_update_tip1_tws = 2131821451;
    public static final int device_update_tip2 = 2131821452;
    public static final int device_update_tip3 = 2131821453;
    /**
     * Blank at 2131821454, between device_update_tip3 at 2131821453 and device_voice_assisstance
     * at 2131821455.
     */
    public static final int device_user_record_title;
    public static final int device_voice_assisstance = 2131821455;
    /**
     * Fourteen blank fields in a row, 2131821456 to 2131821469 (2131821469 - 2131821456 + 1 = 14).
     * It is the longest unbroken run of blank fields in the class, covering all
     * device_voice_cmd_setting_ names.
     */
    public static final int device_voice_cmd_setting_guide_bumblebee_text1;
    public static final int device_voice_cmd_setting_guide_bumblebee_text2;
    public static final int device_voice_cmd_setting_guide_bumblebee_text3;
    public static final int device_voice_cmd_setting_guide_text1;
    public static final int device_voice_cmd_setting_guide_text2;
    public static final int device_voice_cmd_setting_guide_text3;
    public static final int device_voice_cmd_setting_guide_withoutbox_text1;
    public static final int device_voice_cmd_setting_guide_withoutbox_text2;
    public static final int device_voice_cmd_setting_guide_withoutbox_text3;
    public static final int device_voice_cmd_setting_guide_xiaoduspeaker_text1;
    public static final int device_voice_cmd_setting_guide_xiaoduspeaker_text2;
    public static final int device_voice_cmd_setting_switch_bumblebee_tips;
    public static final int device_voice_cmd_setting_switch_tws_tips;
    public static final int device_voice_cmd_setting_switch_xiaoduspeaker_tips;
    public static final int device_voice_note_c_tws_tips = 2131821470;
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
    /**
     * Blank at 2131821482, inside the device_voice_note_ run that is otherwise initialized from
     * 2131821470 to 2131821494.
     */
    public static final int device_voice_note_mode_warning_tts;
    public static final int device_voice_note_not_save = 2131821483;
    public static final int device_voice_note_rename = 2131821484;
    public static final int device_voice_note_right_title = 2131821485;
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
     * Two blank fields, 2131821495 and 2131821496. device_wakeup_settings_speech_setting_geek_mode
     * holds 2131821497 with an initializer.
     */
    public static final int device_wake_up;
    public static final int device_wakeup_setting_title;
    public static final int device_wakeup_settings_speech_setting_geek_mode = 2131821497;
    /**
     * Four blank fields, 2131821498 to 2131821501, through device_wifisleep_benefit_tips.
     */
    public static final int device_wakeup_settings_speech_setting_wakeup_desc;
    public static final int device_wakeup_settings_speech_setting_wakeup_title;
    public static final int device_wakeup_settings_speech_setting_wakeup_toast;
    public static final int device_wifisleep_benefit_tips;
    public static final int device_wifisleep_guide_tips = 2131821502;
    public static final int device_wifisleep_guide_tips_ps = 2131821503;
    public static final int device_wifisleep_open_success;
    public static final int device_wifisleep_setting_tips = 2131821505;
    /**
     * Four blank fields, 2131821506 to 2131821509. dma_error_dialog_title is the last of them, and
     * the initialized dma_ota_ run starts right after at 2131821510.
     */
    public static final int device_wifisleep_title;
    public static final int device_wind_noise_detection_dec;
    public static final int device_wind_noise_detection_title;
    public static final int dma_error_dialog_title;
    /**
     * The dma_ota_ entries cover 2131821510 to 2131821583. All of them are initialized except
     * dma_ota_disconnected at 2131821529 and dma_ota_rom_update at 2131821563, which are blank and
     * are set in the static block.
     */
    public static final int dma_ota_acl_disconnect = 2131821510;
    public static final int dma_ota_already_new_version = 2131821511;
    public static final int dma_ota_battery_tips = 2131821512;
    public static final int dma_ota_bond_none = 2131821513;
    public static final int dma_ota_check_update = 2131821514;
    public static final int dma_ota_check_version_failed = 2131821515;
    public static final int dma_ota_checking_update = 2131821516;
    public static final int dma_ota_config_failed = 2131821517;
    public static final int dma_ota_config_time_out = 2131821518;
    public static final int dma_ota_connect_failed = 2131821519;
    public static final int dma_ota_connect_reconnect_try = 2131821520;
    public static final int dma_ota_connect_tips = 2131821521;
    public static final int dma_ota_connected = 2131821522;
    public static final int dma_ota_connecting_device = 2131821523;
    public static final int dma_ota_crc_fail = 2131821524;
    public static final int dma_ota_crc_time_out = 2131821525;
    public static final int dma_ota_current_version = 2131821526;
    public static final int dma_ota_device_num = 2131821527;
    public static final int dma_ota_disconnect_tips = 2131821528;
    public static final int dma_ota_disconnected;
    public static final int dma_ota_dma_exchange_out = 2131821530;
    public static final int dma_ota_download_bin_fail = 2131821531;
    public static final int dma_ota_downloading_bin = 2131821532;
    public static final int dma_ota_error = 2131821533;
    public static final int dma_ota_error_check_fw_version = 2131821534;
    public static final int dma_ota_error_unsupport = 2131821535;
    public static final int dma_ota_error_unsupport_ble = 2131821536;
    public static final int dma_ota_error_updating_different_module = 2131821537;
    public static final int dma_ota_error_updating_same_version = 2131821538;
    public static final int dma_ota_exchange_fail = 2131821539;
    public static final int dma_ota_exit_tips = 2131821540;
    public static final int dma_ota_exit_tips_tws = 2131821541;
    public static final int dma_ota_fail_title = 2131821542;
    public static final int dma_ota_fail_tws = 2131821543;
    public static final int dma_ota_fail_tws_c = 2131821544;
    public static final int dma_ota_finish_connect_fail = 2131821545;
    public static final int dma_ota_finish_connect_fail_tws = 2131821546;
    public static final int dma_ota_found_new_version = 2131821547;
    public static final int dma_ota_fw_too_large = 2131821548;
    public static final int dma_ota_installing = 2131821549;
    public static final int dma_ota_is_new_version = 2131821550;
    public static final int dma_ota_list_item_open_setting = 2131821551;
    public static final int dma_ota_load_file_failed = 2131821552;
    public static final int dma_ota_load_file_successfully = 2131821553;
    public static final int dma_ota_load_ota_config_failed = 2131821554;
    public static final int dma_ota_load_ota_config_successfully = 2131821555;
    public static final int dma_ota_mode_fail = 2131821556;
    public static final int dma_ota_new_version_title = 2131821557;
    public static final int dma_ota_part_checksum_fail = 2131821558;
    public static final int dma_ota_rebooting = 2131821559;
    public static final int dma_ota_redpacket = 2131821560;
    public static final int dma_ota_reset_dialog_message = 2131821561;
    public static final int dma_ota_retry = 2131821562;
    /**
     * Blank at 2131821563. It is the second of the two blank dma_ota_ fields and sits between
     * dma_ota_retry at 2131821562 and dma_ota_start_tips_tws at 2131821564.
     */
    public static final int dma_ota_rom_update;
    public static final int dma_ota_start_tips_tws = 2131821564;
    public static final int dma_ota_success_tips = 2131821565;
    public static final int dma_ota_time_out = 2131821566;
    public static final int dma_ota_tip_reason11 = 2131821567;
    public static final int dma_ota_tip_reason22 = 2131821568;
    public static final int dma_ota_tip_reason33 = 2131821569;
    public static final int dma_ota_transfer_fail = 2131821570;
    public static final int dma_ota_update_error = 2131821571;
    public static final int dma_ota_update_fail_title = 2131821572;
    public static final int dma_ota_update_finish = 2131821573;
    public static final int dma_ota_update_now = 2131821574;
    public static final int dma_ota_update_now2 = 2131821575;
    public static final int dma_ota_update_progress1 = 2131821576;
    public static final int dma_ota_update_progress2 = 2131821577;
    public static final int dma_ota_update_tip1 = 2131821578;
    public static final int dma_ota_update_tip1_tws = 2131821579;
    public static final int dma_ota_update_tip2 = 2131821580;
    public static final int dma_ota_update_tip3 = 2131821581;
    public static final int dma_ota_update_warning = 2131821582;
    public static final int dma_ota_version = 2131821583;
    /**
     * Skips 2131821584: dma_ota_version ends at 2131821583, and this entry starts the error_msg_
     * group at 2131821585.
     */
    public static final int error_msg_asr_networking_failed = 2131821585;
    public static final int error_msg_default = 2131821586;
    public static final int error_msg_directive_pending = 2131821587;
    public static final int error_msg_login_failed = 2131821588;
    /**
     * Blank at 2131821589. The longer name that follows it is a separate constant at 2131821590,
     * so the two never share a value.
     */
    public static final int error_msg_network_unavailable;
    public static final int error_msg_network_unavailable_caused_by_screen_locked = 2131821590;
    public static final int error_msg_no_record_permission = 2131821591;
    public static final int error_msg_voice_request_failed = 2131821592;
    public static final int exit = 2131821593;
    /**
     * Skips 2131821594, between exit at 2131821593 and this entry at 2131821595.
     */
    public static final int fab_transformation_scrim_behavior = 2131821595;
    public static final int fab_transformation_sheet_behavior = 2131821596;
    /**
     * Skips two values, 2131821597 and 2131821598. The fab_transformation_ pair ends at
     * 2131821596, and this entry holds 2131821599.
     */
    public static final int fine_i_know = 2131821599;
    public static final int fps = 2131821600;
    public static final int hide_bottom_view_on_scroll_behavior = 2131821601;
    public static final int home_call_trans_card = 2131821602;
    public static final int home_card_ai_trans_desc = 2131821603;
    public static final int home_card_ai_trans_history_title = 2131821604;
    public static final int home_card_ai_trans_title = 2131821605;
    public static final int home_card_call_trans_sub = 2131821606;
    /**
     * Blank at 2131821607. home_card_eq_title, two entries down, is also blank at 2131821609, and
     * home_card_eq_tips between them is initialized at 2131821608.
     */
    public static final int home_card_eq_sub_title;
    public static final int home_card_eq_tips = 2131821608;
    public static final int home_card_eq_title;
    public static final int home_card_hearing_sense = 2131821610;
    public static final int home_card_intelligent_trans = 2131821611;
    public static final int home_card_multi_trans = 2131821612;
    public static final int home_card_multi_trans_desc = 2131821613;
    public static final int home_card_multi_trans_history = 2131821614;
    public static final int home_card_start = 2131821615;
    public static final int home_card_voice_note_desc = 2131821616;
    public static final int home_tws_pro_intelligent_record = 2131821617;
    /**
     * Skips two values, 2131821618 and 2131821619, after home_tws_pro_intelligent_record at
     * 2131821617.
     */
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
     * Skips fifteen values, 2131821633 through 2131821647 (2131821647 - 2131821633 + 1 = 15),
     * after map_home at 2131821632.
     */
    public static final int media_information = 2131821648;
    public static final int member_card_main_title = 2131821649;
    public static final int member_card_sub_title_normal = 2131821650;
    public static final int member_card_sub_title_vip = 2131821651;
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
    /**
     * Skips 2131821670, between more at 2131821669 and this entry at 2131821671.
     */
    public static final int mtrl_chip_close_icon_content_description = 2131821671;
    /**
     * The largest jump in the class: thirty-five values, 2131821672 through 2131821706, belong to
     * no field here (2131821706 - 2131821672 + 1 = 35). The oversea_settings_ run then counts up
     * from 2131821707.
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
     * Skips three values, 2131821719 to 2131821721, after path_password_strike_through at
     * 2131821718.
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
     * The pref_key_, pref_summary_ and pref_title_ entries form one run of forty-three values,
     * 2131821734 to 2131821776 (2131821776 - 2131821734 + 1 = 43). It is ordered key, then
     * summary, then title, because that is the character order of the second word.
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
    public static final int pref_summary_enable_detached_surface_texture = 2131821749;
    public static final int pref_summary_enable_no_view = 2131821750;
    public static final int pref_summary_enable_surface_view = 2131821751;
    public static final int pref_summary_enable_texture_view = 2131821752;
    public static final int pref_summary_media_codec_handle_resolution_change = 2131821753;
    public static final int pref_summary_using_android_player = 2131821754;
    public static final int pref_summary_using_media_codec = 2131821755;
    public static final int pref_summary_using_media_codec_auto_rotate = 2131821756;
    public static final int pref_summary_using_mediadatasource = 2131821757;
    public static final int pref_summary_using_opensl_es = 2131821758;
    public static final int pref_title_enable_background_play = 2131821759;
    public static final int pref_title_enable_detached_surface_texture = 2131821760;
    public static final int pref_title_enable_no_view = 2131821761;
    public static final int pref_title_enable_surface_view = 2131821762;
    public static final int pref_title_enable_texture_view = 2131821763;
    public static final int pref_title_general = 2131821764;
    public static final int pref_title_ijkplayer_audio = 2131821765;
    public static final int pref_title_ijkplayer_video = 2131821766;
    public static final int pref_title_media_codec_handle_resolution_change = 2131821767;
    public static final int pref_title_misc = 2131821768;
    public static final int pref_title_pixel_format = 2131821769;
    public static final int pref_title_player = 2131821770;
    public static final int pref_title_render_view = 2131821771;
    public static final int pref_title_using_android_player = 2131821772;
    public static final int pref_title_using_media_codec = 2131821773;
    public static final int pref_title_using_media_codec_auto_rotate = 2131821774;
    public static final int pref_title_using_mediadatasource = 2131821775;
    public static final int pref_title_using_opensl_es = 2131821776;
    public static final int recent = 2131821777;
    /**
     * Skips six values, 2131821778 to 2131821783, after recent at 2131821777.
     */
    public static final int sample = 2131821784;
    public static final int search_menu_title = 2131821785;
    public static final int seek_cost = 2131821786;
    public static final int seek_load_cost = 2131821787;
    public static final int settings = 2131821788;
    /**
     * Skips 2131821789. settings holds 2131821788, and this entry holds 2131821790.
     */
    public static final int settings_about_private_protocol_title = 2131821790;
    public static final int settings_about_user_protocol_title = 2131821791;
    /**
     * Skips 2131821792, between settings_about_user_protocol_title at 2131821791 and this entry at
     * 2131821793.
     */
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
    public static final int tts_hint_first_asr = 2131821808;
    public static final int tts_hint_play_music = 2131821809;
    public static final int unknown = 2131821810;
    public static final int unlogin = 2131821811;
    public static final int user_center_item_help_title = 2131821813;
    public static final int user_center_item_protocol_title = 2131821814;
    public static final int user_center_item_question_title = 2131821815;
    public static final int user_center_item_terms_title = 2131821816;
    /**
     * Skips seven values, 2131821817 to 2131821823, after user_center_item_terms_title at
     * 2131821816.
     */
    public static final int user_logout_success = 2131821824;
    /**
     * Skips three values, 2131821825 to 2131821827. The last three entries then count up by one to
     * the class's highest value.
     */
    public static final int v_cache = 2131821828;
    public static final int vdec = 2131821829;
    /**
     * Highest value in the class. The lowest and highest values bound 2131821830 - 2131820544 + 1
     * = 1287 possible values, and the holes noted along the way are the ones no field takes.
     */
    public static final int xiaodu_service = 2131821830;

    // Ids without constant initializers are assigned here
    static {
        // The static block runs once, when the class is first initialized, for example on the
        // first read of a blank field such as cancel. Java requires each blank static final field
        // to be assigned exactly once here. Leaving one out or assigning one twice is a compile
        // error, and no field can change after the block ends. The assignments follow declaration
        // order, and none reads another field, so their order does not change the results.
        cancel = 2131820625;
        common_mobile_traffic = 2131820649;
        common_network_failed = 2131820650;
        common_ui_cancel = 2131820660;
        common_ui_confirm = 2131820661;
        confirm = 2131820693;
        core_connection_bar_fail = 2131820707;
        core_network_disconnect = 2131820739;
        // From here to device_wind_noise_detection_title, the assignments cover every blank
        // device_ field. The values rise with each line, the same way the declarations above rise.
        delete = 2131820817;
        device_a2dp_not_connect_disconnect = 2131820818;
        device_a2dp_not_connect_go_setting = 2131820819;
        device_a2dp_not_connect_tip = 2131820820;
        device_a2dp_not_connect_title = 2131820821;
        device_assistant_ask_giveup_settings = 2131820822;
        device_assistant_c_tws_first_guid_dialog_desc = 2131820823;
        device_assistant_c_tws_first_guid_dialog_title = 2131820824;
        device_assistant_cancel_settings = 2131820825;
        device_assistant_change_mode_settings = 2131820826;
        device_assistant_change_soundmode = 2131820827;
        device_assistant_first_guid_dialog_desc = 2131820829;
        device_assistant_first_guid_dialog_title = 2131820830;
        device_assistant_guid_select = 2131820831;
        device_assistant_guid_select_2 = 2131820832;
        device_assistant_select_dialog_title = 2131820833;
        device_assistant_select_dialog_title_2 = 2131820834;
        device_assistant_select_guide_c_tws_content1_mi = 2131820835;
        device_assistant_select_guide_c_tws_content2_mi = 2131820836;
        device_assistant_select_guide_failed_mi = 2131820839;
        device_assistant_select_guide_soundbox_content1_mi = 2131820840;
        device_assistant_select_guide_soundbox_content2_mi = 2131820841;
        device_assistant_select_guide_tws_content1_mi = 2131820843;
        device_assistant_select_guide_tws_content2_mi = 2131820844;
        device_assistant_start_exp_dialog_btn = 2131820845;
        device_assistant_tws_first_guid_dialog_desc = 2131820847;
        device_assistant_tws_first_guid_dialog_title = 2131820848;
        device_assistant_tws_select_dialog_title = 2131820849;
        device_assistant_tws_select_dialog_title_2 = 2131820850;
        device_assistant_tws_select_dialog_title_soundbox = 2131820851;
        device_assistant_xiaodu_already_enable_toast = 2131820852;
        device_auto_play = 2131820853;
        device_ble_not_supported = 2131820856;
        device_bqb_name = 2131820858;
        device_bt_heard_no_sound_desc = 2131820861;
        device_bt_mode_car_connection = 2131820862;
        device_bt_open_error = 2131820865;
        device_bt_open_reject_refer = 2131820866;
        device_bt_searching_refer = 2131820867;
        device_call_trans_card_asr_hint = 2131820883;
        device_call_trans_card_asr_title = 2131820884;
        // The four channel ids are assigned consecutively, 2131820903 to 2131820906. A value typed
        // out of place here would break the ascending order without any error, since no code in
        // the class compares values.
        device_channel = 2131820903;
        device_channel_ble = 2131820904;
        device_channel_default = 2131820905;
        device_channel_rfcomm = 2131820906;
        device_cmd_guid_sound_box_desc = 2131820910;
        device_cmd_guid_sound_box_title = 2131820911;
        device_cmd_timeout_check = 2131820912;
        device_connect_bracket_name = 2131820913;
        device_connect_bracket_type1 = 2131820914;
        device_connect_bracket_type2 = 2131820915;
        device_connect_c_tws_guide_text = 2131820916;
        device_connect_error_refer = 2131820917;
        device_connect_error_unpaired = 2131820918;
        device_connect_first_tws_guide_text = 2131820920;
        device_connect_success = 2131820929;
        device_connect_title1 = 2131820930;
        device_connect_title2 = 2131820931;
        device_connected_refer = 2131820933;
        device_connecting_guide_hint = 2131820935;
        device_connecting_refer = 2131820936;
        device_decrease_volume = 2131820940;
        device_ear_detection_desp = 2131820956;
        device_ear_detection_title = 2131820957;
        device_enable_location = 2131820960;
        device_equalizer_state_not_open = 2131821005;
        device_equalizer_state_open = 2131821006;
        device_find_device = 2131821020;
        device_find_tws = 2131821021;
        device_fit_detect_failed = 2131821024;
        device_fit_detecting = 2131821026;
        device_fit_detecting_title = 2131821027;
        device_fit_detection = 2131821028;
        device_fit_detection_again = 2131821029;
        device_fit_detection_dec = 2131821031;
        device_fit_detection_dma_disconnect = 2131821033;
        device_fit_detection_good = 2131821035;
        device_fit_detection_result = 2131821038;
        device_fit_detection_start = 2131821039;
        device_fit_detection_subtitle = 2131821040;
        device_fit_detection_tips = 2131821041;
        device_fit_detection_title = 2131821042;
        device_fit_detection_tws_is_calling = 2131821043;
        device_fit_detection_tws_not_in_ear = 2131821044;
        device_fit_detection_warning = 2131821045;
        device_fm_car_connection = 2131821046;
        device_fm_freq_setting = 2131821048;
        device_fm_heard_no_sound_desc = 2131821052;
        device_fm_heard_no_sound_desc2_after = 2131821053;
        device_fm_heard_no_sound_desc2_before = 2131821054;
        device_fm_heard_no_sound_desc2_clickable = 2131821055;
        device_fm_reset = 2131821060;
        device_fm_setting = 2131821063;
        device_fun = 2131821070;
        device_game_mode_des = 2131821071;
        device_game_mode_title = 2131821072;
        device_increase_volume = 2131821074;
        device_knock_setting = 2131821080;
        device_knock_setting_dialog_btn = 2131821081;
        device_knock_setting_dialog_content = 2131821082;
        device_knock_setting_dialog_title = 2131821083;
        device_live_tts = 2131821087;
        device_local_voice_cmd_des = 2131821090;
        device_local_voice_cmd_des_c = 2131821091;
        device_local_wakeup_desp = 2131821092;
        device_local_wakeup_next_title = 2131821094;
        device_local_wakeup_title = 2131821095;
        device_low_battery = 2131821096;
        device_map_setting = 2131821097;
        device_new_feature_tts = 2131821103;
        device_new_feature_tts_desp = 2131821104;
        device_noise_control_all_in_ear = 2131821107;
        device_noise_control_close = 2131821108;
        device_noise_control_close_sub = 2131821109;
        device_noise_control_open = 2131821110;
        device_noise_control_open_sub = 2131821111;
        device_noise_control_transparent = 2131821112;
        device_noise_control_transparent_sub = 2131821113;
        device_open_local_page_tips = 2131821117;
        device_ota_item_version_text = 2131821127;
        device_pair_c_tws_guid = 2131821142;
        device_pair_connect_by_self = 2131821143;
        device_pair_connect_failed = 2131821144;
        device_pair_connect_failed_tips = 2131821145;
        device_pair_failed = 2131821146;
        device_pair_failed_tips = 2131821147;
        device_pair_reconnect = 2131821148;
        device_permission_declare = 2131821152;
        device_permission_setting = 2131821154;
        device_perssion_explain = 2131821155;
        device_please_connect = 2131821158;
        device_please_in_ear = 2131821160;
        device_production_test_title = 2131821163;
        device_quick_operation = 2131821167;
        device_quick_operation_bottom = 2131821168;
        device_quick_operation_hold_down = 2131821170;
        device_quick_operation_last_two = 2131821171;
        device_quick_operation_next = 2131821173;
        device_quick_operation_play_pause = 2131821174;
        device_quick_operation_previous = 2131821175;
        device_quick_operation_slip = 2131821176;
        device_quick_operation_sub = 2131821177;
        device_quick_operation_tap = 2131821178;
        device_quick_operation_up = 2131821180;
        device_quick_phone_control = 2131821181;
        device_quick_tap_1 = 2131821182;
        device_quick_tap_2 = 2131821183;
        device_quick_tap_3 = 2131821184;
        device_request_bluetooth_permission_fail = 2131821185;
        device_request_location_permission_failed = 2131821186;
        device_request_permission_title = 2131821187;
        device_request_write_settings_permission = 2131821188;
        device_request_write_settings_permission_failed = 2131821189;
        // The device_setting_ group gets 2131821201 and then 2131821203 to 2131821216. The values
        // missing from that stretch, 2131821202 and 2131821206, belong to the initialized
        // device_setting_about and device_setting_equalizer.
        device_setting = 2131821201;
        device_setting_battery_reminder_des = 2131821203;
        device_setting_battery_reminder_title = 2131821204;
        device_setting_close = 2131821205;
        device_setting_health_des = 2131821207;
        device_setting_health_title = 2131821208;
        device_setting_hearing_protection_des = 2131821209;
        device_setting_hearing_protection_titile = 2131821210;
        device_setting_left = 2131821211;
        device_setting_noise_control = 2131821212;
        device_setting_open = 2131821213;
        device_setting_page_title = 2131821214;
        device_setting_right = 2131821215;
        device_setting_xiaodu_helper = 2131821216;
        device_sn_dialog_negative_text = 2131821219;
        device_sn_dialog_positive_text = 2131821220;
        device_sn_dialog_title = 2131821221;
        device_sn_number = 2131821222;
        device_sound_box_voice_cmd_cancel_default_des = 2131821223;
        device_sound_mode_bt = 2131821224;
        device_sound_mode_changing_title = 2131821233;
        device_sound_mode_fm = 2131821234;
        device_sound_mode_setting = 2131821236;
        device_sound_mode_setting_help = 2131821241;
        device_sound_mode_setting_title = 2131821246;
        device_soundbox_btn_cmd = 2131821249;
        device_soundbox_btn_desc = 2131821250;
        device_speaker_interconnect = 2131821252;
        device_state_offline_text = 2131821258;
        device_state_online_text = 2131821259;
        device_tap_settings_assistant_xiaodu = 2131821262;
        device_tap_settings_next = 2131821263;
        device_tap_settings_play_pause = 2131821264;
        device_tap_settings_previous = 2131821265;
        device_third_party_setting_title = 2131821269;
        device_trans_a2dp_disconnected_content = 2131821272;
        device_trans_a2dp_disconnected_positive = 2131821273;
        device_trans_dialog_reconnect = 2131821297;
        device_trans_disconnected_content = 2131821301;
        device_trans_disconnected_negative = 2131821302;
        device_trans_disconnected_positive = 2131821303;
        device_trans_disconnected_title = 2131821304;
        device_trans_mode_warning_tts = 2131821336;
        device_trans_request_record_permission_failed = 2131821340;
        device_tws_battery_reminder_content = 2131821348;
        device_tws_connect_device_tip = 2131821354;
        device_tws_connect_research_title = 2131821357;
        device_tws_find_guide_title = 2131821363;
        device_tws_find_setting_desc = 2131821364;
        device_tws_find_setting_title = 2131821365;
        device_tws_guild = 2131821366;
        device_tws_new_device_dialog_msg = 2131821368;
        device_tws_oobe_asr_hint = 2131821373;
        device_tws_oobe_disconnected_content = 2131821375;
        device_tws_pair_connected_toast = 2131821391;
        device_tws_pair_guide_check1 = 2131821392;
        device_tws_pair_guide_pair = 2131821393;
        device_tws_pair_select_device_toast = 2131821394;
        device_tws_pair_title = 2131821396;
        device_tws_preference_setting_title = 2131821397;
        device_tws_pro_oobe_music_next = 2131821398;
        device_tws_pro_oobe_music_pause = 2131821399;
        device_tws_pro_oobe_music_pre = 2131821401;
        device_tws_pro_oobe_tap_one = 2131821402;
        device_tws_pro_oobe_tap_three = 2131821403;
        device_tws_pro_oobe_tap_two = 2131821404;
        device_tws_query_voice_note_tips = 2131821406;
        device_tws_query_voice_trans_tips = 2131821407;
        device_tws_question = 2131821408;
        device_tws_replace_local_tts_setting_sub_title = 2131821409;
        device_tws_replace_local_tts_setting_title = 2131821410;
        device_tws_setting_game_mode_btn = 2131821411;
        device_tws_setting_game_mode_dialog_msg = 2131821412;
        device_tws_setting_game_mode_title = 2131821413;
        device_tws_setting_other_settings = 2131821415;
        device_tws_type_list_title = 2131821423;
        device_tws_voice_cmd_battery_none = 2131821425;
        device_tws_voice_cmd_battery_title = 2131821427;
        device_tws_voice_cmd_cancel_default_des = 2131821428;
        device_tws_wakeup_dialog_msg = 2131821432;
        device_tws_wakeup_dialog_negative = 2131821433;
        device_tws_wakeup_dialog_positive = 2131821434;
        device_tws_wakeup_dialog_title = 2131821435;
        device_tws_wakeup_setting_tips = 2131821436;
        device_tws_wakeup_switch_dialog_msg = 2131821437;
        device_tws_wakeup_switch_error_tips = 2131821438;
        device_tws_wakeword_des = 2131821440;
        device_tws_wakeword_next_music = 2131821441;
        device_tws_wakeword_shortcut_command = 2131821442;
        device_tws_wakeword_volume_down = 2131821443;
        device_tws_wakeword_volume_up = 2131821444;
        device_unbind_device_finish = 2131821445;
        device_unbind_tip = 2131821447;
        device_unbind_tip_title = 2131821448;
        device_update = 2131821449;
        device_user_record_title = 2131821454;
        device_voice_cmd_setting_guide_bumblebee_text1 = 2131821456;
        device_voice_cmd_setting_guide_bumblebee_text2 = 2131821457;
        device_voice_cmd_setting_guide_bumblebee_text3 = 2131821458;
        device_voice_cmd_setting_guide_text1 = 2131821459;
        device_voice_cmd_setting_guide_text2 = 2131821460;
        device_voice_cmd_setting_guide_text3 = 2131821461;
        device_voice_cmd_setting_guide_withoutbox_text1 = 2131821462;
        device_voice_cmd_setting_guide_withoutbox_text2 = 2131821463;
        device_voice_cmd_setting_guide_withoutbox_text3 = 2131821464;
        device_voice_cmd_setting_guide_xiaoduspeaker_text1 = 2131821465;
        device_voice_cmd_setting_guide_xiaoduspeaker_text2 = 2131821466;
        device_voice_cmd_setting_switch_bumblebee_tips = 2131821467;
        device_voice_cmd_setting_switch_tws_tips = 2131821468;
        device_voice_cmd_setting_switch_xiaoduspeaker_tips = 2131821469;
        device_voice_note_mode_warning_tts = 2131821482;
        device_wake_up = 2131821495;
        device_wakeup_setting_title = 2131821496;
        device_wakeup_settings_speech_setting_wakeup_desc = 2131821498;
        device_wakeup_settings_speech_setting_wakeup_title = 2131821499;
        device_wakeup_settings_speech_setting_wakeup_toast = 2131821500;
        device_wifisleep_benefit_tips = 2131821501;
        device_wifisleep_open_success = 2131821504;
        device_wifisleep_title = 2131821506;
        device_wind_noise_detection_dec = 2131821507;
        device_wind_noise_detection_title = 2131821508;
        // dma_error_dialog_title gets 2131821509. The similarly named
        // device_dma_error_dialog_title is a separate compile-time constant at 2131820953, so each
        // name keeps its own id.
        dma_error_dialog_title = 2131821509;
        dma_ota_disconnected = 2131821529;
        dma_ota_rom_update = 2131821563;
        // error_msg_network_unavailable is the only blank error_msg_ field. Its 2131821589 sits
        // between error_msg_login_failed at 2131821588 and the longer network name at 2131821590.
        error_msg_network_unavailable = 2131821589;
        home_card_eq_sub_title = 2131821607;
        // Final assignment: home_card_eq_title gets 2131821609. After this line every blank field
        // holds its value, and any later read from any class sees the same number for the rest of
        // the run.
        home_card_eq_title = 2131821609;
    }
}
