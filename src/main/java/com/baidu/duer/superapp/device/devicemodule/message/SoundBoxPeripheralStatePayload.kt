/*
 * Extends the shared peripheral-state payload with a standalone battery level, read once from the
 * current runtime device while the object is constructed.
 */
package com.baidu.duer.superapp.device.devicemodule.message

import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.runtime.SoundboxRuntimeDeviceImp

class SoundBoxPeripheralStatePayload : DmaPeripheralStatePayload() {

    /**
     * 剩余电量
     */
    var remainingBatteryLevelStandalone: Int? = getStandaloneBatteryLevel()


    /**
     * 获取独立状态下盒子电量
     */
    private fun getStandaloneBatteryLevel(): Int {
        var level = 0
        val runtimeModules = DeviceManager.getInstance().getRuntimeDevice()
        // Falls back to 0 when there is no runtime device or it is not a SoundboxRuntimeDeviceImp;
        // the is-check smart-casts it for the next line.
        if (runtimeModules == null || runtimeModules !is SoundboxRuntimeDeviceImp) {
            return level
        }
        // Whatever getProgress returns is converted with toInt before it is stored.
        level = runtimeModules.getProvider().getProgress().toInt()
        return level
    }
}
