/*
 * Adapts the shared profile proxy for a soundbox device. Once a connection completes it calls
 * connect() and then connectHfp() right away, and connectHfp() hands off to helper. It ignores
 * focus changes and device-list changes, and it reports profile type 0.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.utils.Logger

class SoundboxHwProfile(context: Context, dmaDevice: DmaDevice) : BaseProfileProxy(context, dmaDevice) {
    companion object {
        private const val TAG = "SoundboxProfileProxy"
    }

    init {
        initState()
    }

    override fun onFocus(focus: Boolean) {
    }

    override fun getProfileType(): Int {
        return 0
    }

    override fun connectHfp() {
        helper.connectHfp()
    }

    override fun onDevicesChanged(connectedDevices: MutableList<BluetoothDevice>?) {

    }

    /**
     * Both calls run on the calling thread with no delay, unlike the TWS profile, which schedules
     * the same two calls.
     */
    override fun onConnectComplete() {
        connect()
        connectHfp()
        Logger.d(TAG, "SoundboxProfileProxy connectComplete")

    }
}
