/*
 * Bridges a plain callback to the activity-result flow. As soon as it is created, it starts
 * CancelDefaultSettingsActivity for result, and it turns the returned "guid_result_msg" extra into
 * a GuidResultListener call. The listener sits in a static field filled through setCallback before
 * launch. That field is cleared after the first result, so each launch needs a fresh setCallback.
 */
package com.baidu.duer.superapp.device.voicecmd.guid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * 取消默认助手的代理页面
 *
 */
public class GuidCancelDefaultProxyActivity extends Activity {
    private static GuidResultListener callback;

    public static void setCallback(GuidResultListener listener) {
        callback = listener;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        launchSettings();
    }

    private void launchSettings() {
        try {
            startActivityForResult(new Intent(this, CancelDefaultSettingsActivity.class), 1);
        } catch (Exception e) {
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; only the extra decides. Missing data, a missing extra or
        // an empty message calls neither method. "guid_success" calls onSuccess, and any other
        // text calls onFailed.
        if (requestCode == 1) {
            if (data != null) {
                String resultMsg = null;
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    resultMsg = bundle.getString("guid_result_msg");
                }
                if (!TextUtils.isEmpty(resultMsg)) {
                    if ("guid_success".equals(resultMsg)) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else if ("guid_failed".equals(resultMsg)) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }else{
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                }
            }
        }
        // The listener is cleared and the activity finished on every result, so this activity
        // never outlives one guide run.
        callback = null;
        this.finish();
    }
}
