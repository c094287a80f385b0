/*
 * A setting row that hands navigation off to an optional delegate navigator.
 */
package com.baidu.duer.superapp.device.tws.setting.entity

import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.tws.setting.navigation.DeviceNavigator

class NavigatorSetting : CommonSetting(), DeviceNavigator {
    /**
     * Left out of serialization. When it is null, navigation does nothing.
     */
    @Transient var navigator:DeviceNavigator? = null

    override fun navigator(deviceInfo: DmaDevice) {
        // Passes the row's own deviceInfo to the delegate and ignores the parameter.
        navigator?.navigator(this.deviceInfo)
    }

}
