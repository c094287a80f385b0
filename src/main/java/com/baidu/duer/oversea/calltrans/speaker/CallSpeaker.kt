package com.baidu.duer.oversea.calltrans.speaker

import android.content.Context
import com.baidu.duer.dcs.util.util.SystemServiceManager
import com.baidu.duer.oversea.calltrans.model.SpeakConfig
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


}
