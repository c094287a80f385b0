/*
 * Gives the call-transcription screens their layout ids, each field holding the R.layout id of the
 * same name. The fields are read when the class initializes, so each one carries whatever id the
 * resource build assigned. Callers can refer to these fields instead of R directly.
 */
package com.baidu.duer.oversea.calltrans;

/** Layouts of the call-transcription screens (read from R). */
public final class CallTransLayouts {
    /**
     * Only holds constants, so it is never instantiated.
     */
    private CallTransLayouts() {
    }

    public static final int call_trans_guid_setting = R.layout.call_trans_guid_setting;
    public static final int device_activity_call_record_details = R.layout.device_activity_call_record_details;
    public static final int device_activity_call_trans_details = R.layout.device_activity_call_trans_details;
    public static final int device_activity_call_trans_list = R.layout.device_activity_call_trans_list;
    public static final int device_activity_call_trans_search = R.layout.device_activity_call_trans_search;
    public static final int device_call_trans_data_item_down = R.layout.device_call_trans_data_item_down;
    public static final int device_call_trans_data_item_up = R.layout.device_call_trans_data_item_up;
    public static final int device_call_trans_export_dialog = R.layout.device_call_trans_export_dialog;
    public static final int device_call_trans_language_dialog = R.layout.device_call_trans_language_dialog;
    public static final int device_call_trans_list_item = R.layout.device_call_trans_list_item;
    public static final int device_common_menu = R.layout.device_common_menu;
    public static final int device_fragment_call_trans_detail = R.layout.device_fragment_call_trans_detail;
    public static final int device_search_history_item = R.layout.device_search_history_item;
}
