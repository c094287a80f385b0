/*
 * Process-wide holder of two front-VAD flags; handleVadTags reacts to a REMOVE_FRONT_VAD tag by
 * setting a flag and turning wakeup on in the voice engine.
 */
package com.baidu.duer.superapp.device.util

import com.baidu.duer.superapp.di.VoiceManager

object FrontVadManager {

    private var isEnabled = false

    private var removeFrontVad = false

    @Suppress("unused")
    fun isEnabled() = isEnabled

    fun setEnabled(isEnabled: Boolean) {
        FrontVadManager.isEnabled = isEnabled
    }

    /**
     * 处理通过vad tags中传入的REMOVE_FRONT_VAD
     *
     * @param vadTags vad tags列表
     */
    fun handleVadTags(vadTags: List<String>?) {
        if (vadTags != null && vadTags.isNotEmpty()) {
            // 如果存在支持移除前置vad的标志
            for (tag in vadTags) {
                // This is a substring match, so any tag containing the marker counts, and each
                // matching tag repeats the flag set and the engine call.
                if (tag.contains("REMOVE_FRONT_VAD")) {
                    removeFrontVad = true
                    VoiceManager.getInstance().engine
                        .setWakeupEnabled(true)
                }
            }
        }
    }

}
