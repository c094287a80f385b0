/*
 * Holds the earbud fit check outcome parsed by fastjson; each JSON key maps to a flag that stays
 * false when missing.
 */
package com.baidu.duer.superapp.device.tws.setting.fittest.model

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class FitDetectionResult: Serializable {

    @JSONField(name = "left_in_ear_detection")
    var leftResult = false

    @JSONField(name = "right_in_ear_detection")
    var rightResult = false

    @JSONField(name = "quiet_environment")
    var quietEnvironment = false

}
