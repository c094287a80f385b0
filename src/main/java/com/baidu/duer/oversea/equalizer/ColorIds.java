/*
 * Holds int resource identifiers for colors as public static final fields, one per name, with no
 * methods. Callers pass these numbers wherever an int color ID is expected. Every value shares the
 * upper half 0x7f06, and the values ascend in the ASCII order of the field names. All fields but
 * equalizer_page_bg are initialized with literals. That makes them compile-time constants that
 * javac copies into each class that reads them, so a changed value only reaches such a class once
 * it is recompiled. equalizer_page_bg alone is assigned in the static initializer.
 */
package com.baidu.duer.oversea.equalizer;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance would hold no
 * state, since every field is static.
 */
public final class ColorIds {
  /**
   * The lowest value in the class; the low 16 bits run from 0x0000 here up to 0x0184 at vpi_white.
   */
  public static final int _333333 = 0x7f060000;

  public static final int _e0e0e0 = 0x7f060001;

  public static final int abc_background_cache_hint_selector_material_dark =
      0x7f060002;

  public static final int abc_background_cache_hint_selector_material_light =
      0x7f060003;

  public static final int abc_btn_colored_borderless_text_material = 0x7f060004;

  public static final int abc_btn_colored_text_material = 0x7f060005;

  public static final int abc_color_highlight_material = 0x7f060006;

  /**
   * The value jumps from 0x7f060006 to 0x7f060009 here, so neighbouring fields are not always one
   * apart and no ID may be computed from another by adding an offset.
   */
  public static final int abc_hint_foreground_material_dark = 0x7f060009;

  public static final int abc_hint_foreground_material_light = 0x7f06000a;

  public static final int abc_primary_text_disable_only_material_dark =
      0x7f06000b;

  public static final int abc_primary_text_disable_only_material_light =
      0x7f06000c;

  /**
   * The _dark and _light variants of one name land on adjacent values, 0x7f06000d then 0x7f06000e,
   * because "dark" sorts before "light".
   */
  public static final int abc_primary_text_material_dark = 0x7f06000d;

  public static final int abc_primary_text_material_light = 0x7f06000e;

  public static final int abc_search_url_text = 0x7f06000f;

  public static final int abc_search_url_text_normal = 0x7f060010;

  public static final int abc_search_url_text_pressed = 0x7f060011;

  public static final int abc_search_url_text_selected = 0x7f060012;

  public static final int abc_secondary_text_material_dark = 0x7f060013;

  public static final int abc_secondary_text_material_light = 0x7f060014;

  public static final int abc_tint_btn_checkable = 0x7f060015;

  public static final int abc_tint_default = 0x7f060016;

  public static final int abc_tint_edittext = 0x7f060017;

  public static final int abc_tint_seek_thumb = 0x7f060018;

  public static final int abc_tint_spinner = 0x7f060019;

  public static final int abc_tint_switch_track = 0x7f06001a;

  public static final int accent_material_dark = 0x7f06001b;

  public static final int accent_material_light = 0x7f06001c;

  public static final int alert_divider_color = 0x7f06001d;

  public static final int androidx_core_ripple_material_light = 0x7f06001e;

  public static final int androidx_core_secondary_text_default_material_light =
      0x7f06001f;

  public static final int background_floating_material_dark = 0x7f060025;

  public static final int background_floating_material_light = 0x7f060026;

  public static final int background_material_dark = 0x7f060027;

  public static final int background_material_light = 0x7f060028;

  public static final int battery_connect_text_color = 0x7f060029;

  public static final int battery_connect_text_color_home = 0x7f06002a;

  public static final int battery_disconnect_text_color = 0x7f06002b;

  public static final int black_overlay = 0x7f06002c;

  public static final int bright_foreground_disabled_material_dark =
      0x7f06002d;

  public static final int bright_foreground_disabled_material_light =
      0x7f06002e;

  public static final int bright_foreground_inverse_material_dark =
      0x7f06002f;

  public static final int bright_foreground_inverse_material_light =
      0x7f060030;

  public static final int bright_foreground_material_dark = 0x7f060031;

  public static final int bright_foreground_material_light = 0x7f060032;

  public static final int button_material_dark = 0x7f060033;

  public static final int button_material_light = 0x7f060034;

  public static final int cardview_dark_background = 0x7f060035;

  public static final int cardview_light_background = 0x7f060036;

  public static final int cardview_shadow_end_color = 0x7f060037;

  public static final int cardview_shadow_start_color = 0x7f060038;

  /**
   * Capital letters keep the order intact here: "colorAccent" and "colorPrimary" still precede
   * "common_" because 'l' sorts before 'm' at the third letter.
   */
  public static final int colorAccent = 0x7f06003a;

  public static final int colorPrimary = 0x7f06003b;

  public static final int colorPrimaryDark = 0x7f06003c;

  public static final int common_20_percent_transparent = 0x7f06003d;

  public static final int common_20_white = 0x7f06003e;

  public static final int common_30_percent_transparent = 0x7f06003f;

  public static final int common_30_white = 0x7f060040;

  /**
   * Names compare as text, not as numbers, which places common_33 (0x7f060041) after
   * common_30_white and before common_50_percent_transparent.
   */
  public static final int common_33 = 0x7f060041;

  public static final int common_50_percent_transparent = 0x7f060042;

  public static final int common_66 = 0x7f060043;

  public static final int common_80_percent_transparent = 0x7f060044;

  public static final int common_99 = 0x7f060045;

  public static final int common_black = 0x7f060046;

  public static final int common_black_20 = 0x7f060047;

  public static final int common_black_40 = 0x7f060048;

  public static final int common_black_80 = 0x7f060049;

  public static final int common_blue = 0x7f06004a;

  public static final int common_dark_alpha_10 = 0x7f06004b;

  public static final int common_dark_alpha_60 = 0x7f06004c;

  public static final int common_demi_black = 0x7f06004d;

  public static final int common_demi_white = 0x7f06004e;

  public static final int common_dialog_cancel_color = 0x7f06004f;

  public static final int common_dialog_confirm_color = 0x7f060050;

  public static final int common_dialog_content_color = 0x7f060051;

  public static final int common_dialog_content_color_black = 0x7f060052;

  public static final int common_dialog_divider_color = 0x7f060053;

  public static final int common_divider_color = 0x7f060054;

  public static final int common_ede = 0x7f060055;

  public static final int common_fm_guide_help = 0x7f060056;

  public static final int common_gray = 0x7f060057;

  public static final int common_home_card_placeholder_color = 0x7f060058;

  public static final int common_load_data_error_page_content_text_color =
      0x7f060059;

  public static final int common_network_error_page_content_text_color =
      0x7f06005a;

  public static final int common_page_backgroud = 0x7f06005b;

  public static final int common_progress_dialog_bg_color = 0x7f06005c;

  public static final int common_red = 0x7f06005d;

  public static final int common_title_right_text = 0x7f06005e;

  public static final int common_transparent = 0x7f06005f;

  public static final int common_tts_hint_color = 0x7f060060;

  public static final int common_white = 0x7f060061;

  /**
   * Digits sort before letters, so common_white_40 and common_white_60 take 0x62 and 0x63, ahead
   * of the alpha_ names that start at 0x64.
   */
  public static final int common_white_40 = 0x7f060062;

  public static final int common_white_60 = 0x7f060063;

  public static final int common_white_alpha_20 = 0x7f060064;

  public static final int common_white_alpha_50 = 0x7f060065;

  public static final int common_white_alpha_60 = 0x7f060066;

  public static final int common_white_alpha_80 = 0x7f060067;

  public static final int core_black_trans_16 = 0x7f060068;

  public static final int core_connection_bar_bg_color = 0x7f060069;

  public static final int core_connection_bar_black_text_color = 0x7f06006a;

  public static final int core_connection_bar_red_text_color = 0x7f06006b;

  public static final int core_dlp_loading_widget_device_offline_retry_text =
      0x7f06006c;

  public static final int core_home_card_placeholder_color = 0x7f06006d;

  public static final int core_home_card_subtitle_color = 0x7f06006e;

  public static final int core_player_list_bg = 0x7f06006f;

  public static final int core_player_page_bg = 0x7f060070;

  public static final int core_privacy_forbid_confirm = 0x7f060071;

  public static final int core_settings_item_bg_selected_color = 0x7f060072;

  public static final int core_settings_item_setting_content_color =
      0x7f060073;

  public static final int core_settings_item_setting_title_color = 0x7f060074;

  public static final int core_settings_main_general_item_desc_color =
      0x7f060075;

  public static final int core_settings_secondary_item_content_color =
      0x7f060076;

  public static final int core_settings_secondary_item_content_color_red =
      0x7f060077;

  public static final int core_settings_secondary_item_content_unavailable_color =
      0x7f060078;

  public static final int core_settings_secondary_item_desc_color = 0x7f060079;

  public static final int core_settings_secondary_item_desc_unavailable_color =
      0x7f06007a;

  public static final int core_settings_secondary_item_switch_off_track_color =
      0x7f06007b;

  public static final int core_settings_secondary_item_switch_on_track_color_start =
      0x7f06007c;

  /**
   * A name that extends another sorts right after it: ..._start is 0x7f06007c and ..._start_end is
   * 0x7f06007d.
   */
  public static final int core_settings_secondary_item_switch_on_track_color_start_end =
      0x7f06007d;

  public static final int core_settings_secondary_item_title_color =
      0x7f06007e;

  public static final int core_settings_secondary_item_title_unavailable_color =
      0x7f06007f;

  public static final int core_web_comment_input_shade_bg = 0x7f060080;

  public static final int core_web_comment_send_text_color_blue = 0x7f060081;

  public static final int core_web_comment_send_text_color_gray = 0x7f060082;

  public static final int design_bottom_navigation_shadow_color = 0x7f060083;

  /**
   * The widest step in the early range, from design_bottom_navigation_shadow_color at 0x7f060083
   * straight to 0x7f060099.
   */
  public static final int design_default_color_primary = 0x7f060099;

  public static final int design_default_color_primary_dark = 0x7f06009a;

  public static final int design_error = 0x7f06009f;

  public static final int design_fab_shadow_end_color = 0x7f0600a0;

  public static final int design_fab_shadow_mid_color = 0x7f0600a1;

  public static final int design_fab_shadow_start_color = 0x7f0600a2;

  public static final int design_fab_stroke_end_inner_color = 0x7f0600a3;

  public static final int design_fab_stroke_end_outer_color = 0x7f0600a4;

  public static final int design_fab_stroke_top_inner_color = 0x7f0600a5;

  public static final int design_fab_stroke_top_outer_color = 0x7f0600a6;

  public static final int design_snackbar_background_color = 0x7f0600a8;

  public static final int device_battery_bound = 0x7f0600a9;

  public static final int device_bt_search_font_color = 0x7f0600aa;

  public static final int device_dialog_bg = 0x7f0600ab;

  public static final int device_dialog_color_dark = 0x7f0600ac;

  public static final int device_dialog_color_gray = 0x7f0600ad;

  public static final int device_dialog_color_green = 0x7f0600ae;

  public static final int device_dialog_color_red = 0x7f0600af;

  public static final int device_dma_settings_bg_color = 0x7f0600b0;

  public static final int device_dma_settings_item_divider_color = 0x7f0600b1;

  public static final int device_empty_btn_color = 0x7f0600b2;

  public static final int device_empty_font_color = 0x7f0600b3;

  public static final int device_eq_page_bg = 0x7f0600b4;

  public static final int device_fm_background_color = 0x7f0600b5;

  public static final int device_fm_btn_text_color = 0x7f0600b6;

  public static final int device_fm_btn_text_color_blue = 0x7f0600b7;

  public static final int device_fm_btn_text_color_orange = 0x7f0600b8;

  public static final int device_fm_freq_hint_text_color = 0x7f0600b9;

  public static final int device_fm_refer_text_color = 0x7f0600ba;

  public static final int device_fm_ruler_background_color = 0x7f0600bb;

  public static final int device_fm_ruler_line_color = 0x7f0600bc;

  public static final int device_fm_title_text_color = 0x7f0600bd;

  public static final int device_hint = 0x7f0600be;

  public static final int device_item_layout_error_txt_color = 0x7f0600bf;

  public static final int device_item_layout_txt_color = 0x7f0600c0;

  public static final int device_knock_setting_tip = 0x7f0600c1;

  public static final int device_knock_setting_title = 0x7f0600c2;

  public static final int device_knock_setting_title_bg = 0x7f0600c3;

  public static final int device_list_activity_bg = 0x7f0600c4;

  public static final int device_list_tws_activity_bg = 0x7f0600c5;

  public static final int device_ota_install_text_color = 0x7f0600c6;

  public static final int device_ota_item_version_text_color = 0x7f0600c7;

  public static final int device_save_text_color = 0x7f0600c8;

  public static final int device_speech_default_title = 0x7f0600c9;

  public static final int device_state_offline_bg_color = 0x7f0600ca;

  public static final int device_state_online_bg_color = 0x7f0600cb;

  public static final int device_trans_guide_text_blue = 0x7f0600cc;

  public static final int device_trans_guide_text_red = 0x7f0600cd;

  public static final int device_trans_guide_text_yellow = 0x7f0600ce;

  public static final int device_tws_blue = 0x7f0600cf;

  public static final int device_tws_blue_disable = 0x7f0600d0;

  public static final int device_tws_connect_bt_bg = 0x7f0600d1;

  public static final int device_tws_oobe_pro_color_blue = 0x7f0600d2;

  public static final int device_tws_oobe_pro_color_gray = 0x7f0600d3;

  public static final int device_tws_oobe_skip_color = 0x7f0600d4;

  public static final int device_tws_oobe_title_color = 0x7f0600d5;

  public static final int device_tws_pro_green = 0x7f0600d6;

  public static final int device_tws_pro_red = 0x7f0600d7;

  public static final int device_tws_white = 0x7f0600d8;

  public static final int device_unbind_tv_font = 0x7f0600d9;

  public static final int dim_foreground_disabled_material_dark = 0x7f0600da;

  public static final int dim_foreground_disabled_material_light = 0x7f0600db;

  public static final int dim_foreground_material_dark = 0x7f0600dc;

  public static final int dim_foreground_material_light = 0x7f0600dd;

  public static final int du_dialog_button_color = 0x7f0600de;

  /**
   * A blank final, so unlike the other fields it is not a constant expression. It cannot be a
   * switch case label or an annotation value, and other classes read it from this field at run
   * time instead of holding a copied number.
   */
  public static final int equalizer_page_bg;

  public static final int error_color_material_dark = 0x7f0600e0;

  public static final int error_color_material_light = 0x7f0600e1;

  public static final int foreground_material_dark = 0x7f0600e2;

  public static final int foreground_material_light = 0x7f0600e3;

  public static final int highlighted_text_material_dark = 0x7f0600e4;

  public static final int highlighted_text_material_light = 0x7f0600e5;

  public static final int ijk_color_blue_100 = 0x7f0600e7;

  public static final int ijk_color_blue_200 = 0x7f0600e8;

  public static final int ijk_color_blue_300 = 0x7f0600e9;

  public static final int ijk_color_blue_400 = 0x7f0600ea;

  /**
   * Text order puts "50" between "400" and "500", so ijk_color_blue_50 is 0x7f0600eb, after
   * ijk_color_blue_400 at 0x7f0600ea.
   */
  public static final int ijk_color_blue_50 = 0x7f0600eb;

  public static final int ijk_color_blue_500 = 0x7f0600ec;

  public static final int ijk_color_blue_600 = 0x7f0600ed;

  public static final int ijk_color_blue_700 = 0x7f0600ee;

  public static final int ijk_color_blue_800 = 0x7f0600ef;

  public static final int ijk_color_blue_900 = 0x7f0600f0;

  public static final int ijk_color_blue_main = 0x7f0600f1;

  public static final int ijk_transparent_dark = 0x7f0600f2;

  public static final int material_blue_grey_800 = 0x7f0600f4;

  public static final int material_blue_grey_900 = 0x7f0600f5;

  public static final int material_blue_grey_950 = 0x7f0600f6;

  public static final int material_deep_teal_200 = 0x7f0600f8;

  public static final int material_deep_teal_500 = 0x7f0600f9;

  public static final int material_grey_100 = 0x7f0600fa;

  public static final int material_grey_300 = 0x7f0600fb;

  /**
   * The same text ordering applies here: material_grey_50 (0x7f0600fc) falls between
   * material_grey_300 and material_grey_600.
   */
  public static final int material_grey_50 = 0x7f0600fc;

  public static final int material_grey_600 = 0x7f0600fd;

  public static final int material_grey_800 = 0x7f0600fe;

  public static final int material_grey_850 = 0x7f0600ff;

  /**
   * The first value past 0x7f0600ff; the count carries into the next byte, giving 0x7f060100.
   */
  public static final int material_grey_900 = 0x7f060100;

  /**
   * The value jumps from material_grey_900's 0x7f060100 to 0x7f060116.
   */
  public static final int message_color = 0x7f060116;

  public static final int mtrl_bottom_nav_colored_item_tint = 0x7f060117;

  public static final int mtrl_bottom_nav_item_tint = 0x7f060119;

  public static final int mtrl_btn_bg_color_selector = 0x7f06011b;

  public static final int mtrl_btn_ripple_color = 0x7f06011c;

  public static final int mtrl_btn_stroke_color_selector = 0x7f06011d;

  public static final int mtrl_btn_text_btn_ripple_color = 0x7f06011f;

  public static final int mtrl_btn_text_color_disabled = 0x7f060120;

  public static final int mtrl_btn_text_color_selector = 0x7f060121;

  public static final int mtrl_btn_transparent_bg_color = 0x7f060122;

  public static final int mtrl_chip_background_color = 0x7f060127;

  public static final int mtrl_chip_close_icon_tint = 0x7f060128;

  public static final int mtrl_chip_text_color = 0x7f06012a;

  public static final int mtrl_fab_ripple_color = 0x7f060131;

  public static final int mtrl_scrim_color = 0x7f06013e;

  public static final int mtrl_tabs_colored_ripple_color = 0x7f06013f;

  public static final int mtrl_tabs_icon_color_selector = 0x7f060140;

  public static final int mtrl_tabs_icon_color_selector_colored = 0x7f060141;

  public static final int mtrl_tabs_legacy_text_color_selector = 0x7f060142;

  public static final int mtrl_tabs_ripple_color = 0x7f060143;

  /**
   * '_' sorts before 'i', so mtrl_text_btn_text_color_selector (0x7f060144) precedes every
   * mtrl_textinput_ name (0x7f060145 onward).
   */
  public static final int mtrl_text_btn_text_color_selector = 0x7f060144;

  public static final int mtrl_textinput_default_box_stroke_color = 0x7f060145;

  public static final int mtrl_textinput_disabled_color = 0x7f060146;

  public static final int mtrl_textinput_filled_box_default_background_color =
      0x7f060147;

  public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f060149;

  public static final int notification_action_color_filter = 0x7f06014a;

  public static final int notification_icon_bg_color = 0x7f06014b;

  public static final int notification_material_background_media_default_color =
      0x7f06014c;

  public static final int player_text_color = 0x7f06014d;

  public static final int primary_dark_material_dark = 0x7f06014e;

  public static final int primary_dark_material_light = 0x7f06014f;

  /**
   * primary_dark_material_* (0x14e, 0x14f) precede primary_material_* (0x150 onward) because
   * "dark" sorts before "material".
   */
  public static final int primary_material_dark = 0x7f060150;

  public static final int primary_material_light = 0x7f060151;

  public static final int primary_text_default_material_dark = 0x7f060152;

  public static final int primary_text_default_material_light = 0x7f060153;

  public static final int primary_text_disabled_material_dark = 0x7f060154;

  public static final int primary_text_disabled_material_light = 0x7f060155;

  public static final int qr_scan_tip_text_color = 0x7f060156;

  public static final int result_view = 0x7f060158;

  public static final int ripple_material_dark = 0x7f060159;

  public static final int ripple_material_light = 0x7f06015a;

  public static final int secondary_text_default_material_dark = 0x7f06015b;

  public static final int secondary_text_default_material_light = 0x7f06015c;

  public static final int secondary_text_disabled_material_dark = 0x7f06015d;

  public static final int secondary_text_disabled_material_light = 0x7f06015e;

  public static final int switch_thumb_disabled_material_dark = 0x7f06015f;

  public static final int switch_thumb_disabled_material_light = 0x7f060160;

  public static final int switch_thumb_material_dark = 0x7f060161;

  public static final int switch_thumb_material_light = 0x7f060162;

  public static final int switch_thumb_normal_material_dark = 0x7f060163;

  public static final int switch_thumb_normal_material_light = 0x7f060164;

  public static final int timepicker_dialog_bg = 0x7f060167;

  public static final int timepicker_line = 0x7f060168;

  public static final int timepicker_toolbar_bg = 0x7f060169;

  /**
   * This name sorts after timepicker_toolbar_bg because 'p' precedes 't' at the fifth letter,
   * giving 0x7f06016a.
   */
  public static final int timetimepicker_default_text_color = 0x7f06016a;

  public static final int tooltip_background_dark = 0x7f06016b;

  public static final int tooltip_background_light = 0x7f06016c;

  /**
   * The value jumps from tooltip_background_light's 0x7f06016c to 0x7f060181.
   */
  public static final int transparent = 0x7f060181;

  public static final int viewfinder_mask = 0x7f060182;

  public static final int vpi_black = 0x7f060183;

  /**
   * The highest value in the class.
   */
  public static final int vpi_white = 0x7f060184;

  // Assigned here so the value is not inlined as a compile-time constant
  static {
    // 0x7f0600df keeps the ascending order, sitting between du_dialog_button_color (0x7f0600de)
    // and error_color_material_dark (0x7f0600e0).
    equalizer_page_bg = 0x7f0600df;
  }
}
