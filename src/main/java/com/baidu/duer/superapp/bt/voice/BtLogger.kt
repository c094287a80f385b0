/*
 * Writes info-level log lines only when AndroidUtils.isDebuggable() returned true at
 * initialization. log() uses the default tag bt_tag.
 */
package com.baidu.duer.superapp.bt.voice

import android.util.Log
import com.baidu.duer.superapp.utils.AndroidUtils

object BtLogger {
    private val debugEnabled: Boolean
    private val tag = "bt_tag"

    init {
        this.debugEnabled = AndroidUtils.isDebuggable()
    }

    fun log(s: String) {
        logTagged(tag, s)
    }

    fun logTagged(tag: String, s: String) {
        if (debugEnabled) {
            Log.i(tag, s)
        }
    }

}
