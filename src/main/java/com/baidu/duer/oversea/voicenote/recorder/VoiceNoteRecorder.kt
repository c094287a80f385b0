package com.baidu.duer.oversea.voicenote.recorder

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder
import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl
import com.baidu.duer.oversea.voicenote.VoiceNoteAsrController
import com.baidu.duer.superapp.core.dcs.audiorecord.BuiltInAudioRecorder
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.trans.TransResult
import com.baidu.duer.superapp.trans.session.BaseTransSession

/**
 * The recording screen's speech session: audio from the phone's microphone ("MOBILE_PHONE") or from
 * the earbuds ("EAR_PHONE", written in through writeLeftAudio) goes to live ASR through a
 * VoiceNoteAsrController recording into noteId's mp3; results go to onResult.
 */
class VoiceNoteRecorder(
    private val voiceSource: String,
    private val noteId: String,
    private val onResult: (TransResult) -> Unit
) : BaseTransSession() {

    private var controller: VoiceNoteAsrController? = null
    private var language = "ENGLISH"
    /** One-shot: run when the current session has ended (set by setListener). */
    private var listener: (() -> Unit)? = null
    private var exitCallback: (() -> Unit)? = null
    private var errorCallback: ((Int) -> Unit)? = null
    private var earPhoneRecorder: PcmAudioRecorderImpl? = null

    override fun getMode(): String = "VOICE_NOTES" // the ASR mode TransCommand/TransEngine and the list read

    override fun isIdle(): Boolean = controller?.dialogState?.equals("IDLE", true) ?: true

    override fun writeLeftAudio(data: ByteArray) {
        earPhoneRecorder?.writeData(data)
    }

    /** Ends any running session and starts a new one in the current language. */
    fun startSession() {
        controller?.stop()
        val recorder: BaseAudioRecorder = if (voiceSource.equals("EAR_PHONE", true)) {
            PcmAudioRecorderImpl().also { earPhoneRecorder = it }
        } else {
            earPhoneRecorder = null
            BuiltInAudioRecorder()
        }
        controller = VoiceNoteAsrController.Builder()
            .setAsrMode(getMode())
            .setAudioRecorder(recorder)
            .setFileName(noteId)
            .setAsrListener { onResult(it) }
            .build()
            .apply {
                setLanguage(language)
                setVolumeListener { code -> errorCallback?.invoke(code) }
                setFinishCallback {
                    val l = listener
                    if (l != null) {
                        listener = null
                        l()
                    } else {
                        exitCallback?.invoke()
                    }
                }
                start()
                cancel() // TransService.cancel() starts the recognition (TransClientImpl.cancel -> TransRequest.start)
            }
        if (earPhoneRecorder != null) { // the earbuds stream only when asked, as the page's timer asks again every 10 s
            DeviceManager.getInstance().runtimeDevice?.provider?.provideSpeech("OPUS_16KHZ_16KBPS_CBR_0_20MS", "SCENE_TRANS_DIALOGUE", true)
        }
    }

    /** Ends the current session; l runs once it has ended. */
    fun setListener(l: () -> Unit) {
        listener = l
        controller?.runWhenIdle { listener?.also { listener = null }?.invoke() } // stops a running recognition first
    }

    fun setSessionTag(language: String) {
        this.language = language
        controller?.setLanguage(language)
    }

    /** Error codes of the speech link. */
    fun setAudioCallback(callback: (Int) -> Unit) {
        errorCallback = callback
    }

    /** Runs when the speech side ends a session by itself. */
    fun setCallback(callback: () -> Unit) {
        exitCallback = callback
    }

    fun release() {
        controller?.stop()
        controller = null
        listener = null
    }
}
