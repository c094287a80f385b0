package com.baidu.duer.trans;

/** layout ids that this package's files use, read from R. */
public final class LayoutRes {
    public static final int item_language = R.layout.item_language;
    /** this module's own meeting layout (its start button is a TextView; the meeting page's is an ImageView) */
    public static final int trans_multi_translation_activity = R.layout.trans_multi_translation_activity;
}
