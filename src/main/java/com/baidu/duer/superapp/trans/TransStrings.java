/*
 * Gives code in the trans package short, fixed names for its string resource ids. Each field
 * copies the id of the same-named entry in this package's R.string, so renaming or removing one of
 * those strings stops this class from compiling.
 */
package com.baidu.duer.superapp.trans;

/** string ids that this package's files use, read from R. */
public final class TransStrings {
    /**
     * The field names match the resource names one for one and are kept in alphabetical order.
     */
    public static final int device_trans_chat_start_tips = R.string.device_trans_chat_start_tips;
    public static final int device_trans_chat_switch_tips = R.string.device_trans_chat_switch_tips;
    public static final int device_trans_chinese_language = R.string.device_trans_chinese_language;
    public static final int device_trans_dialog_disconnect_message = R.string.device_trans_dialog_disconnect_message;
    public static final int device_trans_dialog_disconnect_tips = R.string.device_trans_dialog_disconnect_tips;
    public static final int device_trans_empty_view_chinese = R.string.device_trans_empty_view_chinese;
    public static final int device_trans_empty_view_english = R.string.device_trans_empty_view_english;
    public static final int device_trans_english_language = R.string.device_trans_english_language;
    public static final int device_trans_history_clean_tips = R.string.device_trans_history_clean_tips;
}
