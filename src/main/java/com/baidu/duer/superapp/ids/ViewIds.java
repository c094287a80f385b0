/*
 * Re-exports the entries of R.id as public static final int constants of ViewIds, one field per
 * entry with the identical name, so code can reach each value as ViewIds.NAME. No methods or
 * mutable state: each field's initializer reads exactly one R.id member, and no field depends on
 * another, so the order in which static initializers run does not matter. The entries are sorted
 * by case-sensitive ASCII order of their names, which places upper-case names before lower-case
 * ones and '_' between the two. A new entry keeps that order only if it is inserted by the same
 * rule.
 */
package com.baidu.duer.superapp.ids;

import com.baidu.duer.superapp.R;

/**
 * Declared final, so it cannot be subclassed. Every member is static, so callers use the class
 * name and never need an instance. If an R.id member referenced below stops existing, this whole
 * class stops compiling, not just the one field. If R.id.NAME is a compile-time constant, the
 * matching field here is one too, and the value is compiled into every class that reads it.
 * Otherwise the value is read once, when ViewIds is initialized.
 */
public final class ViewIds {
    /**
     * Each field is final, so its value is set once during static initialization and can never be
     * reassigned afterwards. Because the type is int, the R.id member on the right must be
     * assignable to int, or this line will not compile.
     */
    public static final int BY_DISTANCE = R.id.BY_DISTANCE;

    public static final int BY_LAYOUT = R.id.BY_LAYOUT;

    public static final int BY_RADIUS = R.id.BY_RADIUS;

    public static final int CIRCLE = R.id.CIRCLE;

    public static final int CIRCLE_LINE = R.id.CIRCLE_LINE;

    /**
     * Mixed-case names such as FixedBehind and FixedFront are copied exactly as they appear in
     * R.id. Java identifiers are case-sensitive, so spelling the field as fixedBehind would refer
     * to a different R.id member or fail to compile.
     */
    public static final int FixedBehind = R.id.FixedBehind;

    public static final int FixedFront = R.id.FixedFront;

    public static final int MatchLayout = R.id.MatchLayout;

    public static final int Scale = R.id.Scale;

    /**
     * Switch is a legal field name only because Java is case-sensitive. The lower-case form is a
     * reserved keyword and could not be used here. Keep the capital S when referring to it.
     */
    public static final int Switch = R.id.Switch;

    public static final int Translate = R.id.Translate;

    /**
     * accessibility_action_clickable_span sorts before the accessibility_custom_action_ block
     * because 'a' comes before 'c' at the first differing character.
     */
    public static final int accessibility_action_clickable_span = R.id.accessibility_action_clickable_span;

    /**
     * The accessibility_custom_action_ block has 32 fields, suffixes 0 through 31, all present.
     * They appear in string order rather than numeric order. For example, 1 is followed by 10
     * through 19 before 2, and 3 is followed by 30 and 31 before 4. A new suffix therefore goes
     * where its text sorts, not after 31.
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
     * Suffix 2 lands here, after 19 and before 20, because the character '2' sorts after "19" and
     * before "20".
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

    /**
     * Suffix 3 sits between 29 and 30 for the same string-order reason.
     */
    public static final int accessibility_custom_action_3 = R.id.accessibility_custom_action_3;

    public static final int accessibility_custom_action_30 = R.id.accessibility_custom_action_30;

    public static final int accessibility_custom_action_31 = R.id.accessibility_custom_action_31;

    /**
     * Suffixes 4 through 9 follow 31 because each single digit compares greater than '3' at the
     * first character.
     */
    public static final int accessibility_custom_action_4 = R.id.accessibility_custom_action_4;

    public static final int accessibility_custom_action_5 = R.id.accessibility_custom_action_5;

    public static final int accessibility_custom_action_6 = R.id.accessibility_custom_action_6;

    public static final int accessibility_custom_action_7 = R.id.accessibility_custom_action_7;

    public static final int accessibility_custom_action_8 = R.id.accessibility_custom_action_8;

    public static final int accessibility_custom_action_9 = R.id.accessibility_custom_action_9;

    /**
     * action0 sorts before action_bar because '0' is lower than '_' in ASCII.
     */
    public static final int action0 = R.id.action0;

    /**
     * The action_bar fields are ordered by the text after the shared prefix. action_bar alone
     * comes first because a string sorts before any longer string it is a prefix of.
     */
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

    public static final int actions = R.id.actions;

    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;

    /**
     * Names that read like ordinary words, such as add, always and auto, are plain int fields like
     * every other entry here. The compiler gives them no special meaning.
     */
    public static final int add = R.id.add;

    public static final int alertTitle = R.id.alertTitle;

    public static final int always = R.id.always;

    public static final int app_home_load_more_layout = R.id.app_home_load_more_layout;

    public static final int arrow = R.id.arrow;

    public static final int async = R.id.async;

    public static final int audio_info = R.id.audio_info;

    public static final int audio_logo = R.id.audio_logo;

    public static final int audio_singer = R.id.audio_singer;

    public static final int audio_title = R.id.audio_title;

    public static final int auto = R.id.auto;

    public static final int back = R.id.back;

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

    public static final int blocking = R.id.blocking;

    public static final int body = R.id.body;

    public static final int bottom = R.id.bottom;

    public static final int bottom_scroll = R.id.bottom_scroll;

    public static final int box_state = R.id.box_state;

    public static final int bright_progressbar = R.id.bright_progressbar;

    public static final int btn_retry = R.id.btn_retry;

    public static final int buttonPanel = R.id.buttonPanel;

    public static final int cancel_action = R.id.cancel_action;

    public static final int capture_layout = R.id.capture_layout;

    public static final int center = R.id.center;

    public static final int center_crop = R.id.center_crop;

    public static final int center_inside = R.id.center_inside;

    /**
     * checkBox, check_box and checkbox are three distinct identifiers that differ only in case and
     * underscore. Each copies its own R.id member. They must not be merged or swapped on the
     * assumption that they hold the same value. The order holds because 'B' (66) < '_' (95) < 'b'
     * (98).
     */
    public static final int checkBox = R.id.checkBox;

    public static final int check_box = R.id.check_box;

    public static final int checkbox = R.id.checkbox;

    public static final int checked = R.id.checked;

    public static final int chronometer = R.id.chronometer;

    public static final int circleIndicator = R.id.circleIndicator;

    /**
     * The cl_ fields follow circleIndicator because "ci" sorts before "cl".
     */
    public static final int cl_home_ota = R.id.cl_home_ota;

    public static final int cl_item = R.id.cl_item;

    public static final int cl_media_control = R.id.cl_media_control;

    public static final int collapseActionView = R.id.collapseActionView;

    public static final int column = R.id.column;

    public static final int column_reverse = R.id.column_reverse;

    public static final int commonWebRootView = R.id.commonWebRootView;

    public static final int commonWebTitle = R.id.commonWebTitle;

    public static final int component_tag = R.id.component_tag;

    public static final int container = R.id.container;

    public static final int content = R.id.content;

    public static final int contentPanel = R.id.contentPanel;

    public static final int content_with_arrow = R.id.content_with_arrow;

    public static final int control_layout = R.id.control_layout;

    public static final int coordinator = R.id.coordinator;

    public static final int custom = R.id.custom;

    public static final int customPanel = R.id.customPanel;

    public static final int dark = R.id.dark;

    public static final int day = R.id.day;

    public static final int decor_content_parent = R.id.decor_content_parent;

    public static final int default_activity_button = R.id.default_activity_button;

    public static final int des_empty = R.id.des_empty;

    public static final int design_bottom_sheet = R.id.design_bottom_sheet;

    public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;

    public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;

    public static final int design_menu_item_text = R.id.design_menu_item_text;

    public static final int design_navigation_view = R.id.design_navigation_view;

    public static final int device_icon = R.id.device_icon;

    /**
     * Sorting keeps all device_qrscan_ fields together, ordered by the text after that prefix. For
     * example, decode precedes decode_album, which precedes decode_failed.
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

    /**
     * The device_tws_tips_ fields follow device_qrscan_ because 'q' sorts before 't'.
     */
    public static final int device_tws_tips_arrows = R.id.device_tws_tips_arrows;

    public static final int device_tws_tips_know = R.id.device_tws_tips_know;

    public static final int device_tws_tips_title = R.id.device_tws_tips_title;

    public static final int dialog_button = R.id.dialog_button;

    public static final int dialog_loading_view = R.id.dialog_loading_view;

    public static final int dialog_title = R.id.dialog_title;

    public static final int disableHome = R.id.disableHome;

    public static final int divider = R.id.divider;

    public static final int duration_image_tip = R.id.duration_image_tip;

    public static final int duration_progressbar = R.id.duration_progressbar;

    public static final int edit_query = R.id.edit_query;

    public static final int end = R.id.end;

    public static final int end_padder = R.id.end_padder;

    public static final int et_input = R.id.et_input;

    public static final int expand_activities_button = R.id.expand_activities_button;

    public static final int expanded_menu = R.id.expanded_menu;

    public static final int fill = R.id.fill;

    public static final int filled = R.id.filled;

    public static final int fit_center = R.id.fit_center;

    public static final int fit_end = R.id.fit_end;

    public static final int fit_start = R.id.fit_start;

    public static final int fit_xy = R.id.fit_xy;

    public static final int fixed = R.id.fixed;

    public static final int fl_content = R.id.fl_content;

    public static final int fl_right_container = R.id.fl_right_container;

    public static final int flex_end = R.id.flex_end;

    public static final int flex_start = R.id.flex_start;

    public static final int forever = R.id.forever;

    public static final int fragment_container = R.id.fragment_container;

    public static final int fragment_container_view_tag = R.id.fragment_container_view_tag;

    public static final int fullscreen = R.id.fullscreen;

    public static final int ghost_view = R.id.ghost_view;

    public static final int glide_custom_view_target_tag = R.id.glide_custom_view_target_tag;

    public static final int gone = R.id.gone;

    public static final int group_divider = R.id.group_divider;

    public static final int guide_center_image = R.id.guide_center_image;

    public static final int guide_center_left = R.id.guide_center_left;

    public static final int guide_center_text = R.id.guide_center_text;

    public static final int guide_layout = R.id.guide_layout;

    public static final int guide_left_text = R.id.guide_left_text;

    public static final int guide_right_image = R.id.guide_right_image;

    public static final int guide_right_text = R.id.guide_right_text;

    public static final int home = R.id.home;

    public static final int homeAsUp = R.id.homeAsUp;

    public static final int home_header = R.id.home_header;

    public static final int home_play_favorite = R.id.home_play_favorite;

    public static final int home_play_pause = R.id.home_play_pause;

    public static final int horizontal = R.id.horizontal;

    public static final int hour = R.id.hour;

    public static final int icon = R.id.icon;

    public static final int icon_group = R.id.icon_group;

    public static final int ifRoom = R.id.ifRoom;

    public static final int image = R.id.image;

    public static final int indicatorInside = R.id.indicatorInside;

    public static final int indicator_container = R.id.indicator_container;

    public static final int info = R.id.info;

    public static final int invisible = R.id.invisible;

    public static final int italic = R.id.italic;

    /**
     * item1 through item4 are separate fields. item_touch_helper_previous_elevation follows them
     * because '_' (95) is greater than each digit.
     */
    public static final int item1 = R.id.item1;

    public static final int item2 = R.id.item2;

    public static final int item3 = R.id.item3;

    public static final int item4 = R.id.item4;

    /**
     * This declaration is split after "R." only by whitespace. Java ignores whitespace between
     * tokens, so it is the same expression as R.id.item_touch_helper_previous_elevation on one
     * line.
     */
    public static final int item_touch_helper_previous_elevation = R.
                    id.item_touch_helper_previous_elevation;

    public static final int item_view = R.id.item_view;

    /**
     * The iv_ fields come after item_view because "it" sorts before "iv".
     */
    public static final int iv_arrow = R.id.iv_arrow;

    public static final int iv_control_back = R.id.iv_control_back;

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

    public static final int iv_portrait = R.id.iv_portrait;

    public static final int iv_select_album = R.id.iv_select_album;

    public static final int iv_setting_common_back = R.id.iv_setting_common_back;

    public static final int iv_setting_common_close = R.id.iv_setting_common_close;

    public static final int iv_setting_common_right_btn = R.id.iv_setting_common_right_btn;

    public static final int iv_setting_item_arrow = R.id.iv_setting_item_arrow;

    public static final int iv_volume = R.id.iv_volume;

    public static final int l_state = R.id.l_state;

    /**
     * labeled follows l_state because '_' (95) sorts before 'a' (97).
     */
    public static final int labeled = R.id.labeled;

    public static final int largeLabel = R.id.largeLabel;

    public static final int layout_like = R.id.layout_like;

    public static final int layout_multi_icons = R.id.layout_multi_icons;

    public static final int left = R.id.left;

    public static final int light = R.id.light;

    /**
     * line1, line3 and linear_wheel are ordered by '1' < '3' < 'a' at the fifth character.
     */
    public static final int line1 = R.id.line1;

    public static final int line3 = R.id.line3;

    public static final int linear_wheel = R.id.linear_wheel;

    public static final int listMode = R.id.listMode;

    public static final int list_container_recyclerview = R.id.list_container_recyclerview;

    public static final int list_container_root = R.id.list_container_root;

    public static final int list_item = R.id.list_item;

    /**
     * llTitleLayoutRoot follows list_item because 'i' sorts before 'l' at the second character.
     */
    public static final int llTitleLayoutRoot = R.id.llTitleLayoutRoot;

    public static final int load_empty_view = R.id.load_empty_view;

    public static final int load_end_view = R.id.load_end_view;

    public static final int load_error_view = R.id.load_error_view;

    public static final int loading_err_layout = R.id.loading_err_layout;

    public static final int loading_img = R.id.loading_img;

    public static final int loading_text = R.id.loading_text;

    public static final int loading_view = R.id.loading_view;

    public static final int margin = R.id.margin;

    public static final int masked = R.id.masked;

    public static final int matrix = R.id.matrix;

    public static final int media_actions = R.id.media_actions;

    public static final int message = R.id.message;

    public static final int middle = R.id.middle;

    public static final int mini = R.id.mini;

    /**
     * miniRoot comes right after mini because mini is a prefix of it.
     */
    public static final int miniRoot = R.id.miniRoot;

    public static final int minute = R.id.minute;

    public static final int month = R.id.month;

    public static final int more = R.id.more;

    public static final int mtrl_child_content_container = R.id.mtrl_child_content_container;

    /**
     * The line break after "R.id." is whitespace between tokens and does not change the value
     * read.
     */
    public static final int mtrl_internal_children_alpha_tag = R.id.
                    mtrl_internal_children_alpha_tag;

    /**
     * The multi_tab_ fields follow mtrl_ because 't' sorts before 'u' at the second character.
     */
    public static final int multi_tab_indicator = R.id.multi_tab_indicator;

    public static final int multi_tab_root = R.id.multi_tab_root;

    public static final int multi_tab_viewpager = R.id.multi_tab_viewpager;

    public static final int multiply = R.id.multiply;

    public static final int music_arrow = R.id.music_arrow;

    public static final int name = R.id.name;

    public static final int navigation_header_container = R.id.navigation_header_container;

    public static final int network_error_view = R.id.network_error_view;

    public static final int never = R.id.never;

    public static final int new_version_des = R.id.new_version_des;

    public static final int new_version_des_layout = R.id.new_version_des_layout;

    public static final int new_version_tips = R.id.new_version_tips;

    public static final int none = R.id.none;

    public static final int normal = R.id.normal;

    public static final int notification_background = R.id.notification_background;

    public static final int notification_main_column = R.id.notification_main_column;

    /**
     * The break inside this initializer is only whitespace. The field still copies
     * R.id.notification_main_column_container.
     */
    public static final int notification_main_column_container = R.id.
                    notification_main_column_container;

    public static final int nowrap = R.id.nowrap;

    public static final int numIndicator = R.id.numIndicator;

    public static final int numIndicatorInside = R.id.numIndicatorInside;

    public static final int off = R.id.off;

    public static final int on = R.id.on;

    public static final int ota_warnning = R.id.ota_warnning;

    public static final int outline = R.id.outline;

    public static final int overlay = R.id.overlay;

    public static final int packed = R.id.packed;

    public static final int parallax = R.id.parallax;

    public static final int parent = R.id.parent;

    public static final int parentPanel = R.id.parentPanel;

    public static final int parent_matrix = R.id.parent_matrix;

    public static final int percent = R.id.percent;

    public static final int pin = R.id.pin;

    public static final int playing_image = R.id.playing_image;

    public static final int popuplayout = R.id.popuplayout;

    public static final int preview_view = R.id.preview_view;

    /**
     * progress, progressBar and progress_bar are three separate fields. The bare name sorts first
     * as a prefix of the others, and 'B' sorts before '_'. The remaining progress_ names follow in
     * ordinary letter order.
     */
    public static final int progress = R.id.progress;

    public static final int progressBar = R.id.progressBar;

    public static final int progress_bar = R.id.progress_bar;

    public static final int progress_circular = R.id.progress_circular;

    public static final int progress_horizontal = R.id.progress_horizontal;

    public static final int progress_layout = R.id.progress_layout;

    public static final int progress_text = R.id.progress_text;

    public static final int qrcode_scan_tip_text = R.id.qrcode_scan_tip_text;

    /**
     * r_state sorts before radio because '_' (95) is lower than 'a' (97). The same rule placed
     * l_state before labeled.
     */
    public static final int r_state = R.id.r_state;

    public static final int radio = R.id.radio;

    public static final int radio_btn = R.id.radio_btn;

    public static final int rb_remind_next = R.id.rb_remind_next;

    public static final int recycler_view = R.id.recycler_view;

    public static final int red_tips = R.id.red_tips;

    public static final int render_view = R.id.render_view;

    public static final int right = R.id.right;

    public static final int right_icon = R.id.right_icon;

    public static final int right_image = R.id.right_image;

    public static final int right_side = R.id.right_side;

    public static final int rlTitleBar = R.id.rlTitleBar;

    public static final int root_layout = R.id.root_layout;

    public static final int root_view = R.id.root_view;

    public static final int row = R.id.row;

    public static final int row_reverse = R.id.row_reverse;

    public static final int same_level = R.id.same_level;

    public static final int save_non_transition_alpha = R.id.save_non_transition_alpha;

    public static final int scan_arrow = R.id.scan_arrow;

    public static final int scan_guide = R.id.scan_guide;

    public static final int scan_guide_layout = R.id.scan_guide_layout;

    public static final int scan_guide_tv = R.id.scan_guide_tv;

    public static final int scan_line = R.id.scan_line;

    public static final int screen = R.id.screen;

    /**
     * In the scroll group, scrollIndicatorDown, scrollIndicatorUp, scrollView, scroll_view and
     * scrollable follow the order 'I' < 'V' < '_' < 'a' at the first differing character.
     */
    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;

    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;

    public static final int scrollView = R.id.scrollView;

    public static final int scroll_view = R.id.scroll_view;

    public static final int scrollable = R.id.scrollable;

    /**
     * The search_ fields stay contiguous and are ordered by their suffixes, from badge through
     * voice_btn.
     */
    public static final int search_badge = R.id.search_badge;

    public static final int search_bar = R.id.search_bar;

    public static final int search_button = R.id.search_button;

    public static final int search_close_btn = R.id.search_close_btn;

    public static final int search_edit_frame = R.id.search_edit_frame;

    public static final int search_go_btn = R.id.search_go_btn;

    public static final int search_mag_icon = R.id.search_mag_icon;

    public static final int search_plate = R.id.search_plate;

    public static final int search_src_text = R.id.search_src_text;

    public static final int search_voice_btn = R.id.search_voice_btn;

    public static final int seek_bar = R.id.seek_bar;

    public static final int select_dialog_listview = R.id.select_dialog_listview;

    public static final int selected = R.id.selected;

    public static final int shortcut = R.id.shortcut;

    public static final int showCustom = R.id.showCustom;

    public static final int showHome = R.id.showHome;

    public static final int showTitle = R.id.showTitle;

    public static final int size = R.id.size;

    public static final int smallLabel = R.id.smallLabel;

    public static final int snackbar_action = R.id.snackbar_action;

    public static final int snackbar_text = R.id.snackbar_text;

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

    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;

    public static final int stop = R.id.stop;

    public static final int stretch = R.id.stretch;

    public static final int submenuarrow = R.id.submenuarrow;

    public static final int submit_area = R.id.submit_area;

    public static final int subtitle = R.id.subtitle;

    public static final int summary1 = R.id.summary1;

    public static final int summary2 = R.id.summary2;

    public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;

    /**
     * switch_switch is an ordinary lower-case identifier. It is distinct from the capitalised
     * Switch near the top of the class.
     */
    public static final int switch_switch = R.id.switch_switch;

    /**
     * tabMode, tab_red_point and table are ordered by 'M' < '_' < 'l' at the fourth character.
     */
    public static final int tabMode = R.id.tabMode;

    public static final int tab_red_point = R.id.tab_red_point;

    public static final int table = R.id.table;

    /**
     * All tag_ fields sit together here and copy their R.id members one to one, like the other
     * entries.
     */
    public static final int tag_accessibility_actions = R.id.tag_accessibility_actions;

    /**
     * The whitespace after "R." does not change the reference. The field equals
     * R.id.tag_accessibility_clickable_spans.
     */
    public static final int tag_accessibility_clickable_spans = R.id.
                    tag_accessibility_clickable_spans;

    public static final int tag_accessibility_heading = R.id.tag_accessibility_heading;

    public static final int tag_accessibility_pane_title = R.id.tag_accessibility_pane_title;

    public static final int tag_on_apply_window_listener = R.id.tag_on_apply_window_listener;

    public static final int tag_on_receive_content_listener = R.id.tag_on_receive_content_listener;

    /**
     * This is split across two lines like the other long initializers. It still reads the single
     * member tag_on_receive_content_mime_types.
     */
    public static final int tag_on_receive_content_mime_types = R.id.
                    tag_on_receive_content_mime_types;

    public static final int tag_screen_reader_focusable = R.id.tag_screen_reader_focusable;

    public static final int tag_state_description = R.id.tag_state_description;

    public static final int tag_transition_group = R.id.tag_transition_group;

    public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;

    public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;

    /**
     * Same whitespace-only split. The value comes from R.id.tag_window_insets_animation_callback.
     */
    public static final int tag_window_insets_animation_callback = R.id.
                    tag_window_insets_animation_callback;

    /**
     * The text group runs text, text2, textSpacerNoButtons, textSpacerNoTitle, text_tts_hint,
     * text_view, then textinput_. That follows '2' < 'S' < '_' < 'i' after the shared prefix.
     */
    public static final int text = R.id.text;

    public static final int text2 = R.id.text2;

    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;

    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;

    public static final int text_tts_hint = R.id.text_tts_hint;

    public static final int text_view = R.id.text_view;

    public static final int textinput_counter = R.id.textinput_counter;

    public static final int textinput_error = R.id.textinput_error;

    public static final int textinput_helper_text = R.id.textinput_helper_text;

    public static final int time = R.id.time;

    public static final int tip = R.id.tip;

    /**
     * title, titleBar, titleDividerNoCustom, titleView and title_bar are ordered by 'B' < 'D' <
     * 'V' < '_'. title_bar and titleBar are different fields, each with its own R.id source.
     */
    public static final int title = R.id.title;

    public static final int titleBar = R.id.titleBar;

    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;

    public static final int titleView = R.id.titleView;

    public static final int title_bar = R.id.title_bar;

    public static final int title_container = R.id.title_container;

    public static final int title_layout = R.id.title_layout;

    public static final int title_template = R.id.title_template;

    public static final int title_text = R.id.title_text;

    public static final int toolbar = R.id.toolbar;

    public static final int top = R.id.top;

    public static final int topPanel = R.id.topPanel;

    public static final int touch_outside = R.id.touch_outside;

    public static final int track_list_view = R.id.track_list_view;

    public static final int transition_current_scene = R.id.transition_current_scene;

    public static final int transition_layout_save = R.id.transition_layout_save;

    public static final int transition_position = R.id.transition_position;

    public static final int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;

    public static final int transition_transform = R.id.transition_transform;

    public static final int try_text_1 = R.id.try_text_1;

    public static final int try_text_2 = R.id.try_text_2;

    public static final int tts_hint_bar_root = R.id.tts_hint_bar_root;

    /**
     * The tv_ fields are grouped by their shared prefix and ordered alphabetically by suffix, from
     * camera through update.
     */
    public static final int tv_camera = R.id.tv_camera;

    public static final int tv_cancel = R.id.tv_cancel;

    public static final int tv_comment = R.id.tv_comment;

    public static final int tv_confirm = R.id.tv_confirm;

    public static final int tv_content = R.id.tv_content;

    public static final int tv_control_title = R.id.tv_control_title;

    public static final int tv_current = R.id.tv_current;

    public static final int tv_desc = R.id.tv_desc;

    public static final int tv_description = R.id.tv_description;

    public static final int tv_duration = R.id.tv_duration;

    public static final int tv_elapsed_time = R.id.tv_elapsed_time;

    public static final int tv_gallery = R.id.tv_gallery;

    public static final int tv_help = R.id.tv_help;

    public static final int tv_hint = R.id.tv_hint;

    public static final int tv_message = R.id.tv_message;

    public static final int tv_new_setting = R.id.tv_new_setting;

    public static final int tv_ok = R.id.tv_ok;

    public static final int tv_ota_title = R.id.tv_ota_title;

    public static final int tv_reload = R.id.tv_reload;

    public static final int tv_send = R.id.tv_send;

    public static final int tv_setting_common_right_btn = R.id.tv_setting_common_right_btn;

    public static final int tv_setting_common_title = R.id.tv_setting_common_title;

    public static final int tv_setting_item_content = R.id.tv_setting_item_content;

    public static final int tv_setting_item_title = R.id.tv_setting_item_title;

    public static final int tv_sure = R.id.tv_sure;

    public static final int tv_text = R.id.tv_text;

    public static final int tv_title = R.id.tv_title;

    public static final int tv_total_time = R.id.tv_total_time;

    public static final int tv_update = R.id.tv_update;

    public static final int unchecked = R.id.unchecked;

    public static final int uniform = R.id.uniform;

    public static final int unlabeled = R.id.unlabeled;

    public static final int up = R.id.up;

    public static final int update_btn = R.id.update_btn;

    public static final int useLogo = R.id.useLogo;

    public static final int value = R.id.value;

    public static final int vertical = R.id.vertical;

    public static final int view_offset_helper = R.id.view_offset_helper;

    public static final int view_tree_lifecycle_owner = R.id.view_tree_lifecycle_owner;

    public static final int viewfinder_view = R.id.viewfinder_view;

    public static final int visible = R.id.visible;

    /**
     * The initializer continues on the next line. Only whitespace separates "R.id." from the
     * member name.
     */
    public static final int visible_removing_fragment_view_tag = R.id.
                    visible_removing_fragment_view_tag;

    public static final int volume_image = R.id.volume_image;

    public static final int volume_progressbar = R.id.volume_progressbar;

    public static final int warning_beta_icon = R.id.warning_beta_icon;

    public static final int webView = R.id.webView;

    /**
     * wheel1 through wheel3 precede the wheel_title fields because digits sort below '_'.
     */
    public static final int wheel1 = R.id.wheel1;

    public static final int wheel2 = R.id.wheel2;

    public static final int wheel3 = R.id.wheel3;

    public static final int wheel_title = R.id.wheel_title;

    public static final int wheel_title_1 = R.id.wheel_title_1;

    public static final int wheel_title_2 = R.id.wheel_title_2;

    public static final int wheel_title_3 = R.id.wheel_title_3;

    public static final int withText = R.id.withText;

    /**
     * wrap comes first as the prefix of wrap_content and wrap_reverse, which are ordered by 'c' <
     * 'r'.
     */
    public static final int wrap = R.id.wrap;

    public static final int wrap_content = R.id.wrap_content;

    public static final int wrap_reverse = R.id.wrap_reverse;

    /**
     * year is the last entry in sort order. A new name sorting after it goes below this line and
     * before the closing brace.
     */
    public static final int year = R.id.year;

}
