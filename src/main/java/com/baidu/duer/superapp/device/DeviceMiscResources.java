/*
 * Declares a table of public static final int constants whose values share the upper half 0x7f10,
 * which no sibling constant class uses. The values rise as the names sort and hold no state. The
 * compiler inlines each one into the code that reads it, so a changed number needs every reader
 * recompiled.
 */
package com.baidu.duer.superapp.device;

public final class DeviceMiscResources {
    /**
     * The four common_ names take 0x0000 to 0x0003 in sort order: "d", "f", "l", "n".
     */
    public static final int common_duloading = 0x7f100000;
    public static final int common_footer_loading = 0x7f100001;
    public static final int common_loading = 0x7f100002;
    public static final int common_network_err = 0x7f100003;



    /**
     * The blank lines above leave the numbering unaffected, since each value is a literal;
     * device_connect_guide_video continues at 0x0004.
     */
    public static final int device_connect_guide_video = 0x7f100004;
    public static final int device_connect_tws_c_guide_video = 0x7f100005;
    public static final int device_connect_tws_miku_guide_video = 0x7f100006;
    public static final int device_connect_tws_pro_guide_video = 0x7f100007;
    public static final int device_connect_tws_yuyan_guide_video = 0x7f100008;
    public static final int device_default_icon = 0x7f100009;
    public static final int device_default_small = 0x7f10000a;
    public static final int device_fm_refer = 0x7f10000b;
    /**
     * device_tws_c_ names sort before device_tws_display_battery because 'c' precedes 'd', so they
     * take 0x0c to 0x0e ahead of its 0x0f.
     */
    public static final int device_tws_c_display_battery = 0x7f10000c;
    public static final int device_tws_c_oobe_double_click = 0x7f10000d;
    public static final int device_tws_c_oobe_query = 0x7f10000e;
    public static final int device_tws_display_battery = 0x7f10000f;
    public static final int device_tws_new_device_video = 0x7f100010;
    public static final int device_tws_new_device_video_loop = 0x7f100011;
    public static final int device_tws_oobe_double_click = 0x7f100012;
    public static final int device_tws_oobe_query = 0x7f100013;
    public static final int device_tws_pro_adjust_volume_video = 0x7f100014;
    public static final int device_tws_pro_new_device_video = 0x7f100015;
    public static final int device_tws_pro_noise_video = 0x7f100016;
    public static final int device_tws_pro_query_video = 0x7f100017;
    public static final int device_tws_yuyan_display_battery = 0x7f100018;
    /**
     * notification_new at 0x7f100022 follows 0x7f100018, leaving 0x19 through 0x21, nine numbers,
     * unassigned in this class.
     */
    public static final int notification_new = 0x7f100022;
    public static final int qrscan_beep = 0x7f100023;
    public static final int qrscan_hint = 0x7f100024;
    /**
     * watch_qrscan_hint at 0x7f100025 holds the largest value and the last name in sort order.
     */
    public static final int watch_qrscan_hint = 0x7f100025;
}
