/*
 * Groups two nullable strings, failImg and failWord, which @Keep preserves through shrinking.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class NotFoundDeviceWord(val failImg: String?, val failWord: String?)
