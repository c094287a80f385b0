/*
 * Holds a fixed table of named int identifiers that other code reads by field name; there are no
 * methods, so nothing runs here except class initialization. Almost every field is a compile-time
 * constant with a literal value, which javac copies into each class that references it, so a
 * changed number only reaches callers once they are recompiled. The two fields result_view and
 * viewfinder_mask are instead assigned in the static initializer, so callers read them at run time
 * and their first use triggers initialization of this class. Across the whole listing, values rise
 * strictly with the alphabetical order of the names, so no two fields share a value.
 */
package com.baidu.duer.superapp.drawable;

/**
 * Declared final so it cannot be subclassed; every member is static and is read through the class
 * name, e.g. ResourceIds.common_white yields 2131099745.
 */
public final class ResourceIds {
    // assigned in the static initializer below
    public static final int result_view;
    /**
     * Follows the same rules as result_view; its value 2131100034 is one above transparent
     * (2131100033), the largest literal, which makes it the highest value in the class.
     */
    public static final int viewfinder_mask;
    /**
     * From here on, each field has a literal initializer and values climb with the name order, but
     * the run is not contiguous: abc_color_highlight_material is 2131099654 while the next field
     * is 2131099657. Code must therefore look up an identifier by name and never compute one from
     * another by adding an offset.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099650;
    public static final int abc_background_cache_hint_selector_material_light = 2131099651;
    public static final int abc_btn_colored_borderless_text_material = 2131099652;
    public static final int abc_btn_colored_text_material = 2131099653;
    public static final int abc_color_highlight_material = 2131099654;
    /**
     * Names ending in _dark and _light come as adjacent pairs whose values differ by one, dark
     * first, as with 2131099657 and 2131099658 here; this follows only from the name ordering and
     * is not a link the code enforces.
     */
    public static final int abc_hint_foreground_material_dark = 2131099657;
    public static final int abc_hint_foreground_material_light = 2131099658;
    public static final int abc_primary_text_disable_only_material_dark = 2131099659;
    public static final int abc_primary_text_disable_only_material_light = 2131099660;
    public static final int abc_primary_text_material_dark = 2131099661;
    public static final int abc_primary_text_material_light = 2131099662;
    public static final int abc_search_url_text = 2131099663;
    public static final int abc_search_url_text_normal = 2131099664;
    public static final int abc_search_url_text_pressed = 2131099665;
    public static final int abc_search_url_text_selected = 2131099666;
    public static final int abc_secondary_text_material_dark = 2131099667;
    public static final int abc_secondary_text_material_light = 2131099668;
    public static final int abc_tint_btn_checkable = 2131099669;
    public static final int abc_tint_default = 2131099670;
    public static final int abc_tint_edittext = 2131099671;
    public static final int abc_tint_seek_thumb = 2131099672;
    public static final int abc_tint_spinner = 2131099673;
    public static final int abc_tint_switch_track = 2131099674;
    public static final int accent_material_dark = 2131099675;
    public static final int accent_material_light = 2131099676;
    /**
     * Prefixed names still fall into the one sequence: androidx_core_ripple_material_light
     * (2131099678) comes after accent_material_light (2131099676) because "an" sorts after "ac",
     * and 2131099677 is skipped between them.
     */
    public static final int androidx_core_ripple_material_light = 2131099678;
    public static final int androidx_core_secondary_text_default_material_light = 2131099679;
    public static final int background_floating_material_dark = 2131099685;
    public static final int background_floating_material_light = 2131099686;
    public static final int background_material_dark = 2131099687;
    public static final int background_material_light = 2131099688;
    /**
     * A name that extends another with an underscore suffix sorts after it, so
     * battery_connect_text_color gets 2131099689 and its _home variant gets 2131099690.
     */
    public static final int battery_connect_text_color = 2131099689;
    public static final int battery_connect_text_color_home = 2131099690;
    public static final int battery_disconnect_text_color = 2131099691;
    public static final int bright_foreground_disabled_material_dark = 2131099693;
    public static final int bright_foreground_disabled_material_light = 2131099694;
    public static final int bright_foreground_inverse_material_dark = 2131099695;
    public static final int bright_foreground_inverse_material_light = 2131099696;
    public static final int bright_foreground_material_dark = 2131099697;
    public static final int bright_foreground_material_light = 2131099698;
    public static final int button_material_dark = 2131099699;
    public static final int button_material_light = 2131099700;
    public static final int cardview_dark_background = 2131099701;
    public static final int cardview_light_background = 2131099702;
    public static final int cardview_shadow_end_color = 2131099703;
    public static final int cardview_shadow_start_color = 2131099704;
    /**
     * The common_ fields form the longest unbroken run, 43 fields from 2131099709 to 2131099751
     * with no gaps, so within this block each value is the previous one plus one.
     */
    public static final int common_20_percent_transparent = 2131099709;
    public static final int common_20_white = 2131099710;
    public static final int common_30_percent_transparent = 2131099711;
    public static final int common_30_white = 2131099712;
    /**
     * Names are ordered character by character, not by numeric value, so common_33 falls between
     * common_30_white and common_50_percent_transparent, and digits sort ahead of letters such as
     * in common_black.
     */
    public static final int common_33 = 2131099713;
    public static final int common_50_percent_transparent = 2131099714;
    public static final int common_66 = 2131099715;
    public static final int common_80_percent_transparent = 2131099716;
    public static final int common_99 = 2131099717;
    public static final int common_black = 2131099718;
    public static final int common_black_20 = 2131099719;
    public static final int common_black_40 = 2131099720;
    public static final int common_black_80 = 2131099721;
    public static final int common_blue = 2131099722;
    public static final int common_dark_alpha_10 = 2131099723;
    public static final int common_dark_alpha_60 = 2131099724;
    public static final int common_demi_black = 2131099725;
    public static final int common_demi_white = 2131099726;
    public static final int common_dialog_cancel_color = 2131099727;
    public static final int common_dialog_confirm_color = 2131099728;
    public static final int common_dialog_content_color = 2131099729;
    public static final int common_dialog_content_color_black = 2131099730;
    public static final int common_dialog_divider_color = 2131099731;
    public static final int common_divider_color = 2131099732;
    public static final int common_ede = 2131099733;
    public static final int common_fm_guide_help = 2131099734;
    public static final int common_gray = 2131099735;
    public static final int common_home_card_placeholder_color = 2131099736;
    public static final int common_load_data_error_page_content_text_color = 2131099737;
    public static final int common_network_error_page_content_text_color = 2131099738;
    public static final int common_page_backgroud = 2131099739;
    public static final int common_progress_dialog_bg_color = 2131099740;
    public static final int common_red = 2131099741;
    public static final int common_title_right_text = 2131099742;
    public static final int common_transparent = 2131099743;
    public static final int common_tts_hint_color = 2131099744;
    public static final int common_white = 2131099745;
    public static final int common_white_40 = 2131099746;
    public static final int common_white_60 = 2131099747;
    public static final int common_white_alpha_20 = 2131099748;
    public static final int common_white_alpha_50 = 2131099749;
    public static final int common_white_alpha_60 = 2131099750;
    public static final int common_white_alpha_80 = 2131099751;
    /**
     * Values jump from 2131099751 to 2131099779 here, and within this group again from 2131099779
     * to 2131099801 and from 2131099802 to 2131099807.
     */
    public static final int design_bottom_navigation_shadow_color = 2131099779;
    public static final int design_default_color_primary = 2131099801;
    public static final int design_default_color_primary_dark = 2131099802;
    public static final int design_error = 2131099807;
    public static final int design_fab_shadow_end_color = 2131099808;
    public static final int design_fab_shadow_mid_color = 2131099809;
    public static final int design_fab_shadow_start_color = 2131099810;
    public static final int design_fab_stroke_end_inner_color = 2131099811;
    public static final int design_fab_stroke_end_outer_color = 2131099812;
    public static final int design_fab_stroke_top_inner_color = 2131099813;
    public static final int design_fab_stroke_top_outer_color = 2131099814;
    public static final int design_snackbar_background_color = 2131099816;
    /**
     * After design_snackbar_background_color (2131099816), the next value is 2131099866, a gap of
     * 50, the widest between neighbouring fields in this class.
     */
    public static final int dim_foreground_disabled_material_dark = 2131099866;
    public static final int dim_foreground_disabled_material_light = 2131099867;
    public static final int dim_foreground_material_dark = 2131099868;
    public static final int dim_foreground_material_light = 2131099869;
    public static final int error_color_material_dark = 2131099872;
    public static final int error_color_material_light = 2131099873;
    public static final int foreground_material_dark = 2131099874;
    public static final int foreground_material_light = 2131099875;
    public static final int highlighted_text_material_dark = 2131099876;
    public static final int highlighted_text_material_light = 2131099877;
    public static final int material_blue_grey_800 = 2131099892;
    public static final int material_blue_grey_900 = 2131099893;
    public static final int material_blue_grey_950 = 2131099894;
    public static final int material_deep_teal_200 = 2131099896;
    public static final int material_deep_teal_500 = 2131099897;
    /**
     * The material_grey_ suffixes sort as text, so material_grey_50 (2131099900) comes after
     * material_grey_300 (2131099899) and before material_grey_600 (2131099901).
     */
    public static final int material_grey_100 = 2131099898;
    public static final int material_grey_300 = 2131099899;
    public static final int material_grey_50 = 2131099900;
    public static final int material_grey_600 = 2131099901;
    public static final int material_grey_800 = 2131099902;
    public static final int material_grey_850 = 2131099903;
    public static final int material_grey_900 = 2131099904;
    /**
     * The colored variant (2131099927) precedes the plain item tint (2131099929) because "c" sorts
     * before "i", and 2131099928 between them is unused in this class.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131099927;
    public static final int mtrl_bottom_nav_item_tint = 2131099929;
    public static final int mtrl_btn_bg_color_selector = 2131099931;
    public static final int mtrl_btn_ripple_color = 2131099932;
    public static final int mtrl_btn_stroke_color_selector = 2131099933;
    public static final int mtrl_btn_text_btn_ripple_color = 2131099935;
    public static final int mtrl_btn_text_color_disabled = 2131099936;
    public static final int mtrl_btn_text_color_selector = 2131099937;
    public static final int mtrl_btn_transparent_bg_color = 2131099938;
    public static final int mtrl_chip_background_color = 2131099943;
    public static final int mtrl_chip_close_icon_tint = 2131099944;
    public static final int mtrl_chip_text_color = 2131099946;
    public static final int mtrl_fab_ripple_color = 2131099953;
    public static final int mtrl_scrim_color = 2131099966;
    public static final int mtrl_tabs_colored_ripple_color = 2131099967;
    public static final int mtrl_tabs_icon_color_selector = 2131099968;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131099969;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131099970;
    public static final int mtrl_tabs_ripple_color = 2131099971;
    public static final int mtrl_text_btn_text_color_selector = 2131099972;
    public static final int mtrl_textinput_default_box_stroke_color = 2131099973;
    public static final int mtrl_textinput_disabled_color = 2131099974;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131099975;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099977;
    public static final int notification_action_color_filter = 2131099978;
    public static final int notification_icon_bg_color = 2131099979;
    public static final int primary_dark_material_dark = 2131099982;
    public static final int primary_dark_material_light = 2131099983;
    public static final int primary_material_dark = 2131099984;
    public static final int primary_material_light = 2131099985;
    public static final int primary_text_default_material_dark = 2131099986;
    public static final int primary_text_default_material_light = 2131099987;
    public static final int primary_text_disabled_material_dark = 2131099988;
    public static final int primary_text_disabled_material_light = 2131099989;
    /**
     * Values in this stretch jump from 2131099990 to 2131099993; the 2131099992 inside that span
     * belongs to result_view, which is declared at the top and assigned in the static block.
     */
    public static final int qr_scan_tip_text_color = 2131099990;
    public static final int ripple_material_dark = 2131099993;
    public static final int ripple_material_light = 2131099994;
    public static final int secondary_text_default_material_dark = 2131099995;
    public static final int secondary_text_default_material_light = 2131099996;
    public static final int secondary_text_disabled_material_dark = 2131099997;
    public static final int secondary_text_disabled_material_light = 2131099998;
    /**
     * These six fields run without gaps from 2131099999 to 2131100004, ending each dark/light pair
     * with the light value one higher.
     */
    public static final int switch_thumb_disabled_material_dark = 2131099999;
    public static final int switch_thumb_disabled_material_light = 2131100000;
    public static final int switch_thumb_material_dark = 2131100001;
    public static final int switch_thumb_material_light = 2131100002;
    public static final int switch_thumb_normal_material_dark = 2131100003;
    public static final int switch_thumb_normal_material_light = 2131100004;
    public static final int timepicker_dialog_bg = 2131100007;
    public static final int timepicker_line = 2131100008;
    public static final int timepicker_toolbar_bg = 2131100009;
    public static final int timetimepicker_default_text_color = 2131100010;
    public static final int tooltip_background_dark = 2131100011;
    public static final int tooltip_background_light = 2131100012;
    /**
     * This is the last literal field and the largest literal value, 2131100033; only
     * viewfinder_mask is higher.
     */
    public static final int transparent = 2131100033;

    static {
        // Java requires each blank static final to be assigned exactly once in a static
        // initializer, or compilation fails. This block runs once, when the class is first
        // initialized, before either field is first read from outside.
        result_view = 2131099992;
        // The order of these two assignments has no effect, since neither value depends on the
        // other.
        viewfinder_mask = 2131100034;
    }
}
