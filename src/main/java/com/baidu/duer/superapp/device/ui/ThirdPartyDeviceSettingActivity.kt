/*
 * Settings screen for third-party devices that only provides its title from string resources; its
 * click handler does nothing.
 */
package com.baidu.duer.superapp.device.ui

import android.view.View
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.device.StringResourceIds

/**
 * 第三方设备设置页面
 */
class ThirdPartyDeviceSettingActivity : CommonTitleActivity(), View.OnClickListener {
    override fun getTitleName(): String =
        resources.getString(StringResourceIds.device_third_party_setting_title)

    override fun onClick(v: View?) {}
}
