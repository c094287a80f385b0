package com.baidu.duer.superapp.core.network.bean

import com.baidu.duer.superapp.core.device.bean.UnderControlDevice
import java.io.Serializable

/**
 * The user's IoT appliance list (gateway payload): the appliances the app controls, and the
 * speakers that control them (cuid and group name).
 */
class MyIotApplianceListPayload : Serializable {
    var underControlDevices: MutableList<UnderControlDevice>? = null
    var controlDevices: MutableList<ControlDevice>? = null

    data class ControlDevice(var cuid: String? = null, var groupName: String? = null) : Serializable
}
