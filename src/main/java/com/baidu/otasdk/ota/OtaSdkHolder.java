/*
 * Keeps a context and a ready-listener in static fields so SDK initialization can be started
 * later. setup must run before registerWithSdk, or initialize receives null for both.
 */
package com.baidu.otasdk.ota;

import android.content.Context;

import app.ota.api.SdkInitializer;

import com.baidu.commonlib.interfaces.IOtaSdkHelper;

public class OtaSdkHolder {
    public static OnHelperReadyListener callback;
    public static Context appContext;

    public static interface OnHelperReadyListener {
        void onHelperReady(IOtaSdkHelper helper);
    }

    public static void setup(Context context, OnHelperReadyListener listener) {
        callback = listener;
        appContext = context;
    }

    public static void registerWithSdk(){
        SdkInitializer.initialize(appContext, callback);
    }
}
