/*
 * Shows a settings card list for one DmaDevice taken from the launching intent, hosted in a lazily
 * built fragment. The items are chosen by the device's product type and earphone flags, with
 * device info items always first and unbind items always last. A listener, added in onCreate and
 * removed in onDestroy, closes the page when the selected device is not a DmaDevice and rebuilds
 * the list after this device's connection state changes.
 */
package com.baidu.duer.superapp.device.tws.setting

import android.os.Bundle
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.DeviceStateAdapter
import com.baidu.duer.superapp.core.device.ImageManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.fragment.card.CommonCardListFragment
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.StringResourceIds
import com.baidu.duer.superapp.device.extensions.getProductTypeName
import com.baidu.duer.superapp.device.extensions.isEarphoneProductId
import com.baidu.duer.superapp.device.model.DmaDevice
import java.io.Serializable

class DmaSettingActivity : CommonTitleActivity() {
    /**
     * Assigned in onCreate and replaced by the connection listener; createItemList reads it, so
     * touching listFragment before onCreate assigns it throws.
     */
    private lateinit var mDeviceInfo: DmaDevice

    private val deviceListener: DeviceConnectionListener by lazy { DeviceConnectionListener() }

    /**
     * Built on first access, which calls createListInfo and so needs mDeviceInfo; later updates
     * reuse this same instance.
     */
    private val listFragment: CommonCardListFragment by lazy {
        val params = arrayOf<Pair<String, Any?>>("info" to createListInfo())
        val instance = CommonCardListFragment::class.java.newInstance()
        // 把参数写入 Fragment 的 arguments
        val bundle = Bundle()
        // Each value is stored by its runtime type; a value matching no branch is dropped without
        // error.
        for ((key, value) in params) {
            when (value) {
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Float -> bundle.putFloat(key, value)
                is Double -> bundle.putDouble(key, value)
                // A null value is written as a null String under its key.
                null, is String -> bundle.putString(key, value as String?)
                is Serializable -> bundle.putSerializable(key, value)
            }
        }
        instance.arguments = bundle
        instance
    }

    private fun createListInfo(): ListInfo {
        val info = ListInfo()
        info.isFooterViewInvisible = true
        info.list = createItemList()
        info.dataSource = ListInfo.DataSource.ENTITY
        info.isPullToRefreshEnable = false
        return info
    }

    private fun createItemList(): List<CommonItemInfo> {
        // Checks run in order and the first match wins, so a bluetooth_tws product gets
        // buildAllItems even when isEarphone is also true.
        return when {
            mDeviceInfo.productId.getProductTypeName() == "bluetooth_tws" ->
                buildItemList(mDeviceInfo, buildAllItems(mDeviceInfo))
            mDeviceInfo.productId.getProductTypeName() == "bluetooth_tws_2" ->
                buildItemList(mDeviceInfo, buildMainItemsWithOtherSettings(mDeviceInfo))
            mDeviceInfo.isEarphone -> buildItemList(mDeviceInfo, buildNoiseControlItems(mDeviceInfo))
            mDeviceInfo.productId.isEarphoneProductId -> buildItemList(mDeviceInfo, buildBasicItems(mDeviceInfo))
            else -> buildItemList(mDeviceInfo, buildMiscItems(mDeviceInfo))
        }
    }

    private fun buildItemList(deviceInfo: DmaDevice, list: List<CommonItemInfo>): List<CommonItemInfo> {
        val items = ArrayList<CommonItemInfo>()
        items.addAll(buildDeviceInfoItems(deviceInfo))
        items.addAll(list)
        items.addAll(buildUnboundItems(deviceInfo))
        return items
    }

    override fun getTitleName(): String = getString(StringResourceIds.device_setting_page_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or one of another type, closes the page before any view or listener is
        // set up.
        if (intent.hasExtra("key_device_info")
                && intent.getSerializableExtra("key_device_info") is DmaDevice) {
            mDeviceInfo = intent.getSerializableExtra("key_device_info") as DmaDevice
        } else {
            finish()
            return
        }
        setContentView(DeviceLayouts.device_fragment_setting)
        initView()

        DeviceConnectionManager.getInstance().addListener(deviceListener)
        mDeviceInfo.productInfo?.let { ImageManager.prefetchProductImages(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        DeviceConnectionManager.getInstance().removeListener(deviceListener)
    }

    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        // The first resume follows onCreate, whose fragment already holds fresh items; later
        // resumes only redraw the existing items without rebuilding them.
        if (!isFirstResume) {
            listFragment.adapter.notifyDataSetChanged()
        } else {
            isFirstResume = false
        }
    }

    private fun initView() {
        supportFragmentManager.beginTransaction().replace(DeviceResourceIds.content, listFragment)
                .commitAllowingStateLoss()
    }

    inner class DeviceConnectionListener : DeviceStateAdapter() {
        //选中的设备不是 DMA 设备时，退出设置页面
        override fun onDeviceSelected(newDevice: BaseDevice?, oldDevice: BaseDevice?, isCurrentDevice: Boolean) {
            // A null newDevice also closes the page, since null is not a DmaDevice.
            if (newDevice !is DmaDevice) {
                finish()
            }
        }

        override fun onConnectionStateChanged(device: BaseDevice) {
            // Only events with the same serial number and connection state 2 or 0 refresh the
            // page; the event's device replaces the stored one.
            if (mDeviceInfo.sn == device.sn && (device.connectionState == 2
                            || device.connectionState == 0)) {
                mDeviceInfo = device as DmaDevice
                // 延迟一秒更新页面
                mHandler.postDelayed({
                    // createItemList runs when the delayed task fires, so it uses whatever
                    // mDeviceInfo holds at that moment.
                    listFragment.adapter.replaceAll(createItemList())
                    listFragment.adapter.notifyDataSetChanged()
                }, 1000)
            }
        }
    }

    companion object
}
