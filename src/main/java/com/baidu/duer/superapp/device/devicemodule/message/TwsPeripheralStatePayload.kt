/*
 * Extends the shared peripheral-state payload with three battery levels and two headset mode
 * strings, filling the levels from the current runtime device during construction.
 */
package com.baidu.duer.superapp.device.devicemodule.message

import com.baidu.duer.superapp.device.DeviceManager

class TwsPeripheralStatePayload : DmaPeripheralStatePayload() {

    /**
     * 左侧剩余电量
     */
    var remainingBatteryLevelLeft: Int?

    /**
     * 右侧剩余电量
     */
    var remainingBatteryLevelRight: Int?

    /**
     * 盒子剩余电量
     */
    var remainingBatteryLevelBox: Int?

    /**
     * 耳机佩戴模式
     */
    var headsetWearingMode: String? = ""

    //耳机降噪模式状态
    var headsetNoiseControlMode: String? = ""

    /**
     * Each level is read once, when the object is built. Any null along the chain (no runtime
     * device, provider or value) leaves that level null instead of throwing.
     */
    init {
        remainingBatteryLevelLeft = DeviceManager.getInstance().getRuntimeDevice()?.provider?.state?.toInt()

        remainingBatteryLevelRight = DeviceManager.getInstance().getRuntimeDevice()?.provider?.getVolume()?.toInt()

        remainingBatteryLevelBox = DeviceManager.getInstance().getRuntimeDevice()?.provider?.getProgress()?.toInt()
    }
}
