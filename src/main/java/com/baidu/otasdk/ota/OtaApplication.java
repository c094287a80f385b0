/*
 * Base Application that starts SDK initialization in onCreate. Once the SDK reports its helper
 * ready, it is passed to onOtaSdkReady, which subclasses must implement.
 */
package com.baidu.otasdk.ota;

import android.app.Application;
import android.content.Context;

import app.ota.api.SdkInitializer;

import com.baidu.commonlib.interfaces.IOtaSdkHelper;

public abstract class OtaApplication extends Application {
    /**
     * Called from the listener created in onCreate, and only after SdkInitializer hands over the
     * helper.
     */
    public abstract void onOtaSdkReady(IOtaSdkHelper sdk);

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化OTA SDK，并在就绪后回调用户实现。
        SdkInitializer.initialize(this, new OtaSdkHolder.OnHelperReadyListener() {
            @Override
            public void onHelperReady(IOtaSdkHelper helper) {
                onOtaSdkReady(helper);
            }
        });
    }

}
