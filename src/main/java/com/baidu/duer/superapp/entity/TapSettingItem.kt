/*
 * Immutable pairing of a direction string with its tap setting mode.
 */
package com.baidu.duer.superapp.entity

import com.baidu.duer.superapp.device.tws.setting.tap.TapSettingMode

class TapSettingItem(
    val direction: String,
    val settingMode: TapSettingMode
)
