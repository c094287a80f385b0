/*
 * Turns speech-engine events for one audio direction, named by type, into bus messages. Each
 * partial result is parsed, stamped with the manager's session id and posted on the channel named
 * by type; asr.finish params are kept until asr.exit, which posts a CallTransError if they report
 * an error and then always calls CallTranscriptionManager.onAsrExit.
 */
package com.baidu.duer.oversea.calltrans.events

import com.orhanobut.logger.Logger
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.baidu.duer.oversea.calltrans.CallTranscriptionManager
import com.baidu.duer.superapp.device.state.CallState
import com.baidu.duer.superapp.device.state.CallTransStateData
import com.baidu.duer.oversea.calltrans.model.CallTransError
import com.baidu.duer.oversea.calltrans.model.CallTranscriptionResult
import com.baidu.duer.superapp.device.util.LiveDataBus
import com.baidu.speech.IEventListener
import org.json.JSONObject
import java.util.UUID

internal class CallTranscriptionListener(private val type: String) : IEventListener {

    /**
     * 正在进行的 session
     */
    private var sessionId: String = UUID.randomUUID().toString()

    /**
     * Raw JSON params of this session's asr.finish; it stays empty until one arrives, and asr.exit
     * then skips the error check.
     */
    private var asrResult = ""
    override fun onEvent(name: String, params: String?, data: ByteArray?, offset: Int, length: Int) {
        when (name) {
            "asr.audio" -> {
                // 音频数据不处理
            }
            "asr.ready" -> { // 引擎准备工作完成。
                Logger.t("CallTranscription-$type").i("$name + $params")
                // 本session内的识别结果
                asrResult = ""
                // Only the call_speaker_type_up listener of a pair marks the shared state
                // CALL_TRANS_START, so it is posted once per start.
                if ("call_speaker_type_up" == type) {
                    val channel = LiveDataBus.getInstance().getChannel<CallTransStateData>("call_trans_state")
                    // apply changes the manager's shared stateData in place and posts that object
                    // as a sticky value, which later observers also receive.
                    channel.setStickyValue(CallTranscriptionManager.stateData.apply {
                        this.state = CallState.CALL_TRANS_START
                        this.sessionId = CallTranscriptionManager.sessionId
                    })
                }

            }

            "asr.finish" -> { // 识别结束， 但是不保证一定成功
                Logger.t("CallTranscription-$type").i("$name + $params")
                // A null params counts as no finish.
                asrResult = params ?: ""
            }
            "asr.partial" -> { // PARTIAL文本
                if (params != null) {
                    try {
                        // A partial that fails to parse is printed and dropped.
                        val response = JSON.parseObject(params, CallTranscriptionResult::class.java)
                        response.sessionId = CallTranscriptionManager.sessionId
                        val channel = LiveDataBus.getInstance().getChannel<CallTranscriptionResult>(type)
                        channel.value = response
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            }
            "asr.exit" -> { // 引擎退出
                Logger.t("CallTranscription-$type").i("$name + $params")

                if (asrResult.isNotEmpty()) {
                    try {
                        val jsonResult = JSONObject(asrResult)
                        // optInt gives 0 when error is missing, so only a nonzero error builds a
                        // CallTransError from sub_error and desc.
                        if (jsonResult.optInt("error") != 0) {
                            val error = CallTransError(
                                jsonResult.optInt("sub_error"),
                                jsonResult.optString("desc")
                            )
                            // 抛出错误
                            val errorChannel = LiveDataBus.getInstance().getChannel<CallTransError>("call_trans_error")
                            errorChannel.value = error
                            Logger.t("CallTranscription-$type").e("error: $error")
                        }
                    } catch (e: org.json.JSONException) {
                        // Invalid JSON is printed and ignored; onAsrExit below still runs.
                        e.printStackTrace()
                    }


                }
                // Runs on every exit, whether or not an error was posted.
                CallTranscriptionManager.onAsrExit()
            }
            "asr.cancel" -> { // 用户取消引擎
                Logger.t("CallTranscription-$type").i("$name + $params")
            }
            else -> {
            }
        }
    }

}
