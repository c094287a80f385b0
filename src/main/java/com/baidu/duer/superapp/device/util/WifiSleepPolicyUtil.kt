/*
 * Wi-Fi sleep policy helpers: reading whether the policy is set to never sleep, opening a vendor
 * power-settings screen, deciding by brand and API level whether the check applies, and keeping a
 * capped launch count in preferences that only moves for DMA devices.
 */
package com.baidu.duer.superapp.device.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.utils.PrefsHelper
import com.orhanobut.logger.Logger
import java.util.concurrent.atomic.AtomicBoolean

object WifiSleepPolicyUtil {

    /**
     * Process-wide guard that lets countAppLaunch count at most once per process.
     */
    private val checked = AtomicBoolean(false)

    @JvmStatic
    fun isWifiSleepNever(context: Context): Boolean {
        // A missing setting falls back to 0 before the comparison with WIFI_SLEEP_POLICY_NEVER.
        return Settings.Global
            .getInt(context.contentResolver, Settings.Global.WIFI_SLEEP_POLICY, 0) ==
                Settings.Global.WIFI_SLEEP_POLICY_NEVER
    }

    @JvmStatic
    fun countAppLaunch(context: Context) {
        // getAndSet flips the guard atomically, so only one of several concurrent first calls gets
        // through. It is set before the device check, so a first call made with a non-DMA device
        // still uses it up.
        if (checked.getAndSet(true)) return


        val selectedDevice = DeviceConnectionManager.instance.selectedDevice
        if (selectedDevice is DmaDevice && selectedDevice.isDmaDevice) {
            var currentAppLaunchedCount = PrefsHelper.getValue(context, "app_launched_count", 0)
            Logger.t("WifiSleepPolicyDialog").d("last appLaunchedCount = $currentAppLaunchedCount")
            // The count stops growing once it is above 10: 10 becomes 11, and 11 stays 11.
            currentAppLaunchedCount =
                if (currentAppLaunchedCount > 10) currentAppLaunchedCount else currentAppLaunchedCount + 1
            PrefsHelper.putValue(context, "app_launched_count", currentAppLaunchedCount)
        }
    }

    @JvmStatic
    fun gotoWifiSleepSetting(context: Context) {
        try {
            val manufacturerSettingName =
                ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.power.ui.PowerSettingActivity")
            val intent = Intent()
            intent.component = manufacturerSettingName
            // NEW_TASK lets a non-Activity context start the screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.t("WifiSleepPolicyDialog").e("gotoWifiSleepSetting: start PowerSettingActivity failed coursed by ${e.message}")
        }
    }

    /**
     * 是否需要睡眠策略校验
     */
    @JvmStatic
    fun isSleepPolicyNeeded(): Boolean {
        return BrandUtil.isHuaweiOrHonor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    }
}
