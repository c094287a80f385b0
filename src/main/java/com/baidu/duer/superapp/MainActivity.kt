/*
 * Hosts the main screen and swaps its content area between a device fragment and a guide fragment,
 * driven by two LiveData streams from the device view model. onCreate sets the layout, subscribes
 * to those streams, then turns on device auto-connection. onDestroy broadcasts a ClearEvent and
 * turns auto-connection off again. Back presses go first to onBackRemoveContainer, and otherwise
 * to a two-press exit to the home screen.
 */
package com.baidu.duer.superapp

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.event.ClearEvent
import com.baidu.duer.superapp.core.statistics.reportLoginStatus
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.fragment.DeviceGuideFragment
import com.baidu.duer.superapp.fragment.MainDeviceFragment
import com.baidu.duer.superapp.oversea.R
import com.baidu.duer.superapp.viewmodels.DeviceViewModel
import com.baidu.duer.superapp.viewmodels.UserViewModel
import com.baidu.duer.superapp.di.VoiceManager
import org.greenrobot.eventbus.EventBus

class MainActivity : DialogActivity() {
    /**
     * One lazily built instance is reused for every replacement, which is what lets
     * onDeviceChanged skip the transaction when it is already added.
     */
    private val deviceFragment by lazy { MainDeviceFragment() }

    private var lastBackPressTime: Long = 0
    /**
     * Scoped to this activity and first created when observeViewModels runs during onCreate.
     */
    private val deviceViewModel: DeviceViewModel by lazy {
        ViewModelProvider(this).get(
            DeviceViewModel::class.java
        )
    }

    private val userViewModel: UserViewModel by lazy {
        ViewModelProvider(this).get(
            UserViewModel::class.java
        )
    }

    // A second back press within two seconds sends the user to the home screen
    override fun onBackPressed() {
        // The press-timing logic below runs only when onBackRemoveContainer returns false.
        if (!onBackRemoveContainer()) {
            val currentTime = System.currentTimeMillis()
            // Example: a press at 10000 ms stores the time. A press at 11500 ms (gap 1500) opens
            // home, while one at 12500 ms (gap 2500) just restarts the window. A gap of exactly
            // 2000 ms counts as a second press.
            if ((currentTime - lastBackPressTime) > 2000L) {
                lastBackPressTime = currentTime
            } else {
                val homeIntent = Intent(Intent.ACTION_MAIN)
                homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                homeIntent.addCategory(Intent.CATEGORY_HOME)
                try {
                    startActivity(homeIntent)
                } catch (ignore: Throwable) {
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_main_activity)
        initViews()
        observeViewModels()

        // releaseDevice is called only once VoiceManager reports it is initialized.
        if (VoiceManager.getInstance().isInitialized) {
            deviceViewModel.releaseDevice()
        }
        DeviceManager.autoConnectEnabled = true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(ClearEvent())
        EventBus.getDefault().unregister(this)
        DeviceManager.autoConnectEnabled = false
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so that later getIntent calls return it rather than the launching
        // one.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setDefaultSystemBar() {
        super.setDefaultSystemBar()
        window.statusBarColor = resources.getColor(android.R.color.transparent)
    }

    private fun initViews() {

    }

    private fun observeViewModels() {
        deviceViewModel.selectedDevice.observe(this) { device ->
            onDeviceChanged(device)
        }

        deviceViewModel.deviceList.observe(this) {
            onDmaDevicesChanged(it)
        }
    }

    /**
     * A null device changes nothing. Each non-null selection reports login status, even when the
     * fragment is already shown.
     */
    private fun onDeviceChanged(device: BaseDevice?) {
        if (device != null) {
            if (!deviceFragment.isAdded) {
                supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.content_layout, deviceFragment
                    ).commitAllowingStateLoss()
            }
            reportLoginStatus(if (userViewModel.userService.isLogin) "LOGIN" else "UNLOGIN")
        }
    }

    /**
     * An empty list shows a new guide fragment each time. commitAllowingStateLoss lets these
     * commits go through even after the activity state has been saved.
     */
    private fun onDmaDevicesChanged(deviceList: List<BaseDevice>) {
        if (deviceList.isNotEmpty()) {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.content_layout, deviceFragment
                ).commitAllowingStateLoss()
        } else {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.content_layout, DeviceGuideFragment()
                ).commitAllowingStateLoss()
        }
    }

    override fun isFitsSystemWindows(): Boolean {
        return false
    }

    companion object
}
