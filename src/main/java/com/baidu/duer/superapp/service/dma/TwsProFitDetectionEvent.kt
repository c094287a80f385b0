/*
 * Carries a fit-detection outcome as a MsgType, plus a free-text message string.
 */
package com.baidu.duer.superapp.service.dma

/**
 * Desc 检测佩戴状态
 */
class TwsProFitDetectionEvent(val type: MsgType, val msg: String) {

    enum class MsgType {
        STATE_FIT, STATE_ERROR
    }

}
