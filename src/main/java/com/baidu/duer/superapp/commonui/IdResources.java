/*
 * Publishes a fixed table of named int values for other code to read by name; nothing here
 * computes, looks up or checks anything. Most fields get a literal in their declaration, which
 * makes them compile-time constants that the compiler copies into every class reading them. About
 * thirty fields are instead declared without a value and filled in by the static block at the end
 * of the class, so readers fetch those at run time, which first runs that block. Declaration order
 * is alphabetical by name, and the numbers mostly rise with it.
 */
package com.baidu.duer.superapp.commonui;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one; an
 * instance carries no state, since every member is a static int and nothing else is declared.
 */
public final class IdResources {
    /**
     * Upper-case names sort before lower-case ones, so these five come first, with values rising
     * from 2131296259 to 2131296263. Because each has a literal initializer, any caller that reads
     * it gets the number copied into its own class file, so changing a number here has no effect
     * on callers compiled earlier until they are rebuilt.
     */
    public static final int BY_DISTANCE = 2131296259;
    public static final int BY_LAYOUT = 2131296260;
    public static final int BY_RADIUS = 2131296261;
    public static final int CIRCLE = 2131296262;
    public static final int CIRCLE_LINE = 2131296263;
    /**
     * The suffixes sort as strings, not as numbers: _1 is followed by _10 through _19 and only
     * then by _2. The values follow that order, so a value cannot be computed as action_0 + n:
     * action_0 + 2 is 2131296291, which is the value of action_10, while action_2 holds
     * 2131296301.
     */
    public static final int accessibility_action_clickable_span = 2131296288;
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
    public static final int accessibility_custom_action_31 = 2131296314;
    public static final int accessibility_custom_action_4 = 2131296315;
    public static final int accessibility_custom_action_5 = 2131296316;
    public static final int accessibility_custom_action_6 = 2131296317;
    public static final int accessibility_custom_action_7 = 2131296318;
    public static final int accessibility_custom_action_8 = 2131296319;
    public static final int accessibility_custom_action_9 = 2131296320;
    /**
     * Values are not contiguous: accessibility_custom_action_9 is 2131296320 and action_bar is
     * 2131296322, and no field in this class holds 2131296321. A check that treats every number
     * between the smallest and largest value as a member of this table would therefore accept
     * numbers that no name here defines.
     */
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
    public static final int actions = 2131296340;
    public static final int activity_chooser_view_content = 2131296341;
    public static final int add = 2131296343;
    public static final int alertTitle = 2131296344;
    /**
     * This is a larger gap: alertTitle holds 2131296344 and async holds 2131296374, and no field
     * here uses the numbers between them.
     */
    public static final int async = 2131296374;
    public static final int audio_info = 2131296376;
    public static final int audio_logo = 2131296377;
    public static final int audio_singer = 2131296379;
    public static final int audio_title = 2131296382;
    public static final int auto = 2131296383;
    public static final int bannerContainer = 2131296391;
    public static final int bannerDefaultImage = 2131296392;
    public static final int bannerTitle = 2131296393;
    public static final int bannerViewPager = 2131296394;
    public static final int baseline = 2131296397;
    /**
     * This is a blank final with no initializer, so it is not a constant expression. It cannot be
     * used as a switch case label or as an annotation element, and each read is a real field
     * access that first triggers the static block below. The compiler requires that block to
     * assign it exactly once.
     */
    public static final int battery_tips;
    public static final int battery_view_unknown_tv;
    public static final int blocking = 2131296407;
    public static final int body = 2131296412;
    public static final int bottom = 2131296415;
    public static final int box_state;
    public static final int buttonPanel = 2131296454;
    public static final int center = 2131296519;
    public static final int center_crop = 2131296520;
    public static final int center_inside = 2131296522;
    public static final int checkbox = 2131296536;
    public static final int checked = 2131296537;
    public static final int chronometer = 2131296547;
    public static final int circleIndicator = 2131296548;
    public static final int column = 2131296564;
    public static final int column_reverse = 2131296565;
    public static final int commonWebRootView = 2131296567;
    public static final int commonWebTitle = 2131296568;
    public static final int component_tag = 2131296569;
    public static final int content = 2131296582;
    public static final int contentPanel = 2131296583;
    public static final int custom = 2131296601;
    public static final int customPanel = 2131296602;
    public static final int dark = 2131296604;
    /**
     * day, hour, minute, month and year are all blank finals set in the static block. Unlike
     * neighbours such as decor_content_parent, none of them can appear where Java requires a
     * constant.
     */
    public static final int day;
    public static final int decor_content_parent = 2131296610;
    public static final int default_activity_button = 2131296611;
    public static final int device_tws_tips_arrows;
    public static final int device_tws_tips_know = 2131296714;
    public static final int device_tws_tips_title = 2131296715;
    public static final int dialog_button = 2131296732;
    public static final int edit_query = 2131296778;
    public static final int end = 2131296785;
    public static final int expand_activities_button = 2131296815;
    public static final int expanded_menu = 2131296816;
    public static final int fill = 2131296822;
    public static final int fit_center = 2131296827;
    public static final int fit_end = 2131296836;
    public static final int fit_start = 2131296837;
    public static final int fit_xy = 2131296838;
    public static final int flex_end = 2131296844;
    public static final int flex_start = 2131296845;
    public static final int forever = 2131296852;
    public static final int glide_custom_view_target_tag = 2131296874;
    public static final int gone = 2131296877;
    public static final int group_divider = 2131296880;
    public static final int home = 2131296913;
    public static final int home_play_favorite = 2131296916;
    public static final int home_play_pause = 2131296917;
    public static final int horizontal = 2131296920;
    public static final int hour;
    public static final int icon = 2131296924;
    public static final int icon_group = 2131296931;
    public static final int image = 2131296935;
    public static final int indicatorInside = 2131296949;
    public static final int info = 2131296951;
    public static final int invisible = 2131296960;
    public static final int italic = 2131296963;
    /**
     * item1 to item4 take the consecutive values 2131296964 to 2131296967. The next field,
     * item_touch_helper_previous_elevation, jumps to 2131297013.
     */
    public static final int item1 = 2131296964;
    public static final int item2 = 2131296965;
    public static final int item3 = 2131296966;
    public static final int item4 = 2131296967;
    public static final int item_touch_helper_previous_elevation = 2131297013;
    /**
     * iv_header_warning_icon, iv_loading and iv_pic are blank finals placed between literal fields
     * such as iv_like and iv_portrait. The way a field is declared says nothing about its value's
     * position: iv_loading (2131297047) sits just after iv_like_anim (2131297046).
     */
    public static final int iv_header_warning_icon;
    public static final int iv_like = 2131297045;
    public static final int iv_like_anim = 2131297046;
    public static final int iv_loading;
    public static final int iv_pic;
    public static final int iv_portrait = 2131297055;
    public static final int l_state;
    public static final int layout_like = 2131297103;
    public static final int left = 2131297105;
    public static final int light = 2131297116;
    public static final int line1 = 2131297117;
    public static final int line3 = 2131297118;
    public static final int linear_wheel = 2131297122;
    public static final int listMode = 2131297123;
    public static final int list_container_recyclerview = 2131297124;
    public static final int list_container_root = 2131297125;
    public static final int list_item = 2131297126;
    public static final int matrix = 2131297186;
    public static final int message;
    public static final int miniRoot = 2131297198;
    public static final int minute;
    public static final int month;
    public static final int multiply = 2131297245;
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
    public static final int packed = 2131297300;
    public static final int parent = 2131297303;
    public static final int parentPanel = 2131297304;
    public static final int percent = 2131297311;
    public static final int popuplayout = 2131297315;
    public static final int progress;
    public static final int progress_circular = 2131297323;
    public static final int progress_horizontal = 2131297324;
    public static final int r_state;
    public static final int radio = 2131297339;
    public static final int rb_remind_next;
    public static final int right = 2131297363;
    public static final int right_icon = 2131297373;
    public static final int right_side = 2131297375;
    public static final int row = 2131297386;
    public static final int row_reverse = 2131297388;
    public static final int same_level = 2131297399;
    public static final int screen = 2131297413;
    public static final int scrollIndicatorDown = 2131297415;
    public static final int scrollIndicatorUp = 2131297416;
    public static final int scrollView = 2131297417;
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
    public static final int select_dialog_listview = 2131297436;
    public static final int shortcut = 2131297440;
    public static final int size = 2131297447;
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
    public static final int start = 2131297481;
    public static final int stretch = 2131297503;
    public static final int submenuarrow = 2131297505;
    public static final int submit_area = 2131297506;
    public static final int tabMode = 2131297515;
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
     * text and text2 are one apart, with text at 2131297539 from the static block and text2 at
     * 2131297540 from its literal. A switch can therefore use text2 as a case label but not text,
     * even though the two look alike.
     */
    public static final int text;
    public static final int text2 = 2131297540;
    public static final int textSpacerNoButtons = 2131297542;
    public static final int textSpacerNoTitle = 2131297543;
    public static final int text_tts_hint;
    public static final int text_view = 2131297555;
    public static final int time = 2131297562;
    public static final int tip = 2131297564;
    public static final int title = 2131297576;
    public static final int titleDividerNoCustom = 2131297579;
    public static final int titleView = 2131297580;
    public static final int title_template = 2131297586;
    public static final int toolbar;
    public static final int top = 2131297592;
    public static final int topPanel = 2131297593;
    public static final int tts_hint_bar_root = 2131297644;
    /**
     * The tv_ fields mix both forms: tv_comment and tv_ok have literals, while tv_cancel,
     * tv_confirm, tv_content, tv_desc, tv_message, tv_sure and tv_title are blank finals. Each
     * needs to be checked on its own before it is used as a constant.
     */
    public static final int tv_cancel;
    public static final int tv_comment = 2131297663;
    public static final int tv_confirm;
    public static final int tv_content;
    public static final int tv_desc;
    public static final int tv_message;
    public static final int tv_ok = 2131297698;
    public static final int tv_sure;
    public static final int tv_title;
    public static final int unchecked = 2131297742;
    public static final int uniform = 2131297743;
    public static final int up = 2131297745;
    public static final int vertical = 2131297759;
    public static final int view_tree_lifecycle_owner = 2131297768;
    public static final int wheel1 = 2131297818;
    public static final int wheel2 = 2131297819;
    public static final int wheel3 = 2131297820;
    public static final int wheel_title = 2131297821;
    /**
     * wheel_title has the literal 2131297821, and the static block continues the run with
     * 2131297822, 2131297823 and 2131297824 for wheel_title_1 to wheel_title_3. Any new field
     * placed between them needs a number outside that run.
     */
    public static final int wheel_title_1;
    public static final int wheel_title_2;
    public static final int wheel_title_3;
    public static final int wrap = 2131297828;
    public static final int wrap_content = 2131297829;
    public static final int wrap_reverse = 2131297830;
    public static final int year;

    static {
        battery_tips = 2131296399;
        battery_view_unknown_tv = 2131296400;
        box_state = 2131296426;
        day = 2131296607;
        device_tws_tips_arrows = 2131296713;
        hour = 2131296921;
        iv_header_warning_icon = 2131297039;
        iv_loading = 2131297047;
        iv_pic = 2131297052;
        l_state = 2131297092;
        message = 2131297193;
        minute = 2131297199;
        month = 2131297209;
        progress = 2131297320;
        r_state = 2131297338;
        rb_remind_next = 2131297350;
        text = 2131297539;
        text_tts_hint = 2131297554;
        toolbar = 2131297591;
        tv_cancel = 2131297662;
        tv_confirm = 2131297664;
        tv_content = 2131297665;
        tv_desc = 2131297670;
        tv_message = 2131297693;
        tv_sure = 2131297709;
        tv_title = 2131297711;
        wheel_title_1 = 2131297822;
        wheel_title_2 = 2131297823;
        wheel_title_3 = 2131297824;
        year = 2131297832;
    }
}
