/*
 * Keeps the FM integer state of one bound DmaDevice in intHolder. setVolume writes the state to
 * the device, and queryFmState reads it back. Both update intHolder, and getMode returns it.
 * cancelSpeech sends the sound mode of the device selected in DeviceUtils to the bound device. All
 * other behaviour is inherited from DmaDeviceProviderImp.
 */
package com.baidu.duer.superapp.device.runtime.provider

import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.data.payload.GetStatePayload
import com.baidu.duer.dma.data.payload.SetStatePayload
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.device.event.IntValueEvent
import com.baidu.duer.superapp.device.runtime.state.IntHolder
import com.baidu.duer.superapp.device.util.DeviceUtils
import org.greenrobot.eventbus.EventBus

class BracketDeviceProviderImp(private val dmaDevice: DmaDevice?) : DmaDeviceProviderImp(dmaDevice) {

    /**
     * Holds the most recent FM value, either as set by setVolume or as reported by a query reply.
     */
    private var intHolder = IntHolder()

    companion object{

    }

    override fun getConnectedDevice(): DmaDevice? {
        return dmaDevice
    }

    override fun getMode(): Int {
        return intHolder.value
    }

    // Re-applies the selected device's sound mode, if one is known
    override fun cancelSpeech() {
        val soundMode = selectedSoundMode
        if (soundMode != -1){
            applySoundMode(soundMode);
        }
    }

    override fun setVolume(volume: Int) {
        // The reply is only logged, and a failed or missing reply is not reported to the caller.
        getConnectedDevice()?.dataGateway?.setState(FeatureIntegerType.FM, volume) { payload ->
            if (payload is SetStatePayload) {
                Logger.d("BracketDeviceProviderImp","setFMInfo success:: FMInfo=" + payload.state.integer)
            }
        }
        // This is updated at once, even with no device and before any reply, so getMode shows the
        // requested value.
        intHolder.value = volume
    }

    private val selectedSoundMode:Int
        get() {
         // This is the globally selected device, which may not be the bound dmaDevice that
         // applySoundMode writes to.
         val dmaDevice = DeviceUtils.getSelectedDmaDevice()
         // -1 means there is no selected device or it has no sound mode, and cancelSpeech then
         // does nothing.
         return dmaDevice?.soundMode?:-1

        }

    fun queryFmState() {
        // Does nothing without a device. On a GetStatePayload reply it stores the value and posts
        // an IntValueEvent on the default EventBus.
        getConnectedDevice()?.dataGateway?.getState(FeatureIntegerType.FM) { payload ->
            if (payload is GetStatePayload){
                val intState = payload.state.integer
                intHolder.value = intState
                EventBus.getDefault().post(IntValueEvent(intState))
            }
        }
    }


    private fun applySoundMode(mode: Int) {
        com.orhanobut.logger.Logger.t("BracketDeviceProviderImp").d("setSoundMode: " + mode)
        // The reply is only logged.
        getConnectedDevice()?.setSoundMode(mode) { basePayload ->
            com.orhanobut.logger.Logger.t("BracketDeviceProviderImp")
                .d("setSoundMode basePayload: " + basePayload)
        }
    }



}
