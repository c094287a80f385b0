/*
 * Base item data for setting rows. It carries the target device, display text, a beta flag, a row
 * style that defaults to an arrow, and whether the row is supported while TWS is disconnected.
 */
package com.baidu.duer.superapp.device.tws.setting.entity

import com.baidu.android.skeleton.card.base.BaseItemData
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.device.model.DmaDevice

/**
 * 设置项基础实体类
 *
 */
open class CommonSetting : BaseItemData() {

    /**
     * Must be assigned before it is read, or access throws UninitializedPropertyAccessException.
     */
    lateinit var deviceInfo: DmaDevice

    var isBeta: Boolean = false

    var type: String = ""
    var title: String = ""
    var description: String = ""
    var content: String = ""

    var settingType = SettingSecondaryItemView.Type.ARROW
    var isSupportTwsDisConnected: Boolean = true


    /**
     * Every instance reports itself as invalid.
     */
    override fun isInvalid(): Boolean = true
}
