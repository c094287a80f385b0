/*
 * Declares a device module for the video-player namespace that ignores directives and reports no
 * client context. Its real work is mapping the Play, Stop and ClearQueue directive names to the
 * payload classes that decode them. It also exposes a VideoPlayerState, built lazily, for sending
 * playback events. That reporter uses the same message sender given to the module.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer

import com.baidu.duer.dcs.api.BaseDeviceModule
import com.baidu.duer.dcs.api.IMessageSender
import com.baidu.duer.dcs.util.message.ClientContext
import com.baidu.duer.dcs.util.message.Directive
import com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.report.VideoPlayerState
import com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.message.ClearQueuePayload
import com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.message.PlayPayload
import com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.message.StopPayload

class VideoPlayerModule(messageSender: IMessageSender) :
    BaseDeviceModule("ai.dueros.device_interface.video_player", messageSender) {
    /**
     * The reporter is created once, on first read, by the factory set up here. The namespace
     * literal inside the factory matches the one passed to the base constructor, so edit both
     * together.
     */
    val reporter: VideoPlayerState by lazy(VideoPlayStateReportFactory().also { it.messageSender = messageSender })
    /**
     * The empty body means every directive is dropped, including the three whose payload classes
     * are registered below.
     */
    override fun handleDirective(directive: Directive?) {}
    override fun clientContext(): ClientContext? = null

    override fun supportPayload(): HashMap<String, Class<*>> {
        val payload = HashMap<String, Class<*>>()
        // Each key is nameSpace joined directly to the directive name, with no separator added. A
        // new map is built on every call.
        payload[nameSpace + "Play"] = PlayPayload::class.java
        payload[nameSpace + "Stop"] = StopPayload::class.java
        payload[nameSpace + "ClearQueue"] = ClearQueuePayload::class.java
        return payload
    }

    override fun release() {}
}
