/*
 * Gives view-id constants a stable home by copying every entry of the generated R.id table into a
 * field of the same name, so other code can write ViewIds.name instead of R.id.name. The class has
 * no imports, so the bare name R resolves to the R class of this same package,
 * com.baidu.duer.oversea.equalizer. No method runs and no state changes after class
 * initialization: each field is read-only and holds only what the build tool assigned to that
 * resource name. Adding, renaming or deleting an android:id in a layout changes R.id, and a field
 * that names an id R.id no longer has stops this class from compiling.
 */
package com.baidu.duer.oversea.equalizer;

/**
 * Declared final, so no subclass can add or hide ids. No constructor is declared, so Java supplies
 * a public no-argument one, but every member is static and is read as ViewIds.name without an
 * instance. Resource ids are generated anew at each build and can change between builds. Use these
 * values only at run time, for example with findViewById, and never store or send them as lasting
 * keys.
 */
public final class ViewIds {
    /**
     * Fields keep the order of Java's char comparison, with uppercase before lowercase because 'A'
     * through 'Z' (65 to 90) sort below 'a' through 'z' (97 to 122). So BY_DISTANCE through
     * Translate come first. Each field name matches its R.id name letter for letter, case
     * included, so Scale here and a lowercase scale would be two separate ids.
     */
    public static final int BY_DISTANCE = R.id.BY_DISTANCE;
    public static final int BY_LAYOUT = R.id.BY_LAYOUT;
    public static final int BY_RADIUS = R.id.BY_RADIUS;
    public static final int CIRCLE = R.id.CIRCLE;
    public static final int CIRCLE_LINE = R.id.CIRCLE_LINE;
    /**
     * FixedBehind sorts before FixedFront because 'B' (66) is below 'F' (70) at the sixth
     * character. Mixed-case names stay as written, because the Java field must match the R.id
     * entry exactly or the initializer does not compile.
     */
    public static final int FixedBehind = R.id.FixedBehind;
    public static final int FixedFront = R.id.FixedFront;
    public static final int MatchLayout = R.id.MatchLayout;
    public static final int Scale = R.id.Scale;
    /**
     * Switch is a legal field name because Java keywords are lowercase and identifiers are
     * case-sensitive. A lowercase switch could not be declared here or in R.id. This is why the
     * lowercase id appears only under the composite name switch_switch further down.
     */
    public static final int Switch = R.id.Switch;
    public static final int Translate = R.id.Translate;
    /**
     * Each right-hand side is a static read of R.id. If the R.id field is a constant variable
     * (static final with a constant initializer), the copy is a constant too and can appear as a
     * case label in a switch on a view's id. If R.id is generated with non-final fields, the copy
     * is set once at class initialization and a switch case using it does not compile.
     */
    public static final int accessibility_action_clickable_span = R.id.accessibility_action_clickable_span;
    /**
     * The accessibility_custom_action_ group holds 32 fields, numbered 0 through 31, ordered as
     * strings rather than by number. After _1 come _10 to _19, then _2, then _20 to _29, then _3,
     * _30, _31, and finally _4 to _9. To find _5, look after _4 near the end of the group, not
     * sixth in line.
     */
    public static final int accessibility_custom_action_0 = R.id.accessibility_custom_action_0;
    public static final int accessibility_custom_action_1 = R.id.accessibility_custom_action_1;
    public static final int accessibility_custom_action_10 = R.id.accessibility_custom_action_10;
    public static final int accessibility_custom_action_11 = R.id.accessibility_custom_action_11;
    public static final int accessibility_custom_action_12 = R.id.accessibility_custom_action_12;
    public static final int accessibility_custom_action_13 = R.id.accessibility_custom_action_13;
    public static final int accessibility_custom_action_14 = R.id.accessibility_custom_action_14;
    public static final int accessibility_custom_action_15 = R.id.accessibility_custom_action_15;
    public static final int accessibility_custom_action_16 = R.id.accessibility_custom_action_16;
    public static final int accessibility_custom_action_17 = R.id.accessibility_custom_action_17;
    public static final int accessibility_custom_action_18 = R.id.accessibility_custom_action_18;
    public static final int accessibility_custom_action_19 = R.id.accessibility_custom_action_19;
    /**
     * Here the string order jumps from _19 back to _2 because '2' is compared against '1' at the
     * first digit, before any length check. The same happens at _3 and _4 below.
     */
    public static final int accessibility_custom_action_2 = R.id.accessibility_custom_action_2;
    public static final int accessibility_custom_action_20 = R.id.accessibility_custom_action_20;
    public static final int accessibility_custom_action_21 = R.id.accessibility_custom_action_21;
    public static final int accessibility_custom_action_22 = R.id.accessibility_custom_action_22;
    public static final int accessibility_custom_action_23 = R.id.accessibility_custom_action_23;
    public static final int accessibility_custom_action_24 = R.id.accessibility_custom_action_24;
    public static final int accessibility_custom_action_25 = R.id.accessibility_custom_action_25;
    public static final int accessibility_custom_action_26 = R.id.accessibility_custom_action_26;
    public static final int accessibility_custom_action_27 = R.id.accessibility_custom_action_27;
    public static final int accessibility_custom_action_28 = R.id.accessibility_custom_action_28;
    public static final int accessibility_custom_action_29 = R.id.accessibility_custom_action_29;
    public static final int accessibility_custom_action_3 = R.id.accessibility_custom_action_3;
    public static final int accessibility_custom_action_30 = R.id.accessibility_custom_action_30;
    public static final int accessibility_custom_action_31 = R.id.accessibility_custom_action_31;
    public static final int accessibility_custom_action_4 = R.id.accessibility_custom_action_4;
    public static final int accessibility_custom_action_5 = R.id.accessibility_custom_action_5;
    public static final int accessibility_custom_action_6 = R.id.accessibility_custom_action_6;
    public static final int accessibility_custom_action_7 = R.id.accessibility_custom_action_7;
    public static final int accessibility_custom_action_8 = R.id.accessibility_custom_action_8;
    public static final int accessibility_custom_action_9 = R.id.accessibility_custom_action_9;
    /**
     * action0 sorts before action_bar because the digit '0' (48) is below '_' (95). The action_
     * names then come before actions because '_' (95) is below 's' (115). The same
     * digit-then-underscore-then-letter rule explains the order in the rest of the file.
     */
    public static final int action0 = R.id.action0;
    public static final int action_bar = R.id.action_bar;
    public static final int action_bar_activity_content = R.id.action_bar_activity_content;
    public static final int action_bar_container = R.id.action_bar_container;
    public static final int action_bar_root = R.id.action_bar_root;
    public static final int action_bar_spinner = R.id.action_bar_spinner;
    public static final int action_bar_subtitle = R.id.action_bar_subtitle;
    public static final int action_bar_title = R.id.action_bar_title;
    public static final int action_container = R.id.action_container;
    public static final int action_context_bar = R.id.action_context_bar;
    public static final int action_divider = R.id.action_divider;
    public static final int action_image = R.id.action_image;
    public static final int action_menu_divider = R.id.action_menu_divider;
    public static final int action_menu_presenter = R.id.action_menu_presenter;
    public static final int action_mode_bar = R.id.action_mode_bar;
    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
    public static final int action_mode_close_button = R.id.action_mode_close_button;
    public static final int action_text = R.id.action_text;
    /**
     * actions and action_bar are separate R.id entries with separate values. Code that checks one
     * will not match a view whose layout declares the other.
     */
    public static final int actions = R.id.actions;
    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
    /**
     * activity_main here is a view id under R.id. It is not the layout resource of the same name
     * under R.layout. The two live in different resource types, and passing this value where a
     * layout id is expected does not refer to any layout.
     */
    public static final int activity_main = R.id.activity_main;
    public static final int add = R.id.add;
    public static final int alertTitle = R.id.alertTitle;
    public static final int always = R.id.always;
    public static final int anim_view = R.id.anim_view;
    public static final int app_home_load_more_layout = R.id.app_home_load_more_layout;
    public static final int arrow = R.id.arrow;
    /**
     * asrBgLayout sorts before assistant_select_btn because 'r' (114) is below 's' (115) at the
     * third character. Uppercase letters inside a name only matter once the earlier characters are
     * equal.
     */
    public static final int asrBgLayout = R.id.asrBgLayout;
    /**
     * The missing space before the equals sign has no effect on the field. The name still has to
     * match R.id.assistant_select_btn exactly.
     */
    public static final int assistant_select_btn= R.id.assistant_select_btn;
    public static final int async = R.id.async;
    public static final int audio_data_model_tv = R.id.audio_data_model_tv;
    public static final int audio_info = R.id.audio_info;
    public static final int audio_logo = R.id.audio_logo;
    public static final int audio_singer = R.id.audio_singer;
    public static final int audio_speech_btn = R.id.audio_speech_btn;
    public static final int audio_test_count_view = R.id.audio_test_count_view;
    public static final int audio_title = R.id.audio_title;
    public static final int auto = R.id.auto;
    public static final int back = R.id.back;
    public static final int back_btn = R.id.back_btn;
    public static final int background = R.id.background;
    /**
     * The banner-prefixed ids share one prefix, but each is its own R.id entry. A lookup by one of
     * them finds only the view whose layout declares that exact name.
     */
    public static final int bannerContainer = R.id.bannerContainer;
    public static final int bannerDefaultImage = R.id.bannerDefaultImage;
    public static final int bannerTitle = R.id.bannerTitle;
    public static final int bannerViewPager = R.id.bannerViewPager;
    public static final int bar_layout = R.id.bar_layout;
    public static final int baseline = R.id.baseline;
    public static final int battery_box_tips = R.id.battery_box_tips;
    public static final int battery_tips = R.id.battery_tips;
    public static final int battery_view_unknown_tv = R.id.battery_view_unknown_tv;
    public static final int beginning = R.id.beginning;
    /**
     * ble_radio_btn and blocking sort this way because 'e' (101) is below 'o' (111) at the third
     * character. Order here has no effect at run time, since each field is resolved by name.
     */
    public static final int ble_radio_btn = R.id.ble_radio_btn;
    public static final int blocking = R.id.blocking;
    public static final int bluetooth_bracket_error_view = R.id.bluetooth_bracket_error_view;
    public static final int bluetooth_empty_view = R.id.bluetooth_empty_view;
    public static final int bluetooth_error_view = R.id.bluetooth_error_view;
    public static final int bluetooth_loading_view = R.id.bluetooth_loading_view;
    public static final int body = R.id.body;
    public static final int bottom = R.id.bottom;
    public static final int bottom_btn = R.id.bottom_btn;
    public static final int bottom_btn_lay = R.id.bottom_btn_lay;
    public static final int bottom_scroll = R.id.bottom_scroll;
    public static final int box_state = R.id.box_state;
    public static final int bright_progressbar = R.id.bright_progressbar;
    /**
     * The bt_ names sort before btn_ names because '_' (95) is below 'n' (110) at the third
     * character. The two prefixes are different strings to the resource system, so bt_icon and a
     * btn_icon would be unrelated ids.
     */
    public static final int bt_bg_disable = R.id.bt_bg_disable;
    public static final int bt_check_tip = R.id.bt_check_tip;
    public static final int bt_deliver = R.id.bt_deliver;
    public static final int bt_go_setting_btn = R.id.bt_go_setting_btn;
    public static final int bt_icon = R.id.bt_icon;
    public static final int bt_no_sound = R.id.bt_no_sound;
    public static final int bt_unavailable_txt = R.id.bt_unavailable_txt;
    public static final int btn_close = R.id.btn_close;
    public static final int btn_do_change_mode = R.id.btn_do_change_mode;
    public static final int btn_go_connect = R.id.btn_go_connect;
    public static final int btn_layout = R.id.btn_layout;
    public static final int btn_open_setting = R.id.btn_open_setting;
    public static final int btn_retry = R.id.btn_retry;
    public static final int buttonPanel = R.id.buttonPanel;
    public static final int call_trans_card_container = R.id.call_trans_card_container;
    public static final int cancel = R.id.cancel;
    public static final int cancel_action = R.id.cancel_action;
    public static final int cancel_default_gif_tips = R.id.cancel_default_gif_tips;
    public static final int cancel_settings = R.id.cancel_settings;
    public static final int capture_layout = R.id.capture_layout;
    /**
     * cb_bt and cb_fm are two separate ids. Which one a caller should use depends only on which
     * android:id the inflated layout declares, not on anything in this class.
     */
    public static final int cb_bt = R.id.cb_bt;
    public static final int cb_fm = R.id.cb_fm;
    public static final int center = R.id.center;
    public static final int center_crop = R.id.center_crop;
    public static final int center_inside = R.id.center_inside;
    public static final int change = R.id.change;
    public static final int channel_radio_group = R.id.channel_radio_group;
    /**
     * checkBox, check_box and checkbox are three separate R.id entries with three separate values.
     * checkBox comes first because 'B' (66) is below '_' (95), and check_box comes before checkbox
     * because '_' (95) is below 'b' (98). Using the wrong spelling compiles, but findViewById then
     * returns null for a layout that declares a different one.
     */
    public static final int checkBox = R.id.checkBox;
    public static final int check_box = R.id.check_box;
    public static final int checkbox = R.id.checkbox;
    public static final int checked = R.id.checked;
    public static final int chronometer = R.id.chronometer;
    public static final int circleIndicator = R.id.circleIndicator;
    /**
     * The cl_ names sort ahead of collapseActionView because 'l' (108) is below 'o' (111) at the
     * second character.
     */
    public static final int cl_bottom = R.id.cl_bottom;
    public static final int cl_header = R.id.cl_header;
    public static final int cl_home_ota = R.id.cl_home_ota;
    public static final int cl_item = R.id.cl_item;
    public static final int cl_media_control = R.id.cl_media_control;
    public static final int cl_top = R.id.cl_top;
    public static final int collapseActionView = R.id.collapseActionView;
    public static final int column = R.id.column;
    public static final int column_reverse = R.id.column_reverse;
    public static final int command_btn_timeout_check = R.id.command_btn_timeout_check;
    public static final int commonWebRootView = R.id.commonWebRootView;
    public static final int commonWebTitle = R.id.commonWebTitle;
    public static final int component_tag = R.id.component_tag;
    public static final int connect_btn = R.id.connect_btn;
    public static final int connect_tws_device_append = R.id.connect_tws_device_append;
    public static final int connect_tws_device_corner_img = R.id.connect_tws_device_corner_img;
    public static final int connect_tws_device_icon = R.id.connect_tws_device_icon;
    public static final int connect_tws_device_name = R.id.connect_tws_device_name;
    public static final int container = R.id.container;
    public static final int container_layout = R.id.container_layout;
    public static final int content = R.id.content;
    public static final int contentPanel = R.id.contentPanel;
    public static final int content_frame = R.id.content_frame;
    public static final int content_view = R.id.content_view;
    public static final int content_with_arrow = R.id.content_with_arrow;
    public static final int control_layout = R.id.control_layout;
    public static final int coordinator = R.id.coordinator;
    public static final int current_count = R.id.current_count;
    public static final int current_version = R.id.current_version;
    public static final int custom = R.id.custom;
    public static final int customPanel = R.id.customPanel;
    public static final int dark = R.id.dark;
    /**
     * dataBinding is copied from R.id like any other name. This class does not depend on how the
     * id is used elsewhere.
     */
    public static final int dataBinding = R.id.dataBinding;
    public static final int day = R.id.day;
    public static final int decor_content_parent = R.id.decor_content_parent;
    public static final int default_activity_button = R.id.default_activity_button;
    public static final int default_radio_btn = R.id.default_radio_btn;
    public static final int des = R.id.des;
    public static final int des_empty = R.id.des_empty;
    /**
     * desc sorts before desc2 because a string that is a prefix of another sorts first. des and
     * des_empty above follow the same rule, and des_empty comes before desc because '_' (95) is
     * below 'c' (99).
     */
    public static final int desc = R.id.desc;
    public static final int desc2 = R.id.desc2;
    public static final int design_bottom_sheet = R.id.design_bottom_sheet;
    public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;
    public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;
    public static final int design_menu_item_text = R.id.design_menu_item_text;
    public static final int design_navigation_view = R.id.design_navigation_view;
    /**
     * deviceInfoView sorts before device_auto_button because 'I' (73) is below '_' (95) at the
     * seventh character.
     */
    public static final int deviceInfoView = R.id.deviceInfoView;
    public static final int device_auto_button = R.id.device_auto_button;
    public static final int device_bracket_empty_open_bt_btn = R.id.device_bracket_empty_open_bt_btn;
    public static final int device_channel_double_btn = R.id.device_channel_double_btn;
    public static final int device_clear_cache_btn = R.id.device_clear_cache_btn;
    public static final int device_connect_check_electric = R.id.device_connect_check_electric;
    public static final int device_connect_check_lamp = R.id.device_connect_check_lamp;
    public static final int device_connect_header = R.id.device_connect_header;
    public static final int device_connect_header_video = R.id.device_connect_header_video;
    public static final int device_connect_list_frame = R.id.device_connect_list_frame;
    public static final int device_connect_list_root = R.id.device_connect_list_root;
    /**
     * Numbered names such as device_connect_list_tips1 and tips2 are independent R.id entries. The
     * digit is part of the name and carries no index the code could compute from.
     */
    public static final int device_connect_list_tips1 = R.id.device_connect_list_tips1;
    public static final int device_connect_list_tips2 = R.id.device_connect_list_tips2;
    public static final int device_connect_next_step = R.id.device_connect_next_step;
    public static final int device_connect_next_step_card = R.id.device_connect_next_step_card;
    public static final int device_connect_search_again = R.id.device_connect_search_again;
    public static final int device_connect_search_again_card = R.id.device_connect_search_again_card;
    public static final int device_connect_search_loading = R.id.device_connect_search_loading;
    public static final int device_connect_search_root = R.id.device_connect_search_root;
    public static final int device_connect_searching_layout = R.id.device_connect_searching_layout;
    public static final int device_empty_open_bt_btn = R.id.device_empty_open_bt_btn;
    public static final int device_find_tws_guide_divider = R.id.device_find_tws_guide_divider;
    public static final int device_find_tws_permission_tips = R.id.device_find_tws_permission_tips;
    public static final int device_fm_setting_container = R.id.device_fm_setting_container;
    public static final int device_icon = R.id.device_icon;
    public static final int device_left_channel_btn = R.id.device_left_channel_btn;
    public static final int device_llTitleLayoutRoot = R.id.device_llTitleLayoutRoot;
    public static final int device_log_console_tv = R.id.device_log_console_tv;
    public static final int device_name_tv = R.id.device_name_tv;
    public static final int device_pair = R.id.device_pair;
    public static final int device_pair_device_name = R.id.device_pair_device_name;
    public static final int device_pair_failed_button = R.id.device_pair_failed_button;
    public static final int device_pair_failed_button_card = R.id.device_pair_failed_button_card;
    public static final int device_pair_failed_card = R.id.device_pair_failed_card;
    public static final int device_pair_failed_device_name = R.id.device_pair_failed_device_name;
    public static final int device_pair_failed_header = R.id.device_pair_failed_header;
    public static final int device_pair_failed_help = R.id.device_pair_failed_help;
    public static final int device_pair_failed_root = R.id.device_pair_failed_root;
    public static final int device_pair_failed_tips1 = R.id.device_pair_failed_tips1;
    public static final int device_pair_failed_tips2 = R.id.device_pair_failed_tips2;
    public static final int device_pair_failed_type = R.id.device_pair_failed_type;
    public static final int device_pair_failed_type_tips = R.id.device_pair_failed_type_tips;
    public static final int device_pair_header = R.id.device_pair_header;
    public static final int device_pair_root = R.id.device_pair_root;
    /**
     * device_pair_tips1 and device_pair_tips2 are written without a space before the equals sign.
     * This changes nothing about the field, which still mirrors R.id.device_pair_tips1 and
     * R.id.device_pair_tips2.
     */
    public static final int device_pair_tips1= R.id.device_pair_tips1;
    public static final int device_pair_tips2= R.id.device_pair_tips2;
    public static final int device_pairing_layout = R.id.device_pairing_layout;
    public static final int device_pairing_loading = R.id.device_pairing_loading;
    public static final int device_product_test_button= R.id.device_product_test_button;
    public static final int device_product_test_layout = R.id.device_product_test_layout;
    public static final int device_progress = R.id.device_progress;
    public static final int device_progress_dialog_content= R.id.device_progress_dialog_content;
    public static final int device_progress_number = R.id.device_progress_number;
    public static final int device_provide_speech_btn = R.id.device_provide_speech_btn;
    /**
     * The device_qrscan_ names come from the same R.id table as the view ids. Each is a unique
     * resource id, so it can also be used wherever an int key must be a resource id, with no clash
     * against the view ids.
     */
    public static final int device_qrscan_album_decode_failed = R.id.device_qrscan_album_decode_failed;
    public static final int device_qrscan_auto_focus = R.id.device_qrscan_auto_focus;
    public static final int device_qrscan_decode = R.id.device_qrscan_decode;
    public static final int device_qrscan_decode_album = R.id.device_qrscan_decode_album;
    public static final int device_qrscan_decode_failed = R.id.device_qrscan_decode_failed;
    public static final int device_qrscan_decode_get_album = R.id.device_qrscan_decode_get_album;
    public static final int device_qrscan_decode_succeeded = R.id.device_qrscan_decode_succeeded;
    public static final int device_qrscan_launch_product_query = R.id.device_qrscan_launch_product_query;
    public static final int device_qrscan_quit = R.id.device_qrscan_quit;
    public static final int device_qrscan_restart_preview = R.id.device_qrscan_restart_preview;
    public static final int device_qrscan_return_scan_result = R.id.device_qrscan_return_scan_result;
    public static final int device_right_channel_btn = R.id.device_right_channel_btn;
    public static final int device_root = R.id.device_root;
    public static final int device_select_button = R.id.device_select_button;
    public static final int device_state_tv = R.id.device_state_tv;
    public static final int device_stop_speech_btn = R.id.device_stop_speech_btn;
    public static final int device_title_left_icon = R.id.device_title_left_icon;
    public static final int device_title_line = R.id.device_title_line;
    public static final int device_title_right_icon = R.id.device_title_right_icon;
    public static final int device_tws_find_guide_authorize_desc_iv = R.id.device_tws_find_guide_authorize_desc_iv;
    public static final int device_tws_find_guide_authorize_title_iv = R.id.device_tws_find_guide_authorize_title_iv;
    public static final int device_tws_find_guide_bottom_btn = R.id.device_tws_find_guide_bottom_btn;
    public static final int device_tws_find_guide_process_title_iv = R.id.device_tws_find_guide_process_title_iv;
    public static final int device_tws_find_guide_process_top_left_iv = R.id.device_tws_find_guide_process_top_left_iv;
    public static final int device_tws_find_guide_top_iv = R.id.device_tws_find_guide_top_iv;
    public static final int device_tws_tips_arrows = R.id.device_tws_tips_arrows;
    public static final int device_tws_tips_know = R.id.device_tws_tips_know;
    public static final int device_tws_tips_title= R.id.device_tws_tips_title;
    /**
     * Image fields 1 through 3 of this group sort in numeric order only because they are single
     * digits. A tenth entry would sort between image1 and image2.
     */
    public static final int device_tws_voice_cmd_setting_guide_image1 = R.id.device_tws_voice_cmd_setting_guide_image1;
    public static final int device_tws_voice_cmd_setting_guide_image2 = R.id.device_tws_voice_cmd_setting_guide_image2;
    public static final int device_tws_voice_cmd_setting_guide_image3 = R.id.device_tws_voice_cmd_setting_guide_image3;
    public static final int device_unbind_btn = R.id.device_unbind_btn;
    public static final int device_voice_cmd_leftImg1 = R.id.device_voice_cmd_leftImg1;
    public static final int device_voice_cmd_leftImg2 = R.id.device_voice_cmd_leftImg2;
    public static final int device_voice_cmd_leftImg3 = R.id.device_voice_cmd_leftImg3;
    public static final int device_voice_cmd_setting_guide_title1 = R.id.device_voice_cmd_setting_guide_title1;
    public static final int device_voice_cmd_setting_guide_title2 = R.id.device_voice_cmd_setting_guide_title2;
    public static final int device_voice_cmd_setting_guide_title3 = R.id.device_voice_cmd_setting_guide_title3;
    public static final int dialog_button = R.id.dialog_button;
    public static final int dialog_divider = R.id.dialog_divider;
    public static final int dialog_layout = R.id.dialog_layout;
    public static final int dialog_loading_view = R.id.dialog_loading_view;
    public static final int dialog_title = R.id.dialog_title;
    public static final int disableHome = R.id.disableHome;
    public static final int disconnecting = R.id.disconnecting;
    public static final int dismiss = R.id.dismiss;
    public static final int divider = R.id.divider;
    public static final int dma_bqb_btn = R.id.dma_bqb_btn;
    public static final int dma_record_btn = R.id.dma_record_btn;
    public static final int dma_record_delete_btn = R.id.dma_record_delete_btn;
    /**
     * double_click_ok sorts before duration_image_tip because 'o' (111) is below 'u' (117) at the
     * second character.
     */
    public static final int double_click_ok = R.id.double_click_ok;
    public static final int duration_image_tip = R.id.duration_image_tip;
    public static final int duration_progressbar = R.id.duration_progressbar;
    public static final int editText = R.id.editText;
    public static final int edit_query = R.id.edit_query;
    public static final int empty_view = R.id.empty_view;
    public static final int enable_button = R.id.enable_button;
    public static final int end = R.id.end;
    public static final int end_padder = R.id.end_padder;
    /**
     * eq_switch and eq_view are plain view ids. Their values come only from R.id, and nothing in
     * this class ties them to each other.
     */
    public static final int eq_switch = R.id.eq_switch;
    public static final int eq_view = R.id.eq_view;
    public static final int etDeviceName = R.id.etDeviceName;
    public static final int et_input = R.id.et_input;
    public static final int expand_activities_button = R.id.expand_activities_button;
    public static final int expanded_menu = R.id.expanded_menu;
    public static final int fail_text = R.id.fail_text;
    public static final int feed_video = R.id.feed_video;
    public static final int fill = R.id.fill;
    public static final int filled = R.id.filled;
    public static final int fit_center = R.id.fit_center;
    public static final int fit_detection_content = R.id.fit_detection_content;
    public static final int fit_detection_failed = R.id.fit_detection_failed;
    public static final int fit_detection_failed_close = R.id.fit_detection_failed_close;
    public static final int fit_detection_failed_content = R.id.fit_detection_failed_content;
    public static final int fit_detection_failed_image = R.id.fit_detection_failed_image;
    public static final int fit_detection_failed_title = R.id.fit_detection_failed_title;
    public static final int fit_detection_result = R.id.fit_detection_result;
    public static final int fit_end = R.id.fit_end;
    public static final int fit_start = R.id.fit_start;
    public static final int fit_xy = R.id.fit_xy;
    public static final int fixed = R.id.fixed;
    public static final int fl_card = R.id.fl_card;
    public static final int fl_content = R.id.fl_content;
    public static final int fl_placeholder = R.id.fl_placeholder;
    public static final int fl_right_container = R.id.fl_right_container;
    public static final int flex_end = R.id.flex_end;
    public static final int flex_start = R.id.flex_start;
    public static final int fm_bg_disable = R.id.fm_bg_disable;
    public static final int fm_check_tip = R.id.fm_check_tip;
    public static final int fm_no_sound = R.id.fm_no_sound;
    public static final int fm_noise = R.id.fm_noise;
    public static final int forever = R.id.forever;
    public static final int forward_test_btn = R.id.forward_test_btn;
    public static final int fragment_container = R.id.fragment_container;
    public static final int fragment_container_view_tag = R.id.fragment_container_view_tag;
    public static final int fullscreen = R.id.fullscreen;
    public static final int function1 = R.id.function1;
    public static final int function1_execute = R.id.function1_execute;
    public static final int function2 = R.id.function2;
    public static final int function2_execute = R.id.function2_execute;
    public static final int function3 = R.id.function3;
    public static final int function3_execute = R.id.function3_execute;
    /**
     * The funtion names must be spelled exactly as the R.id entries are. They sort after the
     * function names because 'c' (99) is below 't' (116) at the fourth character. A search for one
     * spelling will not find the other.
     */
    public static final int funtion1_cmd_content = R.id.funtion1_cmd_content;
    public static final int funtion1_cmd_id = R.id.funtion1_cmd_id;
    public static final int funtion2_cmd_content = R.id.funtion2_cmd_content;
    public static final int funtion2_cmd_id = R.id.funtion2_cmd_id;
    public static final int funtion3_cmd_content = R.id.funtion3_cmd_content;
    public static final int funtion3_cmd_id = R.id.funtion3_cmd_id;
    public static final int ghost_view = R.id.ghost_view;
    public static final int gl_mi_help_root = R.id.gl_mi_help_root;
    /**
     * glide_custom_view_target_tag is copied like every other entry. Any R.id name can be added
     * here the same way, whether it comes from a layout or from an ids declaration.
     */
    public static final int glide_custom_view_target_tag = R.id.glide_custom_view_target_tag;
    public static final int go_setting = R.id.go_setting;
    public static final int go_to_settings = R.id.go_to_settings;
    public static final int gone = R.id.gone;
    public static final int group_divider = R.id.group_divider;
    public static final int guide_center_image = R.id.guide_center_image;
    public static final int guide_center_left = R.id.guide_center_left;
    public static final int guide_center_text = R.id.guide_center_text;
    public static final int guide_layout = R.id.guide_layout;
    public static final int guide_left_text = R.id.guide_left_text;
    public static final int guide_logo = R.id.guide_logo;
    public static final int guide_right_image = R.id.guide_right_image;
    public static final int guide_right_text = R.id.guide_right_text;
    public static final int guide_step_layout = R.id.guide_step_layout;
    public static final int guide_tips = R.id.guide_tips;
    public static final int guide_title = R.id.guide_title;
    public static final int guide_warning_tips = R.id.guide_warning_tips;
    public static final int header = R.id.header;
    public static final int history = R.id.history;
    public static final int hold_down_image = R.id.hold_down_image;
    public static final int hold_down_layer = R.id.hold_down_layer;
    public static final int home = R.id.home;
    public static final int homeAsUp = R.id.homeAsUp;
    public static final int home_header = R.id.home_header;
    public static final int home_play_favorite = R.id.home_play_favorite;
    public static final int home_play_pause = R.id.home_play_pause;
    public static final int horizontal = R.id.horizontal;
    public static final int hour = R.id.hour;
    public static final int i_want_to_customize = R.id.i_want_to_customize;
    public static final int ic_sound_box = R.id.ic_sound_box;
    public static final int icon = R.id.icon;
    public static final int icon_anc = R.id.icon_anc;
    public static final int icon_anc_sub_title = R.id.icon_anc_sub_title;
    public static final int icon_anc_title = R.id.icon_anc_title;
    public static final int icon_bomb = R.id.icon_bomb;
    public static final int icon_bomb_sub_title = R.id.icon_bomb_sub_title;
    public static final int icon_bomb_title = R.id.icon_bomb_title;
    public static final int icon_group = R.id.icon_group;
    public static final int ifRoom = R.id.ifRoom;
    public static final int image = R.id.image;
    public static final int image_left = R.id.image_left;
    public static final int image_right = R.id.image_right;
    public static final int image_view = R.id.image_view;
    public static final int img_bg = R.id.img_bg;
    /**
     * img_bg_corner_0 through img_bg_corner_4 are five separate ids. img_bg sorts first as their
     * shared prefix.
     */
    public static final int img_bg_corner_0 = R.id.img_bg_corner_0;
    public static final int img_bg_corner_1 = R.id.img_bg_corner_1;
    public static final int img_bg_corner_2 = R.id.img_bg_corner_2;
    public static final int img_bg_corner_3 = R.id.img_bg_corner_3;
    public static final int img_bg_corner_4 = R.id.img_bg_corner_4;
    public static final int indicatorInside = R.id.indicatorInside;
    public static final int indicator_container = R.id.indicator_container;
    public static final int info = R.id.info;
    public static final int intelligence_record_card_container = R.id.intelligence_record_card_container;
    public static final int intelligence_record_card_title = R.id.intelligence_record_card_title;
    public static final int introduction_layout = R.id.introduction_layout;
    public static final int invisible = R.id.invisible;
    public static final int is_select = R.id.is_select;
    public static final int italic = R.id.italic;
    /**
     * item1 through item4 sort before item_find_tws_explain because every digit (48 to 57) is
     * below '_' (95).
     */
    public static final int item1 = R.id.item1;
    public static final int item2 = R.id.item2;
    public static final int item3 = R.id.item3;
    public static final int item4 = R.id.item4;
    public static final int item_find_tws_explain = R.id.item_find_tws_explain;
    public static final int item_layout = R.id.item_layout;
    public static final int item_sub_title = R.id.item_sub_title;
    public static final int item_switch_transparent = R.id.item_switch_transparent;
    /**
     * item_swtich_find_tws keeps the spelling of its R.id entry. The field name must match it or
     * this line fails to compile.
     */
    public static final int item_swtich_find_tws = R.id.item_swtich_find_tws;
    public static final int item_title = R.id.item_title;
    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
    public static final int item_view = R.id.item_view;
    public static final int item_voice_cmd_switch = R.id.item_voice_cmd_switch;
    public static final int item_wakeup = R.id.item_wakeup;
    public static final int item_wakeup_transparent = R.id.item_wakeup_transparent;
    public static final int item_wifi_sleep_switch = R.id.item_wifi_sleep_switch;
    public static final int item_wifi_sleep_switch_transparent = R.id.item_wifi_sleep_switch_transparent;
    /**
     * ivDeleteName and ivRadar sort before the iv_ names because 'D' (68) and 'R' (82) are both
     * below '_' (95).
     */
    public static final int ivDeleteName = R.id.ivDeleteName;
    public static final int ivRadar = R.id.ivRadar;
    public static final int iv_arrow = R.id.iv_arrow;
    public static final int iv_assistant_new_fun_guid_popup_head = R.id.iv_assistant_new_fun_guid_popup_head;
    public static final int iv_control_back = R.id.iv_control_back;
    public static final int iv_device_icon = R.id.iv_device_icon;
    public static final int iv_fm_car_logo = R.id.iv_fm_car_logo;
    public static final int iv_fm_logo = R.id.iv_fm_logo;
    public static final int iv_freq_down = R.id.iv_freq_down;
    public static final int iv_freq_up = R.id.iv_freq_up;
    public static final int iv_full_screen = R.id.iv_full_screen;
    public static final int iv_header_warning_icon = R.id.iv_header_warning_icon;
    public static final int iv_icon = R.id.iv_icon;
    public static final int iv_like = R.id.iv_like;
    public static final int iv_like_anim = R.id.iv_like_anim;
    public static final int iv_loading = R.id.iv_loading;
    public static final int iv_next = R.id.iv_next;
    public static final int iv_ota_content = R.id.iv_ota_content;
    public static final int iv_ota_ic = R.id.iv_ota_ic;
    public static final int iv_pic = R.id.iv_pic;
    public static final int iv_play_pause = R.id.iv_play_pause;
    public static final int iv_playing_anim = R.id.iv_playing_anim;
    public static final int iv_portrait = R.id.iv_portrait;
    public static final int iv_select_album = R.id.iv_select_album;
    public static final int iv_select_guide_mi = R.id.iv_select_guide_mi;
    public static final int iv_setting_common_back = R.id.iv_setting_common_back;
    public static final int iv_setting_common_close = R.id.iv_setting_common_close;
    public static final int iv_setting_common_right_btn = R.id.iv_setting_common_right_btn;
    public static final int iv_setting_item_arrow = R.id.iv_setting_item_arrow;
    public static final int iv_voice_cmd_guild_des= R.id.iv_voice_cmd_guild_des;
    public static final int iv_voice_cmd_guild_title = R.id.iv_voice_cmd_guild_title;
    public static final int iv_voice_cmd_tips_desc = R.id.iv_voice_cmd_tips_desc;
    public static final int iv_voice_cmd_tips_title = R.id.iv_voice_cmd_tips_title;
    public static final int iv_volume = R.id.iv_volume;
    public static final int iv_wifi_sleep_system_switch = R.id.iv_wifi_sleep_system_switch;
    public static final int iv_window_box_battery_icon = R.id.iv_window_box_battery_icon;
    public static final int iv_window_box_battery_value = R.id.iv_window_box_battery_value;
    public static final int iv_window_box_icon = R.id.iv_window_box_icon;
    public static final int iv_window_get_battery_info = R.id.iv_window_get_battery_info;
    public static final int iv_window_left_battery_icon = R.id.iv_window_left_battery_icon;
    public static final int iv_window_left_battery_value = R.id.iv_window_left_battery_value;
    public static final int iv_window_left_icon = R.id.iv_window_left_icon;
    public static final int iv_window_right_battery_icon = R.id.iv_window_right_battery_icon;
    public static final int iv_window_right_battery_value = R.id.iv_window_right_battery_value;
    public static final int iv_window_right_icon = R.id.iv_window_right_icon;
    public static final int iv_window_tips = R.id.iv_window_tips;
    public static final int knock_left_setting = R.id.knock_left_setting;
    public static final int knock_mode = R.id.knock_mode;
    public static final int knock_right_setting = R.id.knock_right_setting;
    public static final int knock_simple_setting_tips = R.id.knock_simple_setting_tips;
    public static final int l_state = R.id.l_state;
    public static final int labeled = R.id.labeled;
    public static final int largeLabel = R.id.largeLabel;
    public static final int last_update_time = R.id.last_update_time;
    public static final int layout_like = R.id.layout_like;
    public static final int layout_multi_icons = R.id.layout_multi_icons;
    public static final int left = R.id.left;
    public static final int leftToRight = R.id.leftToRight;
    public static final int light = R.id.light;
    /**
     * line1 and line3 sort before line_top because digits are below '_'. Each is bound only to its
     * own R.id entry.
     */
    public static final int line1 = R.id.line1;
    public static final int line3 = R.id.line3;
    public static final int line_top = R.id.line_top;
    public static final int linear_wheel = R.id.linear_wheel;
    public static final int listMode = R.id.listMode;
    public static final int list_container_recyclerview = R.id.list_container_recyclerview;
    public static final int list_container_root = R.id.list_container_root;
    public static final int list_item = R.id.list_item;
    public static final int listen_model_lay = R.id.listen_model_lay;
    /**
     * llTitleLayoutRoot and the device_llTitleLayoutRoot entry above are two different names and
     * so two different ids. A layout that declares one is not found by a lookup with the other.
     */
    public static final int llTitleLayoutRoot = R.id.llTitleLayoutRoot;
    public static final int ll_device_info = R.id.ll_device_info;
    public static final int ll_loading_root = R.id.ll_loading_root;
    public static final int ll_update_warning = R.id.ll_update_warning;
    public static final int ll_update_warning_tips1 = R.id.ll_update_warning_tips1;
    public static final int load_empty_view = R.id.load_empty_view;
    public static final int load_end_view = R.id.load_end_view;
    public static final int load_error_view = R.id.load_error_view;
    public static final int loading_err_layout = R.id.loading_err_layout;
    public static final int loading_failed = R.id.loading_failed;
    public static final int loading_img = R.id.loading_img;
    public static final int loading_image = R.id.loading_image;
    public static final int loading_layout = R.id.loading_layout;
    public static final int loading_retry = R.id.loading_retry;
    public static final int loading_text = R.id.loading_text;
    public static final int loading_view = R.id.loading_view;
    public static final int log_path_view = R.id.log_path_view;
    public static final int mac_editText = R.id.mac_editText;
    public static final int map_find_tws_play_dialog_cancel = R.id.map_find_tws_play_dialog_cancel;
    public static final int map_find_tws_play_dialog_divider= R.id.map_find_tws_play_dialog_divider;
    public static final int map_find_tws_play_dialog_save = R.id.map_find_tws_play_dialog_save;
    public static final int map_find_tws_play_dialog_subtitle = R.id.map_find_tws_play_dialog_subtitle;
    public static final int map_find_tws_play_dialog_title = R.id.map_find_tws_play_dialog_title;
    public static final int margin = R.id.margin;
    public static final int masked = R.id.masked;
    public static final int matrix = R.id.matrix;
    public static final int max_count = R.id.max_count;
    public static final int media_actions = R.id.media_actions;
    public static final int message = R.id.message;
    public static final int middle = R.id.middle;
    public static final int middle_line = R.id.middle_line;
    public static final int mini = R.id.mini;
    public static final int miniRoot = R.id.miniRoot;
    public static final int minute = R.id.minute;
    public static final int monitor_menu_copy = R.id.monitor_menu_copy;
    public static final int monitor_setting_dialog_cancel = R.id.monitor_setting_dialog_cancel;
    public static final int monitor_setting_dialog_divider = R.id.monitor_setting_dialog_divider;
    public static final int monitor_setting_dialog_edit = R.id.monitor_setting_dialog_edit;
    public static final int monitor_setting_dialog_save = R.id.monitor_setting_dialog_save;
    public static final int month = R.id.month;
    public static final int more = R.id.more;
    public static final int msg_list = R.id.msg_list;
    public static final int mtrl_child_content_container = R.id.mtrl_child_content_container;
    public static final int mtrl_internal_children_alpha_tag = R.id.mtrl_internal_children_alpha_tag;
    public static final int multi_tab_indicator = R.id.multi_tab_indicator;
    public static final int multi_tab_root = R.id.multi_tab_root;
    public static final int multi_tab_viewpager = R.id.multi_tab_viewpager;
    public static final int multiply = R.id.multiply;
    public static final int music_arrow = R.id.music_arrow;
    public static final int name = R.id.name;
    public static final int name_view = R.id.name_view;
    public static final int navigation_header_container = R.id.navigation_header_container;
    public static final int network_error_view = R.id.network_error_view;
    public static final int never = R.id.never;
    public static final int new_version = R.id.new_version;
    public static final int new_version_des = R.id.new_version_des;
    public static final int new_version_des_layout = R.id.new_version_des_layout;
    public static final int new_version_tips = R.id.new_version_tips;
    public static final int next_btn = R.id.next_btn;
    public static final int noise_control_icon_center = R.id.noise_control_icon_center;
    public static final int noise_control_icon_center_title = R.id.noise_control_icon_center_title;
    public static final int noise_control_icon_left = R.id.noise_control_icon_left;
    public static final int noise_control_icon_left_title = R.id.noise_control_icon_left_title;
    public static final int noise_control_icon_right = R.id.noise_control_icon_right;
    public static final int noise_control_icon_right_title = R.id.noise_control_icon_right_title;
    public static final int noise_control_item_icon = R.id.noise_control_item_icon;
    public static final int noise_control_title = R.id.noise_control_title;
    public static final int none = R.id.none;
    public static final int normal = R.id.normal;
    public static final int notification_background = R.id.notification_background;
    public static final int notification_main_column = R.id.notification_main_column;
    public static final int notification_main_column_container = R.id.notification_main_column_container;
    public static final int nowrap = R.id.nowrap;
    public static final int numIndicator = R.id.numIndicator;
    public static final int numIndicatorInside = R.id.numIndicatorInside;
    /**
     * off sorts before on because 'f' (102) is below 'n' (110) at the second character.
     */
    public static final int off = R.id.off;
    public static final int on = R.id.on;
    public static final int onAttachStateChangeListener = R.id.onAttachStateChangeListener;
    public static final int onDateChanged = R.id.onDateChanged;
    public static final int oobe_layout = R.id.oobe_layout;
    /**
     * ota_warnning is copied under the exact spelling of its R.id entry.
     */
    public static final int ota_warnning = R.id.ota_warnning;
    public static final int outline = R.id.outline;
    public static final int overlay = R.id.overlay;
    public static final int packed = R.id.packed;
    public static final int parallax = R.id.parallax;
    public static final int param_layout = R.id.param_layout;
    public static final int parent = R.id.parent;
    public static final int parentPanel = R.id.parentPanel;
    public static final int parent_matrix = R.id.parent_matrix;
    public static final int percent = R.id.percent;
    public static final int pin = R.id.pin;
    public static final int placeholder = R.id.placeholder;
    public static final int playing_image = R.id.playing_image;
    public static final int popuplayout = R.id.popuplayout;
    public static final int preview_view = R.id.preview_view;
    public static final int production_test_switch = R.id.production_test_switch;
    /**
     * progress, progressBar, progress_bar, progress_circular and progress_horizontal are five
     * separate ids. progress sorts first as the shortest prefix, then progressBar because 'B' (66)
     * is below '_' (95).
     */
    public static final int progress = R.id.progress;
    public static final int progressBar = R.id.progressBar;
    public static final int progress_bar = R.id.progress_bar;
    public static final int progress_circular = R.id.progress_circular;
    public static final int progress_horizontal = R.id.progress_horizontal;
    public static final int progress_layout = R.id.progress_layout;
    public static final int progress_text = R.id.progress_text;
    public static final int pub_fun_number= R.id.pub_fun_number;
    public static final int pub_icon = R.id.pub_icon;
    public static final int pub_title = R.id.pub_title;
    public static final int qrcode_scan_tip_text = R.id.qrcode_scan_tip_text;
    public static final int query_layout = R.id.query_layout;
    public static final int quick_control_call= R.id.quick_control_call;
    public static final int r_state = R.id.r_state;
    public static final int radio = R.id.radio;
    public static final int radio_btn = R.id.radio_btn;
    public static final int radio_ruler_view = R.id.radio_ruler_view;
    public static final int rb_remind_next = R.id.rb_remind_next;
    public static final int re_customize = R.id.re_customize;
    public static final int re_test = R.id.re_test;
    public static final int record_show = R.id.record_show;
    public static final int recycler_view = R.id.recycler_view;
    public static final int red_tips = R.id.red_tips;
    public static final int render_view = R.id.render_view;
    public static final int retest = R.id.retest;
    public static final int rfcomm_radio_btn = R.id.rfcomm_radio_btn;
    public static final int right = R.id.right;
    public static final int rightToLeft = R.id.rightToLeft;
    public static final int right_icon = R.id.right_icon;
    public static final int right_image = R.id.right_image;
    public static final int right_side = R.id.right_side;
    public static final int rlTitleBar = R.id.rlTitleBar;
    /**
     * root, rootLayout, root_layout and root_view are four separate ids, in that order by the same
     * prefix-then-char rule. A view found under one is never returned for another.
     */
    public static final int root = R.id.root;
    public static final int rootLayout = R.id.rootLayout;
    public static final int root_layout = R.id.root_layout;
    public static final int root_view = R.id.root_view;
    public static final int row = R.id.row;
    public static final int row_reverse = R.id.row_reverse;
    public static final int same_level = R.id.same_level;
    public static final int save = R.id.save;
    public static final int save_and_use = R.id.save_and_use;
    public static final int save_non_transition_alpha = R.id.save_non_transition_alpha;
    public static final int scan_arrow = R.id.scan_arrow;
    public static final int scan_guide = R.id.scan_guide;
    public static final int scan_guide_layout = R.id.scan_guide_layout;
    public static final int scan_guide_tv = R.id.scan_guide_tv;
    public static final int scan_line = R.id.scan_line;
    public static final int screen = R.id.screen;
    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;
    /**
     * scrollView, scroll_view and scrollview repeat the three-spelling pattern of the checkBox
     * group, each with its own R.id value. scroll_view is written without a space before the
     * equals sign, which has no effect.
     */
    public static final int scrollView = R.id.scrollView;
    public static final int scroll_view= R.id.scroll_view;
    public static final int scrollable = R.id.scrollable;
    public static final int scrollview = R.id.scrollview;
    public static final int search_badge = R.id.search_badge;
    public static final int search_bar = R.id.search_bar;
    public static final int search_button = R.id.search_button;
    public static final int search_close_btn = R.id.search_close_btn;
    public static final int search_edit_frame = R.id.search_edit_frame;
    public static final int search_go_btn = R.id.search_go_btn;
    public static final int search_mag_icon = R.id.search_mag_icon;
    public static final int search_plate = R.id.search_plate;
    public static final int search_src_text = R.id.search_src_text;
    public static final int search_tip = R.id.search_tip;
    public static final int search_voice_btn = R.id.search_voice_btn;
    public static final int seek_bar = R.id.seek_bar;
    public static final int select_dialog_listview = R.id.select_dialog_listview;
    public static final int selected = R.id.selected;
    public static final int shop_hint_tv = R.id.shop_hint_tv;
    public static final int shortcut = R.id.shortcut;
    public static final int showCustom = R.id.showCustom;
    public static final int showHome = R.id.showHome;
    public static final int showTitle = R.id.showTitle;
    public static final int size = R.id.size;
    public static final int skip = R.id.skip;
    public static final int smallLabel = R.id.smallLabel;
    public static final int snackbar_action = R.id.snackbar_action;
    public static final int snackbar_text = R.id.snackbar_text;
    public static final int sound_box_battery_view = R.id.sound_box_battery_view;
    public static final int sound_desp = R.id.sound_desp;
    public static final int sound_tv = R.id.sound_tv;
    public static final int space_around = R.id.space_around;
    public static final int space_between = R.id.space_between;
    public static final int space_evenly = R.id.space_evenly;
    public static final int spacer = R.id.spacer;
    public static final int split_action_bar = R.id.split_action_bar;
    public static final int spread = R.id.spread;
    public static final int spread_inside = R.id.spread_inside;
    public static final int src_atop = R.id.src_atop;
    public static final int src_in = R.id.src_in;
    public static final int src_over = R.id.src_over;
    public static final int srl_tag = R.id.srl_tag;
    public static final int start = R.id.start;
    public static final int state_item_select = R.id.state_item_select;
    public static final int state_root = R.id.state_root;
    public static final int state_txt_view = R.id.state_txt_view;
    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
    public static final int step1_layout = R.id.step1_layout;
    public static final int step2_icon = R.id.step2_icon;
    public static final int step2_layout = R.id.step2_layout;
    public static final int step4_layout = R.id.step4_layout;
    public static final int step_list_container = R.id.step_list_container;
    public static final int step_num = R.id.step_num;
    public static final int stop = R.id.stop;
    public static final int stop_speech_btn = R.id.stop_speech_btn;
    public static final int stretch = R.id.stretch;
    public static final int sub_title = R.id.sub_title;
    public static final int submenuarrow = R.id.submenuarrow;
    public static final int submit_area = R.id.submit_area;
    public static final int subtitle = R.id.subtitle;
    public static final int summary1 = R.id.summary1;
    public static final int summary2 = R.id.summary2;
    public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
    public static final int switch_switch = R.id.switch_switch;
    public static final int switch_tip = R.id.switch_tip;
    public static final int tabMode = R.id.tabMode;
    public static final int tab_red_point = R.id.tab_red_point;
    public static final int table = R.id.table;
    /**
     * Every tag_ field is a resource id, and View.setTag(int, Object) accepts only a resource id
     * as its key, throwing IllegalArgumentException otherwise. Values from this class meet that
     * requirement, whereas an arbitrary int chosen by hand would not.
     */
    public static final int tag_accessibility_actions = R.id.tag_accessibility_actions;
    public static final int tag_accessibility_clickable_spans = R.id.tag_accessibility_clickable_spans;
    public static final int tag_accessibility_heading = R.id.tag_accessibility_heading;
    public static final int tag_accessibility_pane_title = R.id.tag_accessibility_pane_title;
    public static final int tag_on_apply_window_listener = R.id.tag_on_apply_window_listener;
    public static final int tag_on_receive_content_listener = R.id.tag_on_receive_content_listener;
    public static final int tag_on_receive_content_mime_types = R.id.tag_on_receive_content_mime_types;
    public static final int tag_screen_reader_focusable = R.id.tag_screen_reader_focusable;
    public static final int tag_state_description = R.id.tag_state_description;
    public static final int tag_transition_group = R.id.tag_transition_group;
    public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
    public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
    public static final int tag_window_insets_animation_callback = R.id.tag_window_insets_animation_callback;
    public static final int tap_image = R.id.tap_image;
    public static final int tap_image_layer = R.id.tap_image_layer;
    public static final int test_wakeup_btn = R.id.test_wakeup_btn;
    public static final int text = R.id.text;
    public static final int text2 = R.id.text2;
    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;
    public static final int textWatcher = R.id.textWatcher;
    public static final int text_cancel = R.id.text_cancel;
    public static final int text_finish = R.id.text_finish;
    public static final int text_sub_title = R.id.text_sub_title;
    public static final int text_title = R.id.text_title;
    public static final int text_tts_hint = R.id.text_tts_hint;
    public static final int text_view = R.id.text_view;
    public static final int textinput_counter = R.id.textinput_counter;
    public static final int textinput_error = R.id.textinput_error;
    public static final int textinput_helper_text = R.id.textinput_helper_text;
    public static final int time = R.id.time;
    public static final int tip = R.id.tip;
    /**
     * tip_1 through tip_4 come before tip_arrow because digits sort below letters. Each is its own
     * R.id entry.
     */
    public static final int tip_1 = R.id.tip_1;
    public static final int tip_2 = R.id.tip_2;
    public static final int tip_3 = R.id.tip_3;
    public static final int tip_4 = R.id.tip_4;
    public static final int tip_arrow = R.id.tip_arrow;
    public static final int tip_icon = R.id.tip_icon;
    /**
     * tip_tv and tip_tv2 are separate entries. Code must use the one whose name matches the
     * layout's android:id.
     */
    public static final int tip_tv = R.id.tip_tv;
    public static final int tip_tv2 = R.id.tip_tv2;
    public static final int tip_text = R.id.tip_text;
    public static final int tips = R.id.tips;
    public static final int title = R.id.title;
    public static final int title2 = R.id.title2;
    public static final int titleBar = R.id.titleBar;
    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;
    public static final int titleView = R.id.titleView;
    public static final int title_bar = R.id.title_bar;
    public static final int title_container = R.id.title_container;
    public static final int title_layout = R.id.title_layout;
    public static final int title_template = R.id.title_template;
    public static final int title_text = R.id.title_text;
    public static final int to_setup = R.id.to_setup;
    public static final int toolbar = R.id.toolbar;
    public static final int top = R.id.top;
    public static final int topPanel = R.id.topPanel;
    public static final int top_image = R.id.top_image;
    public static final int top_one = R.id.top_one;
    public static final int top_two = R.id.top_two;
    public static final int touch_outside = R.id.touch_outside;
    public static final int track_list_view = R.id.track_list_view;
    public static final int trans_history_root = R.id.trans_history_root;
    public static final int transition_current_scene = R.id.transition_current_scene;
    public static final int transition_layout_save = R.id.transition_layout_save;
    public static final int transition_position = R.id.transition_position;
    public static final int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;
    public static final int transition_transform = R.id.transition_transform;
    public static final int try_Listen = R.id.try_Listen;
    public static final int try_select_setting_btn = R.id.try_select_setting_btn;
    public static final int try_text_1 = R.id.try_text_1;
    public static final int try_text_2 = R.id.try_text_2;
    public static final int tts_hint_bar_root = R.id.tts_hint_bar_root;
    public static final int tvOnlineState = R.id.tvOnlineState;
    /**
     * tv_1 leads the tv_ names because '1' (49) is below every lowercase letter.
     */
    public static final int tv_1 = R.id.tv_1;
    /**
     * tv_adjust_freq_1 through tv_adjust_freq_4 are four separate ids, and the number is only part
     * of each name. Walking them in a loop needs an explicit array of these fields, not arithmetic
     * on the values.
     */
    public static final int tv_adjust_freq_1 = R.id.tv_adjust_freq_1;
    public static final int tv_adjust_freq_2 = R.id.tv_adjust_freq_2;
    public static final int tv_adjust_freq_3 = R.id.tv_adjust_freq_3;
    public static final int tv_adjust_freq_4 = R.id.tv_adjust_freq_4;
    public static final int tv_asr_hint_content = R.id.tv_asr_hint_content;
    public static final int tv_asr_hint_text = R.id.tv_asr_hint_text;
    public static final int tv_asr_hint_title = R.id.tv_asr_hint_title;
    public static final int tv_bt_name = R.id.tv_bt_name;
    public static final int tv_camera = R.id.tv_camera;
    public static final int tv_cancel = R.id.tv_cancel;
    public static final int tv_comment = R.id.tv_comment;
    public static final int tv_confirm = R.id.tv_confirm;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_control_title = R.id.tv_control_title;
    public static final int tv_current = R.id.tv_current;
    public static final int tv_des1 = R.id.tv_des1;
    public static final int tv_des2 = R.id.tv_des2;
    public static final int tv_desc = R.id.tv_desc;
    public static final int tv_description = R.id.tv_description;
    public static final int tv_device_locate = R.id.tv_device_locate;
    public static final int tv_device_nickname = R.id.tv_device_nickname;
    public static final int tv_duration = R.id.tv_duration;
    public static final int tv_elapsed_time = R.id.tv_elapsed_time;
    public static final int tv_error_hint = R.id.tv_error_hint;
    public static final int tv_freq = R.id.tv_freq;
    public static final int tv_freq_hint = R.id.tv_freq_hint;
    public static final int tv_gallery = R.id.tv_gallery;
    public static final int tv_help = R.id.tv_help;
    public static final int tv_hint = R.id.tv_hint;
    public static final int tv_hint2 = R.id.tv_hint2;
    public static final int tv_introduction = R.id.tv_introduction;
    public static final int tv_loading_icon = R.id.tv_loading_icon;
    public static final int tv_loading_text = R.id.tv_loading_text;
    public static final int tv_message = R.id.tv_message;
    public static final int tv_mi_tips_des = R.id.tv_mi_tips_des;
    public static final int tv_mi_tips_title = R.id.tv_mi_tips_title;
    public static final int tv_new_setting = R.id.tv_new_setting;
    public static final int tv_next = R.id.tv_next;
    public static final int tv_ok = R.id.tv_ok;
    public static final int tv_ota_title = R.id.tv_ota_title;
    public static final int tv_reload = R.id.tv_reload;
    public static final int tv_send = R.id.tv_send;
    public static final int tv_setting_common_right_btn = R.id.tv_setting_common_right_btn;
    public static final int tv_setting_common_title = R.id.tv_setting_common_title;
    public static final int tv_setting_item_content = R.id.tv_setting_item_content;
    public static final int tv_setting_item_title = R.id.tv_setting_item_title;
    public static final int tv_sn = R.id.tv_sn;
    public static final int tv_software_version = R.id.tv_software_version;
    public static final int tv_sure = R.id.tv_sure;
    public static final int tv_text = R.id.tv_text;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_total_time = R.id.tv_total_time;
    public static final int tv_unbind_device = R.id.tv_unbind_device;
    public static final int tv_update = R.id.tv_update;
    public static final int tv_window_battery_root = R.id.tv_window_battery_root;
    public static final int tv_window_bg_root = R.id.tv_window_bg_root;
    public static final int tv_window_close = R.id.tv_window_close;
    public static final int tv_window_title = R.id.tv_window_title;
    /**
     * txUnbindDevice and tv_unbind_device, along with device_unbind_btn above, are distinct names
     * and so distinct ids.
     */
    public static final int txUnbindDevice = R.id.txUnbindDevice;
    public static final int txt_hint = R.id.txt_hint;
    public static final int txt_introduce = R.id.txt_introduce;
    public static final int txt_state = R.id.txt_state;
    public static final int txt_tip = R.id.txt_tip;
    public static final int unchecked = R.id.unchecked;
    public static final int uniform = R.id.uniform;
    public static final int unlabeled = R.id.unlabeled;
    public static final int up = R.id.up;
    public static final int update_btn = R.id.update_btn;
    public static final int update_tip = R.id.update_tip;
    public static final int useLogo = R.id.useLogo;
    public static final int v_header_divider = R.id.v_header_divider;
    public static final int value = R.id.value;
    public static final int vertical = R.id.vertical;
    public static final int video_container = R.id.video_container;
    public static final int video_img = R.id.video_img;
    public static final int video_play = R.id.video_play;
    public static final int video_title = R.id.video_title;
    public static final int video_view = R.id.video_view;
    public static final int view_line = R.id.view_line;
    public static final int view_offset_helper = R.id.view_offset_helper;
    public static final int view_tree_lifecycle_owner = R.id.view_tree_lifecycle_owner;
    public static final int viewfinder_view = R.id.viewfinder_view;
    public static final int visible = R.id.visible;
    public static final int visible_removing_fragment_view_tag = R.id.visible_removing_fragment_view_tag;
    public static final int voice_cmd_bar_close = R.id.voice_cmd_bar_close;
    public static final int voice_cmd_bar_setting = R.id.voice_cmd_bar_setting;
    public static final int voice_cmd_swith_tips = R.id.voice_cmd_swith_tips;
    public static final int voice_note_delete = R.id.voice_note_delete;
    public static final int voice_note_export_cancel = R.id.voice_note_export_cancel;
    public static final int voice_note_export_copy = R.id.voice_note_export_copy;
    public static final int voice_note_export_txt = R.id.voice_note_export_txt;
    public static final int voice_note_rename = R.id.voice_note_rename;
    public static final int voice_note_rename_dialog_cancel = R.id.voice_note_rename_dialog_cancel;
    public static final int voice_note_rename_dialog_divider = R.id.voice_note_rename_dialog_divider;
    public static final int voice_note_rename_dialog_edit = R.id.voice_note_rename_dialog_edit;
    public static final int voice_note_rename_dialog_save = R.id.voice_note_rename_dialog_save;
    /**
     * voice_note_rename_dialog_title is written without a space before the equals sign. It is
     * still an ordinary copy of R.id.voice_note_rename_dialog_title.
     */
    public static final int voice_note_rename_dialog_title= R.id.voice_note_rename_dialog_title;
    public static final int volume_image = R.id.volume_image;
    public static final int volume_progressbar = R.id.volume_progressbar;
    public static final int warning_beta_icon = R.id.warning_beta_icon;
    public static final int wave_item = R.id.wave_item;
    public static final int wave_view = R.id.wave_view;
    public static final int waveview1 = R.id.waveview1;
    public static final int waveview2 = R.id.waveview2;
    public static final int webView = R.id.webView;
    public static final int welcome_video = R.id.welcome_video;
    public static final int welcome_view = R.id.welcome_view;
    /**
     * wheel1 through wheel3 sort before the wheel_title names because digits are below '_'.
     * wheel_title then comes before wheel_title_1 as the shorter prefix.
     */
    public static final int wheel1 = R.id.wheel1;
    public static final int wheel2 = R.id.wheel2;
    public static final int wheel3 = R.id.wheel3;
    public static final int wheel_title = R.id.wheel_title;
    public static final int wheel_title_1 = R.id.wheel_title_1;
    public static final int wheel_title_2 = R.id.wheel_title_2;
    public static final int wheel_title_3 = R.id.wheel_title_3;
    public static final int window_close_iv = R.id.window_close_iv;
    public static final int withText = R.id.withText;
    public static final int wrap = R.id.wrap;
    public static final int wrap_content = R.id.wrap_content;
    public static final int wrap_reverse = R.id.wrap_reverse;
    public static final int xpod_tv = R.id.xpod_tv;
    /**
     * year is the last field in the class. An id added to a layout has no ViewIds field until a
     * matching line is added here, but R.id can still be used directly in the meantime.
     */
    public static final int year = R.id.year;
}
