/*
 * Navigates to a fixed ARouter path, passing the optional extras bundle.
 */
package com.baidu.duer.superapp.device.tws.setting.navigation

import android.os.Bundle
import com.baidu.duer.superapp.device.model.DmaDevice
import com.alibaba.android.arouter.launcher.ARouter

class RouteNavigator(private val routePath: String, private val extras: Bundle? = null)
    : DeviceNavigator {
    /**
     * deviceInfo is not used. The route and extras fixed at construction decide the target.
     */
    override fun navigator(deviceInfo: DmaDevice) {
        ARouter.getInstance()
                .build(routePath)
                .with(extras)
                .navigation()
    }
}
