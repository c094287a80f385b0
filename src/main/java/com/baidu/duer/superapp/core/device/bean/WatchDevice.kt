/*
 * Watch variant of GeneralDevice whose init runs after the parent's and replaces its type tag.
 */
package com.baidu.duer.superapp.core.device.bean

/**  @Desc : 普通手表设备。 */
class WatchDevice : GeneralDevice() {
    init {
        type = "general_watch"
    }
}
