/*
 * Lifecycle observer that closes its optional OutputStreamWriter once the owning lifecycle reaches
 * ON_DESTROY; it must be added to a Lifecycle for that to happen.
 */
package com.baidu.duer.superapp.device.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.io.OutputStreamWriter

class AudioRecordWaveDataHelper : LifecycleObserver {

    private var writer: OutputStreamWriter? = null

    @Suppress("unused")
    private val bufferSize = 10

    fun closeWriter() {
        writer?.close()
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        closeWriter()
    }
}
