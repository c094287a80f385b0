/*
 * Holds resource identifiers as int constants. common_duloading and common_loading are blank
 * finals set in the static block, so they are read at run time rather than inlined into callers.
 */
package com.baidu.duer.superapp.core;

public final class CoreResources {
    public static final int common_duloading;

    public static final int common_footer_loading = 2131755009;

    public static final int common_loading;

    public static final int common_network_err = 2131755011;

    public static final int notification_new = 2131755042;

    public static final int qrscan_beep = 2131755043;

    public static final int qrscan_hint = 2131755044;

    public static final int watch_qrscan_hint = 2131755045;

    static {
        common_duloading = 2131755008;
        common_loading = 2131755010;
    }
}
