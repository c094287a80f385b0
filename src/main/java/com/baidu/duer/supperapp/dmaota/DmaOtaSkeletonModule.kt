/*
 * Hooks the OTA component into the app lifecycle: isEnabled reports false, and of all the
 * callbacks only onCreate acts, tearing down the XbuSdkHelper SDK through its shared instance;
 * every other hook is empty.
 */
package com.baidu.duer.supperapp.dmaota

import android.content.Context
import android.content.res.Configuration
import com.baidu.android.skeleton.lifecycle.AppLifecycleListener
import com.baidu.duer.supperapp.dmaota.xbu.XbuSdkHelper

/**
 * Function: dma Ota 组件 生命周期管理类
 */
class DmaOtaSkeletonModule : AppLifecycleListener {

    override fun isEnabled(): Boolean {
        return false
    }

    override fun onRegistered() {
    }

    override fun onPreCreate(context: Context) {

    }

    override fun onPostCreate(context: Context) {

    }

    /**
     * Calls destroySdk at creation and creates nothing; no other callback here touches the SDK.
     */
    override fun onCreate(context: Context) {
        XbuSdkHelper.getInstance().destroySdk()
    }

    override fun onDestroy() {

    }

    override fun onConfigurationChanged(newConfig: Configuration?) {

    }

    override fun onTrimMemory(level: Int) {

    }

    override fun onLowMemory() {

    }

}
