package com.baidu.duer.oversea.equalizer

/**
 * Causes of an interrupted test; OTHER covers anything not listed.
 */
enum class EqInterruptSituation {
    AUDIO_FOCUS_CHANGE, // 音频焦点变化
    PHONE_CALL, // 来电
    NOT_CLICK, // 默认情况，未点击
    PLAY_ERROR, // 播放音频时发生错误
    OTHER // 其他情况
}
