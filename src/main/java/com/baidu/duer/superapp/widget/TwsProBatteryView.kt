/*
 * Renders the TWS Pro device card: it inflates its own layout into itself, reuses the superclass
 * battery handling, and adds a charging-box battery label and a "new" tip. Both updateBatteryInfo
 * and updateDevice set the same box image alpha and label visibility, so whichever ran last
 * decides how the box looks. refreshTipNew reads the selected device from DeviceConnectionManager
 * and runs again on every onResume.
 */
package com.baidu.duer.superapp.widget

import android.bluetooth.BluetoothProfile
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.tws.setting.isGameModeNewEnabled
import com.baidu.duer.superapp.device.tws.setting.isTwsEqNewEnabled
import com.baidu.duer.superapp.entity.IntTriplet
import com.baidu.duer.superapp.oversea.R

/**
 * describe: Tws PRO 主卡样式通用界面
 */
class TwsProBatteryView(context: Context, attrs: AttributeSet?, defStyle: Int) : MainDeviceCardView(context, attrs, defStyle) {
    /**
     * These lookups are lazy, so they find the views only once inflateLayout has attached the
     * layout to this view.
     */
    private val boxBatteryImage by lazy { findViewById<ImageView>(R.id.device_tws_pro_home_box) }
    private val boxBatteryText by lazy { findViewById<TextView>(R.id.card_device_small_box_battery) }
    private val tipNew by lazy { findViewById<ImageView>(R.id.tip_new) }

    constructor(context: Context) : this(context, null, 0)

    override fun updateBatteryInfo(batteryInfo: IntTriplet) {
        super.updateBatteryInfo(batteryInfo)

        setBatteryLabel(boxBatteryText, batteryInfo.first, R.string.card_main_device_box_slide)

        // batteryInfo.first drives the box. A value in 1..100 shows it at full opacity, while 0 or
        // anything outside that range dims the box to half alpha and hides the label, and
        // INVISIBLE keeps the label's space in the layout.
        if (batteryInfo.first in 1..100) {
            boxBatteryImage.alpha = 1f
            boxBatteryText.visibility = View.VISIBLE
        } else {
            boxBatteryImage.alpha = 0.5f
            boxBatteryText.visibility = View.INVISIBLE
        }
    }

    override fun updateDevice(device: BaseDevice) {
        super.updateDevice(device)

        // Any state other than STATE_CONNECTED dims the box, even if the last battery update
        // carried a valid level.
        if (device.connectionState == BluetoothProfile.STATE_CONNECTED) {
            boxBatteryImage.alpha = 1f
            boxBatteryText.visibility = View.VISIBLE
        } else {
            boxBatteryImage.alpha = 0.5f
            boxBatteryText.visibility = View.INVISIBLE
        }
    }

    override fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.tws_pro_battery_view, this, true)
    }

    fun refreshTipNew() {
        // With no selected device, or one that is not DmaDevice (a speaker from the cloud list),
        // the tip keeps its current visibility.
        val dmaDevice = DeviceConnectionManager.getInstance().selectedDevice as? DmaDevice
        if (dmaDevice != null) {
            val isLightEffectSupport = dmaDevice.isSupportSoundEffects
            val isGameModeSupport = dmaDevice.isSupportGameMode
            val isLightEffectCanceled = isTwsEqNewEnabled()
            val isGameModeCanceled = isGameModeNewEnabled()
            // Either feature is enough on its own when the device supports it and its flag is
            // enabled. For example, game mode supported with isGameModeNewEnabled() true shows the
            // tip even without sound-effect support.
            if ((isLightEffectSupport && isLightEffectCanceled) || (isGameModeSupport && isGameModeCanceled)) {
                tipNew.visibility = View.VISIBLE
            } else {
                tipNew.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        refreshTipNew()
    }
}
