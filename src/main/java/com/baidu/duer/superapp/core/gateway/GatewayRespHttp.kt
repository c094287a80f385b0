package com.baidu.duer.superapp.core.gateway

import java.io.Serializable

/**
 *
 * 网关请求返回值
 *
 */
class GatewayRespHttp : Serializable {
    /**
     * 返回状态码
     */
    var status: Int? = null

    /**
     * 消息
     */
    var msg: String? = null

    /**
     * 返回数据
     */
    var payload: GatewayRespData? = null
}
