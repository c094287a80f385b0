/*
 * Routes incoming DMA audio. When a DmaAudioCallback is attached, all audio goes to it. Otherwise
 * audio goes into the voice engine's recorder and, while the debug activity is recording, into its
 * PCM file. Building an instance also registers a listener so the recorder's output reaches
 * DeviceUtils.addPcmData. The companion flag takes effect only in debuggable builds, and while it
 * is on it keeps device audio out of the recorder.
 */
package com.baidu.duer.superapp.device.runtime.processor.dma.data

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder
import com.baidu.duer.dma.data.DmaDataError
import com.baidu.duer.dma.data.IAudioDataListener
import com.baidu.duer.superapp.core.dcs.audiorecord.SuperAudioRecorderImpl
import com.baidu.duer.superapp.device.DmaAudioCallback
import com.baidu.duer.superapp.device.oobe.TwsOOBEManager
import com.baidu.duer.superapp.device.test.TestPeripheralRecordActivity
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.di.VoiceManager
import com.baidu.duer.superapp.utils.AndroidUtils
import java.io.IOException

open class DmaAudioDataProcessorImp : IAudioDataListener {

    companion object {
        /**
         * Lives in the companion, so it is shared by every processor instance.
         */
        private var sEnabled = false

        fun isEnabled(): Boolean {
            return AndroidUtils.isDebuggable() && sEnabled
        }

        fun setEnabled(enabled: Boolean) {
            sEnabled = enabled
        }
    }

    var callback: DmaAudioCallback? = null

    private val audioRecorder by lazy {
        // The cast throws ClassCastException if the engine's recorder is not a
        // SuperAudioRecorderImpl. Because init reads this value, that failure happens during
        // construction.
        VoiceManager.getInstance().engine.audioRecorder as SuperAudioRecorderImpl
    }

    init {
        // Each new processor adds one more listener, so several instances forward the same
        // recorder output several times.
        audioRecorder.addRecorderListener(AudioRecorderListener())
    }

    @Throws(IOException::class)
    override fun onAudioData(bytes: ByteArray?, channel: Int) {
        // An attached callback takes precedence. The early return means the recorder and the test
        // PCM writer get nothing.
        if (callback != null) {
            callback!!.onDataStream(bytes!!, channel)
            return
        }

        // Audio stays out of the recorder while TWS OOBE is active or while debug-enabled mode is
        // on.
        if (audioRecorder != null
            && !TwsOOBEManager.isOobeActive()/*开启TWS配网命令*/
            && !isEnabled()) {    /*音乐音频调试使能*/
            audioRecorder.writeData(bytes)
        }
        // DEBUG外放录音示例
        if (TestPeripheralRecordActivity.recording) {
            TestPeripheralRecordActivity.writePcm(bytes)
        }
    }

    /**
     * The other streams are ignored here; DmaAudioBeamDataProcessor overrides these methods to
     * forward them.
     */
    override fun onAudioSecData(bytes: ByteArray?, channel: Int) {
    }

    override fun onDataError(error: DmaDataError?) {
    }

    @Throws(IOException::class)
    override fun onBeamDataLeft(bytes: ByteArray?, channel: Int) {
    }

    override fun onBeamDataRight(bytes: ByteArray?, channel: Int) {
    }

    /**
     * Forwards each recorded chunk to DeviceUtils. Recorder errors are ignored.
     */
    private class AudioRecorderListener : BaseAudioRecorder.IRecorderListener {
        override fun onData(bytes: ByteArray) {
            DeviceUtils.addPcmData(bytes)
        }

        override fun onError(s: String) {

        }
    }
}
