/*
 * Decodes box battery states and never asks for a retry. The level is the most significant byte of
 * the reported integer; it is posted on EventBus and wrapped together with the device's battery
 * structure type.
 */
package com.baidu.duer.superapp.device.battery

import android.content.Context
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.superapp.service.dma.DeviceStatus
import com.baidu.duer.superapp.service.dma.battery.BatteryStatus
import com.baidu.duer.superapp.service.dma.battery.BoxBatteryStructure
import org.greenrobot.eventbus.EventBus
import java.nio.ByteBuffer

class BoxBatteryQueryStrategy(context: Context, dmaDevice: DmaDevice) :
    BaseBatteryQueryStrategy(context, dmaDevice) {
    override fun buildStructure(value: Int): BatteryStatus {
        return buildBoxStructure(value)
    }


    private fun buildBoxStructure(value: Int): BatteryStatus {
        // ByteBuffer is big-endian by default, so byte 0 holds the top eight bits. For example,
        // 0x5A000000 gives 90, and a top byte of 0xFF gives -1 because bytes are signed.
        val result = ByteBuffer.allocate(Integer.SIZE / 8)
        result.asIntBuffer().put(value)
        val byteArray = result.array()
        val battery = byteArray[0]
        EventBus.getDefault().post(DeviceStatus(battery.toInt()))
        return BoxBatteryStructure(device.information.batteryStructure.toInt(), battery.toInt())
    }

    override fun shouldDelayQuery(batteryStructureDma: BatteryStatus): Boolean {
        return false
    }
}
