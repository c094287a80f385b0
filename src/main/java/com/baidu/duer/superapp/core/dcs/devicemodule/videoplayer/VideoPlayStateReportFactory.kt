/*
 * Builds a VideoPlayerState reporter each time it is invoked as a no-argument function, so
 * VideoPlayerModule can hand it straight to lazy. messageSender must be assigned before the first
 * call.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer

import com.baidu.duer.dcs.api.IMessageSender
import com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.report.VideoPlayerState

internal class VideoPlayStateReportFactory : () -> VideoPlayerState {
    lateinit var messageSender: IMessageSender
    override fun invoke(): VideoPlayerState {
        return VideoPlayerState("ai.dueros.device_interface.video_player", messageSender)
    }
}
