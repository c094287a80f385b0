/*
 * Gives the call-transcription screens their string ids under the same names as in R.string.
 */
package com.baidu.duer.oversea.calltrans;

/** Strings of the call-transcription screens (read from R). */
public final class CallTransStrings {
    /**
     * Only holds constants, so it is never instantiated.
     */
    private CallTransStrings() {
    }

    public static final int device_call_trans_isrecording = R.string.device_call_trans_isrecording;
    public static final int device_copy_success = R.string.device_copy_success;
    public static final int device_export = R.string.device_export;
    public static final int device_network_phone = R.string.device_network_phone;
    public static final int device_phone = R.string.device_phone;
    public static final int device_shared = R.string.device_shared;
}
