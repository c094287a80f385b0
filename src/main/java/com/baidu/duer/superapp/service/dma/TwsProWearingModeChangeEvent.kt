/*
 * Reports a wearing-mode change as a MsgType, plus a separate isRight flag.
 */
package com.baidu.duer.superapp.service.dma

/**
 * Desc 入耳模式切换
 */
class TwsProWearingModeChangeEvent(val type: MsgType, val isRight: Boolean) {

    enum class MsgType {
        STATE_LEFT, STATE_RIGHT
    }

}
