/*
 * Holds the single WebSocket session for streaming speech translation and routes server replies to
 * whichever TransResultCallback is set at that moment. connect opens the socket, sendText and
 * sendBytes push JSON frames and audio chunks, and disconnect closes it. The send methods do
 * nothing until connect has stored a socket. WsListener parses text frames as VoiceTransData and
 * posts them to the main thread, while binary frames are handed over as raw bytes on the
 * listener's own thread.
 */
package com.baidu.duer.trans

import android.util.Log

import com.alibaba.fastjson.JSON
import com.baidu.android.common.util.DeviceId
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.trans.callback.TransResultCallback
import com.baidu.duer.trans.model.VoiceTransData

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

object VoiceTransManager {

    private var httpClient: OkHttpClient? = null

    private var webSocket: WebSocket? = null

    /**
     * Set to true as soon as connect starts the socket and to false on disconnect. The listener's
     * close and failure events do not change it.
     */
    private var connected: Boolean = false

    private var callback: TransResultCallback? = null

    fun getCallback(): TransResultCallback? {
        return callback
    }

    fun isConnected(): Boolean {
        return connected
    }

    fun sendText(message: String?) {
        val ws = webSocket ?: return
        Log.e("VoiceTransManager", "send message = $message")
        ws.send(message!!)
    }

    fun sendBytes(byteString: ByteString?) {
        val ws = webSocket ?: return
        ws.send(byteString!!)
    }

    fun setCallback(c: TransResultCallback?) {
        callback = c
    }

    fun connect() {
        // A new client is built on each connect, and the 10-second ping interval keeps an idle
        // connection checked.
        httpClient = OkHttpClient.Builder()
            .pingInterval(10, TimeUnit.SECONDS)
            .build()

        //请求webSocket,获得WebSocket对象
        val request = Request.Builder()
            .url(System.getProperty("superapp.trans.host", "wss://translate.example") + "/speech_trans_ppd?sn=${DeviceId.getCUID(BaseApplication.getContext())}")
            .build()
        // The host comes from the superapp.trans.host system property with a fixed default, and
        // the device CUID is passed as the sn query parameter.
        webSocket = httpClient?.newWebSocket(request, WsListener())
        connected = true
    }

    fun disconnect(reason: Int, content: String?) {
        webSocket?.close(reason, content)
        connected = false
    }

    class WsListener : WebSocketListener() {
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)
            Log.i("VoiceTransManager", "连接已经关闭！")
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosing(webSocket, code, reason)
            Log.i("VoiceTransManager", "连接正在关闭！")
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            super.onFailure(webSocket, t, response)
            Log.i("VoiceTransManager", "连接失败！")
            // A failed connection ends the session for the current callback through onEnd.
            getCallback()?.onEnd()
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            super.onMessage(webSocket, text)
            Log.i("VoiceTransManager", "客户端收到消息:$text")
            val transData = JSON.parseObject(text, VoiceTransData::class.java)
            // Parsing happens on the socket thread. Only delivery moves to the main dispatcher, so
            // callbacks can update views.
            CoroutineScope(Dispatchers.Main).launch {
                getCallback()?.onResult(transData)
            }
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            super.onOpen(webSocket, response)
            Log.i("VoiceTransManager", "连接成功！")
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            Log.i(
                "VoiceTransManager",
                "客户端收到Byte消息: size = ${bytes.size}"
            )
            // Unlike text results, audio bytes are delivered directly on the listener thread.
            getCallback()?.onVoiceData(bytes.toByteArray())
        }
    }
}
