/*
 * Maps each quick-operation gesture slot to a default action and turns either kind of code into a
 * localized label. The keys of map are slot codes 1 to 8 and its values are action codes, and
 * getStringByType can label both sides. A value of 0 has no branch of its own and labels as an
 * empty string.
 */
package com.baidu.duer.superapp.device.tws.setting.quickoperation.model

import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.R
import java.io.Serializable

class QuickOperationModel: Serializable{
    /**
     * Each new instance starts with the same defaults; the map is mutable and is serialized along
     * with the instance.
     */
    val map = HashMap<Int, Int>()
    init {
        map[1] = 101
        map[2] = 102
        map[3] = 103
        map[4] = 104
        // Slots 5 and 6 default to 0, which getStringByType sends through its else branch to "".
        map[5] = 0
        map[6] = 0
        map[7] = 107
        map[8] = 108
    }

    companion object {
        @JvmStatic
        fun getStringByType(type: Int): String {
            // Codes below 101 name slots and codes 101 to 108 name actions; slot 4 returns the
            // same string as slot 1. Every label is read through BaseApplication.appContext, so it
            // follows that context's current resources.
            return when (type) {
                1 -> {
                    BaseApplication.appContext.getString(R.string.device_quick_tap_1)
                }
                2 -> {
                    BaseApplication.appContext.getString(R.string.device_quick_tap_2)
                }
                3 -> {
                    BaseApplication.appContext.getString(R.string.device_quick_tap_3)
                }
                4 -> {
                    BaseApplication.appContext.getString(R.string.device_quick_tap_1)
                }
                5 -> {
                    BaseApplication.appContext.getString(R.string.device_setting_left)
                }
                6 -> {
                    BaseApplication.appContext.getString(R.string.device_setting_right)
                }
                7 -> {
                    BaseApplication.appContext.getString(R.string.device_quick_operation_up)
                }
                8 -> {
                    BaseApplication.appContext.getString(R.string.device_quick_operation_bottom)
                }
                101 -> {
                    BaseApplication.appContext.getString(R.string.device_quick_operation_play_pause)
                }
                102 -> {
                    BaseApplication.appContext.getString(R.string.device_quick_operation_next)
                }
                103 -> {
                    BaseApplication.appContext.getString(R.string.device_quick_operation_previous)
                }
                104 -> {
                    BaseApplication.appContext.getString(R.string.device_quick_phone_control)
                }
                // 105 and 106 are not defaults in map; they match the hold-down type tags that
                // HoldDownQuickOperationViewModel.toggleOption handles.
                105 -> {
                    BaseApplication.appContext.getString(R.string.device_setting_xiaodu_helper)
                }
                106 -> {
                    BaseApplication.appContext.getString(R.string.device_setting_noise_control)
                }
                107 -> {
                    BaseApplication.appContext.getString(R.string.device_increase_volume)
                }
                108 -> {
                    BaseApplication.appContext.getString(R.string.device_decrease_volume)
                }
                else -> {
                    ""
                }
            }
        }
    }
}
