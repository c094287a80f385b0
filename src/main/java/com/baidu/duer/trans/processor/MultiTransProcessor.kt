/*
 * Runs a live meeting-translation session. startRecognition opens the VoiceTransManager
 * connection, sends a start frame, then streams recorder audio to it. The callback registered at
 * construction sends each result to the main DataBridge. A final result also goes to the final
 * DataBridge and closes the current utterance, while returned MP3 audio is played back. Error
 * codes and the end of the connection are reported and may trigger the exit listener, and stopAsr
 * tears the session down in a fixed order.
 */
package com.baidu.duer.trans.processor

import android.media.MediaPlayer
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.statistics.reportTranslationFailure
import com.baidu.duer.superapp.core.statistics.reportTranslationStart
import com.baidu.duer.superapp.device.util.ToastUtil
import com.baidu.duer.superapp.trans.SucceedListener
import com.baidu.duer.superapp.trans.ValueListener
import com.baidu.duer.superapp.trans.data.DataBridge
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
import okio.ByteString.Companion.toByteString

class MultiTransProcessor : BaseTransSession() {
    override fun getMode(): String = "MEETING"
    private val mediaPlayer: MediaPlayer by lazy { MediaPlayer() }
    private var playbackEnabled = true
    private var startTime = 0L
    /**
     * Set when recognition starts and cleared after each final result. It is passed to toTransData
     * as 1 or 0.
     */
    private var recognizing = false

    private var mainDataBridge: DataBridge? = null
    private var finalDataBridge: DataBridge? = null
    private var errorListener: ValueListener? = null
    private var exitListener: SucceedListener? = null

    init {
        // Each instance registers its callback with VoiceTransManager when it is constructed, so
        // results arrive only after a processor exists.
        VoiceTransManager.setCallback(object : TransResultCallback {
            override fun onResult(voiceTransData: VoiceTransData?) {
                voiceTransData?.let {
                    when (it.error_code) {
                        0 -> { // 立即处理实时的结果
                            it.data?.let { dataDto ->
                                val transData = toTransData(
                                    dataDto, if (recognizing) {
                                        // For example, after startRecognition the flag is 1. Once
                                        // a final result clears recognizing, later results pass 0
                                        // until the next start.
                                        1
                                    } else {
                                        0
                                    }, startTime
                                )
                                // A final result is delivered first, then its finalResultData is
                                // stored, then the main bridge is finished and the flag is
                                // cleared, in that order.
                                if (transData.isFinalResult) {
                                    mainDataBridge?.onResult(transData)
                                    finalDataBridge?.insert(transData.finalResultData)
                                    mainDataBridge?.onFinish()
                                    recognizing = false
                                } else {
                                    mainDataBridge?.onResult(transData)
                                }
                            }
                        }
                        // For these codes the session is treated as failed: it is reported, then
                        // the error listener and the exit listener are both called.
                        1001, 1013, 1012, 1011 -> {
                            if (AndroidUtils.isDebuggable()) {
                                CoroutineScope(Dispatchers.Main).launch {
                                    ToastUtil.showBottomToast(
                                        BaseApplication.getInstance(),
                                        "Error: ${it.error_msg} ${it.error_code}"
                                    )
                                }
                            }
                            // The second argument joins the two languages with a literal backslash
                            // and underscore, so "zh" and "en" give "zh\_en".
                            reportTranslationFailure(
                                it.error_code.toString(),
                                "${LanguageList.transFromLanguage}\\_${LanguageList.transToLanguage}",
                                it.error_code.toString(),
                                it.error_msg
                            )
                            errorListener?.onValueChanged(it.error_code)
                            exitListener?.onSucceed()
                        }
                        else -> {
                            // Any other nonzero code is only reported. No listener is called, and
                            // the session keeps running.
                            reportTranslationFailure(
                                it.error_code.toString(),
                                "${LanguageList.transFromLanguage}\\_${LanguageList.transToLanguage}",
                                it.error_code.toString(),
                                it.error_msg
                            )
                        }
                    }
                }
            }

            override fun onVoiceData(data: ByteArray) {
                if (playbackEnabled) {
                    playAudio(data)
                }
            }

            // A closed connection is reported under the fixed code "2000" and ends the session
            // through the exit listener only.
            override fun onEnd() {
                if (AndroidUtils.isDebuggable()) {
                    CoroutineScope(Dispatchers.Main).launch {
                        ToastUtil.showBottomToast(
                            BaseApplication.getInstance(),
                            "Error: Socket Close"
                        )
                    }
                }
                reportTranslationFailure(
                    "2000",
                    "${LanguageList.transFromLanguage}\\_${LanguageList.transToLanguage}",
                    "2000",
                    "network error"
                )
                exitListener?.onSucceed()
            }
        })
    }

    /**
     * Idle means only that VoiceTransManager has no open connection.
     */
    override fun isIdle(): Boolean {
        return !VoiceTransManager.isConnected()
    }

    override fun isSilent(): Boolean {
        return false
    }

    override fun onCancel() {
        // no op
    }

    /**
     * The main bridge is finished before disconnecting with code 1000 and stopping the recorder.
     * The listener is called straight afterwards, without waiting for anything.
     */
    override fun stopAsr(listener: SucceedListener?) {
        mainDataBridge?.onFinish()
        VoiceTransManager.disconnect(1000, "")
        AudioRecorder.getInstance().stopRecording()
        listener?.onSucceed()
    }


    //播放同步翻译返回的mp3格式的音频数据
    fun playAudio(data: ByteArray) {
        // Each chunk resets the player, so a new chunk cuts off any chunk still playing.
        mediaPlayer.reset()
        try { //可以先保存音频文件，再进行播放
            // The bytes are written to a temporary file because the player is given a file
            // descriptor, not a byte array.
            val mp3File = File.createTempFile("temp", ".mp3")
            mp3File.deleteOnExit()
            val out = FileOutputStream(mp3File)
            out.write(data)
            out.close()
            //你设置的播放器文件是这个音频文件
            val fis = FileInputStream(mp3File)
            // The stream and its descriptor are closed once setDataSource returns, and the temp
            // file is deleted just after.
            fis.use { mediaPlayer.setDataSource(it.fd) }
            mp3File.delete()
            // prepare is synchronous, so decoding blocks whichever thread delivered the voice
            // data.
            mediaPlayer.prepare()
            mediaPlayer.start()
        } catch (e: IOException) {
            e.toString()
            e.printStackTrace()
        }
    }

    override fun releaseMediaPlayer() {
        // Because the player is lazy, calling this before any playback creates a player only to
        // release it.
        mediaPlayer.release()
    }

    /**
     * This bridge receives only the finalResultData of final results.
     */
    fun setFinalDataBridge(dataBridge: DataBridge) {
        finalDataBridge = dataBridge
    }

    /**
     * This bridge receives every partial and final result, plus onFinish at each final result and
     * in stopAsr.
     */
    fun setMainDataBridge(dataBridge: DataBridge) {
        mainDataBridge = dataBridge
    }

    override fun setExitListener(exitBySDKListener: SucceedListener) {
        exitListener = exitBySDKListener
    }

    /**
     * Read on every incoming audio chunk, so a change takes effect from the next chunk.
     */
    fun setPlaybackEnabled(enabled: Boolean) {
        playbackEnabled = enabled
    }

    override fun startRecognition() {
        // The timestamp and flag are set before connecting, so results from this connection use
        // them. The start frame is sent as JSON text before any audio.
        CoroutineScope(Dispatchers.IO).launch {
            // 初始化socket
            startTime = System.currentTimeMillis()
            recognizing = true
            VoiceTransManager.connect()
            // 配置socket
            val frameData = FrameData.getStartFrame()
            reportTranslationStart(
                "MEETING",
                frameData.src,
                frameData.tgt
            )
            VoiceTransManager.sendText(JSON.toJSONString(frameData))
            // 连接pcm数据回调
            AudioRecorder.getInstance().startRecording()
            AudioRecorder.getInstance().setAudioDataCallback(object : AudioDataCallback {
                override fun onAudioData(data: ByteArray, offset: Int, length: Int) {
                    // Only the slice from offset to offset+length is copied into a ByteString and
                    // sent as binary data.
                    VoiceTransManager.sendBytes(data.toByteString(offset, length))
                }
            })
        }
    }
}
