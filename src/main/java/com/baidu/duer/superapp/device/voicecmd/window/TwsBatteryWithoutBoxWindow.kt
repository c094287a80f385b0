/*
 * Shows a translucent popup with the left and right earbud battery levels of the selected device.
 * onCreate first loads the product info and finishes at once if there is none; otherwise it
 * creates the Handler, fills the title and earbud images, and registers with EventBus. When the
 * engine is connected and the device is an earphone, the battery panel is revealed after 500 ms
 * and the window closes itself after 5 s. A placeholder text is shown in place of the percentages
 * until a sticky DeviceStatus event with a positive field arrives.
 */
package com.baidu.duer.superapp.device.voicecmd.window

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.ProductResult
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.StringResourceIds
import com.baidu.duer.superapp.device.battery.ShapedRemainingBatteryView
import com.baidu.duer.superapp.device.extensions.isCurrentDeviceEarphone
import com.baidu.duer.superapp.device.tracking.DeviceStatistics
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.service.dma.DeviceStatus
import com.bumptech.glide.Glide

import com.orhanobut.logger.Logger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * bt设备电池弹窗
 */
class TwsBatteryWithoutBoxWindow : Activity() {
    private val closeView: View by lazy { findViewById<View>(DeviceResourceIds.tv_window_close) }
    private val titleView: TextView by lazy { findViewById<TextView>(DeviceResourceIds.tv_window_title) }
    private val windowRoot: View by lazy { findViewById<View>(DeviceResourceIds.tv_window_bg_root) }

    private val batteryRoot: View by lazy { findViewById<View>(DeviceResourceIds.tv_window_battery_root) }

    private val leftBatteryView: ShapedRemainingBatteryView by lazy { findViewById<ShapedRemainingBatteryView>(DeviceResourceIds.iv_window_left_battery_icon) }
    private val leftBatteryValue: TextView by lazy { findViewById<TextView>(DeviceResourceIds.iv_window_left_battery_value) }

    private val rightBatteryView: ShapedRemainingBatteryView by lazy { findViewById<ShapedRemainingBatteryView>(DeviceResourceIds.iv_window_right_battery_icon) }
    private val rightBatteryValue: TextView by lazy { findViewById<TextView>(DeviceResourceIds.iv_window_right_battery_value) }

    private val batteryInfo: TextView by lazy { findViewById<TextView>(DeviceResourceIds.iv_window_get_battery_info) }
    /**
     * Assigned in onCreate only when the selected device has product info, and refreshContent
     * reads it, so it must be set before refreshContent runs.
     */
    private lateinit var productInfo: ProductResult.ProductInfo
    /**
     * Set to true on the first usable battery event and never reset.
     */
    private var isShowBatteryValue = false

    /**
     * Stays null until onCreate; showBattery uses !!, so it throws if called before the Handler
     * exists.
     */
    private var handler: Handler? = null

    /**
     * 点击窗口使之消失，设定一定的时间之后窗口也会自动消失
     */
    private val finishRunnable = Runnable {
        // Goes through the isFinishing check so the timeout, the close button and a background
        // click never call finish twice.
        finishIfNotFinishing(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.t(TAG).i("orientation: ${newConfig.orientation}")
    }


    /**
     * 更新界面
     */
    private fun updateBatteryView() {
        Logger.t(TAG).i("updateBatteryView::isShowBatteryValue=$isShowBatteryValue")
        // Switches between the placeholder text and the four value views; the two groups are
        // always shown in opposite states.
        if (isShowBatteryValue) {
            batteryInfo.visibility = View.GONE
            leftBatteryView.visibility = View.VISIBLE
            leftBatteryValue.visibility = View.VISIBLE
            rightBatteryView.visibility = View.VISIBLE
            rightBatteryValue.visibility = View.VISIBLE
        } else {
            batteryInfo.visibility = View.VISIBLE
            leftBatteryView.visibility = View.GONE
            leftBatteryValue.visibility = View.GONE
            rightBatteryView.visibility = View.GONE
            rightBatteryValue.visibility = View.GONE
        }
    }

    /**
     * 设定一定的延时之后显示电池界面
     */
    private fun showBattery() {
        if (isCurrentDeviceEarphone()) {
            Logger.t(TAG).i("show battery")
            // Removing any pending finish first restarts the 5 s countdown instead of queueing a
            // second one.
            handler!!.removeCallbacks(finishRunnable)
            handler!!.postDelayed(finishRunnable, 5000)
            // Reveals the battery panel 500 ms later, while the 5000 ms finish posted just above
            // still runs.
            handler!!.postDelayed({
                showBatteryRoot(this)
            }, 500)
        } else {
            // For a non-earphone device nothing is scheduled, so the window stays open until it is
            // clicked.
            Logger.t(TAG).e("error jump to VoiceCmdBatteryWindow")
        }

    }


    /**
     * 检测连接状态
     */
    private fun checkDeviceConnectState() {
        // When the engine is not connected, neither the panel reveal nor the auto-close timer is
        // posted.
        if (DeviceUtils.isEngineConnected()) {
            showBattery()
        } else {
            Logger.t(TAG).e("checkDeviceConnectState: but dma is not connected!")
        }
    }

    /**
     * 刷新内容
     */
    private fun refreshContent() {
        // With no selected device the title is set to null.
        titleView.text = DeviceConnectionManager.getInstance().selectedDevice?.name
        // An empty URL leaves the image view as the layout defines it.
        if (productInfo.voiceCmdSupportNew.batteryWindow.rightImage.isNotEmpty()) {
            Glide.with(this)
                    .load(productInfo.voiceCmdSupportNew.batteryWindow.rightImage)
                    .into(findViewById<View>(DeviceResourceIds.iv_window_right_icon) as ImageView)
        }
        if (productInfo.voiceCmdSupportNew.batteryWindow.leftImage.isNotEmpty()) {
            Glide.with(this)
                    .load(productInfo.voiceCmdSupportNew.batteryWindow.leftImage)
                    .into(findViewById<View>(DeviceResourceIds.iv_window_left_icon) as ImageView)
        }
        // Sets the placeholder or value state before the connection check schedules the panel
        // reveal.
        updateBatteryView()

        checkDeviceConnectState()
    }

    /**
     * 显示电量信息
     */
    private fun showTwsBattery(leftBatteryPercentVal: Int, rightBatteryPercentVal: Int, boxBatteryPercentVal: Int) {
        // The box value is only logged and reported; it is never drawn.
        Logger.t(TAG).i("show tws battery## 左耳：[$leftBatteryPercentVal] 右耳：[$rightBatteryPercentVal] 盒仓：[$boxBatteryPercentVal]")
        DeviceStatistics.reportTwsBatteryWindowShown()

        leftBatteryView.setBattery(leftBatteryPercentVal)
        setBatteryText(leftBatteryValue, leftBatteryPercentVal)
        rightBatteryView.setBattery(rightBatteryPercentVal)
        setBatteryText(rightBatteryValue, rightBatteryPercentVal)
    }

    private fun setBatteryText(textView: TextView, value: Int) {
        // Zero or negative shows the "none" text. Either branch takes its colour from
        // getBatteryColor, so 0 shows red and 55 shows "55%" in grey.
        if (value <= 0) {
            textView.setText(StringResourceIds.device_tws_voice_cmd_battery_none)
            textView.setTextColor(getBatteryColor(value))
        } else {
            textView.text = "$value%"
            textView.setTextColor(getBatteryColor(value))
        }
    }

    private fun setClickListeners() {
        closeView.setOnClickListener { v -> finishOnCloseClick(this, v) }
        windowRoot.setOnClickListener { v -> finishOnRootClick(this, v) }
        // A listener on the panel takes clicks made inside it, so they do not reach windowRoot and
        // close the window.
        batteryRoot.setOnClickListener { v -> ignoreClick(v) }
    }


    /**
     * Because it is sticky, an event posted before register is delivered during register, on the
     * main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onBTDeviceBatteryEvent(deviceStatus: DeviceStatus?) {
        Logger.t(TAG).i("VoiceCmdBatteryWindow::onBTDeviceBatteryEvent")
        if (deviceStatus != null) {
            // All three fields at 0 or below count as no data. The event is ignored and stays
            // sticky, so the placeholder remains.
            if (deviceStatus.level <= 0 && deviceStatus.count <= 0 && deviceStatus.type <= 0) {
                return
            }
            isShowBatteryValue = true
            updateBatteryView()
            // Clearing the sticky event stops this same status from being delivered to a later
            // registration.
            EventBus.getDefault().removeStickyEvent(deviceStatus)
            // level maps to the left earbud, count to the right earbud and type to the box.
            showTwsBattery(deviceStatus.level, deviceStatus.count, deviceStatus.type)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        setContentView(DeviceLayouts.device_voicecmd_tws_battery_withoutbox_activity)
        // An early finish here skips the Handler and EventBus setup, which is why onDestroy
        // null-checks the handler.
        if (DeviceUtils.getSelectedDmaDevice().productInfo == null) {
            Logger.t(TAG).i("onCreate: finish because productInfo == null")
            finish()
            return
        }
        productInfo = DeviceUtils.getSelectedDmaDevice().productInfo!!
        handler = Handler()
        refreshContent()
        setClickListeners()
        // Registering last means a sticky event delivered straight away finds productInfo, the
        // views and the handler ready.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Drops the queued finish and reveal runnables so they cannot run after the activity is
        // destroyed.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun getBatteryColor(value: Int): Int {
        // Above 10 the colour is grey, otherwise red; for example 11 shows grey and 10 shows red.
        return if (value > 10) 0xFF73757A.toInt() else 0xFFFE3B30.toInt()
    }

    companion object {
        private const val TAG = "CTwsBatteryWindow"

        @JvmStatic
        private fun ignoreClick(v: View) {}

        @JvmStatic
        private fun finishOnCloseClick(window: TwsBatteryWithoutBoxWindow, v: View) {
            finishIfNotFinishing(window)
        }

        @JvmStatic
        private fun showBatteryRoot(window: TwsBatteryWithoutBoxWindow) {
            window.batteryRoot.visibility = View.VISIBLE
        }

        @JvmStatic
        private fun finishOnRootClick(window: TwsBatteryWithoutBoxWindow, v: View) {
            finishIfNotFinishing(window)
        }

        @JvmStatic
        private fun finishIfNotFinishing(window: TwsBatteryWithoutBoxWindow) {
            if (!window.isFinishing) {
                window.finish()
            }
        }
    }
}
