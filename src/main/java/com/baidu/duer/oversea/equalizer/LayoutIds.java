/*
 * Gives the equalizer screens their layout ids, each copied from the R.layout field of the same
 * name when the class initializes.
 */
package com.baidu.duer.oversea.equalizer;

/**
 * Layouts of the equalizer screens.
 */
public final class LayoutIds {
    public static final int device_activity_equalizer = R.layout.device_activity_equalizer;
    public static final int device_dialog_loading = R.layout.device_dialog_loading;
    public static final int equalizer_fragment_eq_custom = R.layout.equalizer_fragment_eq_custom;
    public static final int equalizer_fragment_eq_notes = R.layout.equalizer_fragment_eq_notes;
    public static final int equalizer_fragment_eq_success = R.layout.equalizer_fragment_eq_success;
    public static final int equalizer_fragment_equalizer_homepage = R.layout.equalizer_fragment_equalizer_homepage;
}
