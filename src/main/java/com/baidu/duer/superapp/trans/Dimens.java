package com.baidu.duer.superapp.trans;

/** dimen ids that this package's files use, read from R. */
public final class Dimens {
    public static final int trans_container_header_height_chat = R.dimen.trans_container_header_height_chat;
    public static final int trans_last_text_line_spacing = R.dimen.trans_last_text_line_spacing;
    public static final int trans_list_lr_padding = R.dimen.trans_list_lr_padding;
    public static final int trans_normal_text_line_spacing = R.dimen.trans_normal_text_line_spacing;
}
