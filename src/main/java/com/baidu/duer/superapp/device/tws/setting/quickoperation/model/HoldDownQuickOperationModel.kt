/*
 * Holds the hold-down gesture choice and converts it to and from one packed integer, where the
 * bits above the low byte pick the action type and bits 0x04, 0x02 and 0x01 flag three noise mode
 * options. fromSetting unpacks, toSetting packs, and selectedSize counts the flagged modes.
 */
package com.baidu.duer.superapp.device.tws.setting.quickoperation.model

import java.io.Serializable

class HoldDownQuickOperationModel : Serializable {
    var isNoiseControl: Boolean = false
    var isXiaoDuHelper: Boolean = false
    var noiseReductionOpenSelected: Boolean = false
    var noiseTransOpenSelected: Boolean = false
    var noiseReductionCloseSelected: Boolean = false
    var isSet: Boolean = false

    /**
     * Counts only the three noise mode flags, so the result is 0 to 3; the type flags and isSet
     * are not counted.
     */
    val selectedSize: Int
        get() {
            var size = 0
            if(noiseReductionCloseSelected){
                size += 1
            }
            if(noiseTransOpenSelected){
                size += 1
            }
            if(noiseReductionOpenSelected){
                size += 1
            }
            return size
        }

    companion object {
        // High byte: 1 = XiaoDu helper, 2 = noise control; low bits: noise modes
        fun fromSetting(setting: Int): HoldDownQuickOperationModel {
            val settingModel = HoldDownQuickOperationModel()
            // Shifting right by 8 drops the low byte, so 0x0205 gives type 2 with the 0x04 and
            // 0x01 flags set; a type other than 1 or 2 leaves both type flags false, and the mode
            // bits are read whatever the type is.
            val type = setting.shr(8)
            settingModel.isXiaoDuHelper = type == 1
            settingModel.isNoiseControl = type == 2
            settingModel.noiseReductionOpenSelected = (setting and 0x04) == 0x04
            settingModel.noiseTransOpenSelected = (setting and 0x02) == 0x02
            settingModel.noiseReductionCloseSelected = (setting and 0x01) == 0x01
            return settingModel
        }

        fun toSetting(model: HoldDownQuickOperationModel): Int {
            // Starting from 0x0200 means a model with neither type flag set still encodes as noise
            // control; the helper case replaces the whole value with 0x0100 and drops the mode
            // bits. Example: reduction open plus transparency gives 0x0200 | 0x04 | 0x02 = 0x0206.
            // isNoiseControl and isSet are never read here.
            var setting = 0x0200
            if (model.isXiaoDuHelper) {
                setting = 0x0100
            } else {
                if (model.noiseReductionOpenSelected) {
                    setting = setting or 0x04
                }
                if (model.noiseTransOpenSelected) {
                    setting = setting or 0x02
                }
                if (model.noiseReductionCloseSelected) {
                    setting = setting or 0x01
                }
            }
            return setting
        }
    }

}
