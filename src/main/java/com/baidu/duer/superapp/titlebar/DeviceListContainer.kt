/*
 * Supplies the device list page. Its fetcher reads the bluetooth devices, sorts them, and wraps
 * each one as a card item of type 4006; an empty list shows a dedicated empty-state view. The
 * fetcher runs synchronously, setting the fetching flag around the work and handing the items to
 * the callback at the end.
 */
package com.baidu.duer.superapp.titlebar

import android.content.Context
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger
import com.baidu.android.skeleton.fetcher.Fetcher
import com.baidu.android.skeleton.fetcher.FetchCallback
import com.baidu.duer.superapp.core.container.CommonListContainer
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.entity.MainDeviceCardInfo
import com.baidu.duer.superapp.oversea.R
import com.baidu.duer.superapp.viewmodels.BluetoothDevicesKt.getBluetoothDevices
import java.util.Collections

class DeviceListContainer : CommonListContainer() {

    override fun typeId(): Int {
        return 4004
    }

    override fun initFetcher(): Fetcher {
        return DeviceListFetcher()
    }

    override fun customLoadingView(ctx: Context): LoadingTrigger {
        val loadingView = CommonLoadingWidget(ctx)
        loadingView.setEmptyContent(R.drawable.device_list_empty, ctx.getString(R.string.device_list_empty), null)
        return loadingView
    }

    // Sorts connected devices first, then bluetooth-capable ones
    inner class DeviceListFetcher : Fetcher(), Comparator<BaseDevice> {

        /**
         * Nulls sort last, and ties return 0. Connection state is checked before type, so a
         * connected non-bluetooth device sorts ahead of a connecting bluetooth one.
         */
        override fun compare(o1: BaseDevice?, o2: BaseDevice?): Int {

            if (o1 == null) {
                return 1
            }
            if (o2 == null) {
                return -1
            }

            if (o1.connectionState == 2 &&
                o2.connectionState != 2
            ) {
                return -1
            }

            if (o1.connectionState != 2 &&
                o2.connectionState == 2
            ) {
                return 1
            }

            if (!o1.containsType("bluetooth") &&
                !o2.containsType("bluetooth")
            ) {
                return 0
            }

            return if (o1.containsType("bluetooth")) {
                if (o2.containsType("bluetooth")) {
                    0
                } else {
                    -1
                }
            } else 1
        }

        override fun fetch(callback: FetchCallback?) {
            setIsFetching(true)

            // Copying into a new ArrayList keeps the sort from reordering the collection that
            // getBluetoothDevices returned.
            val devices = ArrayList(getBluetoothDevices())

            Collections.sort(devices, this)

            val boutiqueCardInfos = arrayListOf<CommonItemInfo>()
            for (device in devices) {
                // compare has already moved null entries to the end, and skipping them here means
                // the callback never gets an item without a device.
                if (device == null) {
                    continue
                }
                val commonItemInfo = CommonItemInfo()
                commonItemInfo.type = "device.my_device_state"
                commonItemInfo.typeId = 4006
                val mainDeviceCardInfo = MainDeviceCardInfo().apply {
                    this.device = device
                }
                commonItemInfo.itemData = mainDeviceCardInfo
                boutiqueCardInfos.add(commonItemInfo)
            }

            setIsFetching(false)
            // Fetching is cleared before delivery; with a null callback the items are dropped.
            callback?.onItemsLoaded(boutiqueCardInfos)
        }
    }
}
