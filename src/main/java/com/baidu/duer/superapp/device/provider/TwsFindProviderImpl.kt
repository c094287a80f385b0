/*
 * Each method forwards to the runtime device's provider and does nothing when there is no runtime
 * device or no provider. getLeftPlayState calls clear, getRightPlayState calls resetAsr, and
 * twsFindVoicePlay passes its flag to setBusy; none of them returns a value.
 */
package com.baidu.duer.superapp.device.provider

import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.service.dma.DmaListener

class TwsFindProviderImpl : DmaListener {
    fun getLeftPlayState() {
        DeviceManager.getInstance().runtimeDevice?.provider?.clear()
    }

    fun getRightPlayState() {
        DeviceManager.getInstance().runtimeDevice?.provider?.resetAsr()
    }

    fun twsFindVoicePlay(play: Boolean) {
        DeviceManager.getInstance().runtimeDevice?.provider?.setBusy(play)
    }

}
