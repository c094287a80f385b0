/*
 * Picks the pairing-screen resources for a TWS device type: a guide string id, a pairing-failed
 * icon and a drawable holding the pairing animation frames. forType builds a new PairMaterial on
 * every call and never returns null. TwsConnectMaterial.valueOf calls it to fill its pairMaterial
 * field, so both classes must agree on the device type strings.
 */
package com.baidu.duer.superapp.device.tws.connect.entity

import com.baidu.duer.superapp.device.DrawableResources
import com.baidu.duer.superapp.device.StringResourceIds
import java.io.Serializable

/**
 * All three fields are Android resource ids rather than loaded resources, so the object stays
 * small and Serializable.
 */
class PairMaterial(
        /**
         * 设备配对引导描述
         */
        val pairGuide1: Int,
        /**
         * 配对失败图标
         */
        val pairFailedIconRes: Int,
        /**
         * 配对动画帧
         */
        val pairGuideDrawableListRes: Int
) : Serializable {

    companion object {
        fun forType(deviceType: String?): PairMaterial {
            // The miku, yuyan and c types all share device_pair_c_tws_guid as their guide text and
            // differ only in their icon and animation.
            return when (deviceType) {
                "bluetooth_tws_miku" -> {
                    PairMaterial(
                            StringResourceIds.device_pair_c_tws_guid,
                            DrawableResources.device_tws_miku_connect_header_icon,
                            DrawableResources.device_tws_miku_pairing_anim)
                }
                "bluetooth_tws_yuyan" -> {
                    PairMaterial(
                            StringResourceIds.device_pair_c_tws_guid,
                            DrawableResources.device_tws_yuyan_connect_header_icon,
                            DrawableResources.device_tws_yuyan_pairing_anim)
                }
                "bluetooth_tws_c" -> {
                    PairMaterial(
                            StringResourceIds.device_pair_c_tws_guid,
                            DrawableResources.device_select_type_c,
                            DrawableResources.device_tws_c_pairing_anim)
                }
                "bluetooth_tws" -> {
                    PairMaterial(
                            StringResourceIds.device_tws_pair_guide_check1,
                            DrawableResources.device_tws_connect_header_icon,
                            DrawableResources.device_tws_pairing_anim)
                }
                "bluetooth_tws_2" -> {
                    PairMaterial(
                            StringResourceIds.device_tws_pair_guide_pair,
                            DrawableResources.device_tws_pro_connect_header_icon,
                            DrawableResources.device_tws_pro_pairing_anim)
                }
                else -> {
                    // Null and unrecognised types land here; they share the guide text and
                    // animation of "bluetooth_tws" but use the list card header as the failed icon
                    // instead of the connect header icon.
                    PairMaterial(
                            StringResourceIds.device_tws_pair_guide_check1,
                            DrawableResources.device_tws_list_card_header,
                            DrawableResources.device_tws_pairing_anim)
                }
            }
        }
    }
}
