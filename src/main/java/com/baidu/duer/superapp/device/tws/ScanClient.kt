package com.baidu.duer.superapp.device.tws

import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.event.ChannelInfoEvent
import com.orhanobut.logger.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers with the default EventBus on creation. Call release to unregister and stop scanning.
 */
class ScanClient(private val builder: ScanClientBuilder) : CoroutineScope {

private val listeners: MutableList<ScanListener>
private var scanner: UniqueDeviceSink
override val coroutineContext: CoroutineContext get() = scope.coroutineContext
private val scope: CoroutineScope
interface ScanListener {
/**
* 当发现设备时
*
* @param device 发现的设备
*/
fun onDeviceFound(device: ScanDevice)
}

private fun notifyListeners(device: ScanDevice) {
// Listeners are called on the main thread, in the order they were added.
for (listener in listeners) {
listener.onDeviceFound(device)
}
}

/**
* 增加搜索结果监听器
*/
fun addListener(scanListener: ScanListener) {
listeners.add(scanListener)
}

/**
* 移除搜索结果监听器
*/
fun removeListener(scanListener: ScanListener) {
listeners.remove(scanListener)
}

/**
* 开始搜索
*/
fun startScan() {
// A new scan offers again the devices an earlier one found, e.g. after the list was cleared.
scanner = UniqueDeviceSink()
DeviceManager.getInstance().startScan()
}

/**
* 停止搜索
*/
fun stopScan() {
DeviceManager.getInstance().stopScan()
}

/**
* 释放资源
*/
fun release() {
stopScan()
// After this, found devices no longer reach listeners.
EventBus.getDefault().unregister(this)
listeners.clear()
scope.cancel()
}

class ScanClientBuilder {
private val filters: MutableList<DeviceSink> = ArrayList()
/**
* 增加预过滤
*
* @param filter 过滤规则
*/
fun addFilter(filter: DeviceSink): ScanClientBuilder {
filters.add(filter)
return this
}

/**
* 实例化一个client
*/
fun build(): ScanClient {
return ScanClient(this)
}

fun getFilters(): List<DeviceSink> {
return filters
}

}

@Subscribe(threadMode = ThreadMode.MAIN)
fun onBTDeviceFoundEvent(event: ChannelInfoEvent) {
Logger.t(TAG).d("onBTDeviceFoundEvent " + event.name + ", deviceType:" + event.mode + ", deviceVersion:" + event.state)
var device: ScanDevice? = ScanDevice.create(event)
//过滤
for (filter in builder.getFilters()) {
// Each filter receives the previous result, so every filter must accept null. Once a filter
// returns null, the device is dropped.
device = filter.offer(device)
}
//固定增加预过滤
device = scanner.offer(device)
device?.also { 
        notifyListeners(it)
}
}

companion object ScanClientCompanion {
private const val TAG = "ScanClient"
}

init {
listeners = ArrayList()
// This sink runs after the filters in the builder, so it only sees devices those
// filters passed.
scanner = UniqueDeviceSink()
scope = MainScope()
EventBus.getDefault().register(this)
}
}
