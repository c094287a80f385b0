/*
 * Registers the equalizer module with the app lifecycle listener. Every lifecycle callback is
 * empty, and isEnabled returns false. Only onRegistered does work, by reloading an
 * EqualizerServiceModule.
 */
package com.baidu.duer.oversea.equalizer.startup

import android.content.Context
import android.content.res.Configuration
import com.baidu.android.skeleton.bootstrap.EqualizerServiceModule
import com.baidu.android.skeleton.lifecycle.AppLifecycleListener

class EqualizerAppLifecycle: AppLifecycleListener {
    override fun onPreCreate(context: Context) {
    }

    override fun onCreate(context: Context) {
    }

    override fun onPostCreate(context: Context) {
    }

    override fun onDestroy() {
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun onConfigurationChanged(configuration: Configuration?) {
    }

    override fun onRegistered() {
        // Each registration creates a new EqualizerServiceModule instance and reloads it.
        EqualizerServiceModule().reload()
    }
}
