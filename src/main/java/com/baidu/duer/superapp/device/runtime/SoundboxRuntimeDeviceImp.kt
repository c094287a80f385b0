package com.baidu.duer.superapp.device.runtime

import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.superapp.device.runtime.dmacmd.DmaCmdProcessor
import com.baidu.duer.superapp.device.runtime.processor.dma.data.DmaAudioDataProcessorImp
import com.baidu.duer.superapp.device.runtime.provider.BatteryDeviceProviderImp
import com.baidu.duer.superapp.device.runtime.provider.SpeechProvider

/**
 * Runtime device of a speaker without FM that plays over A2DP, as BaseRuntimeDevice.createRuntimeDevice picks it: a device
 * provider, the plain command processor and audio processor.
 */
class SoundboxRuntimeDeviceImp(dmaDevice: DmaDevice?) : BaseRuntimeDevice(dmaDevice) {

    private val deviceProvider: BatteryDeviceProviderImp by lazy {
        BatteryDeviceProviderImp(dmaDevice, batteryRepository)
    }

    private val cmdProcessor: DmaCmdProcessor by lazy {
        DmaCmdProcessor(dmaDevice, deviceProvider)
    }

    private val audioDataProcessor: DmaAudioDataProcessorImp by lazy {
        DmaAudioDataProcessorImp()
    }

    override fun getProvider(): SpeechProvider = deviceProvider

    override fun getHandler(): DmaCmdProcessor = cmdProcessor

    override fun getAudioProcessor(): DmaAudioDataProcessorImp = audioDataProcessor

    override fun onConnected() {
    }
}
