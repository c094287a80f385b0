/*
 * Gathers the translation package's R.layout ids under one class, with each constant copying the R
 * field of the same name. Code in the package can pass these ints wherever a layout resource id is
 * expected, such as setContentView or a LayoutInflater. Because every line reads an R field
 * directly, removing or renaming one of these layout files stops this class from compiling until
 * the matching line changes.
 */
package com.baidu.duer.superapp.trans;

/** layout ids that this package's files use, read from R. */
public final class TransLayouts {
    /**
     * Each name matches its layout file under res/layout exactly, so the constant and the file can
     * be found by the same name.
     */
    public static final int trans_chat_activity = R.layout.trans_chat_activity;
    public static final int trans_chat_activity_default = R.layout.trans_chat_activity_default;
    public static final int trans_ear_habit_activity = R.layout.trans_ear_habit_activity;
    public static final int trans_free_chat_dialog_layout = R.layout.trans_free_chat_dialog_layout;
    public static final int trans_history_card_item = R.layout.trans_history_card_item;
    public static final int trans_history_content_activity = R.layout.trans_history_content_activity;
    public static final int trans_history_detail_item = R.layout.trans_history_detail_item;
    public static final int trans_histoty_loading_layout = R.layout.trans_histoty_loading_layout;
    public static final int trans_list_item_chat = R.layout.trans_list_item_chat;
    public static final int trans_list_item_dialogue = R.layout.trans_list_item_dialogue;
    public static final int trans_list_item_footer = R.layout.trans_list_item_footer;
    public static final int trans_list_item_header = R.layout.trans_list_item_header;
    public static final int trans_meeting_activity = R.layout.trans_meeting_activity;
    public static final int trans_meeting_list_item = R.layout.trans_meeting_list_item;
    public static final int trans_speech_guide_activity = R.layout.trans_speech_guide_activity;
    public static final int trans_test_activity = R.layout.trans_test_activity;
    public static final int trans_test_asr_param = R.layout.trans_test_asr_param;
    public static final int trans_test_dialogue_activity = R.layout.trans_test_dialogue_activity;
    public static final int trans_test_main_activity = R.layout.trans_test_main_activity;
    public static final int trans_test_meeting_activity = R.layout.trans_test_meeting_activity;
    public static final int trans_test_query_activity = R.layout.trans_test_query_activity;
    public static final int trans_warning_dialog_layout = R.layout.trans_warning_dialog_layout;
}
