package com.baidu.duer.oversea.calltrans.speaker

import android.content.Context
import com.baidu.duer.dcs.util.util.SystemServiceManager
import com.baidu.duer.oversea.calltrans.model.SpeakConfig
import com.baidu.duer.superapp.device.mp3.AudioDeviceSession
import com.baidu.speech.EventManager
import com.baidu.speech.EventManagerFactory

/**
 * Pairs one speak config with a speech engine bound to the application context, which is read once
 * at construction.
 */
internal class CallSpeaker(private val config: SpeakConfig) {

    val appContext: Context = SystemServiceManager.getAppContext()

    /**
     * 语音识别引擎，首次使用时创建
     */
    private val mEventManager: EventManager by lazy { EventManagerFactory.create(appContext, "asr") }

    /** This direction's audio of the running recognition; the engine reads it through config.inflie. */
    @Volatile
    private var session: AudioDeviceSession? = null

    val inputStream get() = session?.inputStream

    /** Drops what is left of the last recognition and starts a new one on an empty stream. */
    fun flush() {
        session?.stop()
        session = AudioDeviceSession()
        mEventManager.registerListener(config.listener)
        mEventManager.send("asr.start", "{\"infile\":\"${config.inflie}\",\"websocket-double\":${config.isDouble}}", null, 0, 0)
    }

    fun write(data: ByteArray) {
        session?.outputStream?.write(data)
    }

    /** The audio ends: the engine gives its last result, then finishes and exits. */
    fun end() {
        mEventManager.send("asr.stop", null, null, 0, 0)
        session?.stop()
        session = null
    }

}
