/*
 * Shows a settings screen for one Bluetooth device passed in through the intent, with left and
 * right tap modes, OTA update, serial number, help, FAQ and unbind entries. Tap item text comes
 * from two sources: TapSettingViewModel LiveData, loaded at creation and on every resume, and
 * TapSettingItem events received over EventBus. Tap and OTA availability is set once from the
 * engine connection at startup, then recomputed on each DeviceViewModel connection update.
 * Unbinding asks for confirmation, updates prefs, asks DeviceManager to unbind or unpair, posts a
 * TextEvent, removes the matching device from DeviceConnectionManager and finishes. deviceInfo
 * must be assigned in onCreate before any view setup reads it; without the extra the activity
 * finishes early.
 */
package com.baidu.duer.superapp.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.BluetoothDevice
import com.baidu.duer.superapp.core.device.bean.ProductResult
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.core.statistics.reportEnterSettingPage
import com.baidu.duer.superapp.core.statistics.reportSettingTapPage
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.event.TextEvent
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.tracking.DeviceStatistics
import com.baidu.duer.superapp.device.tws.setting.tap.Resource
import com.baidu.duer.superapp.device.tws.setting.tap.TapSettingViewModel
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.devicehelper.getDeviceNameRes
import com.baidu.duer.superapp.entity.TapSettingItem
import com.baidu.duer.superapp.oversea.R
import com.baidu.duer.superapp.utils.AndroidUtils
import com.baidu.duer.superapp.utils.AppInfoHelper
import com.baidu.duer.superapp.utils.PrefsHelper
import com.baidu.duer.superapp.viewmodels.DeviceViewModel
import com.baidu.duer.superapp.trans.scan.TwsScanManager
import com.baidu.duer.supperapp.dmaota.DmaOtaManager
import com.baidu.duer.supperapp.dmaota.ui.OtaActivity
import com.baidu.duer.supperapp.dmaota.util.OtaUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OverseaTwsSettingsActivity : CommonTitleActivity() {

    /**
     * Built with the view model's own Factory and created lazily on first use, in
     * observeViewModels or onResume.
     */
    private val tapSettingViewModel: TapSettingViewModel by lazy {
        ViewModelProvider(this, TapSettingViewModel.Factory()).get(
            TapSettingViewModel::class.java
        )
    }

    /**
     * Uses the default provider; only its connectionDevice LiveData is read here.
     */
    private val deviceViewModel: DeviceViewModel by lazy {
        ViewModelProvider(this).get(
            DeviceViewModel::class.java
        )
    }

    /**
     * Views are looked up lazily, so none may be touched before setContentView in onCreate;
     * clickListener matches clicks against these same instances.
     */
    private val leftTapItem: SettingSecondaryItemView by lazy { findViewById(R.id.item_left_tap_settings) }
    private val rightTapItem: SettingSecondaryItemView by lazy { findViewById(R.id.item_right_tap_settings) }
    private val otaItem: SettingSecondaryItemView by lazy { findViewById(R.id.item_ota_settings) }
    private val snItem: SettingSecondaryItemView by lazy { findViewById(R.id.item_sn_settings) }
    private val questionItem: SettingSecondaryItemView by lazy { findViewById(R.id.item_question) }
    private val helpItem: SettingSecondaryItemView by lazy { findViewById(R.id.item_help) }
    private val unbindTextView: TextView by lazy { findViewById(R.id.item_unbind_device) }
    /**
     * Assigned only from the intent extra in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var deviceInfo: BluetoothDevice

    companion object {
        /**
         * The extra must hold a Serializable BluetoothDevice; a value of another type, or null,
         * makes the cast in onCreate throw.
         */
        const val KEY_DEVICE_INFO = "key_device_info"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reportEnterSettingPage()
        val eventBus = EventBus.getDefault()
        // Registration happens before the extra check, so the early-finish path is still balanced
        // by the unregister in onDestroy.
        eventBus.register(this)
        if (intent != null && intent.hasExtra(KEY_DEVICE_INFO)) {
            deviceInfo = intent.getSerializableExtra(KEY_DEVICE_INFO) as BluetoothDevice
        } else {
            AndroidUtils.showToast(applicationContext, R.string.device_dma_device_info_null)
            finish()
            return
        }

        // The layout must be set before initViews, because the lazy view fields call findViewById
        // on first access.
        setContentView(R.layout.app_activity_oversea_settings)
        setTitleName(resources.getString(getDeviceNameRes((deviceInfo))))
        initViews()
        observeViewModels()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume brings in modes changed on the tap settings screen after
        // returning; results arrive through leftLive and rightLive, observed in observeViewModels.
        tapSettingViewModel.loadLeftSetting()
        tapSettingViewModel.loadRightSetting()
    }

    override fun getTitleName() = ""

    /**
     * One listener is shared by the tap, SN and unbind items and matches the clicked view by
     * equality; any other view does nothing. Help, question and OTA items set their own listeners.
     */
    private val clickListener = View.OnClickListener {
        when (it) {
            leftTapItem -> {
                // Both tap items open the same route, told apart only by the "direction" extra,
                // "left" or "right".
                ARouter.getInstance()
                    .build("/app/OverseaTwsTapSettingsActivity")
                    .withString("direction", "left").navigation()
                reportSettingTapPage("LEFT")
            }
            rightTapItem -> {
                ARouter.getInstance()
                    .build("/app/OverseaTwsTapSettingsActivity")
                    .withString("direction", "right").navigation()
                reportSettingTapPage("RIGHT")
            }
            snItem -> {
                showSnDialog()
            }
            unbindTextView -> {
                showUnbindDialog()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    // 将该监听函数的执行线程切换在主线程 ( 否则不能修改 UI)
    fun onTapSettingEvent(event: TapSettingItem) {
        // Any direction other than "left", including null, updates the right item.
        if (TextUtils.equals(event.direction, "left")) {
            leftTapItem.setContent(event.settingMode.mode)
        } else {
            rightTapItem.setContent(event.settingMode.mode)
        }
    }

    private fun initViews() {
        initTapItems()
        initUnbindItem()
        initSnItem()
        refreshOtaState()
        initQuestionItem()
        initHelpItem()
    }

    /**
     * Both branches leave the item visible and differ only in availability. Because of
     * short-circuit evaluation, getFirstDmaDevice is called only when the engine is connected.
     * When both checks pass, refreshOtaItem decides again from deviceInfo's own product info. This
     * also runs on every connection update.
     */
    private fun refreshOtaState() {
        if (!DeviceUtils.isEngineConnected() ||
            !OtaUtils.isOtaSupported(this,  DeviceUtils.getFirstDmaDevice().productInfo)) {
            otaItem.visibility = View.VISIBLE
            otaItem.setAvailable(false)
            return
        }

        otaItem.visibility = View.VISIBLE
        otaItem.setAvailable(true)
        refreshOtaItem()
    }

    private fun refreshOtaItem() {
        // Any deviceInfo that is not a DmaDevice has no product info, so OTA is unavailable.
        val productInfo = (deviceInfo as? DmaDevice)?.productInfo
        AppInfoHelper.getVersionName(this)
        if (productInfo == null || productInfo.extendInfo == null) {
            otaItem.setAvailable(false)
        } else {
            // otaModeEnum may still be null or UNKNOWN; setupOtaItem enables the item anyway, and
            // its click handler then returns without action.
            setupOtaItem(productInfo.extendInfo.otaModeEnum)
        }
    }

    private fun initUnbindItem() {
        unbindTextView.setOnClickListener(clickListener)
        // The listener is attached in every case, but the row is shown only for DMA devices.
        unbindTextView.visibility = if (deviceInfo.isDmaDevice) View.VISIBLE else View.GONE
    }

    private fun initSnItem() {
        val deviceConnectionManager = DeviceConnectionManager.getInstance()
        // The initial SN comes from the connection manager's selected device, not from deviceInfo;
        // with no selection the item keeps its layout default until a connection update sets it.
        val selectedDevice = deviceConnectionManager.selectedDevice
        if (selectedDevice != null) {
            snItem.setContent(selectedDevice.sn)
        }
        snItem.setOnClickListener(clickListener)
    }

    private fun initTapItems() {
        leftTapItem.setOnClickListener(clickListener)
        rightTapItem.setOnClickListener(clickListener)

        // This availability only holds until the first connectionDevice update, which recomputes
        // it from connectionState.
        val supported = DeviceUtils.isEngineConnected()
        leftTapItem.setAvailable(supported)
        rightTapItem.setAvailable(supported)
    }

    private fun initHelpItem() {
        // Opens the common web activity with a fixed "web_url" extra; the question item does the
        // same with a different address.
        helpItem.setOnClickListener {
            val bundle = Bundle()
            bundle.putString(
                "web_url",
                "https://assistant.example/html/module_template.html?dataSource=https%3A%2F%2Fstatic.example%2Foperateapp%2F1626762879536-config.json"
            )

            ARouter.getInstance()
                .build("/core/CommonWebActivity")
                .with(bundle)
                .navigation()
        }
    }

    private fun initQuestionItem() {
        questionItem.setOnClickListener {
            val bundle = Bundle()
            bundle.putString(
                "web_url",
                "https://assistant.example/superapp/operate.html#/xpodsQaServerOverseas?productId=YOUR_PRODUCT_ID"
            )

            ARouter.getInstance()
                .build("/core/CommonWebActivity")
                .with(bundle)
                .navigation()
        }
    }

    private fun observeViewModels() {
        // Requests the stored left mode; the observer below turns the returned number into a label
        // from modes.
        tapSettingViewModel.loadLeftSetting()
        tapSettingViewModel.leftLive.observe(this) {
            if (it != null && it.status == Resource.Status.SUCCESS) {
                // The device reports modes 1-based. For example, data 1 gives index 0, which is
                // modes[0]. The resource itself keeps the device's value. An out-of-range
                // index, such as -1 from data 0, leaves the item text unchanged.
                val index: Int = it.data!! - 1
                if (index in tapSettingViewModel.modes.indices) {
                    leftTapItem.setContent(tapSettingViewModel.modes[index].mode)
                }
            }
        }

        tapSettingViewModel.loadRightSetting()
        tapSettingViewModel.rightLive.observe(this) {
            if (it != null && it.status == Resource.Status.SUCCESS) {
                // Same 1-based mapping as the left side: data 2 gives index 1, which is modes[1].
                val index: Int = it.data!! - 1
                if (index in tapSettingViewModel.modes.indices) {
                    rightTapItem.setContent(tapSettingViewModel.modes[index].mode)
                }
            }
        }

        deviceViewModel.connectionDevice.observe(this) {
            val state = it?.connectionState
            // Tap items are enabled only when connectionState equals 2; a null device gives a null
            // state, which disables them. The SN is updated only for a non-null device, and OTA
            // state is re-evaluated on every emission.
            val supported = state == 2
            leftTapItem.setAvailable(supported)
            rightTapItem.setAvailable(supported)

            it?.apply {
                snItem.setContent(it.sn)
            }
            refreshOtaState()
        }

    }

    private fun showSnDialog() {
        DeviceSettingStatistics.reportSettingItemClicked("SnNumber")
        // Shows the item's current text, which is the SN from initSnItem or from the latest
        // connection update.
        val sn = snItem.getContent()
        showSnDialogFor(sn)
    }

    private fun showSnDialogFor(sn: String) {
        CommonDialog.Builder(this)
            .setMessage(sn)
            .setTitle(R.string.device_sn_dialog_title)
            .setNegativeButton(R.string.device_sn_dialog_negative_text) { }
            .setPositiveButton(R.string.device_sn_dialog_positive_text) {
                val clipboard =
                    getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // The positive button copies the SN as plain text with the clip label "Label"; the
                // negative button only closes the dialog.
                val clip = ClipData.newPlainText("Label", sn)
                clipboard.setPrimaryClip(clip)
            }
            .create()
            .show()
    }

    private fun showUnbindDialog() {
        DeviceSettingStatistics.reportSettingItemClicked("UnBindDevice")
        showUnbindConfirm()
    }

    private fun showUnbindConfirm() {
        CommonDialog.Builder(this)
            .setMessage(R.string.device_unbind_tip)
            .setTitle(R.string.device_unbind_tip_title)
            .setNegativeButton(com.baidu.duer.superapp.dlp.R.string.common_ui_cancel) {}
            .setPositiveButton(com.baidu.duer.superapp.dlp.R.string.common_ui_confirm) {

                // Before unbinding, sets this device's first-connect flag to true, keyed by the
                // MAC followed by a fixed suffix.
                PrefsHelper.putValue(
                    this,
                    deviceInfo.connectMac + "key_tws_is_first_connect",
                    true
                )
                // The same state value 2 that enables the tap items selects unBindDevice; every
                // other state uses unpairDevice.
                if (deviceInfo.connectionState == 2) {
                    DeviceManager.getInstance().unBindDevice(deviceInfo.connectMac)
                } else {
                    DeviceManager.getInstance().unpairDevice(deviceInfo.connectMac)
                }

                // After notifying EventBus subscribers with the MAC, the device list is cleaned
                // up, a toast is shown, and finish runs last.
                EventBus.getDefault()
                    .post(TextEvent(deviceInfo.connectMac))
                syncPairDialogState()
                AndroidUtils.showToast(
                    applicationContext,
                    R.string.device_unbind_device_finish
                )
                finish()
            }
            .create()
            .show()
    }

    /**
     * Walks the "bluetooth_dma" devices and stops at the first whose connectMac equals
     * deviceInfo's, removing it and refreshing the list. Every listed device is cast to DmaDevice,
     * so an entry of another type throws ClassCastException. A null connectMac matches nothing,
     * and the loop ends without changes.
     */
    private fun syncPairDialogState() {
        val listDeviceByType =
            DeviceConnectionManager.getInstance().getDevicesByType<BaseDevice>("bluetooth_dma")
        for (device in listDeviceByType) {
            val dmaDevice = device as DmaDevice
            val connectMac = deviceInfo.connectMac
            if (connectMac != null && connectMac == dmaDevice.connectMac) {
                DeviceConnectionManager.getInstance().removeDevice(dmaDevice)
                DeviceConnectionManager.getInstance().refreshDevices()
                // Only for names accepted by isPodsName, the scan manager is told about the
                // selection, and this MAC's pair-dialog-shown flag is reset to false.
                if (DeviceManager.getInstance().isPodsName(deviceInfo.bluetoothName)) {
                    TwsScanManager.getInstance().onDeviceSelected(connectMac)
                    PrefsHelper.putValue(
                        this@OverseaTwsSettingsActivity,
                        "key_tws_pair_dialog_is_show_$connectMac",
                        false
                    )
                }
                return
            }
        }
    }

    /**
     * Marks the item with highlighted text and colour when DmaOtaManager reports a newer version;
     * otherwise it clears the text.
     */
    private fun setupOtaItem(otaMode: ProductResult.OtaMode?) {
        otaItem.setAvailable(true)
        if (DmaOtaManager.hasNewOtaVersion()) {
            otaItem.setContent(R.string.device_ota_item_version_text)
            otaItem.setContentColor(
                resources.getColor(R.color.device_ota_item_version_text_color)
            )
        } else {
            otaItem.setContent("")
        }

        // Each call replaces the previous listener, because refreshOtaState runs again on
        // connection updates. Statistics are reported before any check, and the handler returns
        // silently for an empty MAC, a null or UNKNOWN mode, or a missing DmaDevice or device
        // information.
        otaItem.setOnClickListener {
            DeviceSettingStatistics.reportSettingItemClicked("Ota")
            DeviceStatistics.reportOtaPageDisplayed("SETTING")
            val mac = deviceInfo.connectMac
            if (!TextUtils.isEmpty(mac)) {
                if (otaMode == null || ProductResult.OtaMode.UNKNOWN == otaMode) {
                    return@setOnClickListener
                }
                val dmaDevice = DeviceManager.getInstance().dmaDevice
                val deviceInformation = dmaDevice?.information
                if (dmaDevice == null || deviceInformation == null) {
                    return@setOnClickListener
                }

                // OtaActivity receives name, MAC, SN, current channel, product id, firmware
                // version and OTA mode under these string keys.
                val intent = Intent(this@OverseaTwsSettingsActivity, OtaActivity::class.java)
                intent.putExtra("intent_name", deviceInfo.name)
                intent.putExtra("intent_mac", mac)
                intent.putExtra("intent_sn", deviceInfo.sn)
                intent.putExtra(
                    "intent_channel",
                    dmaDevice.channelManage.currentChannel
                )
                intent.putExtra("intent_productId", deviceInformation.productId)
                intent.putExtra(
                    "intent_firmware_version",
                    deviceInformation.firmwareVersion
                )
                intent.putExtra("intent_ota_mode", otaMode)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }
    }
}
