package com.baidu.duer.superapp.service.dma

import androidx.annotation.Keep

/**
 * @Description 通话状态
 */
@Keep
data class TwsProCallStateEvent(
    var isEnable: Boolean
)
