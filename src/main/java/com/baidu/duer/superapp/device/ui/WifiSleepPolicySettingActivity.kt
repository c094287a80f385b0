/*
 * Shows whether Wi-Fi is set to never sleep, but the change itself is made in the system settings,
 * not here. A transparent view lies over the switch, and tapping it opens the system Wi-Fi sleep
 * setting through WifiSleepPolicyUtil. When the user returns, onResume reads the policy again and
 * updates the switch. A success toast appears only if the policy has just become never-sleep.
 */
package com.baidu.duer.superapp.device.ui

import android.os.Bundle
import android.view.View
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.StringResourceIds
import com.baidu.duer.superapp.device.util.WifiSleepPolicyUtil
import com.baidu.duer.superapp.utils.AndroidUtils

/**
 * Wifi休眠策略设置页面
 */
class WifiSleepPolicySettingActivity : CommonTitleActivity(), SettingSecondaryItemView.ItemCheckedListener, View.OnClickListener {
    /**
     * Both lookups are lazy and resolve only after setContentView, so they must not be used before
     * that point in onCreate.
     */
    private val mWifiSleepSwith: SettingSecondaryItemView by lazy {findViewById<SettingSecondaryItemView>(DeviceResourceIds.item_wifi_sleep_switch)}
    private val mSwitchBgView: View by lazy { findViewById<View>(DeviceResourceIds.item_wifi_sleep_switch_transparent)}

    override fun getTitleName(): String =
        resources.getString(StringResourceIds.device_wifisleep_title)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(DeviceLayouts.device_wifi_sleep_policy_settings_activity)

        mWifiSleepSwith.setTitle(
            resources.getString(StringResourceIds.device_wifisleep_title)
        )

        mWifiSleepSwith.setOnCheckedChangeListener(this)

        mSwitchBgView.setOnClickListener(this)

        mWifiSleepSwith.isChecked = WifiSleepPolicyUtil.isWifiSleepNever(this)
    }

    override fun onResume() {
        super.onResume()
        //依据设备中保存的设置值，刷新当前页面中设置值的展示
        refreshWifiSleepState()
    }

    /**
     * Left empty: the switch only reflects the system policy and never writes it.
     */
    override fun onItemCheckedChanged(view: SettingSecondaryItemView?, isChecked: Boolean) {}

    private fun refreshWifiSleepState() {
        val currentWifiSleepState = WifiSleepPolicyUtil.isWifiSleepNever(this)
        // The toast appears only on a false-to-true change. For example, the switch is unchecked,
        // the user enables never-sleep in system settings and returns, and the util reports true.
        // On the first onResume after onCreate, both values already match, so no toast is shown.
        if (currentWifiSleepState != mWifiSleepSwith.isChecked && currentWifiSleepState) {
            AndroidUtils.showToast(this, StringResourceIds.device_wifisleep_open_success)
        }
        mWifiSleepSwith.isChecked = currentWifiSleepState
    }

    override fun onClick(v: View?) {
        WifiSleepPolicyUtil.gotoWifiSleepSetting(this)
    }
}
