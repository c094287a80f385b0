/*
 * Column set for a device contact with no @Entity of its own, so it is stored as embedded columns
 * inside another table's row. Every field is a mutable property that Room fills after
 * construction.
 */
package com.baidu.duer.superapp.service.contact

import androidx.annotation.Keep
import androidx.room.ColumnInfo

@Keep
data class DeviceContact(@ColumnInfo(name = "contact_id") var contactId: Long = 0L) {
    @ColumnInfo(name = "device_id")
    var deviceId: String? = null

    @ColumnInfo(name = "dumi_uid")
    var dumiUid: Long = 0

    @ColumnInfo(name = "is_from_circle")
    var isFromCircle: Boolean = false

    @ColumnInfo(name = "manager_name")
    var managerName: String? = null

    @ColumnInfo(name = "device_name")
    var deviceName: String? = null

    @ColumnInfo(name = "phone_number")
    var phoneNumber: String? = null

    @ColumnInfo(name = "duer_number")
    var duerNumber: String? = null
    @ColumnInfo(name = "du_sn")
    var duSn: String? = null

    @ColumnInfo(name = "client_id")
    var clientId: String? = null

    @ColumnInfo(name = "name_pinyin_tag")
    var namePinYinTag: String? = null

    @ColumnInfo(name = "is_operator")
    var isOperator: Boolean = false

    @ColumnInfo(name = "is_owner")
    var isOwner: Boolean = false

    @ColumnInfo(name = "enable_call")
    var enableCall: Boolean = false

    @ColumnInfo(name = "enable_phone")
    var enablePhone: Boolean = false

    @ColumnInfo(name = "online_status")
    var onlineStatus: Boolean = false

    @ColumnInfo(name = "can_bind_phone")
    var canBindPhone: Boolean = false

    @ColumnInfo(name = "current_version_enable_phone")
    var currentVersionEnablePhone: Boolean = false

    @ColumnInfo(name = "current_version_enable_call")
    var currentVersionEnableCall:Boolean = false
    var avatar: String? = null
    var cuei: String? = null
    var sn: String? = null

}
