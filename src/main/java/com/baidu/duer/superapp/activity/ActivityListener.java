/*
 * Callback interface that receives an Android Activity through handleActivity.
 */
package com.baidu.duer.superapp.activity;

import android.app.Activity;

public interface ActivityListener {
    void handleActivity(Activity activity);
}
