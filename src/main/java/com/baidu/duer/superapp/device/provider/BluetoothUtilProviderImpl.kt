/*
 * Adapts DeviceUtils.startBluetoothActivity to the Selector interface. It relays success, and
 * failure with its error message unchanged, to the caller's ResultCallback.
 */
package com.baidu.duer.superapp.device.provider

import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.flag.ResultCallback
import com.baidu.duer.superapp.flag.Selector

class BluetoothUtilProviderImpl:Selector {
    override fun checkAllPermissionsAndEnableBt(listener: ResultCallback) {
        DeviceUtils.startBluetoothActivity(object :DeviceUtils.ResultCallback{
            override fun onFail(errMsg: String?) {
                listener.onFail(errMsg)
            }

            override fun onSuccess() {
                listener.onSuccess()
            }
        })
    }
}
