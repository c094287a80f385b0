/*
 * Battery levels for the case and the left and right units, plus whether each unit is inside;
 * fastjson maps them from the keys named in JSONField.
 */
package com.baidu.duer.superapp.device.bean

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class BatteryReminderInfo : Serializable {
    @JSONField(name = "case_battery_level")
    var casePercent: Int = 0

    @JSONField(name = "left_battery_level")
    var leftPercent: Int = 0

    @JSONField(name = "right_battery_level")
    var rightPercent: Int = 0

    @JSONField(name = "left_inside")
    var leftInside: Boolean = false

    @JSONField(name = "right_inside")
    var rightInside: Boolean = false
}
