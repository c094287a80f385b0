/*
 * Holds compile-time int constants, so javac inlines their values into callers, and callers must
 * be recompiled if a value changes.
 */
package com.baidu.duer.superapp.drawable2;

/**
 * Array resource ids.
 */
public final class ResIds {
    /**
     * The pixel-format and player arrays each come as an entries, summaries and values triple.
     */
    public static final int pref_entries_pixel_format = 0x7f030000;
    public static final int pref_entries_player = 0x7f030001;
    public static final int pref_entry_summaries_pixel_format = 0x7f030002;
    public static final int pref_entry_summaries_player = 0x7f030003;
    public static final int pref_entry_values_pixel_format = 0x7f030004;
    public static final int pref_entry_values_player = 0x7f030005;
    public static final int tts_hint_arr = 0x7f030006;
}
