/*
 * Card item data holding an optional device, and it always reports itself valid.
 */
package com.baidu.duer.superapp.entity

import com.baidu.android.skeleton.card.base.BaseItemData
import com.baidu.duer.superapp.core.device.bean.BaseDevice

class MainDeviceCardInfo : BaseItemData() {

    var device: BaseDevice? = null
    override fun isInvalid(): Boolean {
        return false
    }
}
