/*
 * Tracks whether the device supports voice commands, using a coroutine scope tied to the main
 * dispatcher. onInit launches a coroutine that gets the support state and stores it in
 * voiceCommandState. A non-TWS device gets 0, and otherwise the device's reported state is used.
 * If that state is positive, it fetches the boot-time voice command switch and only logs it.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile.ability

import com.baidu.duer.dma.data.payload.GetStatePayload
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.superapp.device.extensions.getBtVoiceCmdBootState
import com.baidu.duer.superapp.device.extensions.getVoiceCommandState
import com.baidu.duer.superapp.device.extensions.isCurrentDeviceTws
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class VoiceCommandAbility(private val dmaDevice: DmaDevice) : CoroutineScope {

    companion object

    private val mainScope = MainScope()
    /**
     * For non-TWS devices it skips the device query and returns 0.
     */
    private suspend fun getSupportVoiceCommandState(): Int {
        return if (!isCurrentDeviceTws()) {
            0
        } else {
            return dmaDevice.getVoiceCommandState<GetStatePayload>().state.integer
        }
    }

    /**
     * Holds -1 until the coroutine from onInit sets it, so isVoiceCommandEnabled stays false until
     * then.
     */
    private var voiceCommandState = -1

    suspend fun fetchState() = dmaDevice.getBtVoiceCmdBootState<GetStatePayload>().state.integer
    fun getVoiceCommandState() = voiceCommandState

    fun onInit() {
        // Runs in mainScope's context, so onInit returns before the state has been set.
        launch {
            val state = getSupportVoiceCommandState()
            setVoiceCommandState(state)
            Logger.t("VoiceCommandAbility").d("onInit : ${getVoiceCommandState()}")
            if (isVoiceCommandEnabled()) {
                val voiceCommandSwitch = fetchState()
                Logger.t("VoiceCommandAbility").d("voiceCommandSwitch $voiceCommandSwitch" )
            }
        }
    }

    fun setVoiceCommandState(value: Int) {
        voiceCommandState = value
    }

    suspend fun isVoiceCommandEnabled() = getVoiceCommandState() > 0

    fun onRelease() {
    }

    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

}
