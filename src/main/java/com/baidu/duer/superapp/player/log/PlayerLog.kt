/*
 * Writes info-level messages to the Android log under the fixed tag PlayerLog.
 */
package com.baidu.duer.superapp.player.log

import android.util.Log

object PlayerLog {
    private val TAG = "PlayerLog"

    fun info(msg : String) {
        Log.i(TAG, msg)
    }
}
