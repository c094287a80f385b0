/*
 * Gathers what the TWS connect flow needs for one device type: a guide video URI, a guide text id,
 * the scan-result item icon and the matching PairMaterial. valueOf chooses a branch by device type
 * string, builds the video URI from the running application's package name and a value from
 * DeviceMiscResources, and delegates the pairing resources to PairMaterial.forType. It returns a
 * new object on each call and never null. Because the URI reads BaseApplication.get(), valueOf
 * depends on the application object already being available when it is called.
 */
package com.baidu.duer.superapp.device.tws.connect.entity

import android.content.ContentResolver
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.DeviceMiscResources
import com.baidu.duer.superapp.device.DrawableResources
import com.baidu.duer.superapp.device.StringResourceIds
import java.io.Serializable

class TwsConnectMaterial(
        val connectGuideVideoUrl: String,
        /**
         * 配对引导文本描述
         */
        val connectGuideTextRes: Int,
        /**
         * 扫描结果中对应Item的图标
         */
        val scanItemIconRes: Int,
        val pairMaterial: PairMaterial
) : Serializable {

    companion object {
        @JvmStatic
        fun valueOf(deviceType: String?): TwsConnectMaterial {
            return when (deviceType) {
                "bluetooth_tws_miku" -> {
                    TwsConnectMaterial(
                            "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${BaseApplication.get().packageName}/${DeviceMiscResources.device_connect_tws_miku_guide_video}",
                            StringResourceIds.device_connect_c_tws_guide_text,
                            DrawableResources.device_tws_miku_list_card_header,
                            PairMaterial.forType("bluetooth_tws_miku"))
                }
                "bluetooth_tws_yuyan" -> {
                    TwsConnectMaterial(
                            "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${BaseApplication.get().packageName}/${DeviceMiscResources.device_connect_tws_yuyan_guide_video}",
                            StringResourceIds.device_connect_c_tws_guide_text,
                            DrawableResources.device_tws_yuyan_list_card_header,
                            PairMaterial.forType("bluetooth_tws_yuyan"))
                }
                "bluetooth_tws_c" -> {
                    // Type c reuses device_select_type_c as its scan icon, the same drawable
                    // PairMaterial gives it as its pairing-failed icon.
                    TwsConnectMaterial(
                            "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${BaseApplication.get().packageName}/${DeviceMiscResources.device_connect_tws_c_guide_video}",
                            StringResourceIds.device_connect_c_tws_guide_text,
                            DrawableResources.device_select_type_c,
                            PairMaterial.forType("bluetooth_tws_c"))
                }
                "bluetooth_tws" -> {
                    TwsConnectMaterial(
                            "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${BaseApplication.get().packageName}/${DeviceMiscResources.device_connect_guide_video}",
                            StringResourceIds.device_connect_first_tws_guide_text,
                            DrawableResources.device_tws_list_card_header,
                            PairMaterial.forType("bluetooth_tws"))
                }
                "bluetooth_tws_2" -> {
                    // Unlike the other types, "bluetooth_tws_2" takes its guide text from
                    // device_tws_pair_guide_check1, the same id PairMaterial uses as the pair
                    // guide for "bluetooth_tws".
                    TwsConnectMaterial(
                            "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${BaseApplication.get().packageName}/${DeviceMiscResources.device_connect_tws_pro_guide_video}",
                            StringResourceIds.device_tws_pair_guide_check1,
                            DrawableResources.device_tws_pro_list_card_header,
                            PairMaterial.forType("bluetooth_tws_2"))
                }
                else -> {
                    // Matches the "bluetooth_tws" branch except for pairMaterial: forType also
                    // falls to its default for these types, so the failed icon is the list card
                    // header rather than the connect header icon.
                    TwsConnectMaterial(
                            "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${BaseApplication.get().packageName}/${DeviceMiscResources.device_connect_guide_video}",
                            StringResourceIds.device_connect_first_tws_guide_text,
                            DrawableResources.device_tws_list_card_header,
                            PairMaterial.forType(deviceType))
                }
            }
        }

    }

}
