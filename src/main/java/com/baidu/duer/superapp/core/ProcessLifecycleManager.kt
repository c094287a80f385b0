package com.baidu.duer.superapp.core

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Adds observers to the whole app's lifecycle (foreground / background), on the main thread as
 * the lifecycle requires.
 */
object ProcessLifecycleManager {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun register(observer: LifecycleObserver) {
        val add = Runnable { ProcessLifecycleOwner.get().lifecycle.addObserver(observer) }
        if (Looper.myLooper() == Looper.getMainLooper()) add.run() else mainHandler.post(add)
    }

    fun unregister(observer: LifecycleObserver) {
        mainHandler.post { ProcessLifecycleOwner.get().lifecycle.removeObserver(observer) }
    }
}
