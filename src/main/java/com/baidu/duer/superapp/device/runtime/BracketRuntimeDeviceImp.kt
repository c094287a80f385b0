package com.baidu.duer.superapp.device.runtime

import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.superapp.device.event.IntValueEvent
import com.baidu.duer.superapp.device.runtime.dmacmd.DmaCmdProcessor
import com.baidu.duer.superapp.device.runtime.processor.dma.data.DmaAudioDataProcessorImp
import com.baidu.duer.superapp.device.runtime.provider.BracketDeviceProviderImp
import com.baidu.duer.superapp.device.runtime.provider.SpeechProvider
import org.greenrobot.eventbus.Subscribe

/**
 * Runtime device of a FM bracket (FM and A2DP), as BaseRuntimeDevice.createRuntimeDevice picks it: a device
 * provider, the plain command processor and audio processor.
 */
class BracketRuntimeDeviceImp(dmaDevice: DmaDevice?) : BaseRuntimeDevice(dmaDevice) {

    private val deviceProvider: BracketDeviceProviderImp by lazy {
        BracketDeviceProviderImp(dmaDevice)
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

    /** Reads the FM frequency the bracket holds, so the FM screens start from it. */
    override fun onConnected() {
        deviceProvider.queryFmState()
    }

    /**
     * The FM state BracketDeviceProviderImp posts after reading it; DeviceSubscriberIndex lists this
     * handler for the bracket runtime device.
     */
    @Subscribe
    fun onBTDeviceFMEvent(event: IntValueEvent) {
        com.orhanobut.logger.Logger.t("BracketRuntimeDeviceImp").d("onBTDeviceFMEvent:: " + event.value)
    }
}
