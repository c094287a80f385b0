package com.baidu.duer.superapp.dlp.scan

import androidx.annotation.Keep
import java.io.Serializable

/**
 * A DLP device (speaker or screen) bound to the account, as the device list delivers it.
 */
@Keep
class DlpDevice : Serializable {
    var clientId: String? = null
    var cuid: String? = null
    var sn: String? = null
    var name: String? = null
    var avatar: String? = null
    var circleId: Long? = null
    var deviceVersion: String? = null
    var didpVersion: String? = null
    var duerNumber: String? = null
    var groupName: String? = null
    var userDeviceId: Long? = null
    var isOnlineStatus: Boolean? = null

    /**
     * 1 when the signed-in user owns the device.
     */
    var isOwner: Int? = null
}
