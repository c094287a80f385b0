/*
 * Shows a settings list for one device passed in the intent, built by buildHealthItems and hosted
 * in a CommonCardListFragment. onCreate must set mDeviceInfo before anything reads buildItems,
 * because the lazy listFragment takes its ListInfo, and so its items, from that field. A nested
 * listener registered with DeviceConnectionManager takes in an updated device when its serial
 * number matches, then rebuilds the list a second later. The same listener closes the screen when
 * a selection change reports no previous DmaDevice, and it is removed in onDestroy.
 */
package com.baidu.duer.superapp.device.tws.setting.othersetting

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.DeviceStateAdapter
import com.baidu.duer.superapp.core.device.ImageManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.fragment.card.CommonCardListFragment
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.StringResourceIds
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.tws.setting.buildHealthItems

/**
 * tws pro:"其他"界面
 */
class TwsProOtherSettingsActivity : CommonTitleActivity() {
    private lateinit var mDeviceInfo: DmaDevice
    /**
     * Created on first access in initView. Its ListInfo is captured only once, so later item
     * changes must go through the adapter rather than the fragment arguments.
     */
    private val listFragment : CommonCardListFragment by lazy {
        CommonCardListFragment().apply {
            arguments = bundleOf(
                    "info" to buildList)
        }
    }
    /**
     * This is a getter, so each read builds a new ListInfo: an entity list with the footer hidden
     * and pull-to-refresh turned off.
     */
    private val buildList : ListInfo get() {
        val listInfo = ListInfo()
        listInfo.isFooterViewInvisible = true
        listInfo.setList(buildItems)
        listInfo.dataSource = ListInfo.DataSource.ENTITY
        listInfo.isPullToRefreshEnable = false
        return listInfo
    }
    /**
     * Rebuilt from the current mDeviceInfo on every read, which is how postRefresh picks up a
     * device the listener has swapped in.
     */
    private val buildItems : List<CommonItemInfo> get() {
        return buildHealthItems(mDeviceInfo)
    }
    private var firstResume = true
    private val deviceListener : TwsDeviceListener by lazy {
        TwsDeviceListener(this)
    }

    private class TwsDeviceListener(private val activity: TwsProOtherSettingsActivity) : DeviceStateAdapter() {
        override fun onConnectionStateChanged(device: BaseDevice) {
            val selectedDevice = activity.mDeviceInfo
            // Events for other devices, matched by serial number, are ignored.
            if (selectedDevice.sn != device.sn) {
                return
            }

            // Only states 2 and 0 cause a swap: the event's device replaces the stored one, and
            // the list is rebuilt after 1000 ms (1L * 1000) on the activity's handler.
            if (device.connectionState == 2 ||
                    device.connectionState == 0) {
                activity.mDeviceInfo = device as DmaDevice
                activity.mHandler.postDelayed({ postRefresh() }, 1L * 1000)
            }
        }

        override fun onDeviceSelected(oldDevice: BaseDevice?, selectedDevice: BaseDevice?, wasOldDeviceRemoved: Boolean) {
            closeIfInvalid(oldDevice, selectedDevice, wasOldDeviceRemoved)
        }

        fun closeIfInvalid(oldDevice: BaseDevice?, selectedDevice: BaseDevice?, wasOldDeviceRemoved: Boolean) {
            // A null or non-DmaDevice previous selection ends the screen; the new selection and
            // the removal flag are not consulted.
            if (oldDevice == null || oldDevice !is DmaDevice) {
                activity.finish()
            }
        }

        private fun postRefresh() {
            // Replaces every item with a fresh build, then tells the adapter to redraw.
            activity.listFragment.adapter.replaceAll(activity.buildItems)
            activity.listFragment.adapter.notifyDataSetChanged()
        }
    }

    override fun getTitleName(): String {
        return getString(StringResourceIds.device_tws_setting_other_settings)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or one that is not a DmaDevice, finishes the activity and returns
        // early, so no view, fragment or listener is set up.
        if (intent.hasExtra("key_device_info")) {
            val serializableExtra = intent.getSerializableExtra("key_device_info")
            if (serializableExtra is DmaDevice) {
                mDeviceInfo = intent.getSerializableExtra("key_device_info") as DmaDevice
            } else {
                finish()
                return
            }
        } else {
            finish()
            return
        }
        // 先设置一个空的占位 View 作为内容
        val viewVirtual = View(this)
        super.setContentView(viewVirtual)

        initView()
        DeviceConnectionManager.getInstance().addListener(deviceListener)
        mDeviceInfo.productInfo?.let {
            ImageManager.prefetchProductImages(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        DeviceConnectionManager.getInstance().removeListener(deviceListener)
    }

    override fun onResume() {
        super.onResume()
        // The first resume comes straight after onCreate and is skipped; later resumes redraw the
        // existing items without rebuilding them.
        if (!firstResume) {
            listFragment.adapter.notifyDataSetChanged()
        } else {
            firstResume = false
        }
    }

    private fun initView() {
        supportFragmentManager.beginTransaction()
                .replace(DeviceResourceIds.fl_content, listFragment)
                .commitAllowingStateLoss()
    }
}
