package com.baidu.duer.superapp.device.provider

import android.content.Context
import com.baidu.duer.oversea.calltrans.CallTranscriptionManager
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.service.dma.TwsConnector

/**
 * The earbuds' call transcription as the device pages reach it: a call the earbuds report, the DMA
 * link, and the transcription list (the scheme page "callTranscription" opens it as the main card does).
 */
class CallTransConnectorProviderImpl : TwsConnector {
    /** The earbuds report a phone call (fit detection waits, the main screen's bars stay as they are). */
    override fun isReady(): Boolean = CallTranscriptionManager.isCalling

    override fun isConnected(): Boolean = DeviceUtils.isEngineConnected()

    /** (requestStartCallTrans, callTransEnterType) of the list page; its consent comes first when not yet given. */
    override fun startService(context: Context, isLeftSide: Boolean, deviceName: String) {
        CallTranscriptionManager.gotoCallTransList(context, isLeftSide, deviceName)
    }
}
