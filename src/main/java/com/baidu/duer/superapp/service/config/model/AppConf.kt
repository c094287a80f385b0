package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * App configuration; local holds flags the app sets for itself.
 */
@Keep
data class AppConf(val local: Local?) {
    @Keep
    data class Local(@SerializedName("addIotFromNative") var isAddIotFromNative: Boolean)
}
