/*
 * Keeps the current OTA state for the whole app and reacts each time updateOtaState sets it.
 * STATE_IDLE resumes silent OTA and clears device OTA mode, and any other state blocks silent OTA
 * and turns that mode on. @Volatile makes each write visible to readers of otaState on other
 * threads.
 */
package com.baidu.duer.supperapp.dmaota

object OtaStateEngine {
    @Volatile
    private var currentState: OtaState = OtaState.STATE_IDLE

    @Volatile
    private var cachedState: OtaState = OtaState.STATE_IDLE

    fun setOtaState(newState: OtaState) {
        updateOtaState(true, newState)
    }

    fun updateOtaState(isCurrent: Boolean, otaState: OtaState) {
        if (isCurrent) {
            currentState = otaState
            if (currentState == OtaState.STATE_IDLE) {
                DmaOtaManager.resumeSilentOta()
                DmaOtaManager.setDeviceOtaMode(false)
            } else {
                DmaOtaManager.blockSilentOta()
                DmaOtaManager.setDeviceOtaMode(true)
            }
            return
        }

        // 暂存一下
        cachedState = otaState
    }

    val otaState: OtaState
        get() = currentState

    enum class OtaState {
        STATE_IDLE, // 空闲
        STATE_OTA_ING //OTA正在进行中
    }
}
