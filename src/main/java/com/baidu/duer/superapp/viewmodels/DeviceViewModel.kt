/*
 * Mirrors device state from DeviceConnectionManager and EventBus into LiveData for the UI. The
 * constructor registers with EventBus and adds a DeviceStateAdapter listener to the manager, and
 * it seeds the device list and the selection when the manager already holds them. onCleared undoes
 * both registrations. Battery and TWS activation data arrive as sticky events on the main thread,
 * so a new instance receives the latest ones as soon as it registers.
 */
package com.baidu.duer.superapp.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.DeviceStateAdapter
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.entity.IntTriplet
import com.baidu.duer.superapp.service.dma.DeviceStatus
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent
import com.orhanobut.logger.Logger
import com.baidu.duer.superapp.viewmodels.BluetoothDevicesKt.getBluetoothDevices
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeviceViewModel : ViewModel() {
    companion object {
        private const val TAG = "DeviceViewModel"
    }

    // 当前选中设备，点击设备选中，
    val selectedDevice = MutableLiveData<BaseDevice>()

    // 连接中状态的设备
    val connectionDevice = MutableLiveData<BaseDevice>()

    // 电量信息
    val batteryInfo = MutableLiveData<IntTriplet>()

    // 设备列表
    val deviceList = MutableLiveData<List<BaseDevice>>()

    /**
     * Holds the latest mIsConnect value from a LEFT-direction TwsActivatedChangedEvent and stays
     * unset until one arrives.
     */
    val leftTwsActivated = MutableLiveData<Boolean>()

    /**
     * Same as leftTwsActivated, but for RIGHT-direction events.
     */
    val rightTwsActivated = MutableLiveData<Boolean>()

    /**
     * Created lazily on first use in init, so the same object is added there and removed in
     * onCleared; removeListener needs that identical instance.
     */
    private val deviceListener by lazy {
        object : DeviceStateAdapter() {
            override fun onDeviceSelected(currentDevice: BaseDevice?, lastDevice: BaseDevice?, selected: Boolean) {
                // 选中device和上次选中的device不一致才更新
                if (currentDevice != lastDevice) {
                    selectedDevice.postValue(currentDevice)
                }
                Logger.t(TAG).d("onDeviceSelected#currentDevice#${currentDevice},lastDevice#${lastDevice}")
            }

            override fun onDeviceListChanged(deviceList: MutableList<BaseDevice>?) {
                Logger.t(TAG).d("onDeviceListChanged#${deviceList?.size}")
                // The list passed in is ignored, and the list is rebuilt from
                // getBluetoothDevices(). Because value is assigned directly rather than posted,
                // this callback must run on the main thread.
                this@DeviceViewModel.deviceList.value = getBluetoothDevices()
            }

            override fun onDeviceListLoaded(deviceList: MutableList<BaseDevice>?) {
                // Posted rather than set, so this may be called off the main thread. As in
                // onDeviceListChanged, the data comes from getBluetoothDevices() and not from the
                // argument.
                this@DeviceViewModel.deviceList.postValue(getBluetoothDevices())
                Logger.t(TAG).d("onDeviceListLoaded#${deviceList?.size}")
            }

            override fun onConnectionStateChanged(device: BaseDevice?) {
                Logger.t(TAG).d("onConnectionStateChanged#$device")
                // Posted as is, so a null device is also forwarded to observers.
                connectionDevice.postValue(device)
            }
        }
    }

    init {
        EventBus.getDefault().register(this)
        val deviceConnectionManager = DeviceConnectionManager.getInstance()
        // Fills the list at once when the manager has already finished loading, instead of waiting
        // for a listener callback. Because value is set directly, the ViewModel must be
        // constructed on the main thread.
        if (deviceConnectionManager.isLoaded()) {
            Logger.t(TAG).d("init:: onDeviceListLoaded")
            deviceList.value = getBluetoothDevices()
        }
        deviceConnectionManager.addListener(deviceListener)

        Logger.t(TAG).d("init#${deviceConnectionManager.selectedDevice}")
        // When the manager has no current selection, selectedDevice stays unset.
        deviceConnectionManager.selectedDevice?.let {
            selectedDevice.postValue(it)
        }
    }

    /**
     * Delegates to DeviceManager.checkAndConnect() and changes no state in this ViewModel.
     */
    fun releaseDevice() {
        DeviceManager.getInstance().checkAndConnect()
    }

    /**
     * Because the subscription is sticky, the most recent DeviceStatus posted before registration
     * is delivered right after register in init.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onBTDeviceBatteryEvent(status: DeviceStatus) {
        // Mapping as the cards read it: first = type (box), second = level (left), third = count (right).
        val info = IntTriplet()
        info.third = status.count
        info.second = status.level
        info.first = status.type
        batteryInfo.postValue(info)
    }

    override fun onCleared() {
        super.onCleared()
        // Both removals are needed; otherwise the bus and the manager keep references to this
        // cleared ViewModel and go on posting into its LiveData.
        EventBus.getDefault().unregister(this)
        DeviceConnectionManager.getInstance().removeListener(deviceListener)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onTwsActivatedChangedEvent(event: TwsActivatedChangedEvent) {
        // Any direction other than LEFT or RIGHT is ignored.
        when (event.mDirection) {
            TwsActivatedChangedEvent.Direction.LEFT -> {
                leftTwsActivated.postValue(event.mIsConnect)
            }
            TwsActivatedChangedEvent.Direction.RIGHT -> {
                rightTwsActivated.postValue(event.mIsConnect)
            }
            else -> {
            }
        }
    }

}
