/*
 * Renders a card for a pair of earbuds: each earbud icon's opacity and battery label show whether
 * that side is active and how charged it is, and a settings button forwards clicks to a registered
 * listener. The card is driven through DeviceCardListener callbacks: updateDevice reacts to the
 * device's connection state, onTwsActivatedChanged to one side changing, and updateBatteryInfo to
 * new levels. Full opacity marks an active side and half opacity an inactive one. Battery labels
 * are hidden with INVISIBLE rather than GONE, so the layout keeps their space.
 */
package com.baidu.duer.superapp.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.duer.superapp.maincard.DeviceCardListener
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.entity.IntTriplet
import com.baidu.duer.superapp.oversea.R
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent
import com.baidu.duer.superapp.service.dma.battery.TwsBatteryStructure
import com.baidu.duer.superapp.device.battery.repository.DmaBatteryRepository

open class MainDeviceCardView : FrameLayout, DeviceCardListener {

    /**
     * These lookups are protected so subclasses can reuse them. They only work once inflateLayout
     * has run, and any overriding layout must contain the same ids.
     */
    protected val deviceBigIV by lazy { findViewById<ImageView>(R.id.card_device_big_icon) }
    protected val earContainer by lazy { findViewById<ConstraintLayout>(R.id.ear_container) }
    protected val deviceSmallLeftIV by lazy { findViewById<ImageView>(R.id.card_device_small_left_icon) }
    protected val deviceSmallRightIV by lazy { findViewById<ImageView>(R.id.card_device_small_right_icon) }
    protected val deviceLeftBatteryTV by lazy { findViewById<TextView>(R.id.card_device_small_left_battery) }
    protected val deviceRightBatteryTV by lazy { findViewById<TextView>(R.id.card_device_small_right_battery) }

    protected val deviceSettingsIV by lazy { findViewById<TextView>(R.id.card_device_settings) }

    private var settingClickListener: OnSettingClickListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * inflateLayout is open and runs inside this constructor, so an override must not rely on
     * subclass fields, which are not yet initialized at that point.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflateLayout()

        // Wired after inflation because the lazy lookup needs the inflated view.
        deviceSettingsIV.setOnClickListener(this::onSettingsButtonClick)
    }

    private fun onSettingsButtonClick(view: View) {
        // Does nothing until setOnSettingClickListener has been called.
        settingClickListener?.onSettingClick()
    }

    /**
     * Both branches hide the big icon and show the earbud container. The connected branch restores
     * full opacity but leaves the battery labels for updateBatteryInfo to set, while the other
     * branch dims both icons and hides both labels.
     */
    private fun showConnectedView(show: Boolean) {
        earContainer.visibility = View.VISIBLE
        if (show) {
            deviceBigIV.visibility = View.GONE
            deviceSmallLeftIV.alpha = 1f
            deviceSmallRightIV.alpha = 1f
        } else {
            deviceBigIV.visibility = View.GONE
            deviceSmallLeftIV.alpha = .5f
            deviceSmallRightIV.alpha = .5f
            deviceLeftBatteryTV.visibility = View.INVISIBLE
            deviceRightBatteryTV.visibility = View.INVISIBLE
        }
    }

    override fun onTwsActivatedChanged(direction: TwsActivatedChangedEvent.Direction, connected: Boolean) {
        // When the engine is not connected, direction and connected are ignored and both sides are
        // dimmed with their labels hidden.
        if (DeviceUtils.isEngineConnected()) {
            when (direction) {
                TwsActivatedChangedEvent.Direction.LEFT -> {
                    deviceSmallLeftIV.alpha = alphaForConnection(connected)
                    // A missing or zero stored reading keeps the label hidden even when the side
                    // connects. For example, connected=true with a stored left of 0 gives the icon
                    // alpha 1 but an invisible label.
                    if ((storedBattery()?.left ?: 0) == 0) {
                        deviceLeftBatteryTV.visibility = View.INVISIBLE
                    } else {
                        deviceLeftBatteryTV.visibility = visibilityForConnection(connected)
                    }
                }
                TwsActivatedChangedEvent.Direction.RIGHT -> {
                    deviceSmallRightIV.alpha = alphaForConnection(connected)
                    if ((storedBattery()?.right ?: 0) == 0) {
                        deviceRightBatteryTV.visibility = View.INVISIBLE
                    } else {
                        deviceRightBatteryTV.visibility = visibilityForConnection(connected)
                    }
                }
                else -> {
                }
            }
        } else {
            deviceSmallLeftIV.alpha = alphaForConnection(false)
            deviceLeftBatteryTV.visibility = visibilityForConnection(false)
            deviceSmallRightIV.alpha = alphaForConnection(false)
            deviceRightBatteryTV.visibility = visibilityForConnection(false)
        }
    }

    /**
     * Example: second=15 and third=0 show the left label with the low icon and the left icon at
     * alpha 1, while the right label is hidden and the right icon is at alpha 0.5.
     */
    override fun updateBatteryInfo(batteryInfo: IntTriplet) {
        // second 为左侧电量, third 为右侧电量
        setBatteryLabel(deviceLeftBatteryTV, batteryInfo.second, R.string.card_main_device_left_slide)
        setBatteryLabel(deviceRightBatteryTV, batteryInfo.third, R.string.card_main_device_right_slide)
        // Only 1..100 counts as active. A reading of 101 is dimmed here, yet setBatteryLabel still
        // shows its label with the high icon.
        if (batteryInfo.second in 1..100) {
            deviceSmallLeftIV.alpha = 1f
        } else {
            deviceSmallLeftIV.alpha = .5f
        }
        if (batteryInfo.third in 1..100) {
            deviceSmallRightIV.alpha = 1f
        } else {
            deviceSmallRightIV.alpha = .5f
        }
    }

    override fun updateDevice(device: BaseDevice) {
        // 2: 已连接
        if (device.connectionState == 2) {
            showConnectedView(true)
        } else {
            // Passing false dims both sides and hides both labels whether or not the engine is
            // connected, because both branches of onTwsActivatedChanged end up with INVISIBLE.
            onTwsActivatedChanged(TwsActivatedChangedEvent.Direction.LEFT, false)
            onTwsActivatedChanged(TwsActivatedChangedEvent.Direction.RIGHT, false)
        }
    }

    /**
     * Open so a subclass can supply a different layout; that layout must provide every id looked
     * up above.
     */
    open fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.card_main_device, this, true)
    }

    /**
     * Picks the icon and visibility by range: 1..20 shows the low icon, 0 or below hides the
     * label, and anything else (21 upward, including values over 100) shows the high icon. For
     * example, 20 gives the low icon and 21 the high icon.
     */
    protected fun setBatteryLabel(view: TextView, batteryInfo: Int, @StringRes stringTemplate: Int) {
        val icon: Int
        val visibility: Int
        when {
            batteryInfo in 1..20 -> {
                icon = com.baidu.duer.superapp.dlp.R.drawable.common_device_tws_low_state
                visibility = View.VISIBLE
            }
            batteryInfo <= 0 -> {
                icon = com.baidu.duer.superapp.dlp.R.drawable.common_device_tws_low_state
                visibility = View.INVISIBLE
            }
            else -> {
                icon = com.baidu.duer.superapp.dlp.R.drawable.common_device_tws_high_state
                visibility = View.VISIBLE
            }
        }
        view.visibility = visibility
        // The text is set even when the label is hidden. The template must take the integer level
        // as its format argument, and String.format uses the default locale.
        view.text = String.format(resources.getString(stringTemplate), batteryInfo)
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    override fun setOnSettingClickListener(settingClickListener: OnSettingClickListener) {
        this.settingClickListener = settingClickListener
    }


    /**
     * 设置按钮点击事件回调
     */
    interface OnSettingClickListener {

        fun onSettingClick()

    }

    /**
     * These helpers keep the connected and disconnected looks consistent across every caller.
     */
    private fun alphaForConnection(connected: Boolean) = if (connected) 1f else .5f
    private fun visibilityForConnection(connected: Boolean) = if (connected) View.VISIBLE else View.INVISIBLE


    /** The earbuds' last battery reading, kept by the battery repository (0 = not known yet). */
    private fun storedBattery(): TwsBatteryStructure? =
        DmaBatteryRepository.getOrCreate().batteryLiveData.value as? TwsBatteryStructure
}
