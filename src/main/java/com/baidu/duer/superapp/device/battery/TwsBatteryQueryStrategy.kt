/*
 * Decodes TWS battery states into box, left and right levels, taken from bytes 1, 2 and 3 of
 * DeviceUtils.intToBytes. The levels are posted as a sticky DeviceStatus, so later subscribers
 * still receive the last value. The class registers with EventBus at construction so that
 * connection changes trigger an immediate query; release in the base class unregisters it.
 */
package com.baidu.duer.superapp.device.battery

import android.content.Context
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.device.extensions.getCurrentProductName
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.service.dma.DeviceStatus
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent
import com.baidu.duer.superapp.service.dma.battery.BatteryStatus
import com.baidu.duer.superapp.service.dma.battery.TwsBatteryStructure
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TwsBatteryQueryStrategy(context: Context, dmaDevice: DmaDevice) :
    BaseBatteryQueryStrategy(context, dmaDevice) {

    init {
        EventBus.getDefault().register(this)
    }

    override fun buildStructure(value: Int): BatteryStatus {
        val byteArray = DeviceUtils.intToBytes(value)
        val box = byteArray[1]
        val left = byteArray[2]
        val right = byteArray[3]
        EventBus.getDefault().postSticky(DeviceStatus(box.toInt(), left.toInt(), right.toInt()))
        // socType comes from the device information unless the current product name is
        // bluetooth_tws, in which case the fixed value 3 is used.
        val socType =
            if ("bluetooth_tws" != getCurrentProductName()) {
                device.information.batteryStructure.toInt()
            } else {
                3
            }

        return TwsBatteryStructure(socType, left.toInt(), right.toInt(), box.toInt())
    }

    override fun shouldDelayQuery(batteryStructureDma: BatteryStatus): Boolean {
        // TWS 若左耳或右耳的电量为-1，需要再次请求
        batteryStructureDma as TwsBatteryStructure
        return batteryStructureDma.left == -1 ||
                batteryStructureDma.right == -1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTwsActivatedChangedEvent(event: TwsActivatedChangedEvent) {
        Logger.d(TAG, " onTwsActivatedChangedEvent:: $event")
        // A new connection clears delayPending, so a failing first result can queue a fresh
        // three-second retry; disconnect events leave the flag as it was.
        if (event.mIsConnect) {
            delayPending = false
        }
        handler.removeMessages(MSG_QUERY_BATTERY)
        queryBattery()
    }

    companion object {
        private const val TAG = "BaseBatteryQueryStrategy"
        /**
         * This has the same value as the base class's constant, so removeMessages here clears the
         * queries the base handler queued.
         */
        private const val MSG_QUERY_BATTERY = 25
    }
}
