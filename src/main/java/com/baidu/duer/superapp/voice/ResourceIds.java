/*
 * Holds named int constants and nothing else, grouped in one final class so other code can refer
 * to the values by name. Most fields are set with an initializer. The error_msg_ group is declared
 * blank and assigned in a static initializer. That split changes how Java treats them: the
 * initialized fields are compile-time constants, and the blank ones are not. The names appear in
 * ASCII order, with uppercase-led names before lowercase ones, and the assigned values rise in
 * that same order.
 */
package com.baidu.duer.superapp.voice;

/**
 * Declared final so it cannot be subclassed. No constructor is declared, so Java supplies a public
 * no-argument one. No instance state exists, so every field is read through the class name.
 */
public final class ResourceIds {
    /**
     * Every field with a literal initializer here is a constant variable. javac copies the value
     * into each class that reads it. After a value changes, those classes must be recompiled, or
     * they keep the old number.
     */
    public static final int N_A = 0x7f110000;
    public static final int TrackType_audio = 0x7f110001;
    public static final int TrackType_metadata = 0x7f110002;
    public static final int TrackType_subtitle = 0x7f110003;
    public static final int TrackType_timedtext = 0x7f110004;
    public static final int TrackType_unknown = 0x7f110005;
    public static final int TrackType_video = 0x7f110006;
    public static final int VideoView_ar_16_9_fit_parent = 0x7f110007;
    public static final int VideoView_ar_4_3_fit_parent = 0x7f110008;
    public static final int VideoView_ar_aspect_fill_parent = 0x7f110009;
    public static final int VideoView_ar_aspect_fit_parent = 0x7f11000a;
    public static final int VideoView_ar_aspect_wrap_content = 0x7f11000b;
    public static final int VideoView_ar_match_parent = 0x7f11000c;
    public static final int VideoView_error_button = 0x7f11000d;
    public static final int VideoView_error_text_invalid_progressive_playback = 0x7f11000e;
    public static final int VideoView_error_text_unknown = 0x7f11000f;
    public static final int VideoView_player_AndroidMediaPlayer = 0x7f110010;
    public static final int VideoView_player_IjkExoMediaPlayer = 0x7f110011;
    public static final int VideoView_player_IjkMediaPlayer = 0x7f110012;
    public static final int VideoView_player_none = 0x7f110013;
    public static final int VideoView_render_none = 0x7f110014;
    public static final int VideoView_render_surface_view = 0x7f110015;
    public static final int VideoView_render_texture_view = 0x7f110016;
    /**
     * The values keep rising by name. For example, this one is larger than
     * VideoView_render_texture_view just above it, since uppercase letters sort before lowercase.
     */
    public static final int a_cache = 0x7f110018;
    public static final int abc_action_bar_home_description = 0x7f110019;
    public static final int abc_action_bar_up_description = 0x7f11001a;
    public static final int abc_action_menu_overflow_description = 0x7f11001b;
    public static final int abc_action_mode_done = 0x7f11001c;
    public static final int abc_activity_chooser_view_see_all = 0x7f11001d;
    public static final int abc_activitychooserview_choose_application = 0x7f11001e;
    public static final int abc_capital_off = 0x7f11001f;
    public static final int abc_capital_on = 0x7f110020;
    public static final int abc_menu_alt_shortcut_label = 0x7f110021;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f110022;
    public static final int abc_menu_delete_shortcut_label = 0x7f110023;
    public static final int abc_menu_enter_shortcut_label = 0x7f110024;
    public static final int abc_menu_function_shortcut_label = 0x7f110025;
    public static final int abc_menu_meta_shortcut_label = 0x7f110026;
    public static final int abc_menu_shift_shortcut_label = 0x7f110027;
    public static final int abc_menu_space_shortcut_label = 0x7f110028;
    public static final int abc_menu_sym_shortcut_label = 0x7f110029;
    public static final int abc_prepend_shortcut_label = 0x7f11002a;
    public static final int abc_search_hint = 0x7f11002b;
    public static final int abc_searchview_description_clear = 0x7f11002c;
    public static final int abc_searchview_description_query = 0x7f11002d;
    public static final int abc_searchview_description_search = 0x7f11002e;
    public static final int abc_searchview_description_submit = 0x7f11002f;
    public static final int abc_searchview_description_voice = 0x7f110030;
    public static final int abc_shareactionprovider_share_with = 0x7f110031;
    public static final int abc_shareactionprovider_share_with_application = 0x7f110032;
    public static final int abc_toolbar_collapse_description = 0x7f110033;
    /**
     * The gaps in value between neighbouring names, such as between the abc_ group and app_name,
     * change nothing in this class. Each field is read on its own.
     */
    public static final int app_name = 0x7f110044;
    public static final int bit_rate = 0x7f11004d;
    public static final int close = 0x7f110066;
    public static final int common_close_card_bubble_sure_text = 0x7f110067;
    public static final int common_close_card_bubble_text = 0x7f110068;
    public static final int common_save = 0x7f11006c;
    public static final int common_scan_hint = 0x7f11006d;
    public static final int common_scan_title = 0x7f11006e;
    public static final int common_sound_box_battery_tips = 0x7f11006f;
    public static final int common_tws_battery_tips = 0x7f110070;
    public static final int common_tws_battery_tips_c = 0x7f110071;
    public static final int common_ui_account_change_account = 0x7f110072;
    public static final int common_ui_account_will_expire = 0x7f110073;
    public static final int common_ui_cancel = 0x7f110074;
    public static final int common_ui_confirm = 0x7f110075;
    public static final int common_ui_dont_remind = 0x7f110077;
    public static final int common_ui_guide_add_device_text1 = 0x7f110078;
    public static final int common_ui_guide_add_device_text2 = 0x7f110079;
    public static final int common_ui_haokan_video = 0x7f11007a;
    public static final int common_ui_known = 0x7f11007b;
    public static final int common_ui_login__client_with_screen = 0x7f11007c;
    public static final int common_ui_login_client_without_screen = 0x7f11007d;
    public static final int common_ui_login_page_dialog = 0x7f11007e;
    public static final int common_ui_login_page_fullscreen = 0x7f11007f;
    public static final int common_ui_login_page_tab = 0x7f110080;
    public static final int common_ui_login_qq = 0x7f110081;
    public static final int common_ui_login_qq_miniprogram = 0x7f110082;
    public static final int common_ui_login_qqmusic = 0x7f110083;
    public static final int common_ui_login_weixin = 0x7f110084;
    public static final int common_ui_music_loginqq_failed = 0x7f110085;
    public static final int common_ui_music_loginqq_sucess = 0x7f110086;
    public static final int common_ui_music_qq = 0x7f110087;
    public static final int common_ui_music_qq_tip = 0x7f110088;
    public static final int common_ui_play_audio = 0x7f110089;
    public static final int common_ui_playing_audio = 0x7f11008a;
    public static final int common_ui_progress_loading_txt = 0x7f11008b;
    public static final int common_ui_speed_forward = 0x7f11008c;
    public static final int common_ui_speed_rewind = 0x7f11008d;
    public static final int common_ui_speed_times = 0x7f11008e;
    public static final int common_ui_tip_title = 0x7f11008f;
    public static final int common_ui_try_text_1 = 0x7f110090;
    public static final int common_ui_try_text_2 = 0x7f110091;
    public static final int common_ui_tws_battery_unknown_hint = 0x7f110092;
    public static final int common_ui_view_video = 0x7f110093;
    /**
     * This value falls below the error_msg_ values assigned later in the static block, which keeps
     * the rising order across the blank group.
     */
    public static final int device_tws_tips_button = 0x7f110369;

    /**
     * These eight are blank finals. The compiler requires that each be definitely assigned exactly
     * once before class initialization finishes, which the static block below does. Because they
     * are not constant variables, they cannot appear in switch case labels or annotation values.
     * Reads go through the field at run time, so changing them needs only this class to be
     * recompiled.
     */
    public static final int error_msg_asr_networking_failed;
    public static final int error_msg_default;
    public static final int error_msg_directive_pending;
    public static final int error_msg_login_failed;
    public static final int error_msg_network_unavailable;
    public static final int error_msg_network_unavailable_caused_by_screen_locked;
    public static final int error_msg_no_record_permission;
    public static final int error_msg_voice_request_failed;

    /**
     * Here the initialized constants resume, with values above the error_msg_ range assigned in
     * the static block.
     */
    public static final int exit = 0x7f110419;
    public static final int fps = 0x7f110420;
    public static final int load_cost = 0x7f110435;
    public static final int media_information = 0x7f110450;
    /**
     * The double underscore is part of the name. It sorts before mi_bit_rate because the
     * underscore comes before lowercase letters in ASCII.
     */
    public static final int mi__selected_audio_track = 0x7f110454;
    public static final int mi__selected_subtitle_track = 0x7f110455;
    public static final int mi__selected_video_track = 0x7f110456;
    public static final int mi_bit_rate = 0x7f110457;
    public static final int mi_channels = 0x7f110458;
    public static final int mi_codec = 0x7f110459;
    public static final int mi_frame_rate = 0x7f11045a;
    public static final int mi_language = 0x7f11045b;
    public static final int mi_length = 0x7f11045c;
    public static final int mi_media = 0x7f11045d;
    public static final int mi_pixel_format = 0x7f11045e;
    public static final int mi_player = 0x7f11045f;
    public static final int mi_profile_level = 0x7f110460;
    public static final int mi_resolution = 0x7f110461;
    public static final int mi_sample_rate = 0x7f110462;
    public static final int mi_stream_fmt1 = 0x7f110463;
    public static final int mi_type = 0x7f110464;
    public static final int picker_cancel = 0x7f11049a;
    public static final int picker_day = 0x7f11049b;
    public static final int picker_hour = 0x7f11049c;
    public static final int picker_minute = 0x7f11049d;
    public static final int picker_month = 0x7f11049e;
    public static final int picker_sure = 0x7f11049f;
    public static final int picker_title = 0x7f1104a0;
    public static final int picker_year = 0x7f1104a1;
    public static final int player_disable_query = 0x7f1104a2;
    public static final int player_guide_double_click = 0x7f1104a3;
    public static final int player_guide_left = 0x7f1104a4;
    public static final int player_guide_right = 0x7f1104a5;
    /**
     * The pref_key_, pref_summary_ and pref_title_ groups share name suffixes, but each field is
     * an independent int. Nothing in this class links them.
     */
    public static final int pref_key_enable_background_play = 0x7f1104a6;
    public static final int pref_key_enable_detached_surface_texture = 0x7f1104a7;
    public static final int pref_key_enable_no_view = 0x7f1104a8;
    public static final int pref_key_enable_surface_view = 0x7f1104a9;
    public static final int pref_key_enable_texture_view = 0x7f1104aa;
    public static final int pref_key_last_directory = 0x7f1104ab;
    public static final int pref_key_media_codec_handle_resolution_change = 0x7f1104ac;
    public static final int pref_key_pixel_format = 0x7f1104ad;
    public static final int pref_key_player = 0x7f1104ae;
    public static final int pref_key_using_android_player = 0x7f1104af;
    public static final int pref_key_using_media_codec = 0x7f1104b0;
    public static final int pref_key_using_media_codec_auto_rotate = 0x7f1104b1;
    public static final int pref_key_using_mediadatasource = 0x7f1104b2;
    public static final int pref_key_using_opensl_es = 0x7f1104b3;
    public static final int pref_summary_enable_background_play = 0x7f1104b4;
    public static final int pref_summary_enable_detached_surface_texture = 0x7f1104b5;
    public static final int pref_summary_enable_no_view = 0x7f1104b6;
    public static final int pref_summary_enable_surface_view = 0x7f1104b7;
    public static final int pref_summary_enable_texture_view = 0x7f1104b8;
    public static final int pref_summary_media_codec_handle_resolution_change = 0x7f1104b9;
    public static final int pref_summary_using_android_player = 0x7f1104ba;
    public static final int pref_summary_using_media_codec = 0x7f1104bb;
    public static final int pref_summary_using_media_codec_auto_rotate = 0x7f1104bc;
    public static final int pref_summary_using_mediadatasource = 0x7f1104bd;
    public static final int pref_summary_using_opensl_es = 0x7f1104be;
    /**
     * The suffixes repeat those of the pref_summary_ group and are again ordered by name.
     */
    public static final int pref_title_enable_background_play = 0x7f1104bf;
    public static final int pref_title_enable_detached_surface_texture = 0x7f1104c0;
    public static final int pref_title_enable_no_view = 0x7f1104c1;
    public static final int pref_title_enable_surface_view = 0x7f1104c2;
    public static final int pref_title_enable_texture_view = 0x7f1104c3;
    public static final int pref_title_general = 0x7f1104c4;
    public static final int pref_title_ijkplayer_audio = 0x7f1104c5;
    public static final int pref_title_ijkplayer_video = 0x7f1104c6;
    public static final int pref_title_media_codec_handle_resolution_change = 0x7f1104c7;
    public static final int pref_title_misc = 0x7f1104c8;
    public static final int pref_title_pixel_format = 0x7f1104c9;
    public static final int pref_title_player = 0x7f1104ca;
    public static final int pref_title_render_view = 0x7f1104cb;
    public static final int pref_title_using_android_player = 0x7f1104cc;
    public static final int pref_title_using_media_codec = 0x7f1104cd;
    public static final int pref_title_using_media_codec_auto_rotate = 0x7f1104ce;
    public static final int pref_title_using_mediadatasource = 0x7f1104cf;
    public static final int pref_title_using_opensl_es = 0x7f1104d0;
    public static final int recent = 0x7f1104d1;
    public static final int sample = 0x7f1104d8;
    public static final int search_menu_title = 0x7f1104d9;
    public static final int seek_cost = 0x7f1104da;
    public static final int seek_load_cost = 0x7f1104db;
    public static final int settings = 0x7f1104dc;
    public static final int show_info = 0x7f1104e1;
    public static final int status_bar_notification_info_overflow = 0x7f1104e5;
    public static final int tcp_speed = 0x7f1104e7;
    public static final int toggle_player = 0x7f1104e9;
    public static final int toggle_ratio = 0x7f1104ea;
    public static final int toggle_render = 0x7f1104eb;
    public static final int tracks = 0x7f1104ec;
    public static final int tts_hint_play_music = 0x7f1104f1;
    public static final int v_cache = 0x7f110504;
    public static final int vdec = 0x7f110505;
    /**
     * Last of the initialized constants. Its value is the highest in the class.
     */
    public static final int xiaodu_service = 0x7f110506;

    static {
        // Runs once, when the class is initialized, in textual order with the other static
        // initializers. Adding a second assignment to any of these fields, or dropping one, is a
        // compile error. Until this block has run, code that reads these fields during class
        // initialization would see 0.
        error_msg_asr_networking_failed = 0x7f110411;
        error_msg_default = 0x7f110412;
        error_msg_directive_pending = 0x7f110413;
        error_msg_login_failed = 0x7f110414;
        error_msg_network_unavailable = 0x7f110415;
        error_msg_network_unavailable_caused_by_screen_locked = 0x7f110416;
        error_msg_no_record_permission = 0x7f110417;
        error_msg_voice_request_failed = 0x7f110418;
    }

}
