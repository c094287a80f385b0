/*
 * Base SpeechProvider for DMA devices. Most methods are no-ops or return fixed defaults: false, 0
 * or an empty string. The rest pass their work to the device returned by getConnectedDevice, and
 * they skip the call when that device is null. Subclasses must override getConnectedDevice,
 * because this version throws. The speech calls also require DeviceUtils.isEngineConnected and a
 * TapModel device model.
 */
package com.baidu.duer.superapp.device.runtime.provider

import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.data.IDmaRequestCmdCallback
import com.baidu.duer.dma.model.TapModel
import com.baidu.duer.dma.model.VoiceCommandState
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.orhanobut.logger.Logger

open class DmaDeviceProviderImp(private val device: DmaDevice?) : SpeechProvider {

    companion object {

    }

    override fun cancelSpeech() {

    }

    override fun provideSpeech(text: String?, source: String?) {
        // Passes begin=false, so a subclass that overrides the three-argument form also changes
        // this one.
        provideSpeech(text, source, false)
    }

    override fun clear() {
    }

    override fun isConnected(): Boolean {
        return false
    }

    override fun setAsrEnabled(enable: Boolean) {
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun setEnabled(enable: Boolean) {
    }

    override fun setMicEnabled(enable: Boolean) {
    }

    override fun setWakeUpEnabled(enable: Boolean) {
    }

    override fun setMode(mode: Int) {
    }

    override fun setMute(mute: Boolean) {
    }

    override fun setVolume(volume: Int) {
    }

    override fun getCurrentText(): String {
        return ""
    }

    override fun getProgress(): Int {
        return 0
    }

    override fun getSpeechId(): String {
        return ""
    }

    override fun getState(): Int {
        return 0
    }

    override fun getToken(): String {
        return ""
    }

    override fun getVolume(): Int {
        return 0
    }

    override fun isActive(): Boolean {
        return false
    }

    override fun isBusy(): Boolean {
        return false
    }

    override fun isPaused(): Boolean {
        return false
    }

    override fun isPlaying(): Boolean {
        return false
    }

    override fun isRecording(): Boolean {
        return false
    }

    override fun resetAsr() {
    }

    override fun setBusy(isBusy: Boolean) {
    }

    override fun setDualMode(dual: Boolean) {
    }

    override fun setFeature(type: FeatureIntegerType) {
        // The feature type is sent as the A2DP connect state, and the reply is only logged.
        getConnectedDevice()?.setA2dpConnectState(type) { basePayload ->
            Logger.t("DmaDeviceProviderImp")
                .d("setA2dpConnectState basePayload: " + basePayload)
        }
    }

    override fun release() {
        // Sends voice command 1, and the reply is only logged.
        getConnectedDevice()?.sendVoiceCommand(1) { basePayload ->
            Logger.t("DmaDeviceProviderImp")
                .d("sendVoiceCommand basePayload: " + basePayload)
        }
    }

    override fun setLoopEnabled(enable: Boolean) {
    }

    override fun setPaused(paused: Boolean) {
    }

    override fun getSessionId(): String {
        return ""
    }

    override fun sendCommand(cmd: Int, dmaRequestCmdCallback: IDmaRequestCmdCallback) {
        // cmd is passed as the OOBE mode. With no device, the callback is never invoked, so
        // callers waiting on it get no answer.
        getConnectedDevice()?.setOobeMode(cmd, dmaRequestCmdCallback)
    }

    override fun getMode(): Int {
        return 0
    }

    override fun onStateChanged(state: Int, state2: Int, token: String?) {
    }

    override fun sendVoiceCommand(state: VoiceCommandState, callback: IDmaRequestCmdCallback) {
        // As with sendCommand, the callback is never invoked when there is no device.
        getConnectedDevice()?.setBtVoiceCmdBootState(state, callback)
    }

    override fun getVoiceCommandState(): VoiceCommandState {
        // Returns the device's reported state, or NOT_SUPPORT when there is no device.
        getConnectedDevice()?.let { return it.btVoiceCmdBootState }
        return VoiceCommandState.NOT_SUPPORT
    }

    override fun provideSpeech(text: String?, source: String?, begin: Boolean) {
        // Returns silently when the engine is not connected, so the text is dropped rather than
        // queued.
        if (!DeviceUtils.isEngineConnected())
            return

        // Devices whose model is not a TapModel are ignored without notice.
        val device = getConnectedDevice()
        (device?.deviceModel as? TapModel)?.provideSpeech(text, source, begin)
    }

    override fun stopSpeech() {
        if (!DeviceUtils.isEngineConnected())
            return

        // Stopping follows the same rules as provideSpeech: no engine, no device or a non-TapModel
        // model means nothing happens.
        val device = getConnectedDevice()
        (device?.deviceModel as? TapModel)?.stopSpeech()
    }

    override fun isSpeaking(): Boolean {
        return false
    }

    override fun callingAsrProvideSpeech(text: String?, source: String?) {
    }

    override fun callingAsrStopSpeech() {
    }

    override fun dualProvideSpeech(text: String?) {
    }

    open  fun  getConnectedDevice():DmaDevice?{
        // Every device-forwarding method here calls this first. A subclass must override it, or
        // those methods throw NullPointerException.
        throw NullPointerException()
    }
}
