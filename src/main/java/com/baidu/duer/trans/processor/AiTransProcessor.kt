/*
 * Runs a two-way spoken translation session over the connection held by VoiceTransManager. Audio
 * comes either from the phone microphone through AudioRecorder or from the earphone device
 * provider, and is sent as bytes. Translated text comes back through the callback registered in
 * init and goes to whichever DataBridge setEarphoneMode chose; synthesized speech is played on a
 * lazily created MediaPlayer. Set the two result listeners before calling setEarphoneMode, because
 * it copies one into resultListener and then starts recognition.
 */
package com.baidu.duer.trans.processor

import android.media.MediaPlayer
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.statistics.reportTranslationFailure
import com.baidu.duer.superapp.core.statistics.reportTranslationStart
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.util.ToastUtil
import com.baidu.duer.superapp.trans.SucceedListener
import com.baidu.duer.superapp.trans.ValueListener
import com.baidu.duer.superapp.trans.config.LanguageConfig
import com.baidu.duer.superapp.trans.data.DataBridge
import com.baidu.duer.superapp.trans.data.TransData
import com.baidu.duer.superapp.trans.session.BaseTransSession
import com.baidu.duer.superapp.utils.AndroidUtils
import com.baidu.duer.trans.AudioRecorder
import com.baidu.duer.trans.toTransData
import com.baidu.duer.trans.VoiceTransManager
import com.baidu.duer.trans.callback.AudioDataCallback
import com.baidu.duer.trans.callback.TransResultCallback
import com.baidu.duer.trans.model.FrameData
import com.baidu.duer.trans.model.LanguageList
import com.baidu.duer.trans.model.VoiceTransData
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okio.ByteString
import okio.ByteString.Companion.toByteString

class AiTransProcessor(
    phoneConfig: LanguageConfig?,
    earphoneConfig: LanguageConfig?,
    tag: String?
) : BaseTransSession() {

    private var earphoneMode = false
    private var phoneResultListener: DataBridge? = null
    private var earphoneResultListener: DataBridge? = null
    /**
     * This is the listener onResult uses, and only setEarphoneMode assigns it. Changing the phone
     * or earphone listener later takes effect only after setEarphoneMode runs again.
     */
    private var resultListener: DataBridge? = null
    private var errorListener: ValueListener? = null
    private var exitListener: SucceedListener? = null
    private val mediaPlayerLazy = lazy { MediaPlayer() }
    private val mediaPlayer: MediaPlayer get() = mediaPlayerLazy.value

    /**
     * Passed to toTransData with every result and reset by onCancel, so results are timed from the
     * session start or from the last cancel.
     */
    private var startTime = System.currentTimeMillis()
    private var firstSegment = true
    /**
     * Gates playback of returned speech; setEarphoneMode sets it to the opposite of the mode.
     */
    private var receiving = true

    init {
        // The callbacks read earphoneMode, receiving and resultListener when they fire, so a mode
        // switch changes routing without registering again.
        VoiceTransManager.setCallback(object : TransResultCallback {
            override fun onVoiceData(data: ByteArray) {
                if (receiving) {
                    playAudio(data)
                }
            }

            // A closed connection is reported as failure code 2000, and then the exit listener is
            // notified.
            override fun onEnd() {
                if (AndroidUtils.isDebuggable()) {
                    CoroutineScope(Dispatchers.Main).launch {
                        ToastUtil.showBottomToast(BaseApplication.getInstance(), "Error: Socket Close")
                    }
                }
                reportTranslationFailure("2000", LanguageList.transFromLanguage + "\\_" + LanguageList.transToLanguage, "2000", "network error")
                exitListener?.onSucceed()
            }

            override fun onResult(data: VoiceTransData?) {
                if (data == null) return

                // Code 0 carries a result. The listed codes end the session: they are reported,
                // passed to the error listener and followed by exit. Any other code is only
                // reported, and the session goes on.
                when (data.error_code) {
                    0 -> {
                        data.data?.let { translateData ->
                            val seg = if (firstSegment) 1 else 0
                            val area = if (earphoneMode) TransData.ShowArea.SOURCE_DOWN_AREA else TransData.ShowArea.SOURCE_UP_AREA
                            val transData = toTransData(translateData, seg, startTime, "DIALOGUE", area)
                            // A final result also calls onFinish; a partial result only updates
                            // the listener.
                            if (transData.isFinalResult()) {
                                resultListener?.onResult(transData)
                                resultListener?.onFinish()
                                firstSegment = false
                            } else {
                                resultListener?.onResult(transData)
                            }
                        }
                    }
                    1012, 1011, 1013, 1001 -> {
                        if (AndroidUtils.isDebuggable()) {
                            CoroutineScope(Dispatchers.Main).launch {
                                ToastUtil.showBottomToast(BaseApplication.getInstance(), "Error: ${data.error_msg} ${data.error_code}")
                            }
                        }
                        reportTranslationFailure(data.error_code.toString(), LanguageList.transFromLanguage + "\\_" + LanguageList.transToLanguage, data.error_code.toString(), data.error_msg)
                        errorListener?.onValueChanged(data.error_code)
                        exitListener?.onSucceed()
                    }
                    else -> {
                        reportTranslationFailure(data.error_code.toString(), LanguageList.transFromLanguage + "\\_" + LanguageList.transToLanguage, data.error_code.toString(), data.error_msg)
                    }
                }
            }
        })
    }

    override fun getMode(): String = "DIALOGUE"

    override fun isSilent(): Boolean = false

    /**
     * The session counts as idle whenever the translation connection is down.
     */
    override fun isIdle(): Boolean = !VoiceTransManager.isConnected()

    /**
     * Device audio is forwarded only in earphone mode; in phone mode the AudioRecorder callback
     * feeds the connection instead.
     */
    override fun writeLeftAudio(data: ByteArray) {
        if (earphoneMode) {
            VoiceTransManager.sendBytes(data.toByteString(0, data.size))
        }
    }

    override fun stopAsr(listener: SucceedListener?) {
        // The connection is closed first, then the active audio source is stopped. The listener is
        // told at once and does not wait for either to finish.
        VoiceTransManager.disconnect(1000, "")
        if (earphoneMode) {
            DeviceManager.getInstance().getRuntimeDevice().getProvider().stopSpeech()
        } else {
            AudioRecorder.getInstance().stopRecording()
        }
        listener?.onSucceed()
    }

    /**
     * The next result after this starts again as a first segment with a fresh time base.
     */
    override fun onCancel() {
        firstSegment = true
        startTime = System.currentTimeMillis()
    }

    /**
     * Each call replaces whatever clip is playing, because reset stops the player before the new
     * data is loaded.
     */
    fun playAudio(data: ByteArray) {
        mediaPlayer.reset()
        try {
            // The bytes go through a temporary file because the player is given a file descriptor,
            // not a byte array.
            val tempFile = File.createTempFile("temp", ".mp3")
            tempFile.deleteOnExit()
            FileOutputStream(tempFile).apply {
                write(data)
                close()
            }
            FileInputStream(tempFile).use { inputStream ->
                mediaPlayer.setDataSource(inputStream.fd)
            }
            tempFile.delete()
            mediaPlayer.prepare()
            mediaPlayer.start()
        } catch (e: IOException) {
            e.toString()
            e.printStackTrace()
        }
    }

    override fun releaseMediaPlayer() {
        mediaPlayer.release()
    }

    override fun setErrorListener(listener: ValueListener) {
        errorListener = listener
    }

    override fun setExitListener(listener: SucceedListener) {
        exitListener = listener
    }

    fun setPhoneResultListener(listener: DataBridge?) {
        phoneResultListener = listener
    }

    fun setEarphoneResultListener(listener: DataBridge?) {
        earphoneResultListener = listener
    }

    override fun startRecognition() {
        // Runs on the IO dispatcher: it connects, sends the start frame as JSON and only then
        // starts the audio source.
        CoroutineScope(Dispatchers.IO).launch {
            VoiceTransManager.connect()
            // The languages are swapped between modes. With aiTransFromLanguage A and
            // aiTransToLanguage B, earphone mode sends src A and tgt B, while phone mode sends src
            // B and tgt A.
            val startFrame = if (earphoneMode) {
                FrameData.getStartFrame(LanguageList.aiTransFromLanguage, LanguageList.aiTransToLanguage)
            } else {
                FrameData.getStartFrame(LanguageList.aiTransToLanguage, LanguageList.aiTransFromLanguage)
            }
            VoiceTransManager.sendText(JSON.toJSONString(startFrame))
            if (earphoneMode) {
                reportTranslationStart("DIALOGUE_EARPHONE", startFrame.src, startFrame.tgt)
                DeviceManager.getInstance().runtimeDevice.provider.provideSpeech("OPUS_16KHZ_16KBPS_CBR_0_20MS", "SCENE_TRANS_DIALOGUE")
            } else {
                reportTranslationStart("DIALOGUE_PHONE", startFrame.src, startFrame.tgt)
                AudioRecorder.getInstance().startRecording()
                // The callback is attached after recording starts; each chunk is sliced by offset
                // and length before it is sent.
                AudioRecorder.getInstance().setAudioDataCallback(object : AudioDataCallback {
                    override fun onAudioData(data: ByteArray, offset: Int, length: Int) {
                        VoiceTransManager.sendBytes(data.toByteString(offset, length))
                    }
                })
            }
        }
    }

    // In earphone mode audio comes from the device and translated speech is not played on the phone.
    fun setEarphoneMode(mode: Boolean) {
        earphoneMode = mode
        // The listener is picked before recognition starts, so the first result already reaches
        // the right target.
        resultListener = if (earphoneMode) earphoneResultListener else phoneResultListener
        receiving = !earphoneMode
        startRecognition()
    }
}
