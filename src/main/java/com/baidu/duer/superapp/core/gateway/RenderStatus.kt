/*
 * Serializable pair of status code and message; both default to null.
 */
package com.baidu.duer.superapp.core.gateway

import java.io.Serializable

class RenderStatus(

    /**
     * 返回状态码
     */
    val status: Int? = null,

    /**
     * 消息
     */
    val msg: String? = null
) : Serializable {
}
