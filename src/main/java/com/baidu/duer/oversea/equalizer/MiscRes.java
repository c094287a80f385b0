/*
 * Holds int resource identifiers for non-color resources as public static final fields, ascending
 * in the ASCII order of their names from 0x7f100000 to 0x7f100025. Most are literal compile-time
 * constants that javac copies into the classes that read them. common_duloading and the seven
 * equalizer_ fields are blank finals set in the static initializer. Other classes read those at
 * run time, and they cannot serve as switch case labels.
 */
package com.baidu.duer.oversea.equalizer;

public final class MiscRes {
  /**
   * Its value, 0x7f100000, is set below and is the lowest in the class.
   */
  public static final int common_duloading;

  public static final int common_footer_loading = 0x7f100001;

  public static final int common_loading = 0x7f100002;

  public static final int common_network_err = 0x7f100003;

  public static final int device_connect_guide_video = 0x7f100004;

  public static final int device_connect_tws_c_guide_video = 0x7f100005;

  public static final int device_connect_tws_miku_guide_video = 0x7f100006;

  public static final int device_connect_tws_pro_guide_video = 0x7f100007;

  public static final int device_connect_tws_yuyan_guide_video = 0x7f100008;

  public static final int device_default_icon = 0x7f100009;

  public static final int device_default_small = 0x7f10000a;

  public static final int device_fm_refer = 0x7f10000b;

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
   * fc0 to fc4 take the consecutive values 0x7f10001a to 0x7f10001e; the step from
   * device_tws_yuyan_display_battery (0x7f100018) skips 0x7f100019.
   */
  public static final int equalizer_listen_test_fc0;

  public static final int equalizer_listen_test_fc1;

  public static final int equalizer_listen_test_fc2;

  public static final int equalizer_listen_test_fc3;

  public static final int equalizer_listen_test_fc4;

  public static final int equalizer_try_listen_music;

  public static final int equalizer_voice_anim;

  /**
   * The value jumps from equalizer_voice_anim's 0x7f100020 to 0x7f100022, so IDs cannot be derived
   * by counting fields.
   */
  public static final int notification_new = 0x7f100022;

  public static final int qrscan_beep = 0x7f100023;

  public static final int qrscan_hint = 0x7f100024;

  public static final int watch_qrscan_hint = 0x7f100025;

  // Assigned here so these values are not inlined as compile-time constants
  static {
    // A blank final static field may be assigned only once and only in a static initializer, so
    // each of these assignments must stay here.
    common_duloading = 0x7f100000;
    equalizer_listen_test_fc0 = 0x7f10001a;
    equalizer_listen_test_fc1 = 0x7f10001b;
    equalizer_listen_test_fc2 = 0x7f10001c;
    equalizer_listen_test_fc3 = 0x7f10001d;
    equalizer_listen_test_fc4 = 0x7f10001e;
    equalizer_try_listen_music = 0x7f10001f;
    equalizer_voice_anim = 0x7f100020;
  }
}
