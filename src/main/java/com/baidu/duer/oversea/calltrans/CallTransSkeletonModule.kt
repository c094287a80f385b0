/*
 * Hooks call transcription into the app lifecycle. Its only work is registering
 * CallTranscriptionManager's event bus in onPreCreate. Every other callback is empty, and
 * isEnabled reports false.
 */
package com.baidu.duer.oversea.calltrans

import android.content.Context
import android.content.res.Configuration
import com.baidu.android.skeleton.lifecycle.AppLifecycleListener

class CallTransSkeletonModule : AppLifecycleListener {
    override fun isEnabled(): Boolean = false

    override fun onRegistered() {

    }

    override fun onLowMemory() {

    }

    override fun onTrimMemory(i: Int) {

    }

    override fun onPreCreate(application: Context) {
        CallTranscriptionManager.registerEventBus()
    }

    override fun onCreate(application: Context) {

    }

    override fun onPostCreate(application: Context) {

    }

    override fun onDestroy() {

    }

    override fun onConfigurationChanged(newConfig: Configuration?) {

    }
}
