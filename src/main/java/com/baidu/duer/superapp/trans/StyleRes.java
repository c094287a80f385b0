package com.baidu.duer.superapp.trans;

/** style ids that this package's files use, read from R. */
public final class StyleRes {
    public static final int device_trans_warning_dialog = R.style.device_trans_warning_dialog;
    public static final int theme_common_dialog = R.style.theme_common_dialog;
}
