package com.baidu.duer.oversea.equalizer;

/**
 * Styles of the equalizer screens.
 */
public final class StyleIds {
    public static final int device_common_dialog = R.style.device_common_dialog;
}
