package com.baidu.duer.superapp.service.duerrouter

import java.io.Serializable

class DuerRouterInfo : Serializable {

    /**
     * Stays -1 until assigned, and message stays null until assigned.
     */
    var status: Int = -1

    var message: String? = null

    // sn
    var sn: String? = null

    // cuid
    var cuid: String? = null

    // clientId
    var clientId: String? = null

    // device has been paired or not
    var isPaired: Boolean = false

    // amp绑定成功，true设备联网中；false设备差异化 or 配网失败
    var isConfig: Boolean = false
}
