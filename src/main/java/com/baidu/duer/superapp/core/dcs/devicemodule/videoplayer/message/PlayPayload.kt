/*
 * Describes a play directive: how to treat the existing queue, plus a video item whose stream
 * holds a URL, start offset, tokens and stop points. The nested types are inner classes, so each
 * needs an existing PlayPayload instance. Serializing one also serializes its enclosing payload.
 * ProgressReport decides from two timing fields whether progress reports are required.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.message

import com.baidu.duer.dcs.util.message.Payload

import java.io.Serializable

class PlayPayload : Payload(), Serializable {
    var playBehavior: PlayBehavior? = null
    var videoItem: VideoItem? = null

    enum class PlayBehavior {
        REPLACE_ALL, ENQUEUE, REPLACE_ENQUEUED
    }

    inner class VideoItem : Serializable {
        var videoItemId: String? = null
        var stream: Stream? = null
    }

    inner class Stream : Serializable {
        var url: String? = null
        var offsetInMilliseconds: Long = 0
        var expiryTime: String? = null
        var token: String? = null
        var expectedPreviousToken: String? = null
        var stopPointsInMilliseconds: LongArray? = null
    }

    inner class ProgressReport : Serializable {
        var progressReportDelayInMilliseconds: Long = 0
        var progressReportIntervalInMilliseconds: Long = 0
        /**
         * True when either timing is positive. A delay of 0 with an interval of 5000 gives true,
         * while both at 0, or both negative, give false.
         */
        val isRequired: Boolean
            get() = progressReportDelayInMilliseconds > 0 || progressReportIntervalInMilliseconds > 0
    }
}
