/*
 * Maps a device's product type and connection state to drawable and string resource ids, and opens
 * the connect screen through ARouter with the product id as "tws_version". Only the
 * "bluetooth_tws_2" type, resolved by getProductTypeName, gets the pro image and name; every other
 * type gets the defaults.
 */
@file:JvmName("DeviceResourceUtils")

package com.baidu.duer.superapp.devicehelper

import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.device.extensions.getProductTypeName
import com.baidu.duer.superapp.oversea.R

fun getDeviceImageRes(device: BaseDevice): Int {
    val imageRes = when (getProductTypeName(device.productId)) {
        "bluetooth_tws_2" -> {
            R.drawable.device_select_type_pro
        }
        else -> {
            R.drawable.ic_device_image
        }
    }
    return imageRes
}

fun getDeviceNameRes(device: BaseDevice): Int {
    return when (getProductTypeName(device.productId)) {
        "bluetooth_tws_2" -> R.string.app_display_tws_pro_device_name
        else -> R.string.app_display_tws_device_name
    }
}

fun getConnectionStatusRes(device: BaseDevice): Int {
    // Only states 1 and 2 are told apart; any other value, including 0 or a negative, shows as
    // disconnected.
    return when (device.connectionState) {
        1 -> {
            R.string.device_connecting
        }
        2 -> R.string.device_connected
        else -> R.string.device_disconnected
    }
}

fun openTwsConnectPage(productId: String) {
    ARouter.getInstance()
        .build("/device/TwsConnectActivity")
        .withString("tws_version", productId)
        .navigation()
}
