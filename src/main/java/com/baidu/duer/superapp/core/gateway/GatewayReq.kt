package com.baidu.duer.superapp.core.gateway

import java.io.Serializable

/**
 *
 * 网关请求请求参数数据
 *
 */
class GatewayReq(
    /**
     * 资源定位描述
     */
    val url: String,

    /**
     * 参数
     */
    val params: GatewayReqParam? = null,

    /**
     * 版本号
     */
    var version: String = "v1.0"

) : Serializable
