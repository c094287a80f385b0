/*
 * Adapts the shared profile proxy for TWS earbuds. When a connection completes, it schedules
 * connect() and then connectHfp() on the main looper after a delay. It logs focus changes and
 * passes them to core, ignores device-list changes and reports profile type 0.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.utils.Logger

class TwsHwProfile(context: Context, dmaDevice: DmaDevice) : BaseProfileProxy(context, dmaDevice) {
    companion object {
        private const val TAG = "TwsProfileProxy"
        /**
         * Set to 1500 ms, the wait before the deferred connect calls run.
         */
        private const val TIME_DELAY = 500 * 3L
    }

    /**
     * The main-thread Handler is created lazily, the first time onConnectComplete uses it.
     */
    private val handlerLazy: Lazy<Handler> = lazy {
        Handler(Looper.getMainLooper())
    }

    private val handler: Handler by handlerLazy

    init {
        initState()
    }

    override fun onFocus(focus: Boolean) {
        Logger.d(TAG, "#restoreA2dpIfNeed#isCheckFocus::$focus")
        core.onFocus(focus)
    }

    override fun getProfileType(): Int {
        return 0
    }

    override fun connectHfp() {
        helper.connectHfp()
    }

    override fun onDevicesChanged(connectedDevices: MutableList<BluetoothDevice>?) {

    }

    override fun onConnectComplete() {
        handler.postDelayed({
            connect()
            connectHfp()
        }, TIME_DELAY)
        // This is logged as soon as the delay is scheduled, before connect() has actually run.
        Logger.d(TAG, "TwsProfileProxy connectComplete")
    }
}
