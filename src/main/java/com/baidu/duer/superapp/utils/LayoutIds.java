/*
 * Holds one layout id from the core module's R as a static field.
 */
package com.baidu.duer.superapp.utils;

import com.baidu.duer.superapp.core.R;

/** Layouts (read from R). */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int util_keybord_layout_popupwindow = R.layout.util_keybord_layout_popupwindow;
}
