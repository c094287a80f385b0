/*
 * Payload for a clear-queue directive. Its behavior is one of two enum values when present and
 * null if unset.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.message

import com.baidu.duer.dcs.util.message.Payload

import java.io.Serializable

class ClearQueuePayload : Payload(), Serializable {
    var clearBehavior: ClearBehavior? = null

    enum class ClearBehavior {
        CLEAR_ENQUEUED, CLEAR_ALL
    }
}
