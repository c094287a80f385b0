package com.baidu.duer.superapp.bt.interfaces

/**
 * Told when the headset's wake-up (voice command key) fires.
 */
interface WakeupListener {
    fun onWakeup()
}
