/*
 * Hooks the translation feature into the app lifecycle callbacks. On registration it registers a
 * new TransCardFactory and initialises a new TransContainerFactory, and on destroy it clears the
 * translation data held by DeviceTransManager. The other callbacks are empty, and isEnabled always
 * returns false.
 */
package com.baidu.duer.superapp.trans

import android.content.Context
import android.content.res.Configuration

import com.baidu.android.skeleton.bootstrap.TransCardFactory
import com.baidu.android.skeleton.bootstrap.TransContainerFactory
import com.baidu.android.skeleton.lifecycle.AppLifecycleListener

class TransSkeletonModule : AppLifecycleListener {
    override fun isEnabled(): Boolean {
        return false
    }

    override fun onPreCreate(context: Context) {
    }

    override fun onCreate(context: Context) {
    }

    override fun onPostCreate(context: Context) {
    }

    override fun onDestroy() {
        DeviceTransManager.getInstance().clearTransData()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun onRegistered() {
        TransCardFactory().register()
        TransContainerFactory().initialize()
    }
}
