package com.baidu.duer.superapp.core.device.bean

/**
 * A smart-home appliance controlled through the app (from the IoT appliance list); it is told
 * apart by its applianceId.
 */
open class UnderControlDevice : BaseDevice() {
    var applianceId: String? = null
}
