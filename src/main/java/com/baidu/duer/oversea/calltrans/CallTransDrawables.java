/*
 * Gives the call-transcription screens their drawable ids under the same names as in R.drawable.
 */
package com.baidu.duer.oversea.calltrans;

/** Drawables of the call-transcription screens (read from R). */
public final class CallTransDrawables {
    /**
     * Only holds constants, so it is never instantiated.
     */
    private CallTransDrawables() {
    }

    public static final int core_default_user_header = R.drawable.core_default_user_header;
    public static final int device_call_trans_icon_1 = R.drawable.device_call_trans_icon_1;
    public static final int device_call_trans_icon_2 = R.drawable.device_call_trans_icon_2;
}
