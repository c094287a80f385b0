/*
 * Shows one tip bar on the device home screen and picks its layout from a LocalBarEvent's type:
 * voice command, OTA or volume control. setTipsEvent removes the previous tip first and inflates a
 * new one only when the event is marked to show. Each layout is attached to this view, and its
 * click listener calls a companion handler. The handlers open voice command settings, start a
 * firmware upgrade on the selected device, or open the product's help web page. Clicking the
 * volume tip or its arrow sets LocalBarUtil.isVolumeTipsClicked.
 */
package com.baidu.duer.superapp.device.ui

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.event.LocalBarEvent
import com.baidu.duer.superapp.core.event.LocalBarEventType
import com.baidu.duer.superapp.core.firmware.PrimaryFirmwareUpgrader
import com.baidu.duer.superapp.core.statistics.HomeStatistics
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.util.LocalBarUtil
import com.baidu.duer.superapp.utils.PrefsHelper
import com.alibaba.android.arouter.launcher.ARouter

class DmaHomeTipsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {

    /**
     * At most one tip is shown at a time. When isShow is false, the view is emptied but its
     * visibility is left as is, so a bar hidden by the arrow stays GONE until a later event with
     * isShow true.
     */
    fun setTipsEvent(localBarEvent: LocalBarEvent) {
        this.removeAllViews()
        if (localBarEvent.isShow) {
            this.visibility = VISIBLE
            inflateTipView(localBarEvent)
        }
    }

    /**
     * Because inflate is called with attachToRoot true, it returns this view, not the inflated
     * layout. So convertView, findViewById and the click listeners all act on the whole tips view.
     * The when has no else branch, so these three cases must cover every LocalBarEventType.
     */
    private fun inflateTipView(localBarEvent: LocalBarEvent): View {
        val convertView: View
        return when (localBarEvent.type) {
            LocalBarEventType.VOICE_CMD -> {
                convertView =
                    LayoutInflater.from(context).inflate(DeviceLayouts.device_home_tips_voice_cmd, this, true)
                val textView = convertView.findViewById<TextView>(DeviceResourceIds.tip_text)
                textView.text = localBarEvent.tip
                convertView.setOnClickListener { v ->
                    onVoiceCmdTipClick(
                        convertView, v
                    )
                }
                convertView
            }
            LocalBarEventType.OTA -> {
                convertView =
                    LayoutInflater.from(context).inflate(DeviceLayouts.device_home_tips_ota, this, true)
                val textView = convertView.findViewById<TextView>(DeviceResourceIds.tip_text)
                textView.text = localBarEvent.tip
                convertView.setOnClickListener { v ->
                    onOtaTipClick(
                        v
                    )
                }
                convertView
            }
            LocalBarEventType.VOLUME_CONTROL -> {
                convertView = LayoutInflater.from(context).inflate(
                    DeviceLayouts.device_home_tips_volume_control_tips,
                    this,
                    true
                )
                convertView.setOnClickListener { v ->
                    onVolumeControlTipClick(
                        v
                    )
                }
                // Tapping the arrow hides the bar instead of opening the help page.
                val arrowView = convertView.findViewById<TextView>(DeviceResourceIds.tip_arrow)
                arrowView.setOnClickListener {
                    hideVolumeControlTip(
                        this
                    )
                }
                convertView
            }
        }
    }

    companion object {
        /**
         * Records statistics, opens voice command settings, and stores key_voice_cmd_tip as true
         * to mark the voice command tip as used.
         */
        private fun onVoiceCmdTipClick(convertView: View, v: View) {
            HomeStatistics.reportDeviceSettingClicked()
            ARouter.getInstance().build("/device/VoiceCmdSettingsActivity").navigation()
            PrefsHelper.putValue(convertView.context, "key_voice_cmd_tip", true)
            HomeStatistics.reportDeviceSettingEntryClicked("VoiceCmdBoot")
        }

        private fun onOtaTipClick(view: View) {
            // Does nothing when no device is selected. The !! throws if the upgrader service
            // instance is null.
            val device = DeviceConnectionManager.getInstance().selectedDevice
            if (device != null) {
                val upgrader = Skeleton.getInstance().generateServiceInstance(PrimaryFirmwareUpgrader::class.java)!!
                upgrader.performFirmwareUpgrade(device)
            }
        }

        /**
         * Acts only for a DmaDevice. The help page opens only when productInfo and its qaUrl are
         * both present, but the clicked flag is set for any DmaDevice.
         */
        private fun onVolumeControlTipClick(view: View) {
            val device = DeviceConnectionManager.getInstance().selectedDevice
            if (device is DmaDevice) {
                val info = device.productInfo
                if(info != null && info.qaUrl != null) {
                    val data = Bundle()
                    data.putString("web_url", info.qaUrl)
                    data.putInt("webview_type", 0)
                    ARouter.getInstance().build("/core/CommonWebActivity").with(data).navigation()
                }
                LocalBarUtil.isVolumeTipsClicked = true
            }
        }

        /**
         * Hides the bar and sets the same clicked flag as the help-page path.
         */
        private fun hideVolumeControlTip(tipsView: DmaHomeTipsView) {
            tipsView.visibility = View.GONE
            LocalBarUtil.isVolumeTipsClicked = true
        }
    }
}
