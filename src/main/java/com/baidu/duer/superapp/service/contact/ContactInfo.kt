/*
 * Plain Serializable bean for one contact that mixes phone-book and device fields, with no Room
 * annotations; its dumiUid is a String, while DeviceContact stores it as a Long.
 */
package com.baidu.duer.superapp.service.contact

import java.io.Serializable

class ContactInfo : Serializable {
    var contactId: Long = 0
    var name: String? = null //显示的名字
    var phone: String? = null
    var isDuer: Boolean = false
    var dumiUid: String? = null
    var duerNumber: String? = null
    var thumbUrl: String? = null
    var duSn: String? = null
    var namePinYinTag: String? = null
    var circleId: String? = null
    /**默认是通讯录，如果为true就是从圈子增加的朋友*/
    var isFromCircle: Boolean = false
    var deviceType: String? = null
}
