/*
 * Holds one nullable Boolean setting; @Keep stops code shrinking from removing or renaming the
 * class.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class XiaoduCommunity(val enableServiceEntrace:Boolean?)
