/*
 * Callbacks reporting a task's start, cancel, failure, ready Activity, and final path and code.
 */
package com.baidu.duer.superapp.drawable;

import android.app.Activity;

public interface TaskListener {
    void onStart();

    void onCancel();

    void onFail();

    void onActivityReady(Activity activity);

    void onFinish(String path, int code);
}
