/*
 * Assigns a fixed int identifier to each of a set of names, so other code can refer to each one by
 * name instead of by number. Every field is public, static, final and set from a literal, which
 * makes it a compile-time constant. Java copies that value into any class that reads it at compile
 * time, so such a class keeps the old number until it is itself recompiled. Every value shares the
 * upper half 0x7f06, and the values rise strictly as the names go down the list in sorted
 * character order, so no two fields share a number.
 */
package com.baidu.duer.superapp.commonui;

/**
 * The class is final and holds only static constants, so it carries no instance state and callers
 * read the fields through the class name. Each field is a constant expression, so it can also
 * serve as a case label in a switch.
 */
public final class ColorResources {
   /**
    * Numbering opens at 0x7f060002 rather than at the bottom of the 0x7f06 range, so a value can
    * be read only through its field and never worked out by counting from a base.
    */
   public static final int abc_background_cache_hint_selector_material_dark = 0x7f060002;

   public static final int abc_background_cache_hint_selector_material_light = 0x7f060003;

   public static final int abc_btn_colored_borderless_text_material = 0x7f060004;

   public static final int abc_btn_colored_text_material = 0x7f060005;

   public static final int abc_color_highlight_material = 0x7f060006;

   /**
    * The low half jumps from 0x0006 on the previous field to 0x0009 here, so neighbouring names
    * are not always one apart. Stepping from one ID to the next by adding one would reach numbers
    * that no field in this class holds.
    */
   public static final int abc_hint_foreground_material_dark = 0x7f060009;

   public static final int abc_hint_foreground_material_light = 0x7f06000a;

   public static final int abc_primary_text_disable_only_material_dark = 0x7f06000b;

   public static final int abc_primary_text_disable_only_material_light = 0x7f06000c;

   /**
    * Every field ending in _dark in this class has a _light partner exactly one higher, as here
    * with 0x7f06000d and 0x7f06000e, because the two names differ only in that last word and dark
    * sorts first. Code choosing between the variants should still name both fields rather than add
    * one, since the pairing rests only on name order.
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

   /**
    * This field and the next end in _light yet have no _dark partner here, the only exceptions to
    * the pairing above, so code that pairs variants by name must treat these two as light-only.
    */
   public static final int androidx_core_ripple_material_light = 0x7f06001e;

   public static final int androidx_core_secondary_text_default_material_light = 0x7f06001f;

   public static final int background_floating_material_dark = 0x7f060025;

   public static final int background_floating_material_light = 0x7f060026;

   public static final int background_material_dark = 0x7f060027;

   public static final int background_material_light = 0x7f060028;

   /**
    * The _home variant sorts straight after battery_connect_text_color because its name extends
    * that one. That is why it takes 0x7f06002a and pushes battery_disconnect_text_color to
    * 0x7f06002b.
    */
   public static final int battery_connect_text_color = 0x7f060029;

   public static final int battery_connect_text_color_home = 0x7f06002a;

   public static final int battery_disconnect_text_color = 0x7f06002b;

   public static final int bright_foreground_disabled_material_dark = 0x7f06002d;

   public static final int bright_foreground_disabled_material_light = 0x7f06002e;

   public static final int bright_foreground_inverse_material_dark = 0x7f06002f;

   public static final int bright_foreground_inverse_material_light = 0x7f060030;

   public static final int bright_foreground_material_dark = 0x7f060031;

   public static final int bright_foreground_material_light = 0x7f060032;

   public static final int button_material_dark = 0x7f060033;

   public static final int button_material_light = 0x7f060034;

   public static final int cardview_dark_background = 0x7f060035;

   public static final int cardview_light_background = 0x7f060036;

   public static final int cardview_shadow_end_color = 0x7f060037;

   public static final int cardview_shadow_start_color = 0x7f060038;

   /**
    * The common_ fields form one unbroken run from 0x7f06003d to 0x7f060067, but digits inside the
    * names sort as characters, not as numbers. So common_20_white (0x3e) precedes
    * common_30_percent_transparent (0x3f), and common_33 (0x41) lands between common_30_white and
    * common_50_percent_transparent; the number in such a name says nothing about the value.
    */
   public static final int common_20_percent_transparent = 0x7f06003d;

   public static final int common_20_white = 0x7f06003e;

   public static final int common_30_percent_transparent = 0x7f06003f;

   public static final int common_30_white = 0x7f060040;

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

   public static final int common_load_data_error_page_content_text_color = 0x7f060059;

   public static final int common_network_error_page_content_text_color = 0x7f06005a;

   public static final int common_page_backgroud = 0x7f06005b;

   public static final int common_progress_dialog_bg_color = 0x7f06005c;

   public static final int common_red = 0x7f06005d;

   public static final int common_title_right_text = 0x7f06005e;

   public static final int common_transparent = 0x7f06005f;

   public static final int common_tts_hint_color = 0x7f060060;

   public static final int common_white = 0x7f060061;

   public static final int common_white_40 = 0x7f060062;

   public static final int common_white_60 = 0x7f060063;

   public static final int common_white_alpha_20 = 0x7f060064;

   public static final int common_white_alpha_50 = 0x7f060065;

   public static final int common_white_alpha_60 = 0x7f060066;

   public static final int common_white_alpha_80 = 0x7f060067;

   /**
    * After common_white_alpha_80 at 0x7f060067 the next value is 0x7f0600da, a jump of 0x73. The
    * low half is therefore not a count of the fields above it and cannot be used as an index into
    * a list of them.
    */
   public static final int dim_foreground_disabled_material_dark = 0x7f0600da;

   public static final int dim_foreground_disabled_material_light = 0x7f0600db;

   public static final int dim_foreground_material_dark = 0x7f0600dc;

   public static final int dim_foreground_material_light = 0x7f0600dd;

   public static final int error_color_material_dark = 0x7f0600e0;

   public static final int error_color_material_light = 0x7f0600e1;

   public static final int foreground_material_dark = 0x7f0600e2;

   public static final int foreground_material_light = 0x7f0600e3;

   public static final int highlighted_text_material_dark = 0x7f0600e4;

   public static final int highlighted_text_material_light = 0x7f0600e5;

   public static final int material_blue_grey_800 = 0x7f0600f4;

   public static final int material_blue_grey_900 = 0x7f0600f5;

   public static final int material_blue_grey_950 = 0x7f0600f6;

   public static final int material_deep_teal_200 = 0x7f0600f8;

   public static final int material_deep_teal_500 = 0x7f0600f9;

   public static final int material_grey_100 = 0x7f0600fa;

   public static final int material_grey_300 = 0x7f0600fb;

   /**
    * material_grey_50 takes 0x7f0600fc, after material_grey_300 at 0xfb and before
    * material_grey_600 at 0xfd, because the character 5 sorts after 3 and before 6. Code that
    * wants the shades in the numeric order of their names must list the fields itself.
    */
   public static final int material_grey_50 = 0x7f0600fc;

   public static final int material_grey_600 = 0x7f0600fd;

   public static final int material_grey_800 = 0x7f0600fe;

   public static final int material_grey_850 = 0x7f0600ff;

   public static final int material_grey_900 = 0x7f060100;

   public static final int notification_action_color_filter = 0x7f06014a;

   public static final int notification_icon_bg_color = 0x7f06014b;

   public static final int primary_dark_material_dark = 0x7f06014e;

   public static final int primary_dark_material_light = 0x7f06014f;

   public static final int primary_material_dark = 0x7f060150;

   public static final int primary_material_light = 0x7f060151;

   public static final int primary_text_default_material_dark = 0x7f060152;

   public static final int primary_text_default_material_light = 0x7f060153;

   public static final int primary_text_disabled_material_dark = 0x7f060154;

   public static final int primary_text_disabled_material_light = 0x7f060155;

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

   public static final int timetimepicker_default_text_color = 0x7f06016a;

   public static final int tooltip_background_dark = 0x7f06016b;

   public static final int tooltip_background_light = 0x7f06016c;

   /**
    * At 0x7f060181, transparent holds the highest value in the class, so every ID here lies
    * between 0x7f060002 and 0x7f060181. It is a separate constant from common_transparent at
    * 0x7f06005f, and a test against one of them never matches the other.
    */
   public static final int transparent = 0x7f060181;
}
