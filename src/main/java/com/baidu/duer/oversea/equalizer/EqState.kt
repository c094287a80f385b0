package com.baidu.duer.oversea.equalizer

/**
 *读取数据，状态处理，检测等操作
 */
enum class EqState {
    /**
     * READY and SUCCESS hide the animation and progress; READY also starts the countdown.
     */
    READY,// 准备检测状态
    LISTENING, // 听音倒计时
    HEARD, // 听到了
    NOTHEARD, // 没听到
    SUCCESS, // 检测成功
    ERROR // 错误
}
