/*
 * Opens the common web activity through ARouter, passing the bundle given at construction.
 */
package com.baidu.duer.superapp.device.tws.setting.navigation

import android.os.Bundle
import com.baidu.duer.superapp.device.model.DmaDevice
import com.alibaba.android.arouter.launcher.ARouter

open class WebNavigator(private val extra: Bundle): DeviceNavigator {
    /**
     * The route path is fixed, so only the extras bundle changes what is shown.
     */
    override fun navigator(deviceInfo: DmaDevice) {
        ARouter.getInstance()
                .build("/core/CommonWebActivity")
                .with(extra)
                .navigation()
    }
}
