/*
 * Holds the layout ids of core screens and bars as constants copied from R in this package, so
 * callers name these layouts through this class rather than through R.
 */
package com.baidu.duer.superapp.core;

/** Layouts of the core screens (read from R). */
public final class CoreLayoutIds {
    /**
     * The private constructor stops instances; the class only carries constants.
     */
    private CoreLayoutIds() {
    }

    /**
     * Each field is read from R when the class initialises and keeps its R entry's name, so
     * renaming a layout file means changing both the R name on the right and the field name that
     * callers use.
     */
    public static final int common_common_web_layout = R.layout.common_common_web_layout;
    public static final int common_connection_bar_layout = R.layout.common_connection_bar_layout;
    public static final int common_device_home_layout = R.layout.common_device_home_layout;
    public static final int common_dlp_loading_layout = R.layout.common_dlp_loading_layout;
    public static final int common_fragment_activity_layout = R.layout.common_fragment_activity_layout;
    public static final int common_frame_layout = R.layout.common_frame_layout;
    public static final int common_home_list_container_layout = R.layout.common_home_list_container_layout;
    public static final int common_list_container_layout = R.layout.common_list_container_layout;
    public static final int common_multi_tab_list_container_layout = R.layout.common_multi_tab_list_container_layout;
    public static final int common_nested_web_layout = R.layout.common_nested_web_layout;
    public static final int common_pager_tab_indicator_layout = R.layout.common_pager_tab_indicator_layout;
    public static final int common_wrapped_multi_tab_container_layout = R.layout.common_wrapped_multi_tab_container_layout;
    public static final int core_web_comment_bottom_bar_layout = R.layout.core_web_comment_bottom_bar_layout;
    public static final int core_web_comment_input_bar_layout = R.layout.core_web_comment_input_bar_layout;
    public static final int home_loading_layout = R.layout.home_loading_layout;
    public static final int item_language = R.layout.item_language;
    public static final int trans_meeting_activity = R.layout.trans_meeting_activity;
}
