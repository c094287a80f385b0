/*
 * App-lifecycle module that reloads the Bluetooth service module when registered and, while the
 * app runs, starts BluetoothService when a connection change reports a connected BluetoothDevice.
 * onPreCreate stores the context and adds the listener to DeviceConnectionManager, and onDestroy
 * removes that same listener. The other callbacks do nothing, and isEnabled returns false.
 */
package com.baidu.duer.superapp.bt

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import com.baidu.android.skeleton.bootstrap.BluetoothServiceModule
import com.baidu.android.skeleton.lifecycle.AppLifecycleListener
import com.baidu.duer.superapp.bt.service.BluetoothService
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.DeviceStateAdapter
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.BluetoothDevice

class BtSkeletonModule : AppLifecycleListener {
    private var context: Context? = null
    /**
     * Kept in one field so that onDestroy removes the very instance onPreCreate added; a fresh
     * instance there would leave this one registered.
     */
    private val connectionListener = ConnectionListener()

    override fun onCreate(context1: Context) {}

    override fun onDestroy() {
        DeviceConnectionManager.getInstance().removeListener(connectionListener)
    }

    override fun onPreCreate(context1: Context) {
        context = context1
        DeviceConnectionManager.getInstance().addListener(connectionListener)
    }

    override fun onPostCreate(context1: Context) {}
    override fun isEnabled(): Boolean {
        return false
    }

    override fun onRegistered() {
        BluetoothServiceModule().reload()
    }

    override fun onConfigurationChanged(configuration: Configuration) {}
    override fun onLowMemory() {}
    override fun onTrimMemory(i: Int) {}

    private class ConnectionListener : DeviceStateAdapter() {
        override fun onConnectionStateChanged(baseDevice: BaseDevice) {
            // A connected headset brings up the Bluetooth voice service (SCO, wake-up, recorder)
            if (baseDevice is BluetoothDevice && baseDevice.isConnected) {
                // Uses the application context, not the stored one; if the service is already
                // running, Android delivers another start to it instead of creating a second one.
                BaseApplication.appContext.startService(Intent(BaseApplication.appContext, BluetoothService::class.java))
            }
        }
    }

    companion object
}
