/*
 * Starts the cancel-default guide from any Context. It first hands the result listener to
 * GuidCancelDefaultProxyActivity through its static setter, then launches that activity in a new
 * task. The listener is stored only when one was given. hidePopup does nothing, since the launched
 * activities finish themselves when the guide ends.
 */
package com.baidu.duer.superapp.device.voicecmd.guid;

import android.content.Context;
import android.content.Intent;

public class VoiceAssisCancelDefaultGuidPopup implements GuidPopup {
    private Context context;
    private GuidResultListener callback;

    public VoiceAssisCancelDefaultGuidPopup(Context context) {
        this.context = context;
    }

    public VoiceAssisCancelDefaultGuidPopup(Context context, GuidResultListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void displayPopup() {
        if (callback!=null){
            GuidCancelDefaultProxyActivity.setCallback(callback);
        }
        try {
            Intent intent = new Intent(context, GuidCancelDefaultProxyActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as an
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void hidePopup() {
    }
}
