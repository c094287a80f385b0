/*
 * Data class carrying an optional JoinInfo; @Keep preserves it through shrinking.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep
import com.baidu.duer.superapp.service.device.model.JoinInfo

@Keep
data class ClientTypeConf(val joinInfo: JoinInfo?)
