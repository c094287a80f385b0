/*
 * Router variant of GeneralDevice whose init runs after the parent's and replaces its type tag.
 */
package com.baidu.duer.superapp.core.device.bean

/**  @Desc : 路由设备 */
class DuerRouterDevice : GeneralDevice() {
    init {
        type = "general_router"
    }
}
