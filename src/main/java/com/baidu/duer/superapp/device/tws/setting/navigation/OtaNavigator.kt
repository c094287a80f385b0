/*
 * Opens OtaActivity for a device by copying the device's name, MAC, serial, channel, product id,
 * firmware version and OTA mode into intent extras. It reports the OTA page display before
 * starting the activity.
 */
package com.baidu.duer.superapp.device.tws.setting.navigation

import android.content.Intent
import com.baidu.duer.dma.channel.Channel
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.tracking.DeviceStatistics
import com.baidu.duer.supperapp.dmaota.ui.OtaActivity

class OtaNavigator : DeviceNavigator {
    override fun navigator(deviceInfo: DmaDevice) {
        DeviceStatistics.reportOtaPageDisplayed("SETTING")
        val context = BaseApplication.appContext
        val intent = Intent(context, OtaActivity::class.java)
        intent.putExtra("intent_name", deviceInfo.name)
        intent.putExtra("intent_mac", deviceInfo.connectMac)
        intent.putExtra("intent_sn", deviceInfo.sn)
        // Channel 0 maps to RFCOMM and channel 1 to BLE. Any other value adds no channel extra.
        if (deviceInfo.channel == 0) {
            intent.putExtra("intent_channel", Channel.RFCOMM)
        } else if (deviceInfo.channel == 1) {
            intent.putExtra("intent_channel", Channel.BLE)
        }
        intent.putExtra("intent_productId", deviceInfo.productId)
        intent.putExtra("intent_firmware_version", deviceInfo.dmaFirmwareVersion)
        // The safe-call chain can put a null extra when productInfo or extendInfo is missing.
        intent.putExtra("intent_ota_mode", deviceInfo.productInfo?.extendInfo?.otaModeEnum)
        // Required because the activity is started from the application context, not from an
        // activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
