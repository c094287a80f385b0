package com.baidu.duer.superapp.device.state

import java.io.Serializable

/**
 * Enum constants serialize by name, so renaming one breaks stored values.
 */
enum class CallState : Serializable{
    IDLE,//空闲
    CALL_START,//通话开始
    CALL_STOP,//通话结束
    CALL_RECORD_START,//录音开始，耳机不用关注
    CALL_RECORD_STOP,//录音结束，耳机不用关注
    CALL_TRANS_START,//翻译开始
    CALL_TRANS_STOP,//翻译结束
    CALL_TRANS_NET_ERROR;//翻译发生网络错误
}
