/*
 * Hooks into the skeleton lifecycle only at registration. There it builds three new factory or
 * module objects and calls register, initialize and reload on them, in that order. Every other
 * lifecycle callback is empty, and isEnabled reports false.
 */
package com.baidu.duer.superapp

import android.content.Context
import android.content.res.Configuration
import com.baidu.android.skeleton.bootstrap.MainContainerFactory
import com.baidu.android.skeleton.bootstrap.MainDeviceCardFactory
import com.baidu.android.skeleton.bootstrap.OverseaServiceModule
import com.baidu.android.skeleton.lifecycle.AppLifecycleListener

class AppSkeletonModule : AppLifecycleListener {

    /**
     * Each object is a fresh instance, and this class keeps no reference to any of them
     * afterwards.
     */
    override fun onRegistered() {
        MainDeviceCardFactory().register()
        MainContainerFactory().initialize()
        OverseaServiceModule().reload()
    }

    override fun onPreCreate(context: Context) {
    }

    override fun onDestroy() {
    }

    override fun onCreate(context: Context) {
    }

    override fun onPostCreate(context: Context) {
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun onConfigurationChanged(configuration: Configuration?) {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }
}
