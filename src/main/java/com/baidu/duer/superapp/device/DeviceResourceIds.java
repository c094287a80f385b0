/*
 * Declares 872 public static final int constants and nothing else: no methods, no instance fields
 * and no static initializer block. The fields appear with their names in character-code order,
 * where uppercase letters sort before the underscore and the underscore sorts before lowercase
 * letters. Their values rise in that same order, from 2131296259 at the top to 2131297832 at the
 * bottom, with gaps along the way. Because the values strictly increase, no two constants share a
 * value, so a value maps back to exactly one name.
 */
package com.baidu.duer.superapp.device;

/**
 * The class is final, so it cannot be subclassed. Java supplies a public no-argument constructor
 * because none is declared, but an instance carries no state, so members are read through the
 * class name. Each field is a constant variable, so the compiler copies its number into every
 * class that reads it. Changing a value here therefore has no effect on already-compiled callers
 * until they are recompiled. Reading one of these fields also does not trigger initialization of
 * this class.
 */
public final class DeviceResourceIds {
    /**
     * This is the smallest value in the class. The uppercase-initial names BY_*, CIRCLE*,
     * FixedBehind, FixedFront, MatchLayout, Scale, Switch and Translate all come before any
     * lowercase name, because capital letters have lower character codes than lowercase ones.
     */
    public static final int BY_DISTANCE = 2131296259;
    public static final int BY_LAYOUT = 2131296260;
    public static final int BY_RADIUS = 2131296261;
    public static final int CIRCLE = 2131296262;
    /**
     * CIRCLE_LINE is exactly one more than CIRCLE. A name that extends another sorts right after
     * it, and here no value is skipped between them.
     */
    public static final int CIRCLE_LINE = 2131296263;
    /**
     * The value jumps from 2131296263 to 2131296267, so no constant here holds 2131296264 through
     * 2131296266. Gaps like this recur throughout the class. A constant's value therefore cannot
     * be computed as the first value plus its position in the list.
     */
    public static final int FixedBehind = 2131296267;
    public static final int FixedFront = 2131296268;
    public static final int MatchLayout = 2131296271;
    public static final int Scale = 2131296278;
    public static final int Switch = 2131296279;
    public static final int Translate = 2131296283;
    /**
     * This name precedes the accessibility_custom_action series because, after the shared prefix,
     * "action" begins with 'a' and "custom" with 'c'.
     */
    public static final int accessibility_action_clickable_span = 2131296288;
    /**
     * The 32 numbered constants from here down to accessibility_custom_action_9 are ordered by the
     * characters of their suffixes, not by numeric value. For example, _0 is 2131296289, _1 is
     * 2131296290, _10 is 2131296291, and _2 comes only at 2131296301. The constant for index n
     * cannot be found as _0 + n: for n = 2 that sum is 2131296291, which belongs to _10.
     */
    public static final int accessibility_custom_action_0 = 2131296289;
    public static final int accessibility_custom_action_1 = 2131296290;
    public static final int accessibility_custom_action_10 = 2131296291;
    public static final int accessibility_custom_action_11 = 2131296292;
    public static final int accessibility_custom_action_12 = 2131296293;
    public static final int accessibility_custom_action_13 = 2131296294;
    public static final int accessibility_custom_action_14 = 2131296295;
    public static final int accessibility_custom_action_15 = 2131296296;
    public static final int accessibility_custom_action_16 = 2131296297;
    public static final int accessibility_custom_action_17 = 2131296298;
    public static final int accessibility_custom_action_18 = 2131296299;
    public static final int accessibility_custom_action_19 = 2131296300;
    /**
     * Under character order, _2 falls after _19 and before _20. Its value 2131296301 is _0 plus
     * 12, not _0 plus 2.
     */
    public static final int accessibility_custom_action_2 = 2131296301;
    public static final int accessibility_custom_action_20 = 2131296302;
    public static final int accessibility_custom_action_21 = 2131296303;
    public static final int accessibility_custom_action_22 = 2131296304;
    public static final int accessibility_custom_action_23 = 2131296305;
    public static final int accessibility_custom_action_24 = 2131296306;
    public static final int accessibility_custom_action_25 = 2131296307;
    public static final int accessibility_custom_action_26 = 2131296308;
    public static final int accessibility_custom_action_27 = 2131296309;
    public static final int accessibility_custom_action_28 = 2131296310;
    public static final int accessibility_custom_action_29 = 2131296311;
    /**
     * _3 is 2131296312, and _30 and _31 follow it directly at 2131296313 and 2131296314. After
     * those, _4 resumes the single-digit run.
     */
    public static final int accessibility_custom_action_3 = 2131296312;
    public static final int accessibility_custom_action_30 = 2131296313;
    public static final int accessibility_custom_action_31 = 2131296314;
    /**
     * The six values from _4 through _9 (2131296315 to 2131296320) are consecutive, so _4 + 5
     * gives _9. That offset rule holds only inside this tail and does not reach back across _3,
     * _30 or _31.
     */
    public static final int accessibility_custom_action_4 = 2131296315;
    public static final int accessibility_custom_action_5 = 2131296316;
    public static final int accessibility_custom_action_6 = 2131296317;
    public static final int accessibility_custom_action_7 = 2131296318;
    public static final int accessibility_custom_action_8 = 2131296319;
    public static final int accessibility_custom_action_9 = 2131296320;
    /**
     * The digit '0' sorts below '_', so action0 comes before every action_* name. Its value,
     * 2131296321, is one more than accessibility_custom_action_9.
     */
    public static final int action0 = 2131296321;
    public static final int action_bar = 2131296322;
    public static final int action_bar_activity_content = 2131296323;
    public static final int action_bar_container = 2131296324;
    public static final int action_bar_root = 2131296325;
    public static final int action_bar_spinner = 2131296326;
    public static final int action_bar_subtitle = 2131296327;
    public static final int action_bar_title = 2131296328;
    public static final int action_container = 2131296329;
    public static final int action_context_bar = 2131296330;
    public static final int action_divider = 2131296331;
    public static final int action_image = 2131296332;
    public static final int action_menu_divider = 2131296333;
    public static final int action_menu_presenter = 2131296334;
    public static final int action_mode_bar = 2131296335;
    public static final int action_mode_bar_stub = 2131296336;
    public static final int action_mode_close_button = 2131296337;
    public static final int action_text = 2131296338;
    /**
     * actions comes after every action_* name because '_' sorts below 's'. Its value 2131296340
     * skips 2131296339, so it is two more than action_text rather than one.
     */
    public static final int actions = 2131296340;
    public static final int activity_chooser_view_content = 2131296341;
    public static final int activity_main = 2131296342;
    public static final int add = 2131296343;
    public static final int alertTitle = 2131296344;
    public static final int always = 2131296347;
    public static final int app_home_load_more_layout = 2131296356;
    public static final int arrow = 2131296369;
    public static final int asrBgLayout = 2131296371;
    public static final int assistant_select_btn = 2131296373;
    public static final int async = 2131296374;
    public static final int audio_info = 2131296376;
    public static final int audio_logo = 2131296377;
    public static final int audio_singer = 2131296379;
    public static final int audio_speech_btn = 2131296380;
    public static final int audio_test_count_view = 2131296381;
    public static final int audio_title = 2131296382;
    public static final int auto = 2131296383;
    /**
     * back_btn (2131296388) sorts before background (2131296390) because '_' is lower than 'g'.
     * The value between them is held by no constant here.
     */
    public static final int back = 2131296387;
    public static final int back_btn = 2131296388;
    public static final int background = 2131296390;
    public static final int bannerContainer = 2131296391;
    public static final int bannerDefaultImage = 2131296392;
    public static final int bannerTitle = 2131296393;
    public static final int bannerViewPager = 2131296394;
    public static final int bar_layout = 2131296395;
    public static final int baseline = 2131296397;
    public static final int battery_box_tips = 2131296398;
    public static final int battery_tips = 2131296399;
    public static final int battery_view_unknown_tv = 2131296400;
    public static final int beginning = 2131296402;
    public static final int ble_radio_btn = 2131296406;
    public static final int blocking = 2131296407;
    public static final int bluetooth_bracket_error_view = 2131296408;
    public static final int bluetooth_empty_view = 2131296409;
    public static final int bluetooth_error_view = 2131296410;
    public static final int bluetooth_loading_view = 2131296411;
    public static final int body = 2131296412;
    public static final int bottom = 2131296415;
    public static final int bottom_btn = 2131296416;
    public static final int bottom_scroll = 2131296423;
    public static final int box_state = 2131296426;
    public static final int bright_progressbar = 2131296427;
    public static final int bt_bg_disable = 2131296429;
    public static final int bt_check_tip = 2131296430;
    public static final int bt_deliver = 2131296431;
    public static final int bt_go_setting_btn = 2131296432;
    public static final int bt_icon = 2131296433;
    public static final int bt_no_sound = 2131296434;
    public static final int bt_unavailable_txt = 2131296437;
    public static final int btn_close = 2131296441;
    public static final int btn_do_change_mode = 2131296443;
    public static final int btn_go_connect = 2131296444;
    public static final int btn_layout = 2131296446;
    public static final int btn_open_setting = 2131296450;
    public static final int btn_retry = 2131296452;
    public static final int buttonPanel = 2131296454;
    public static final int call_trans_card_container = 2131296461;
    /**
     * cancel is 2131296500, and the constant before it, call_trans_card_container, is 2131296461.
     * This leaves 38 values between them that no constant here uses. A new name sorting between
     * these two could take one of those values without breaking the ascending order; a new name
     * sorting between two consecutive values could not.
     */
    public static final int cancel = 2131296500;
    public static final int cancel_action = 2131296501;
    public static final int cancel_default_gif_tips = 2131296503;
    public static final int cancel_settings = 2131296504;
    public static final int capture_layout = 2131296505;
    public static final int cb_bt = 2131296513;
    public static final int cb_fm = 2131296514;
    public static final int center = 2131296519;
    public static final int center_crop = 2131296520;
    public static final int center_inside = 2131296522;
    public static final int change = 2131296526;
    public static final int channel_radio_group = 2131296528;
    /**
     * checkBox, check_box and checkbox are three separate constants with the consecutive values
     * 2131296534, 2131296535 and 2131296536. They differ only by capitalization or an underscore.
     * Choosing the wrong spelling still compiles but yields a different number.
     */
    public static final int checkBox = 2131296534;
    public static final int check_box = 2131296535;
    public static final int checkbox = 2131296536;
    public static final int checked = 2131296537;
    public static final int chronometer = 2131296547;
    public static final int circleIndicator = 2131296548;
    public static final int cl_bottom = 2131296550;
    public static final int cl_header = 2131296551;
    public static final int cl_home_ota = 2131296552;
    public static final int cl_item = 2131296553;
    public static final int cl_media_control = 2131296554;
    public static final int cl_top = 2131296555;
    public static final int collapseActionView = 2131296563;
    /**
     * column and column_reverse are consecutive (2131296564, 2131296565). By contrast, row
     * (2131297386) and row_reverse (2131297388) have one value between them, so a "_reverse"
     * partner cannot be derived by adding one.
     */
    public static final int column = 2131296564;
    public static final int column_reverse = 2131296565;
    public static final int command_btn_timeout_check = 2131296566;
    public static final int commonWebRootView = 2131296567;
    public static final int commonWebTitle = 2131296568;
    public static final int component_tag = 2131296569;
    public static final int connect_btn = 2131296572;
    public static final int connect_tws_device_append = 2131296573;
    public static final int connect_tws_device_corner_img = 2131296574;
    public static final int connect_tws_device_icon = 2131296575;
    public static final int connect_tws_device_name = 2131296576;
    public static final int container = 2131296580;
    public static final int container_layout = 2131296581;
    public static final int content = 2131296582;
    public static final int contentPanel = 2131296583;
    public static final int content_frame = 2131296584;
    public static final int content_view = 2131296586;
    public static final int content_with_arrow = 2131296587;
    public static final int control_layout = 2131296590;
    public static final int coordinator = 2131296591;
    public static final int current_version = 2131296600;
    public static final int custom = 2131296601;
    public static final int customPanel = 2131296602;
    public static final int dark = 2131296604;
    public static final int dataBinding = 2131296605;
    /**
     * day, hour, minute, month and year are far apart in the list: day is 2131296607, hour
     * 2131296921, minute 2131297199, month 2131297209 and year 2131297832. This is because
     * placement follows spelling, not any grouping by meaning.
     */
    public static final int day = 2131296607;
    public static final int decor_content_parent = 2131296610;
    public static final int default_activity_button = 2131296611;
    public static final int default_radio_btn = 2131296612;
    public static final int des = 2131296614;
    /**
     * des, des_empty, desc and desc2 run 2131296614 through 2131296617. A bare prefix sorts first,
     * and "des_" precedes "desc" because '_' is lower than 'c'.
     */
    public static final int des_empty = 2131296615;
    public static final int desc = 2131296616;
    public static final int desc2 = 2131296617;
    public static final int design_bottom_sheet = 2131296618;
    public static final int design_menu_item_action_area = 2131296619;
    public static final int design_menu_item_action_area_stub = 2131296620;
    public static final int design_menu_item_text = 2131296621;
    public static final int design_navigation_view = 2131296622;
    /**
     * deviceInfoView (2131296624) comes before the long device_* run that starts at
     * device_auto_button (2131296625), because the capital 'I' sorts below '_'.
     */
    public static final int deviceInfoView = 2131296624;
    public static final int device_auto_button = 2131296625;
    public static final int device_bracket_empty_open_bt_btn = 2131296626;
    public static final int device_channel_double_btn = 2131296627;
    public static final int device_clear_cache_btn = 2131296628;
    public static final int device_connect_check_electric = 2131296629;
    public static final int device_connect_check_lamp = 2131296630;
    public static final int device_connect_header = 2131296631;
    public static final int device_connect_header_video = 2131296632;
    public static final int device_connect_list_frame = 2131296633;
    public static final int device_connect_list_root = 2131296634;
    public static final int device_connect_list_tips1 = 2131296635;
    public static final int device_connect_list_tips2 = 2131296636;
    public static final int device_connect_next_step = 2131296637;
    public static final int device_connect_next_step_card = 2131296638;
    public static final int device_connect_search_again = 2131296639;
    public static final int device_connect_search_again_card = 2131296640;
    public static final int device_connect_search_loading = 2131296641;
    public static final int device_connect_search_root = 2131296642;
    public static final int device_connect_searching_layout = 2131296643;
    public static final int device_empty_open_bt_btn = 2131296646;
    public static final int device_find_tws_guide_divider = 2131296647;
    public static final int device_find_tws_permission_tips = 2131296648;
    public static final int device_fm_setting_container = 2131296649;
    public static final int device_icon = 2131296650;
    public static final int device_left_channel_btn = 2131296651;
    public static final int device_llTitleLayoutRoot = 2131296652;
    public static final int device_log_console_tv = 2131296653;
    public static final int device_name_tv = 2131296655;
    /**
     * device_pair is 2131296656, and every device_pair_* name follows it up to device_pair_tips2
     * at 2131296672. device_pairing_layout comes only after that, at 2131296673, because '_' sorts
     * below 'i'.
     */
    public static final int device_pair = 2131296656;
    public static final int device_pair_device_name = 2131296657;
    public static final int device_pair_failed_button = 2131296658;
    public static final int device_pair_failed_button_card = 2131296659;
    public static final int device_pair_failed_card = 2131296660;
    public static final int device_pair_failed_device_name = 2131296661;
    public static final int device_pair_failed_header = 2131296662;
    public static final int device_pair_failed_help = 2131296663;
    public static final int device_pair_failed_root = 2131296664;
    public static final int device_pair_failed_tips1 = 2131296665;
    public static final int device_pair_failed_tips2 = 2131296666;
    public static final int device_pair_failed_type = 2131296667;
    public static final int device_pair_failed_type_tips = 2131296668;
    public static final int device_pair_header = 2131296669;
    public static final int device_pair_root = 2131296670;
    public static final int device_pair_tips1 = 2131296671;
    public static final int device_pair_tips2 = 2131296672;
    public static final int device_pairing_layout = 2131296673;
    public static final int device_pairing_loading = 2131296674;
    public static final int device_product_test_button = 2131296675;
    public static final int device_product_test_layout = 2131296676;
    public static final int device_progress = 2131296677;
    public static final int device_progress_dialog_content = 2131296678;
    public static final int device_progress_number = 2131296679;
    public static final int device_provide_speech_btn = 2131296680;
    /**
     * The eleven device_qrscan_* constants hold the consecutive values 2131296681 to 2131296691.
     * Within this run, device_qrscan_album_decode_failed + 10 equals
     * device_qrscan_return_scan_result.
     */
    public static final int device_qrscan_album_decode_failed = 2131296681;
    public static final int device_qrscan_auto_focus = 2131296682;
    public static final int device_qrscan_decode = 2131296683;
    public static final int device_qrscan_decode_album = 2131296684;
    public static final int device_qrscan_decode_failed = 2131296685;
    public static final int device_qrscan_decode_get_album = 2131296686;
    public static final int device_qrscan_decode_succeeded = 2131296687;
    public static final int device_qrscan_launch_product_query = 2131296688;
    public static final int device_qrscan_quit = 2131296689;
    public static final int device_qrscan_restart_preview = 2131296690;
    public static final int device_qrscan_return_scan_result = 2131296691;
    public static final int device_right_channel_btn = 2131296692;
    public static final int device_root = 2131296693;
    public static final int device_select_button = 2131296694;
    public static final int device_state_tv = 2131296697;
    public static final int device_stop_speech_btn = 2131296698;
    public static final int device_title_left_icon = 2131296699;
    public static final int device_title_line = 2131296700;
    public static final int device_title_right_icon = 2131296701;
    /**
     * This value, 2131296706, follows device_title_right_icon at 2131296701, so no constant here
     * holds 2131296702 through 2131296705. The six device_tws_find_guide_* values that start here
     * are consecutive.
     */
    public static final int device_tws_find_guide_authorize_desc_iv = 2131296706;
    public static final int device_tws_find_guide_authorize_title_iv = 2131296707;
    public static final int device_tws_find_guide_bottom_btn = 2131296708;
    public static final int device_tws_find_guide_process_title_iv = 2131296709;
    public static final int device_tws_find_guide_process_top_left_iv = 2131296710;
    public static final int device_tws_find_guide_top_iv = 2131296711;
    public static final int device_tws_tips_arrows = 2131296713;
    public static final int device_tws_tips_know = 2131296714;
    public static final int device_tws_tips_title = 2131296715;
    /**
     * The numbered series from here through device_voice_cmd_setting_guide_title3 do follow their
     * digits: image1 to image3 are 2131296716 to 2131296718, leftImg1 to leftImg3 are 2131296720
     * to 2131296722, and title1 to title3 are 2131296723 to 2131296725. This works because
     * single-digit suffixes sort the same way numerically and by character.
     */
    public static final int device_tws_voice_cmd_setting_guide_image1 = 2131296716;
    public static final int device_tws_voice_cmd_setting_guide_image2 = 2131296717;
    public static final int device_tws_voice_cmd_setting_guide_image3 = 2131296718;
    public static final int device_unbind_btn = 2131296719;
    public static final int device_voice_cmd_leftImg1 = 2131296720;
    public static final int device_voice_cmd_leftImg2 = 2131296721;
    public static final int device_voice_cmd_leftImg3 = 2131296722;
    public static final int device_voice_cmd_setting_guide_title1 = 2131296723;
    public static final int device_voice_cmd_setting_guide_title2 = 2131296724;
    public static final int device_voice_cmd_setting_guide_title3 = 2131296725;
    /**
     * dialog_button is 2131296732, six more than the last device_* constant at 2131296725. The
     * values in between belong to no field of this class.
     */
    public static final int dialog_button = 2131296732;
    public static final int dialog_divider = 2131296734;
    public static final int dialog_layout = 2131296735;
    public static final int dialog_loading_view = 2131296737;
    public static final int dialog_title = 2131296739;
    public static final int disableHome = 2131296743;
    public static final int disconnecting = 2131296747;
    public static final int dismiss = 2131296749;
    public static final int divider = 2131296751;
    public static final int dma_bqb_btn = 2131296754;
    public static final int dma_record_btn = 2131296756;
    public static final int dma_record_delete_btn = 2131296757;
    public static final int double_click_ok = 2131296758;
    public static final int duration_image_tip = 2131296768;
    public static final int duration_progressbar = 2131296769;
    public static final int editText = 2131296777;
    public static final int edit_query = 2131296778;
    public static final int empty_view = 2131296783;
    public static final int enable_button = 2131296784;
    public static final int end = 2131296785;
    public static final int end_padder = 2131296790;
    public static final int etDeviceName = 2131296804;
    public static final int et_input = 2131296810;
    public static final int expand_activities_button = 2131296815;
    public static final int expanded_menu = 2131296816;
    public static final int fail_text = 2131296819;
    public static final int feed_video = 2131296821;
    public static final int fill = 2131296822;
    public static final int filled = 2131296825;
    /**
     * The fit_* names run from 2131296827 to 2131296838. The fit_detection_failed group
     * (2131296830 to 2131296834) sits inside the fit_detection_* block, between
     * fit_detection_content and fit_detection_result.
     */
    public static final int fit_center = 2131296827;
    public static final int fit_detection_content = 2131296829;
    public static final int fit_detection_failed = 2131296830;
    public static final int fit_detection_failed_close = 2131296831;
    public static final int fit_detection_failed_content = 2131296832;
    public static final int fit_detection_failed_image = 2131296833;
    public static final int fit_detection_failed_title = 2131296834;
    public static final int fit_detection_result = 2131296835;
    public static final int fit_end = 2131296836;
    public static final int fit_start = 2131296837;
    public static final int fit_xy = 2131296838;
    public static final int fixed = 2131296839;
    public static final int fl_card = 2131296840;
    public static final int fl_content = 2131296841;
    public static final int fl_placeholder = 2131296842;
    public static final int fl_right_container = 2131296843;
    public static final int flex_end = 2131296844;
    public static final int flex_start = 2131296845;
    public static final int fm_bg_disable = 2131296848;
    public static final int fm_check_tip = 2131296849;
    public static final int fm_no_sound = 2131296850;
    public static final int fm_noise = 2131296851;
    public static final int forever = 2131296852;
    public static final int forward_test_btn = 2131296853;
    public static final int fragment_container = 2131296856;
    public static final int fragment_container_view_tag = 2131296857;
    public static final int fullscreen = 2131296858;
    /**
     * Character order places each functionN immediately before functionN_execute, so the six
     * values 2131296859 to 2131296864 alternate between the two. The funtion* series starts only
     * after function3_execute, because "func" sorts before "funt". Within it, funtionN_cmd_content
     * precedes funtionN_cmd_id because 'c' is lower than 'i'.
     */
    public static final int function1 = 2131296859;
    public static final int function1_execute = 2131296860;
    public static final int function2 = 2131296861;
    public static final int function2_execute = 2131296862;
    public static final int function3 = 2131296863;
    public static final int function3_execute = 2131296864;
    /**
     * funtion1_cmd_content and function1 are different identifiers with different values,
     * 2131296865 and 2131296859. Code naming one cannot pick up the other by accident.
     */
    public static final int funtion1_cmd_content = 2131296865;
    public static final int funtion1_cmd_id = 2131296866;
    public static final int funtion2_cmd_content = 2131296867;
    public static final int funtion2_cmd_id = 2131296868;
    public static final int funtion3_cmd_content = 2131296869;
    public static final int funtion3_cmd_id = 2131296870;
    public static final int ghost_view = 2131296871;
    public static final int gl_mi_help_root = 2131296873;
    public static final int glide_custom_view_target_tag = 2131296874;
    public static final int go_setting = 2131296875;
    public static final int go_to_settings = 2131296876;
    public static final int gone = 2131296877;
    public static final int group_divider = 2131296880;
    public static final int guide_center_image = 2131296885;
    public static final int guide_center_left = 2131296886;
    public static final int guide_center_text = 2131296887;
    public static final int guide_layout = 2131296889;
    public static final int guide_left_text = 2131296890;
    public static final int guide_logo = 2131296891;
    public static final int guide_right_image = 2131296894;
    public static final int guide_right_text = 2131296895;
    public static final int guide_step_layout = 2131296896;
    public static final int guide_tips = 2131296897;
    public static final int guide_title = 2131296898;
    public static final int guide_warning_tips = 2131296899;
    public static final int header = 2131296902;
    public static final int history = 2131296906;
    public static final int hold_down_image = 2131296911;
    public static final int hold_down_layer = 2131296912;
    /**
     * home, homeAsUp and home_header are 2131296913, 2131296914 and 2131296915. The capital 'A'
     * sorts below '_', so homeAsUp sits between the bare name and the underscore forms.
     */
    public static final int home = 2131296913;
    public static final int homeAsUp = 2131296914;
    public static final int home_header = 2131296915;
    public static final int home_play_favorite = 2131296916;
    public static final int home_play_pause = 2131296917;
    public static final int horizontal = 2131296920;
    public static final int hour = 2131296921;
    /**
     * ic_sound_box (2131296923) comes before icon (2131296924) because '_' sorts below 'o'.
     */
    public static final int ic_sound_box = 2131296923;
    public static final int icon = 2131296924;
    /**
     * icon_anc, icon_anc_sub_title and icon_anc_title are consecutive, and icon_bomb follows the
     * same pattern at 2131296928 to 2131296930. In each triple, the sub-title name precedes the
     * title name because 's' is lower than 't'.
     */
    public static final int icon_anc = 2131296925;
    public static final int icon_anc_sub_title = 2131296926;
    public static final int icon_anc_title = 2131296927;
    public static final int icon_bomb = 2131296928;
    public static final int icon_bomb_sub_title = 2131296929;
    public static final int icon_bomb_title = 2131296930;
    public static final int icon_group = 2131296931;
    public static final int ifRoom = 2131296932;
    public static final int image = 2131296935;
    public static final int image_left = 2131296940;
    public static final int image_right = 2131296941;
    public static final int image_view = 2131296942;
    public static final int indicatorInside = 2131296949;
    public static final int indicator_container = 2131296950;
    public static final int info = 2131296951;
    public static final int intelligence_record_card_container = 2131296952;
    public static final int intelligence_record_card_title = 2131296953;
    public static final int introduction_layout = 2131296959;
    public static final int invisible = 2131296960;
    public static final int is_select = 2131296962;
    public static final int italic = 2131296963;
    /**
     * item1 through item4 are the consecutive values 2131296964 to 2131296967. The next constant,
     * item_find_tws_explain, is 2131296976, so the eight values between them have no name here.
     */
    public static final int item1 = 2131296964;
    public static final int item2 = 2131296965;
    public static final int item3 = 2131296966;
    public static final int item4 = 2131296967;
    public static final int item_find_tws_explain = 2131296976;
    public static final int item_layout = 2131296983;
    public static final int item_sub_title = 2131297000;
    /**
     * item_switch_transparent (2131297005) and item_swtich_find_tws (2131297006) are distinct
     * identifiers. They sort in this order because the third letter after "item_s" is 'i' in one
     * and 't' in the other.
     */
    public static final int item_switch_transparent = 2131297005;
    public static final int item_swtich_find_tws = 2131297006;
    public static final int item_title = 2131297008;
    public static final int item_touch_helper_previous_elevation = 2131297013;
    public static final int item_view = 2131297016;
    public static final int item_voice_cmd_switch = 2131297017;
    public static final int item_wakeup = 2131297018;
    public static final int item_wakeup_transparent = 2131297019;
    public static final int item_wifi_sleep_switch = 2131297020;
    public static final int item_wifi_sleep_switch_transparent = 2131297021;
    /**
     * ivDeleteName (2131297022) and ivRadar (2131297024) come before the iv_* run that starts at
     * 2131297025, because capital letters sort below '_'.
     */
    public static final int ivDeleteName = 2131297022;
    public static final int ivRadar = 2131297024;
    public static final int iv_arrow = 2131297025;
    public static final int iv_assistant_new_fun_guid_popup_head = 2131297026;
    public static final int iv_control_back = 2131297030;
    public static final int iv_device_icon = 2131297031;
    public static final int iv_fm_car_logo = 2131297032;
    public static final int iv_fm_logo = 2131297033;
    public static final int iv_freq_down = 2131297034;
    public static final int iv_freq_up = 2131297035;
    public static final int iv_full_screen = 2131297036;
    public static final int iv_header_warning_icon = 2131297039;
    public static final int iv_icon = 2131297042;
    public static final int iv_like = 2131297045;
    public static final int iv_like_anim = 2131297046;
    public static final int iv_loading = 2131297047;
    public static final int iv_next = 2131297049;
    public static final int iv_ota_content = 2131297050;
    public static final int iv_ota_ic = 2131297051;
    public static final int iv_pic = 2131297052;
    public static final int iv_play_pause = 2131297053;
    public static final int iv_playing_anim = 2131297054;
    public static final int iv_portrait = 2131297055;
    public static final int iv_select_album = 2131297057;
    public static final int iv_select_guide_mi = 2131297058;
    public static final int iv_setting_common_back = 2131297060;
    public static final int iv_setting_common_close = 2131297061;
    public static final int iv_setting_common_right_btn = 2131297062;
    public static final int iv_setting_item_arrow = 2131297063;
    public static final int iv_voice_cmd_guild_des = 2131297069;
    public static final int iv_voice_cmd_guild_title = 2131297070;
    public static final int iv_voice_cmd_tips_desc = 2131297071;
    public static final int iv_voice_cmd_tips_title = 2131297072;
    public static final int iv_volume = 2131297073;
    public static final int iv_wifi_sleep_system_switch = 2131297074;
    /**
     * The iv_window_* constants run from 2131297075 to 2131297085 in this order: box, get, left,
     * right, tips. Within each side, battery_icon precedes battery_value, which precedes icon,
     * because "battery" sorts before "icon".
     */
    public static final int iv_window_box_battery_icon = 2131297075;
    public static final int iv_window_box_battery_value = 2131297076;
    public static final int iv_window_box_icon = 2131297077;
    public static final int iv_window_get_battery_info = 2131297078;
    public static final int iv_window_left_battery_icon = 2131297079;
    public static final int iv_window_left_battery_value = 2131297080;
    public static final int iv_window_left_icon = 2131297081;
    public static final int iv_window_right_battery_icon = 2131297082;
    public static final int iv_window_right_battery_value = 2131297083;
    public static final int iv_window_right_icon = 2131297084;
    public static final int iv_window_tips = 2131297085;
    public static final int knock_left_setting = 2131297088;
    public static final int knock_mode = 2131297089;
    public static final int knock_right_setting = 2131297090;
    public static final int knock_simple_setting_tips = 2131297091;
    public static final int l_state = 2131297092;
    public static final int labeled = 2131297094;
    public static final int largeLabel = 2131297100;
    public static final int last_update_time = 2131297101;
    public static final int layout_like = 2131297103;
    public static final int layout_multi_icons = 2131297104;
    public static final int left = 2131297105;
    public static final int leftToRight = 2131297106;
    public static final int light = 2131297116;
    /**
     * line1, line3 and line_top are the consecutive values 2131297117 to 2131297119, even though
     * the digits skip from 1 to 3. linear_wheel comes later, at 2131297122, because '_' sorts
     * below 'a'.
     */
    public static final int line1 = 2131297117;
    public static final int line3 = 2131297118;
    public static final int line_top = 2131297119;
    public static final int linear_wheel = 2131297122;
    public static final int listMode = 2131297123;
    public static final int list_container_recyclerview = 2131297124;
    public static final int list_container_root = 2131297125;
    public static final int list_item = 2131297126;
    public static final int llTitleLayoutRoot = 2131297128;
    public static final int ll_device_info = 2131297132;
    public static final int ll_loading_root = 2131297133;
    public static final int ll_update_warning = 2131297136;
    public static final int ll_update_warning_tips1 = 2131297137;
    /**
     * The load_* names (2131297138 to 2131297140) come before every loading_* name (2131297141 to
     * 2131297148), because '_' is lower than 'i'. Note that loading_image and loading_img are
     * separate constants, one apart.
     */
    public static final int load_empty_view = 2131297138;
    public static final int load_end_view = 2131297139;
    public static final int load_error_view = 2131297140;
    public static final int loading_err_layout = 2131297141;
    public static final int loading_failed = 2131297142;
    public static final int loading_image = 2131297143;
    public static final int loading_img = 2131297144;
    public static final int loading_layout = 2131297145;
    public static final int loading_retry = 2131297146;
    public static final int loading_text = 2131297147;
    public static final int loading_view = 2131297148;
    public static final int log_path_view = 2131297149;
    public static final int mac_editText = 2131297154;
    public static final int map_find_tws_play_dialog_cancel = 2131297159;
    public static final int map_find_tws_play_dialog_divider = 2131297160;
    public static final int map_find_tws_play_dialog_save = 2131297161;
    public static final int map_find_tws_play_dialog_subtitle = 2131297162;
    public static final int map_find_tws_play_dialog_title = 2131297163;
    public static final int margin = 2131297164;
    public static final int masked = 2131297166;
    /**
     * matrix is 2131297186, twenty more than masked at 2131297166. No constant here holds the
     * nineteen values between them.
     */
    public static final int matrix = 2131297186;
    public static final int media_actions = 2131297188;
    public static final int message = 2131297193;
    public static final int middle = 2131297194;
    public static final int middle_line = 2131297196;
    public static final int mini = 2131297197;
    public static final int miniRoot = 2131297198;
    public static final int minute = 2131297199;
    public static final int monitor_menu_copy = 2131297204;
    public static final int monitor_setting_dialog_cancel = 2131297205;
    public static final int monitor_setting_dialog_divider = 2131297206;
    public static final int monitor_setting_dialog_edit = 2131297207;
    public static final int monitor_setting_dialog_save = 2131297208;
    public static final int month = 2131297209;
    public static final int more = 2131297216;
    public static final int msg_list = 2131297218;
    public static final int mtrl_child_content_container = 2131297229;
    public static final int mtrl_internal_children_alpha_tag = 2131297230;
    public static final int multi_tab_indicator = 2131297242;
    public static final int multi_tab_root = 2131297243;
    public static final int multi_tab_viewpager = 2131297244;
    public static final int multiply = 2131297245;
    public static final int music_arrow = 2131297246;
    public static final int name = 2131297247;
    public static final int name_view = 2131297248;
    public static final int navigation_header_container = 2131297249;
    public static final int network_error_view = 2131297250;
    public static final int never = 2131297251;
    public static final int new_version = 2131297252;
    public static final int new_version_des = 2131297253;
    public static final int new_version_des_layout = 2131297254;
    public static final int new_version_tips = 2131297255;
    public static final int next_btn = 2131297256;
    public static final int noise_control_icon_center = 2131297259;
    public static final int noise_control_icon_center_title = 2131297260;
    public static final int noise_control_icon_left = 2131297261;
    public static final int noise_control_icon_left_title = 2131297262;
    public static final int noise_control_icon_right = 2131297263;
    public static final int noise_control_icon_right_title = 2131297264;
    public static final int noise_control_item_icon = 2131297265;
    public static final int noise_control_title = 2131297266;
    public static final int none = 2131297267;
    public static final int normal = 2131297268;
    public static final int notification_background = 2131297274;
    public static final int notification_main_column = 2131297275;
    public static final int notification_main_column_container = 2131297276;
    public static final int nowrap = 2131297277;
    public static final int numIndicator = 2131297278;
    public static final int numIndicatorInside = 2131297279;
    public static final int off = 2131297284;
    public static final int on = 2131297285;
    public static final int onAttachStateChangeListener = 2131297286;
    public static final int onDateChanged = 2131297287;
    public static final int oobe_layout = 2131297289;
    public static final int ota_warnning = 2131297290;
    public static final int outline = 2131297291;
    public static final int overlay = 2131297293;
    public static final int packed = 2131297300;
    public static final int parallax = 2131297301;
    public static final int param_layout = 2131297302;
    public static final int parent = 2131297303;
    public static final int parentPanel = 2131297304;
    public static final int parent_matrix = 2131297306;
    public static final int percent = 2131297311;
    public static final int pin = 2131297312;
    public static final int placeholder = 2131297313;
    public static final int playing_image = 2131297314;
    public static final int popuplayout = 2131297315;
    public static final int preview_view = 2131297318;
    public static final int production_test_switch = 2131297319;
    /**
     * progress, progressBar, progress_bar, progress_circular, progress_horizontal, progress_layout
     * and progress_text fill 2131297320 to 2131297326 without a gap. progressBar and progress_bar
     * are distinct constants one apart.
     */
    public static final int progress = 2131297320;
    public static final int progressBar = 2131297321;
    public static final int progress_bar = 2131297322;
    public static final int progress_circular = 2131297323;
    public static final int progress_horizontal = 2131297324;
    public static final int progress_layout = 2131297325;
    public static final int progress_text = 2131297326;
    public static final int pub_fun_number = 2131297327;
    public static final int pub_icon = 2131297328;
    public static final int pub_title = 2131297329;
    public static final int qrcode_scan_tip_text = 2131297334;
    public static final int query_layout = 2131297335;
    public static final int quick_control_call = 2131297337;
    public static final int r_state = 2131297338;
    public static final int radio = 2131297339;
    public static final int radio_btn = 2131297341;
    public static final int radio_ruler_view = 2131297347;
    public static final int rb_remind_next = 2131297350;
    public static final int record_show = 2131297353;
    public static final int recycler_view = 2131297357;
    public static final int red_tips = 2131297358;
    public static final int render_view = 2131297359;
    public static final int rfcomm_radio_btn = 2131297362;
    /**
     * right and rightToLeft are consecutive at 2131297363 and 2131297364. right_icon then jumps to
     * 2131297373, and right_image and right_side follow it by one each.
     */
    public static final int right = 2131297363;
    public static final int rightToLeft = 2131297364;
    public static final int right_icon = 2131297373;
    public static final int right_image = 2131297374;
    public static final int right_side = 2131297375;
    public static final int rlTitleBar = 2131297376;
    /**
     * root, rootLayout, root_layout and root_view are the consecutive values 2131297380 to
     * 2131297383. The camel-case and underscore spellings name different constants.
     */
    public static final int root = 2131297380;
    public static final int rootLayout = 2131297381;
    public static final int root_layout = 2131297382;
    public static final int root_view = 2131297383;
    /**
     * row and row_reverse have 2131297387 between them, unlike the adjacent column pair, and no
     * constant here holds that value.
     */
    public static final int row = 2131297386;
    public static final int row_reverse = 2131297388;
    public static final int same_level = 2131297399;
    public static final int save = 2131297401;
    public static final int save_non_transition_alpha = 2131297404;
    public static final int scan_arrow = 2131297408;
    public static final int scan_guide = 2131297409;
    public static final int scan_guide_layout = 2131297410;
    public static final int scan_guide_tv = 2131297411;
    public static final int scan_line = 2131297412;
    public static final int screen = 2131297413;
    public static final int scrollIndicatorDown = 2131297415;
    public static final int scrollIndicatorUp = 2131297416;
    /**
     * scrollView, scroll_view and scrollable are 2131297417, 2131297418 and 2131297419, ordered as
     * capital 'V', then '_', then lowercase 'a'. scrollIndicatorDown and scrollIndicatorUp precede
     * them, because 'I' sorts below 'V'.
     */
    public static final int scrollView = 2131297417;
    public static final int scroll_view = 2131297418;
    public static final int scrollable = 2131297419;
    public static final int search_badge = 2131297421;
    public static final int search_bar = 2131297422;
    public static final int search_button = 2131297423;
    public static final int search_close_btn = 2131297424;
    public static final int search_edit_frame = 2131297425;
    public static final int search_go_btn = 2131297426;
    /**
     * The search_* run breaks here: search_go_btn is 2131297426 and search_mag_icon is 2131297430.
     * Apart from that break, the run is contiguous from search_badge at 2131297421 to
     * search_voice_btn at 2131297434.
     */
    public static final int search_mag_icon = 2131297430;
    public static final int search_plate = 2131297431;
    public static final int search_src_text = 2131297432;
    public static final int search_tip = 2131297433;
    public static final int search_voice_btn = 2131297434;
    public static final int seek_bar = 2131297435;
    public static final int select_dialog_listview = 2131297436;
    public static final int selected = 2131297437;
    public static final int shop_hint_tv = 2131297439;
    public static final int shortcut = 2131297440;
    public static final int showCustom = 2131297442;
    public static final int showHome = 2131297443;
    public static final int showTitle = 2131297444;
    public static final int size = 2131297447;
    public static final int skip = 2131297448;
    public static final int smallLabel = 2131297451;
    public static final int snackbar_action = 2131297452;
    public static final int snackbar_text = 2131297453;
    public static final int sound_box_battery_view = 2131297456;
    /**
     * space_around, space_between and space_evenly are 2131297465 to 2131297467, and spacer
     * follows at 2131297468 because '_' sorts below 'r'.
     */
    public static final int space_around = 2131297465;
    public static final int space_between = 2131297466;
    public static final int space_evenly = 2131297467;
    public static final int spacer = 2131297468;
    public static final int split_action_bar = 2131297472;
    public static final int spread = 2131297473;
    public static final int spread_inside = 2131297474;
    public static final int src_atop = 2131297476;
    public static final int src_in = 2131297477;
    public static final int src_over = 2131297478;
    public static final int srl_tag = 2131297479;
    public static final int start = 2131297481;
    public static final int state_item_select = 2131297489;
    public static final int state_root = 2131297490;
    public static final int state_txt_view = 2131297491;
    public static final int status_bar_latest_event_content = 2131297494;
    /**
     * step1_layout, step2_icon, step2_layout and step4_layout are consecutive (2131297495 to
     * 2131297498), so the digit in a name does not track the value. step_list_container and
     * step_num come after them, because digits sort below '_'.
     */
    public static final int step1_layout = 2131297495;
    public static final int step2_icon = 2131297496;
    public static final int step2_layout = 2131297497;
    public static final int step4_layout = 2131297498;
    public static final int step_list_container = 2131297499;
    public static final int step_num = 2131297500;
    public static final int stop = 2131297501;
    public static final int stop_speech_btn = 2131297502;
    public static final int stretch = 2131297503;
    public static final int sub_title = 2131297504;
    public static final int submenuarrow = 2131297505;
    public static final int submit_area = 2131297506;
    public static final int subtitle = 2131297507;
    public static final int summary1 = 2131297508;
    public static final int summary2 = 2131297509;
    public static final int swipe_refresh_layout = 2131297511;
    /**
     * switch_switch (2131297513) and Switch (2131296279) differ in spelling and case and sit 1234
     * apart. They are unrelated in ordering and value.
     */
    public static final int switch_switch = 2131297513;
    public static final int tabMode = 2131297515;
    public static final int tab_red_point = 2131297516;
    public static final int table = 2131297517;
    /**
     * The thirteen tag_* constants hold the consecutive values 2131297518 to 2131297530. Within
     * this run, tag_accessibility_actions + 12 equals tag_window_insets_animation_callback.
     */
    public static final int tag_accessibility_actions = 2131297518;
    public static final int tag_accessibility_clickable_spans = 2131297519;
    public static final int tag_accessibility_heading = 2131297520;
    public static final int tag_accessibility_pane_title = 2131297521;
    public static final int tag_on_apply_window_listener = 2131297522;
    public static final int tag_on_receive_content_listener = 2131297523;
    public static final int tag_on_receive_content_mime_types = 2131297524;
    public static final int tag_screen_reader_focusable = 2131297525;
    public static final int tag_state_description = 2131297526;
    public static final int tag_transition_group = 2131297527;
    public static final int tag_unhandled_key_event_manager = 2131297528;
    public static final int tag_unhandled_key_listeners = 2131297529;
    public static final int tag_window_insets_animation_callback = 2131297530;
    public static final int tap_image = 2131297532;
    public static final int tap_image_layer = 2131297533;
    public static final int test_wakeup_btn = 2131297538;
    /**
     * text and text2 are 2131297539 and 2131297540. The camel-case forms textSpacerNoButtons,
     * textSpacerNoTitle and textWatcher come next, then text_*, then textinput_*, following the
     * order of capitals, then '_', then lowercase letters.
     */
    public static final int text = 2131297539;
    public static final int text2 = 2131297540;
    public static final int textSpacerNoButtons = 2131297542;
    public static final int textSpacerNoTitle = 2131297543;
    public static final int textWatcher = 2131297546;
    public static final int text_cancel = 2131297547;
    public static final int text_finish = 2131297548;
    public static final int text_sub_title = 2131297552;
    public static final int text_title = 2131297553;
    public static final int text_tts_hint = 2131297554;
    public static final int text_view = 2131297555;
    public static final int textinput_counter = 2131297556;
    public static final int textinput_error = 2131297557;
    public static final int textinput_helper_text = 2131297558;
    public static final int time = 2131297562;
    /**
     * tip (2131297564) and tips (2131297575) bracket the tip_* names, because every tip_ name
     * sorts below "tips". The values between these constants are not contiguous.
     */
    public static final int tip = 2131297564;
    public static final int tip_arrow = 2131297569;
    public static final int tip_icon = 2131297570;
    public static final int tip_text = 2131297572;
    public static final int tips = 2131297575;
    /**
     * title, title2, titleBar, titleDividerNoCustom and titleView are 2131297576 to 2131297580.
     * title_bar starts the underscore forms at 2131297582. titleBar and title_bar are separate
     * constants two apart.
     */
    public static final int title = 2131297576;
    public static final int title2 = 2131297577;
    public static final int titleBar = 2131297578;
    public static final int titleDividerNoCustom = 2131297579;
    public static final int titleView = 2131297580;
    public static final int title_bar = 2131297582;
    public static final int title_container = 2131297583;
    public static final int title_layout = 2131297584;
    public static final int title_template = 2131297586;
    public static final int title_text = 2131297587;
    public static final int to_setup = 2131297589;
    public static final int toolbar = 2131297591;
    public static final int top = 2131297592;
    public static final int topPanel = 2131297593;
    public static final int top_image = 2131297595;
    public static final int top_one = 2131297596;
    public static final int top_two = 2131297597;
    public static final int touch_outside = 2131297598;
    public static final int track_list_view = 2131297599;
    /**
     * trans_history_root is 2131297616, following track_list_view at 2131297599. The five
     * transition_* constants after it are consecutive, from 2131297634 to 2131297638.
     */
    public static final int trans_history_root = 2131297616;
    public static final int transition_current_scene = 2131297634;
    public static final int transition_layout_save = 2131297635;
    public static final int transition_position = 2131297636;
    public static final int transition_scene_layoutid_cache = 2131297637;
    public static final int transition_transform = 2131297638;
    public static final int try_select_setting_btn = 2131297641;
    public static final int try_text_1 = 2131297642;
    public static final int try_text_2 = 2131297643;
    public static final int tts_hint_bar_root = 2131297644;
    /**
     * tvOnlineState (2131297648) precedes every tv_* name because the capital 'O' sorts below '_'.
     * The tv_* run starts four values later, at 2131297653.
     */
    public static final int tvOnlineState = 2131297648;
    /**
     * tv_adjust_freq_1 through tv_adjust_freq_4 are consecutive at 2131297653 to 2131297656, so
     * within this run the suffix minus one gives the offset from _1.
     */
    public static final int tv_adjust_freq_1 = 2131297653;
    public static final int tv_adjust_freq_2 = 2131297654;
    public static final int tv_adjust_freq_3 = 2131297655;
    public static final int tv_adjust_freq_4 = 2131297656;
    public static final int tv_asr_hint_content = 2131297657;
    public static final int tv_asr_hint_text = 2131297658;
    public static final int tv_asr_hint_title = 2131297659;
    public static final int tv_bt_name = 2131297660;
    public static final int tv_camera = 2131297661;
    public static final int tv_cancel = 2131297662;
    public static final int tv_comment = 2131297663;
    public static final int tv_confirm = 2131297664;
    public static final int tv_content = 2131297665;
    public static final int tv_control_title = 2131297666;
    public static final int tv_current = 2131297667;
    public static final int tv_des1 = 2131297668;
    public static final int tv_des2 = 2131297669;
    public static final int tv_desc = 2131297670;
    public static final int tv_description = 2131297671;
    public static final int tv_device_locate = 2131297672;
    public static final int tv_device_nickname = 2131297673;
    public static final int tv_duration = 2131297676;
    public static final int tv_elapsed_time = 2131297677;
    public static final int tv_error_hint = 2131297678;
    public static final int tv_freq = 2131297679;
    public static final int tv_freq_hint = 2131297680;
    public static final int tv_gallery = 2131297682;
    public static final int tv_help = 2131297683;
    public static final int tv_hint = 2131297684;
    public static final int tv_hint2 = 2131297685;
    public static final int tv_introduction = 2131297686;
    public static final int tv_loading_icon = 2131297691;
    public static final int tv_loading_text = 2131297692;
    public static final int tv_message = 2131297693;
    public static final int tv_mi_tips_des = 2131297694;
    public static final int tv_mi_tips_title = 2131297695;
    public static final int tv_new_setting = 2131297696;
    public static final int tv_next = 2131297697;
    public static final int tv_ok = 2131297698;
    public static final int tv_ota_title = 2131297699;
    public static final int tv_reload = 2131297700;
    public static final int tv_send = 2131297702;
    public static final int tv_setting_common_right_btn = 2131297703;
    public static final int tv_setting_common_title = 2131297704;
    public static final int tv_setting_item_content = 2131297705;
    public static final int tv_setting_item_title = 2131297706;
    public static final int tv_sn = 2131297707;
    public static final int tv_software_version = 2131297708;
    public static final int tv_sure = 2131297709;
    public static final int tv_text = 2131297710;
    public static final int tv_title = 2131297711;
    public static final int tv_total_time = 2131297714;
    /**
     * tv_unbind_device is 2131297730, sixteen above tv_total_time. The similarly worded
     * txUnbindDevice, at 2131297737, is a different constant placed after the tv_* names, because
     * 'v' sorts below 'x'.
     */
    public static final int tv_unbind_device = 2131297730;
    public static final int tv_update = 2131297732;
    public static final int tv_window_battery_root = 2131297733;
    public static final int tv_window_bg_root = 2131297734;
    public static final int tv_window_close = 2131297735;
    public static final int tv_window_title = 2131297736;
    public static final int txUnbindDevice = 2131297737;
    public static final int txt_hint = 2131297738;
    public static final int txt_introduce = 2131297739;
    public static final int txt_state = 2131297740;
    public static final int txt_tip = 2131297741;
    public static final int unchecked = 2131297742;
    public static final int uniform = 2131297743;
    public static final int unlabeled = 2131297744;
    public static final int up = 2131297745;
    public static final int update_btn = 2131297746;
    public static final int update_tip = 2131297747;
    public static final int useLogo = 2131297748;
    public static final int v_header_divider = 2131297757;
    public static final int value = 2131297758;
    public static final int vertical = 2131297759;
    public static final int video_container = 2131297760;
    public static final int video_img = 2131297761;
    public static final int video_play = 2131297762;
    public static final int video_title = 2131297763;
    public static final int video_view = 2131297764;
    public static final int view_line = 2131297765;
    public static final int view_offset_helper = 2131297766;
    public static final int view_tree_lifecycle_owner = 2131297768;
    public static final int viewfinder_view = 2131297769;
    public static final int visible = 2131297770;
    public static final int visible_removing_fragment_view_tag = 2131297771;
    /**
     * voice_cmd_bar_close, voice_cmd_bar_setting and voice_cmd_swith_tips are 2131297772 to
     * 2131297774. The voice_note_* names start at 2131297779, because "cmd" sorts before "note".
     */
    public static final int voice_cmd_bar_close = 2131297772;
    public static final int voice_cmd_bar_setting = 2131297773;
    public static final int voice_cmd_swith_tips = 2131297774;
    public static final int voice_note_delete = 2131297779;
    public static final int voice_note_export_cancel = 2131297784;
    public static final int voice_note_export_copy = 2131297785;
    public static final int voice_note_export_txt = 2131297786;
    /**
     * voice_note_rename is 2131297794, and its five rename_dialog_* names fill 2131297795 to
     * 2131297799 in the order cancel, divider, edit, save, title.
     */
    public static final int voice_note_rename = 2131297794;
    public static final int voice_note_rename_dialog_cancel = 2131297795;
    public static final int voice_note_rename_dialog_divider = 2131297796;
    public static final int voice_note_rename_dialog_edit = 2131297797;
    public static final int voice_note_rename_dialog_save = 2131297798;
    public static final int voice_note_rename_dialog_title = 2131297799;
    public static final int volume_image = 2131297807;
    public static final int volume_progressbar = 2131297808;
    public static final int warning_beta_icon = 2131297810;
    public static final int wave_item = 2131297811;
    public static final int wave_view = 2131297812;
    /**
     * wave_item and wave_view (2131297811, 2131297812) come before waveview1 and waveview2
     * (2131297813, 2131297814), because '_' sorts below 'v'.
     */
    public static final int waveview1 = 2131297813;
    public static final int waveview2 = 2131297814;
    public static final int webView = 2131297815;
    public static final int welcome_video = 2131297816;
    public static final int welcome_view = 2131297817;
    /**
     * wheel1 to wheel3 are 2131297818 to 2131297820, wheel_title is 2131297821, and wheel_title_1
     * to wheel_title_3 are 2131297822 to 2131297824. Each numbered series is consecutive and
     * follows its digits.
     */
    public static final int wheel1 = 2131297818;
    public static final int wheel2 = 2131297819;
    public static final int wheel3 = 2131297820;
    public static final int wheel_title = 2131297821;
    public static final int wheel_title_1 = 2131297822;
    public static final int wheel_title_2 = 2131297823;
    public static final int wheel_title_3 = 2131297824;
    public static final int window_close_iv = 2131297825;
    public static final int withText = 2131297826;
    /**
     * wrap, wrap_content and wrap_reverse are 2131297828 to 2131297830. withText sits at
     * 2131297826, so 2131297827 belongs to no constant here.
     */
    public static final int wrap = 2131297828;
    public static final int wrap_content = 2131297829;
    public static final int wrap_reverse = 2131297830;
    public static final int xpod_tv = 2131297831;
    /**
     * This is the largest value in the class. Since 2131297832 − 2131296259 = 1573, the span
     * covers 1574 possible values, of which the 872 constants use just over half.
     */
    public static final int year = 2131297832;
}
