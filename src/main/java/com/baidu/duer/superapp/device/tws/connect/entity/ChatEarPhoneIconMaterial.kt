/*
 * Maps a device type string to the pair of drawable ids used for the left and right earphone
 * icons. Only "bluetooth_tws_2" gets the pro icons; "bluetooth_tws", null and any other value all
 * get the standard pair. The result holds just two Int resource ids and is Serializable.
 */
package com.baidu.duer.superapp.device.tws.connect.entity

import com.baidu.duer.superapp.device.DrawableResources
import java.io.Serializable

class ChatEarPhoneIconMaterial(val leftEarPhoneIcon: Int,
                               val rightEarPhoneIcon: Int) : Serializable {

    companion object {
        @JvmStatic
        fun valueOf(deviceType: String?): ChatEarPhoneIconMaterial {
            // The explicit returns inside the branches exit valueOf directly, so the value of the
            // when expression itself is never used.
            return when(deviceType) {
                "bluetooth_tws" -> {
                    return ChatEarPhoneIconMaterial(
                            DrawableResources.device_tws_left_earphone,
                            DrawableResources.device_tws_right_earphone)
                }
                "bluetooth_tws_2" -> {
                    return ChatEarPhoneIconMaterial(
                            DrawableResources.device_tws_pro_left_earphone,
                            DrawableResources.device_tws_pro_right_earphone)
                }
                else -> {
                    return ChatEarPhoneIconMaterial(
                            DrawableResources.device_tws_left_earphone,
                            DrawableResources.device_tws_right_earphone)
                }
            }
        }

    }

}
