/*
 * Keeps a list of wakeup listeners and calls each one in registration order on notifyWakeup. A
 * listener added twice is called twice.
 */
package com.baidu.duer.superapp.bt.voice

import com.baidu.duer.superapp.bt.interfaces.WakeupListener

object WakeupManager {
    private val wakeupListeners = ArrayList<WakeupListener>()

    fun notifyWakeup() {
        for (wakeupListener in wakeupListeners) {
            wakeupListener.onWakeup()
        }
    }

    fun addWakeupListener(wakeupListener: WakeupListener) {
        wakeupListeners.add(wakeupListener)
    }

    fun removeWakeupListener(wakeupListener: WakeupListener) {
        wakeupListeners.remove(wakeupListener)
    }

}
