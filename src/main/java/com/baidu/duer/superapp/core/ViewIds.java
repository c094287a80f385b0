/*
 * Holds a flat table of named int constants in one final class with no methods, so other code can
 * refer to each number by name instead of repeating the literal. Most fields get their value on
 * the declaration line and are compile-time constants, which javac copies into every class that
 * reads them. The rest are blank finals that are declared in their alphabetical place and assigned
 * exactly once in the static initializer at the end. Those are ordinary static fields, read at run
 * time after class initialization. Both kinds are read the same way, but they behave differently
 * in switch labels, annotations and recompilation.
 */
package com.baidu.duer.superapp.core;

/**
 * Declared final and holding only static fields, so it is used through the class name and cannot
 * be subclassed. Fields are declared in ASCII order of their names whichever way they are
 * initialized, so a new name has one place in the list.
 */
public final class ViewIds {

    /**
     * This is a compile-time constant: it is static, final, of type int and set from a literal on
     * this line. javac therefore copies 2131296259 into any class that reads BY_DISTANCE, and a
     * change to this literal reaches callers only after they are recompiled.
     */
    public static final int BY_DISTANCE = 2131296259;
    public static final int BY_LAYOUT = 2131296260;
    public static final int BY_RADIUS = 2131296261;
    public static final int CIRCLE = 2131296262;
    public static final int CIRCLE_LINE = 2131296263;
    public static final int FixedBehind = 2131296267;
    public static final int FixedFront = 2131296268;
    public static final int MatchLayout = 2131296271;
    public static final int Scale = 2131296278;
    public static final int Switch = 2131296279;
    public static final int Translate = 2131296283;
    /**
     * Reading an inline constant such as this from another class does not initialize this class,
     * because the value is already copied into the caller. Only a read of one of the blank finals
     * assigned in the static block causes that block to run.
     */
    public static final int accessibility_action_clickable_span = 2131296288;
    public static final int accessibility_custom_action_0 = 2131296289;
    public static final int accessibility_custom_action_1 = 2131296290;
    /**
     * Values follow the text order of the names, not their numeric suffixes.
     * accessibility_custom_action_1 is 2131296290, _10 is the next value, 2131296291, and _2 is
     * 2131296301. So accessibility_custom_action_0 + n gives the field with suffix n only for n of
     * 0 or 1; n = 2 yields 2131296291, which is the value of _10.
     */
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
    public static final int accessibility_custom_action_3 = 2131296312;
    public static final int accessibility_custom_action_30 = 2131296313;
    /**
     * The suffixes here run from 0 to 31, which makes 32 fields. Because of the ordering above,
     * mapping a suffix to its value has to go through each field by name rather than through
     * arithmetic on a base value.
     */
    public static final int accessibility_custom_action_31 = 2131296314;
    public static final int accessibility_custom_action_4 = 2131296315;
    public static final int accessibility_custom_action_5 = 2131296316;
    public static final int accessibility_custom_action_6 = 2131296317;
    public static final int accessibility_custom_action_7 = 2131296318;
    public static final int accessibility_custom_action_8 = 2131296319;
    public static final int accessibility_custom_action_9 = 2131296320;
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
     * actions (2131296340) is two above action_text (2131296338). Runs of consecutive values break
     * wherever no field is declared, so adding one to a field's value does not reliably give the
     * next field.
     */
    public static final int actions = 2131296340;
    public static final int activity_chooser_view_content = 2131296341;
    public static final int add = 2131296343;
    public static final int alertTitle = 2131296344;
    public static final int always = 2131296347;
    /**
     * This is a blank final, with no value on this line, so it is not a compile-time constant. Its
     * single assignment, 2131296356, is in the static block below. That value still falls between
     * always (2131296347) and arrow (2131296369), matching the field's alphabetical position.
     */
    public static final int app_home_load_more_layout;
    public static final int arrow = 2131296369;
    public static final int async = 2131296374;
    public static final int audio_info = 2131296376;
    public static final int audio_logo = 2131296377;
    public static final int audio_singer = 2131296379;
    public static final int audio_title = 2131296382;
    public static final int auto = 2131296383;
    public static final int back = 2131296387;
    public static final int bannerContainer = 2131296391;
    public static final int bannerDefaultImage = 2131296392;
    public static final int bannerTitle = 2131296393;
    public static final int bannerViewPager = 2131296394;
    public static final int bar_layout = 2131296395;

    /**
     * 基线
     */
    public static final int baseline = 2131296397;
    public static final int battery_tips = 2131296399;
    public static final int battery_view_unknown_tv = 2131296400;
    public static final int beginning = 2131296402;
    public static final int blocking = 2131296407;
    public static final int body = 2131296412;
    public static final int bottom = 2131296415;
    public static final int bottom_scroll = 2131296423;
    public static final int box_state = 2131296426;
    public static final int bright_progressbar = 2131296427;
    /**
     * Assigned 2131296452 in the static block. It is not a constant expression, so it cannot be
     * used as an annotation element value or a switch case label, while buttonPanel on the next
     * line can be used in both places.
     */
    public static final int btn_retry;
    public static final int buttonPanel = 2131296454;
    public static final int cancel_action = 2131296501;
    public static final int capture_layout = 2131296505;
    public static final int center = 2131296519;
    public static final int center_crop = 2131296520;
    public static final int center_inside = 2131296522;
    public static final int checkBox = 2131296534;
    /**
     * check_box, checkBox and checkbox are three distinct fields. This one's static-block value,
     * 2131296535, sits between checkBox's 2131296534 and checkbox's 2131296536. A slip between
     * these spellings still compiles and quietly selects a different number.
     */
    public static final int check_box;
    public static final int checkbox = 2131296536;

    /**
     * 是否是checked状态
     */
    public static final int checked = 2131296537;
    public static final int chronometer = 2131296547;
    public static final int circleIndicator = 2131296548;
    public static final int cl_home_ota = 2131296552;
    /**
     * Java's definite-assignment rules require a blank static final like this one to be assigned
     * exactly once by the end of the static initializer. Removing its line from the static block
     * is a compile error. So is adding an initializer here while the block still assigns it.
     */
    public static final int cl_item;
    public static final int cl_media_control = 2131296554;
    public static final int collapseActionView = 2131296563;
    public static final int column = 2131296564;
    public static final int column_reverse = 2131296565;
    public static final int commonWebRootView;
    public static final int commonWebTitle;
    public static final int component_tag = 2131296569;
    public static final int container = 2131296580;
    public static final int content = 2131296582;
    public static final int contentPanel = 2131296583;
    public static final int content_with_arrow = 2131296587;
    public static final int control_layout = 2131296590;
    public static final int coordinator = 2131296591;
    public static final int custom = 2131296601;
    public static final int customPanel = 2131296602;
    public static final int dark = 2131296604;
    public static final int day = 2131296607;
    public static final int decor_content_parent = 2131296610;
    public static final int default_activity_button = 2131296611;
    public static final int design_bottom_sheet = 2131296618;
    public static final int design_menu_item_action_area = 2131296619;
    public static final int design_menu_item_action_area_stub = 2131296620;
    public static final int design_menu_item_text = 2131296621;
    public static final int design_navigation_view = 2131296622;

    /**
     * Values jump here: design_navigation_view is 2131296622 and this field is 2131296681, a gap
     * of 59. No field in the class, inline or static, holds a number in between.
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
    /**
     * The device_qrscan_ fields take the 11 consecutive values 2131296681 through 2131296691 in
     * name order. Here, unlike the accessibility group, each one equals
     * device_qrscan_album_decode_failed plus its position in the list. That holds only while none
     * of the eleven literals is changed on its own.
     */
    public static final int device_qrscan_return_scan_result = 2131296691;
    public static final int device_tws_tips_arrows = 2131296713;
    public static final int device_tws_tips_know = 2131296714;
    public static final int device_tws_tips_title = 2131296715;
    public static final int dialog_button = 2131296732;
    public static final int dialog_loading_view = 2131296737;
    public static final int dialog_title = 2131296739;
    public static final int disableHome = 2131296743;
    public static final int divider;
    public static final int duration_image_tip = 2131296768;
    public static final int duration_progressbar = 2131296769;
    public static final int edit_query = 2131296778;
    public static final int end = 2131296785;
    public static final int end_padder = 2131296790;
    /**
     * Static initializers and field initializers run in text order. Static code placed above the
     * static block that read ViewIds.et_input through the class name would therefore see the
     * default 0. Only code running after the block sees 2131296810. A read by the simple name
     * before the assignment does not compile.
     */
    public static final int et_input;
    public static final int expand_activities_button = 2131296815;
    public static final int expanded_menu = 2131296816;

    /**
     * 填充
     */
    public static final int fill = 2131296822;
    public static final int filled = 2131296825;
    public static final int fit_center = 2131296827;
    public static final int fit_end = 2131296836;
    public static final int fit_start = 2131296837;
    public static final int fit_xy = 2131296838;
    public static final int fixed = 2131296839;
    public static final int fl_content;
    public static final int fl_right_container;
    public static final int flex_end = 2131296844;
    public static final int flex_start = 2131296845;
    public static final int forever = 2131296852;
    public static final int fragment_container = 2131296856;
    public static final int fragment_container_view_tag = 2131296857;
    public static final int fullscreen = 2131296858;
    public static final int ghost_view = 2131296871;
    public static final int glide_custom_view_target_tag = 2131296874;
    public static final int gone = 2131296877;
    public static final int group_divider = 2131296880;
    public static final int guide_center_image = 2131296885;
    public static final int guide_center_left = 2131296886;
    public static final int guide_center_text = 2131296887;
    public static final int guide_layout = 2131296889;
    public static final int guide_left_text = 2131296890;
    public static final int guide_right_image = 2131296894;
    public static final int guide_right_text = 2131296895;
    public static final int home = 2131296913;
    public static final int homeAsUp = 2131296914;
    /**
     * home_header gets 2131296915 in the static block, the one value between homeAsUp (2131296914)
     * and home_play_favorite (2131296916). So the blank finals share a single numbering with the
     * inline constants rather than using a separate range.
     */
    public static final int home_header;
    public static final int home_play_favorite = 2131296916;
    public static final int home_play_pause = 2131296917;
    public static final int horizontal = 2131296920;
    public static final int hour = 2131296921;
    public static final int icon = 2131296924;
    public static final int icon_group = 2131296931;
    public static final int ifRoom = 2131296932;
    /**
     * image is read from this class at run time, while its neighbours are inlined. Changing
     * image's value in the static block therefore takes effect for callers already compiled
     * against the class. Changing icon's literal needs those callers rebuilt.
     */
    public static final int image;
    public static final int indicatorInside = 2131296949;
    public static final int indicator_container;
    public static final int info = 2131296951;
    public static final int invisible = 2131296960;
    public static final int italic = 2131296963;
    /**
     * item1 to item4 take the four consecutive values 2131296964 to 2131296967, so item1 + 3
     * equals item4. That arithmetic holds only for this run and breaks if any one of the four
     * literals is edited alone.
     */
    public static final int item1 = 2131296964;
    public static final int item2 = 2131296965;
    public static final int item3 = 2131296966;
    public static final int item4 = 2131296967;
    public static final int item_touch_helper_previous_elevation = 2131297013;
    /**
     * When a switch uses these fields, only the inline ones work as labels. case
     * item_touch_helper_previous_elevation compiles, but case item_view does not, because a case
     * label must be a constant expression and item_view is assigned in the static block.
     */
    public static final int item_view;
    public static final int iv_arrow;
    public static final int iv_control_back = 2131297030;
    public static final int iv_full_screen = 2131297036;
    public static final int iv_header_warning_icon = 2131297039;
    public static final int iv_icon;
    public static final int iv_like = 2131297045;
    public static final int iv_like_anim = 2131297046;
    public static final int iv_loading;
    public static final int iv_next = 2131297049;
    public static final int iv_ota_content = 2131297050;
    public static final int iv_ota_ic = 2131297051;
    public static final int iv_pic = 2131297052;
    public static final int iv_play_pause = 2131297053;
    public static final int iv_portrait = 2131297055;
    public static final int iv_select_album = 2131297057;
    /**
     * iv_setting_common_back, _close and _right_btn get the adjacent values 2131297060, 2131297061
     * and 2131297062 in the static block, and the inline iv_setting_item_arrow continues with
     * 2131297063. Nothing in the language stops two fields from sharing a value, so an edited
     * number has to be checked against its neighbours by hand.
     */
    public static final int iv_setting_common_back;
    public static final int iv_setting_common_close;
    public static final int iv_setting_common_right_btn;
    public static final int iv_setting_item_arrow = 2131297063;
    public static final int iv_volume = 2131297073;
    public static final int l_state = 2131297092;

    /**
     * 有文字的label
     */
    public static final int labeled = 2131297094;
    public static final int largeLabel = 2131297100;
    public static final int layout_like = 2131297103;
    public static final int layout_multi_icons = 2131297104;
    public static final int left = 2131297105;
    public static final int light = 2131297116;
    public static final int line1 = 2131297117;
    public static final int line3 = 2131297118;
    public static final int linear_wheel = 2131297122;
    public static final int listMode = 2131297123;
    public static final int list_container_recyclerview;
    public static final int list_container_root = 2131297125;
    public static final int list_item = 2131297126;
    public static final int llTitleLayoutRoot;
    public static final int load_empty_view;
    public static final int load_end_view;
    public static final int load_error_view;
    public static final int loading_err_layout = 2131297141;
    public static final int loading_img = 2131297144;
    public static final int loading_text = 2131297147;
    public static final int loading_view;
    public static final int margin = 2131297164;
    public static final int masked = 2131297166;
    public static final int matrix = 2131297186;
    public static final int media_actions = 2131297188;
    public static final int message = 2131297193;
    public static final int middle = 2131297194;
    public static final int mini = 2131297197;
    public static final int miniRoot = 2131297198;
    public static final int minute = 2131297199;
    public static final int month = 2131297209;
    public static final int more = 2131297216;
    public static final int mtrl_child_content_container = 2131297229;
    public static final int mtrl_internal_children_alpha_tag = 2131297230;
    public static final int multi_tab_indicator;
    /**
     * multi_tab_root is inline, yet it sits between two static-block fields, 2131297242 and
     * 2131297244. The two initialization styles interleave even within one name prefix, so whether
     * a field is a compile-time constant has to be checked field by field.
     */
    public static final int multi_tab_root = 2131297243;
    public static final int multi_tab_viewpager;
    public static final int multiply = 2131297245;
    public static final int music_arrow = 2131297246;

    /**
     * 名字
     */
    public static final int name = 2131297247;
    public static final int navigation_header_container = 2131297249;
    public static final int network_error_view;
    public static final int never = 2131297251;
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
    public static final int outline = 2131297291;
    public static final int overlay;
    public static final int packed = 2131297300;
    public static final int parallax = 2131297301;
    public static final int parent = 2131297303;
    public static final int parentPanel = 2131297304;
    public static final int parent_matrix = 2131297306;
    public static final int percent = 2131297311;
    public static final int pin = 2131297312;
    public static final int playing_image;
    public static final int popuplayout = 2131297315;
    public static final int preview_view = 2131297318;
    public static final int progress = 2131297320;
    public static final int progress_bar = 2131297322;
    public static final int progress_circular = 2131297323;
    public static final int progress_horizontal = 2131297324;
    public static final int qrcode_scan_tip_text = 2131297334;
    public static final int r_state = 2131297338;
    public static final int radio = 2131297339;
    public static final int radio_btn;
    public static final int rb_remind_next = 2131297350;
    public static final int recycler_view = 2131297357;
    public static final int red_tips;
    public static final int render_view = 2131297359;
    public static final int right = 2131297363;
    public static final int right_icon = 2131297373;
    public static final int right_image;
    public static final int right_side = 2131297375;
    public static final int rlTitleBar;
    public static final int root_layout;
    public static final int root_view = 2131297383;
    public static final int row = 2131297386;
    public static final int row_reverse = 2131297388;
    public static final int same_level = 2131297399;
    public static final int save_non_transition_alpha = 2131297404;
    public static final int scan_arrow = 2131297408;
    public static final int scan_guide = 2131297409;
    public static final int scan_guide_layout = 2131297410;
    public static final int scan_guide_tv = 2131297411;
    public static final int scan_line = 2131297412;
    public static final int screen = 2131297413;
    public static final int scrollIndicatorDown = 2131297415;
    public static final int scrollIndicatorUp = 2131297416;
    public static final int scrollView = 2131297417;
    /**
     * scrollView, scroll_view and scrollable hold 2131297417, 2131297418 and 2131297419. In ASCII
     * an upper-case letter sorts before the underscore, and the underscore sorts before a
     * lower-case letter, which fixes this order of names and values.
     */
    public static final int scroll_view;
    public static final int scrollable = 2131297419;
    public static final int search_badge = 2131297421;
    public static final int search_bar = 2131297422;
    public static final int search_button = 2131297423;
    public static final int search_close_btn = 2131297424;
    public static final int search_edit_frame = 2131297425;
    public static final int search_go_btn = 2131297426;
    public static final int search_mag_icon = 2131297430;
    public static final int search_plate = 2131297431;
    public static final int search_src_text = 2131297432;
    public static final int search_voice_btn = 2131297434;
    public static final int seek_bar = 2131297435;
    public static final int select_dialog_listview = 2131297436;
    public static final int selected = 2131297437;
    public static final int shortcut = 2131297440;
    public static final int showCustom = 2131297442;
    public static final int showHome = 2131297443;
    public static final int showTitle = 2131297444;
    public static final int size = 2131297447;
    public static final int smallLabel = 2131297451;
    public static final int snackbar_action = 2131297452;
    public static final int snackbar_text = 2131297453;
    public static final int space_around = 2131297465;
    public static final int space_between = 2131297466;
    public static final int space_evenly = 2131297467;
    public static final int spacer = 2131297468;
    public static final int split_action_bar = 2131297472;

    /**
     * 伸展
     */
    public static final int spread = 2131297473;
    public static final int spread_inside = 2131297474;
    public static final int src_atop = 2131297476;
    public static final int src_in = 2131297477;
    public static final int src_over = 2131297478;
    public static final int srl_tag = 2131297479;
    public static final int start = 2131297481;
    public static final int status_bar_latest_event_content = 2131297494;
    public static final int stop = 2131297501;
    public static final int stretch = 2131297503;
    public static final int submenuarrow = 2131297505;
    public static final int submit_area = 2131297506;
    public static final int subtitle = 2131297507;
    public static final int swipe_refresh_layout = 2131297511;
    /**
     * A field cannot be named switch, which is a reserved word. Switch near the top of the class
     * is legal because identifiers are case-sensitive, and the two fields hold different values,
     * 2131296279 and 2131297513.
     */
    public static final int switch_switch;
    public static final int tabMode = 2131297515;
    /**
     * tabMode, tab_red_point and table follow the same ASCII ordering, with values 2131297515,
     * 2131297516 and 2131297517. The middle one is assigned in the static block, while the other
     * two are inline.
     */
    public static final int tab_red_point;

    /**
     * 表格样式
     */
    public static final int table = 2131297517;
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
    /**
     * text and text2 differ by one in value but not in kind. text2's 2131297540 is folded into
     * callers at compile time. text's 2131297539 is fetched from this class each time it is read.
     */
    public static final int text;
    public static final int text2 = 2131297540;
    public static final int textSpacerNoButtons = 2131297542;
    public static final int textSpacerNoTitle = 2131297543;
    public static final int text_tts_hint = 2131297554;
    public static final int text_view = 2131297555;
    public static final int textinput_counter = 2131297556;
    public static final int textinput_error = 2131297557;
    public static final int textinput_helper_text = 2131297558;
    public static final int time = 2131297562;
    public static final int tip = 2131297564;
    public static final int title = 2131297576;
    public static final int titleBar = 2131297578;
    public static final int titleDividerNoCustom = 2131297579;
    public static final int titleView = 2131297580;
    /**
     * titleBar (2131297578) and title_bar (2131297582) are separate fields four apart. They differ
     * only by case and an underscore, so using one in place of the other compiles without
     * complaint.
     */
    public static final int title_bar = 2131297582;
    public static final int title_container;
    public static final int title_layout = 2131297584;
    public static final int title_template = 2131297586;
    public static final int title_text;
    public static final int toolbar = 2131297591;
    public static final int top = 2131297592;
    public static final int topPanel = 2131297593;
    public static final int touch_outside = 2131297598;
    public static final int track_list_view = 2131297599;
    public static final int transition_current_scene = 2131297634;
    public static final int transition_layout_save = 2131297635;
    public static final int transition_position = 2131297636;
    public static final int transition_scene_layoutid_cache = 2131297637;
    public static final int transition_transform = 2131297638;
    public static final int try_text_1 = 2131297642;
    public static final int try_text_2 = 2131297643;
    public static final int tts_hint_bar_root = 2131297644;
    /**
     * From here the tv_ names alternate between static-block and inline fields, for example
     * tv_cancel (2131297662, static) and tv_comment (2131297663, inline). The style chosen for a
     * new tv_ field decides whether callers inline its value.
     */
    public static final int tv_camera;
    public static final int tv_cancel;
    public static final int tv_comment = 2131297663;
    public static final int tv_confirm = 2131297664;
    public static final int tv_content;
    public static final int tv_control_title = 2131297666;
    public static final int tv_current = 2131297667;
    public static final int tv_desc = 2131297670;
    public static final int tv_description;
    public static final int tv_duration = 2131297676;
    public static final int tv_elapsed_time = 2131297677;
    public static final int tv_gallery;
    public static final int tv_help = 2131297683;
    public static final int tv_hint;
    public static final int tv_message = 2131297693;
    public static final int tv_new_setting;
    public static final int tv_ok = 2131297698;
    public static final int tv_ota_title = 2131297699;
    public static final int tv_reload = 2131297700;
    public static final int tv_send;
    /**
     * This name differs from iv_setting_common_right_btn only in its first letter, but their
     * values are far apart: 2131297703 here and 2131297062 there. Swapping the two names compiles
     * and yields an unrelated number.
     */
    public static final int tv_setting_common_right_btn;
    public static final int tv_setting_common_title;
    public static final int tv_setting_item_content;
    public static final int tv_setting_item_title;
    public static final int tv_sure = 2131297709;
    public static final int tv_text;
    public static final int tv_title;
    public static final int tv_total_time = 2131297714;
    public static final int tv_update = 2131297732;

    /**
     * 是否是Unchecked状态
     */
    public static final int unchecked = 2131297742;
    public static final int uniform = 2131297743;
    public static final int unlabeled = 2131297744;
    public static final int up = 2131297745;
    public static final int useLogo = 2131297748;
    public static final int value = 2131297758;
    public static final int vertical = 2131297759;
    public static final int view_offset_helper = 2131297766;
    public static final int view_tree_lifecycle_owner = 2131297768;
    public static final int viewfinder_view = 2131297769;
    public static final int visible = 2131297770;
    public static final int visible_removing_fragment_view_tag = 2131297771;
    public static final int volume_image = 2131297807;
    public static final int volume_progressbar = 2131297808;
    public static final int warning_beta_icon;
    public static final int webView;
    /**
     * wheel1 to wheel3 and wheel_title_1 to wheel_title_3 each form a run of consecutive values,
     * 2131297818 to 2131297820 and 2131297822 to 2131297824, with wheel_title (2131297821) between
     * them. So wheel1 + 4 equals wheel_title_1, an offset that holds only while all seven literals
     * stay as written.
     */
    public static final int wheel1 = 2131297818;
    public static final int wheel2 = 2131297819;
    public static final int wheel3 = 2131297820;
    public static final int wheel_title = 2131297821;
    public static final int wheel_title_1 = 2131297822;
    public static final int wheel_title_2 = 2131297823;
    public static final int wheel_title_3 = 2131297824;
    public static final int withText = 2131297826;
    public static final int wrap = 2131297828;
    public static final int wrap_content = 2131297829;
    public static final int wrap_reverse = 2131297830;
    /**
     * year carries the largest value in the class, 2131297832. The static-block fields all stay
     * below it, the highest being webView at 2131297815.
     */
    public static final int year = 2131297832;

    static {
        // The block runs once, when the JVM initializes this class, for example on the first
        // outside read of one of the fields listed here. Other threads that touch the class
        // meanwhile wait for initialization to finish, so they never see the default 0.
        app_home_load_more_layout = 2131296356;
        btn_retry = 2131296452;
        // The assignments follow the declaration order of the 58 blank finals, one line per field.
        // A new blank final needs both its declaration in alphabetical place and a line in this
        // block.
        check_box = 2131296535;
        cl_item = 2131296553;
        commonWebRootView = 2131296567;
        commonWebTitle = 2131296568;
        divider = 2131296751;
        et_input = 2131296810;
        fl_content = 2131296841;
        fl_right_container = 2131296843;
        home_header = 2131296915;
        image = 2131296935;
        indicator_container = 2131296950;
        item_view = 2131297016;
        iv_arrow = 2131297025;
        iv_icon = 2131297042;
        iv_loading = 2131297047;
        iv_setting_common_back = 2131297060;
        iv_setting_common_close = 2131297061;
        iv_setting_common_right_btn = 2131297062;
        list_container_recyclerview = 2131297124;
        llTitleLayoutRoot = 2131297128;
        load_empty_view = 2131297138;
        load_end_view = 2131297139;
        load_error_view = 2131297140;
        loading_view = 2131297148;
        multi_tab_indicator = 2131297242;
        multi_tab_viewpager = 2131297244;
        // If any statement in this block threw an exception, class initialization would fail, and
        // later uses of the class would raise NoClassDefFoundError. Plain int literal assignments
        // like these cannot throw.
        network_error_view = 2131297250;
        overlay = 2131297293;
        playing_image = 2131297314;
        radio_btn = 2131297341;
        red_tips = 2131297358;
        right_image = 2131297374;
        rlTitleBar = 2131297376;
        root_layout = 2131297382;
        scroll_view = 2131297418;
        switch_switch = 2131297513;
        tab_red_point = 2131297516;
        text = 2131297539;
        title_container = 2131297583;
        title_text = 2131297587;
        tv_camera = 2131297661;
        tv_cancel = 2131297662;
        tv_content = 2131297665;
        tv_description = 2131297671;
        tv_gallery = 2131297682;
        tv_hint = 2131297684;
        tv_new_setting = 2131297696;
        tv_send = 2131297702;
        tv_setting_common_right_btn = 2131297703;
        tv_setting_common_title = 2131297704;
        tv_setting_item_content = 2131297705;
        tv_setting_item_title = 2131297706;
        tv_text = 2131297710;
        tv_title = 2131297711;
        warning_beta_icon = 2131297810;
        // webView gets 2131297815, the highest of the static-block values. Once this line has run,
        // class initialization is complete, and each blank final keeps its value for as long as
        // the class stays loaded.
        webView = 2131297815;
    }
}
