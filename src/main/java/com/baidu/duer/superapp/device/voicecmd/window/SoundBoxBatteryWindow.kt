/*
 * Shows the battery level of the selected DMA device's box in a translucent popup activity.
 * onCreate needs the device's product info and loads the configured box image. When the engine is
 * connected and the product id passes isEarphoneProductId, it sets the title, reveals the battery
 * area after 500 ms and schedules a close after 5000 ms. Battery values arrive through
 * DmaBatteryViewModel's LiveData and update both the drawn battery and the text. Tapping the close
 * icon or the background finishes the activity, and onDestroy drops callbacks still queued on the
 * handler.
 */
package com.baidu.duer.superapp.device.voicecmd.window

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.core.device.bean.ProductResult
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.StringResourceIds
import com.baidu.duer.superapp.device.battery.ShapedRemainingBatteryView
import com.baidu.duer.superapp.device.battery.repository.DmaBatteryRepository
import com.baidu.duer.superapp.device.battery.viewmodel.DmaBatteryViewModel
import com.baidu.duer.superapp.device.battery.viewmodel.DmaBatteryViewModelFactory
import com.baidu.duer.superapp.device.extensions.isEarphoneProductId
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.service.dma.battery.BoxBatteryStructure
import com.bumptech.glide.Glide
import com.orhanobut.logger.Logger

class SoundBoxBatteryWindow : FragmentActivity() {

    companion object

    /**
     * Assigned in onCreate only after the null check, so later code on that path never reads it
     * unset.
     */
    private lateinit var productInfo: ProductResult.ProductInfo
    private val batteryRoot: View by lazy { findViewById(DeviceResourceIds.tv_window_battery_root) }
    private val closeButton: View by lazy { findViewById(DeviceResourceIds.window_close_iv) }
    private val titleView: TextView by lazy { findViewById(DeviceResourceIds.tv_window_title) }
    private val windowRoot: View by lazy { findViewById(DeviceResourceIds.tv_window_bg_root) }
    private val soundBoxImage: ImageView by lazy { findViewById(DeviceResourceIds.ic_sound_box) }
    private val batteryView: ShapedRemainingBatteryView by lazy { findViewById(DeviceResourceIds.sound_box_battery_view) }
    private val batteryText: TextView by lazy { findViewById(DeviceResourceIds.iv_window_left_battery_value) }
    private val tipView: TextView by lazy { findViewById(DeviceResourceIds.iv_window_tips) }

    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private fun showDeviceInfo() {
        // Without a selected device, the title stays unset, the battery area is not revealed and
        // no auto-close is scheduled.
        val device = DeviceUtils.getSelectedDmaDevice() ?: return
        if (device.productId.isEarphoneProductId) {
            titleView.text = device.name
            // Removing any earlier hideRunnable first keeps a single pending close, so the 5000 ms
            // countdown restarts instead of stacking.
            handler.removeCallbacks(hideRunnable)
            handler.postDelayed(hideRunnable, 5000)
            handler.postDelayed({ batteryRoot.visibility = View.VISIBLE }, 500)
        } else {
            Logger.t("SoundBoxBatteryWindow").d("error jump to VoiceCmdBatteryWindow")
        }
    }

    // Closes the window automatically after the display delay
    private val hideRunnable = Runnable { if (!isFinishing) finish() }

    /**
     * If the engine is not connected, no timer is started and the window stays open until tapped.
     */
    private fun checkConnectState() {
        if (DeviceUtils.isEngineConnected()) {
            showDeviceInfo()
        } else {
            Logger.t("SoundBoxBatteryWindow").d("checkDeviceConnectState: but dma is not connected!")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        setContentView(DeviceLayouts.device_voicecmd_sound_box_battery_activity)

        // Finishing and returning here comes before productInfo is assigned, so the rest of
        // onCreate never touches the lateinit property.
        if (DeviceUtils.getSelectedDmaDevice().productInfo == null) {
            Logger.t("SoundBoxBatteryWindow").d("onCreate: finish because productInfo == null")
            finish()
            return
        }
        this.productInfo = DeviceUtils.getSelectedDmaDevice().productInfo!!

        // An empty image address skips Glide and leaves soundBoxImage as the layout sets it.
        if (this.productInfo.voiceCmdSupportNew.batteryWindow.boxImage.isNotEmpty()) {
            Glide.with(this)
                    .load(this.productInfo.voiceCmdSupportNew.batteryWindow.boxImage)
                    .into(soundBoxImage)
        }

        checkConnectState()

        closeButton.setOnClickListener { if (!isFinishing) finish() }
        windowRoot.setOnClickListener { if (!isFinishing) finish() }

        setupViewModel()
    }

    private fun setupViewModel() {
        val dmaBatteryViewModel = ViewModelProvider(this, DmaBatteryViewModelFactory(DmaBatteryRepository.getOrCreate()))
                .get(DmaBatteryViewModel::class.java)
        dmaBatteryViewModel.liveData.observe(this) {
            // Values of any other type from the shared LiveData are ignored here.
            if (it is BoxBatteryStructure) {
                Logger.t("SoundBoxBatteryWindow").d("batteryLiveData: $it")
                batteryView.setBattery(it.box)
                updateBatteryText(batteryText, it.box)
            }
        }
    }

    private fun updateBatteryText(textView: TextView, level: Int) {
        // The threshold is inclusive: a level of 10 shows the low-battery string, while 11 shows
        // "11%".
        if (level <= 10) {
            textView.setText(StringResourceIds.device_low_battery)
            textView.setTextColor(colorForBattery(level))
        } else {
            textView.text = "$level%"
            textView.setTextColor(colorForBattery(level))
        }
    }

    private fun colorForBattery(level: Int): Int {
        // Switches at the same boundary as updateBatteryText, so a level of 10 gets the second
        // ARGB color and 11 gets the first.
        return if (level > 10) 0xFF73757A.toInt() else 0xFFFE3B30.toInt()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every queued callback, both hideRunnable and the 500 ms reveal, so
        // neither runs after destruction.
        handler.removeCallbacksAndMessages(null)
    }

}
