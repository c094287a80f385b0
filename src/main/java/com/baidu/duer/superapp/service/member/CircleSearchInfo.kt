package com.baidu.duer.superapp.service.member

import java.io.Serializable

/**
 * Long ids default to 0 when unset, while circleType and the text fields default to null.
 */
class CircleSearchInfo : Serializable {

    // 家庭ID
    var circleId: Long = 0L

    // 家庭UK
    var circleNumber: String? = null

    // 家庭类型
    var circleType: Int? = null

    // 家庭用户ID
    var userId: Long = 0L

    // 家庭用户名
    var userName: String? = null

    // 用户设备ID
    var userDeviceId: Long = 0L

    // 家庭用户数字化ID
    var dumiId: Long = 0L

    var dumiUserDeviceId: Long = 0L

    // 家庭成员名称 针对成员手动设置的名称
    var nickName: String? = null

    // 家庭成员头像 针对成员手动设置的头像
    var avatar: String? = null

    // 家庭成员通话Url
    var callUrl: String? = null

}
