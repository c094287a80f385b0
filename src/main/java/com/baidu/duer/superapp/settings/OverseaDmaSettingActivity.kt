/*
 * Shows a settings screen for the DmaDevice passed in the launching intent, as a card list
 * fragment with an unbind button below it. onCreate reads the device and closes the screen early
 * if it is missing or of another type; otherwise it sets the layout, attaches the fragment and
 * registers a connection listener, which onDestroy removes. The listener rebuilds the list one
 * second after the same device connects or disconnects, and closes the screen when the selected
 * device is null or not a DmaDevice. Unbinding asks for confirmation, unbinds by connect MAC,
 * posts events, shows a toast and finishes.
 */
package com.baidu.duer.superapp.settings

import android.bluetooth.BluetoothProfile
import android.os.Bundle
import android.widget.TextView
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.DeviceStateAdapter
import com.baidu.duer.superapp.core.device.ImageManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.event.IntEvent
import com.baidu.duer.superapp.core.fragment.card.CommonCardListFragment
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.event.TextEvent
import com.baidu.duer.superapp.device.extensions.getProductTypeName
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.tws.setting.buildMiscItems
import com.baidu.duer.superapp.device.tws.setting.buildTwsProItems
import com.baidu.duer.superapp.devicehelper.getDeviceNameRes
import com.baidu.duer.superapp.oversea.R
import com.baidu.duer.superapp.utils.AndroidUtils
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

class OverseaDmaSettingActivity : CommonTitleActivity() {
    private lateinit var mDeviceInfo: DmaDevice

    companion object

    /**
     * Built on first access in initView; buildListInfo reads mDeviceInfo through buildItems, so
     * this must not be touched before onCreate assigns the device.
     */
    private val listFragment: CommonCardListFragment by lazy {
        val fragment = CommonCardListFragment::class.java.newInstance()
        val args = Bundle()
        // Arguments are stored by value type; values of other types are skipped
        for ((key, value) in arrayOf<Pair<String, Any?>>("info" to buildListInfo())) {
            when (value) {
                is Int -> args.putInt(key, value)
                is Long -> args.putLong(key, value)
                is Float -> args.putFloat(key, value)
                is Double -> args.putDouble(key, value)
                // The only entry holds a ListInfo, which no branch but the Serializable one can
                // match; with no else branch, an unmatched value leaves the bundle empty.
                null, is String -> args.putString(key, value as String?)
                is Serializable -> args.putSerializable(key, value)
            }
        }
        fragment.arguments = args
        fragment
    }
    private var isFirstResume = true
    private val mUnbindDevice: TextView by lazy { findViewById(R.id.txUnbindDevice) }
    private val deviceListener by lazy {
        object: DeviceStateAdapter() {
            override fun onConnectionStateChanged(device: BaseDevice) {
                // Events for other devices are ignored, matched by serial number.
                if (mDeviceInfo.sn != device.sn) {
                    return
                }
                // Intermediate states such as connecting are skipped; only a settled connect or
                // disconnect replaces the stored device and schedules a rebuild.
                if (device.connectionState == BluetoothProfile.STATE_CONNECTED || device.connectionState == BluetoothProfile.STATE_DISCONNECTED) {
                    mDeviceInfo = device as DmaDevice
                    // The rebuild runs on mHandler after 1000 ms.
                    mHandler.postDelayed({
                        refreshList()
                    }, 1000)
                }
            }

            override fun onDeviceSelected(device: BaseDevice?, oldDevice: BaseDevice?, isPullUpDeviceChange: Boolean) {
                onDeviceChanged(device, oldDevice, isPullUpDeviceChange)
            }

            private fun onDeviceChanged(device: BaseDevice?, oldDevice: BaseDevice?, isPullUpDeviceChange: Boolean?) {
                // Any DmaDevice keeps the screen open; there is no check that it is the device
                // shown here.
                when (device) {
                    null -> finish()
                    !is DmaDevice -> finish()
                }
            }

            private fun refreshList() {
                // Items are rebuilt from the current mDeviceInfo, so a changed connection state
                // shows up in the new cards.
                listFragment.adapter.replaceAll(buildItems())
                listFragment.adapter.notifyDataSetChanged()
            }
        }
    }

    private fun buildListInfo() = ListInfo().apply {
        isFooterViewInvisible = true
        setList(buildItems())
        dataSource = ListInfo.DataSource.ENTITY
        isPullToRefreshEnable = false
    }

    private fun buildItems(): MutableList<CommonItemInfo> {
        // Only the product type name "bluetooth_tws_2" gets the Pro item set; every other product
        // gets the misc items.
        return if ("bluetooth_tws_2" == getProductTypeName(mDeviceInfo.productId)) {
            buildItemsList(mDeviceInfo, buildTwsProItems(mDeviceInfo))
        } else {
            buildItemsList(mDeviceInfo, buildMiscItems(mDeviceInfo))
        }
    }

    private fun buildItemsList(deviceInfo: DmaDevice, data: List<CommonItemInfo>): MutableList<CommonItemInfo> {
        // A fresh mutable list is returned, so the adapter can hold it without sharing the
        // builder's list.
        val list = mutableListOf<CommonItemInfo>()
        list.addAll(data)
        return list
    }

    private fun showUnbindDialog() {
        CommonDialog.Builder(this@OverseaDmaSettingActivity)
                .setMessage(R.string.device_unbind_tip)
                .setTitle(R.string.device_unbind_tip_title)
                .setNegativeButton(com.baidu.duer.superapp.dlp.R.string.common_ui_cancel) {
                }
                .setPositiveButton(com.baidu.duer.superapp.dlp.R.string.common_ui_confirm) {
                    unbindDevice()
                }
                .create().show()
    }

    private fun unbindDevice() {
        // The same connect MAC keys both the unbind and the TextEvent posted next.
        DeviceManager.getInstance().unBindDevice(mDeviceInfo.getConnectMac())
        EventBus.getDefault().post(TextEvent(mDeviceInfo.getConnectMac()))
        // Posted sticky, so subscribers that register later still receive it.
        EventBus.getDefault().postSticky(IntEvent(8))
        AndroidUtils.showToast(applicationContext, R.string.device_unbind_device_finish)
        finish()
    }

    private fun onUnbindClick() {
        DeviceSettingStatistics.reportSettingItemClicked("UnBindDevice")
        showUnbindDialog()
    }

    private fun initView() {
        mUnbindDevice.setOnClickListener { onUnbindClick() }
        // commitAllowingStateLoss does not throw if the activity state was already saved.
        supportFragmentManager.beginTransaction().replace(com.baidu.eareq.R.id.content, listFragment).commitAllowingStateLoss()
    }

    override fun getTitleName(): String =
        getString(getDeviceNameRes(mDeviceInfo))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both failure paths finish and return before setContentView, so no views, fragment or
        // listener are set up for a bad intent.
        if (intent.hasExtra("key_device_info")) {
            if (intent.getSerializableExtra("key_device_info") is DmaDevice) {
                mDeviceInfo = intent.getSerializableExtra("key_device_info") as DmaDevice
            } else {
                finish()
                return
            }
        } else {
            finish()
            return
        }

        setContentView(R.layout.device_fragment_setting)
        initView()
        // Registered only after the device is known, since the listener compares against
        // mDeviceInfo.
        DeviceConnectionManager.getInstance().addListener(deviceListener)
        // Image prefetch is skipped when the device has no product info.
        mDeviceInfo.productInfo?.let { ImageManager.prefetchProductImages(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        DeviceConnectionManager.getInstance().removeListener(deviceListener)
    }

    override fun onResume() {
        super.onResume()
        // 初次的onResume不刷新
        if (!isFirstResume) {
            // Later resumes only redraw the existing items; they are not rebuilt from the device,
            // unlike the listener's refresh.
            listFragment.adapter.notifyDataSetChanged()
        } else {
            isFirstResume = false
        }
    }
}
