/*
 * Holds five layout ids of the core list widgets as constants copied from R in this package; each
 * field keeps its R entry's name and value, so callers name them through this class.
 */
package com.baidu.duer.superapp.core;

/** Layouts of the core list widgets (read from R). */
public final class CoreLayouts {
    private CoreLayouts() {
    }

    public static final int common_card_load_more_footer_layout = R.layout.common_card_load_more_footer_layout;
    public static final int common_connection_bar_float_layout = R.layout.common_connection_bar_float_layout;
    public static final int common_load_more_footer_layout = R.layout.common_load_more_footer_layout;
    public static final int common_loading_layout = R.layout.common_loading_layout;
    public static final int common_pull_refresh_layout = R.layout.common_pull_refresh_layout;
}
