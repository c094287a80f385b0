package com.baidu.duer.oversea.calltrans;

/** Styles of the call-transcription dialogs (read from R). */
public final class CallTransStyles {
    private CallTransStyles() {
    }

    public static final int device_call_trans_dialog = R.style.device_call_trans_dialog;
}
