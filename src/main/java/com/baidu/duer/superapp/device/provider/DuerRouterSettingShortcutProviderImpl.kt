/*
 * Implements SecondaryFirmwareUpgrader with an upgrade call that performs no work. Both of its
 * queries return false whatever setting name or device they are given.
 */
package com.baidu.duer.superapp.device.provider

import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.firmware.SecondaryFirmwareUpgrader

class DuerRouterSettingShortcutProviderImpl : SecondaryFirmwareUpgrader {

    override fun performFirmwareUpgrade(device : BaseDevice) {
    }

    fun isSettingNameShow(settingName: String, device: BaseDevice): Boolean {
        return false
    }

    fun isFirmwareNeedUpgrade(device : BaseDevice): Boolean {
        return false
    }
}
