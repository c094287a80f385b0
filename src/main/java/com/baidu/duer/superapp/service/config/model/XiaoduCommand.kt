/*
 * Wraps a single nullable Boolean setting, where null and false are separate states.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class XiaoduCommand(val supportAppSwitch:Boolean?)
