/*
 * Keeps the app's single in-memory registry of devices, the supported-device catalog, the display
 * groups and the current selection. It reports changes to registered DeviceStateListener
 * instances, mostly on the UI thread. init() or initOversea() runs first: it loads cached data on
 * a background dispatcher, restores the selection from each device's isSelected flag and then
 * fires the loaded and selected callbacks. Selection, rename and refresh write to storage in the
 * background through DeviceConnectionHelper and preferences. Cloud refreshes go through
 * GeneralDeviceManager against the same devices list, and DLP OnlineStatusSync messages are
 * matched to known GeneralDevice entries.
 */
package com.baidu.duer.superapp.core.device

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.device.bean.UnderControlDevice
import com.baidu.duer.superapp.core.device.util.DeviceConnectionHelper
import com.baidu.duer.superapp.core.dlp.DlpClientManager
import com.baidu.duer.superapp.core.event.SimpleEvent
import com.baidu.duer.superapp.core.message.MessageSender
import com.baidu.duer.superapp.core.network.bean.MyIotApplianceListPayload
import com.baidu.duer.superapp.dlp.client.IOnReadListener
import com.baidu.duer.superapp.dlp.model.DlpMessageModel
import com.baidu.duer.superapp.service.device.model.DisplayDeviceGroup
import com.baidu.duer.superapp.service.device.model.SupportedDeviceItem
import com.baidu.duer.superapp.utils.AndroidUtils
import com.baidu.duer.superapp.utils.PrefsHelper
import com.baidu.dueros.libdlp.bean.systemInformation.SystemInformationOnlineStatusSyncPayload
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus

/**
 * The constructor is private, so callers reach the one instance through getInstance() or instance.
 * Delegating to MainScope makes every plain launch {} in this class start on the main dispatcher.
 */
class DeviceConnectionManager private constructor() : CoroutineScope by MainScope() {

    /**
     * Copy-on-write, so listener loops and lookups can iterate while another thread adds or
     * removes. Newest entries sit first because addDevice inserts at index 0. Index 0 is therefore
     * the default pick when a selection is removed or first made.
     */
    private var devices = CopyOnWriteArrayList<BaseDevice>()

    /**
     * May point into devices or into applianceListPayload's underControlDevices.
     * setSelectedAndNotify keeps each device's isSelected flag in step with this field.
     */
    var selectedDevice: BaseDevice? = null
    /**
     * Set only by onDeviceListLoaded, after init or initOversea finish reading storage.
     */
    private var loaded = false
    private var supportedDevices = CopyOnWriteArrayList<SupportedDeviceItem>()

    private var displayGroups = CopyOnWriteArrayList<DisplayDeviceGroup>()
    private val generalDeviceManager = GeneralDeviceManager()
    /**
     * Its underControlDevices are a second source of selectable devices besides devices.
     * saveIotDeviceListToStorage persists the whole payload.
     */
    var applianceListPayload: MyIotApplianceListPayload? = null

    /**
     * Entries may be null; every notify loop skips them with a safe call.
     */
    private val listeners: MutableList<DeviceStateListener?> = CopyOnWriteArrayList<DeviceStateListener?>()

    private fun saveIotDeviceListToStorage() {
        // Fire-and-forget write on the IO dispatcher. It reads applianceListPayload when the
        // coroutine runs, not when the method is called.
        GlobalScope.launch(Dispatchers.IO) {
            DeviceConnectionHelper.getLazyInstance().saveIotApplianceList(applianceListPayload)
        }
    }

    fun saveIotDeviceList() {
        saveIotDeviceListToStorage()
    }

    interface DeviceListener {
        fun onDevicesLoaded(devices: List<GeneralDevice>)
        fun onError(message: String?)
    }

    fun isLoaded(): Boolean {
        return loaded
    }

    /**
     * Matches by substring on device.type, so a type of "general" also matches "general_show". A
     * null type throws at the !!. The cast to T is unchecked, so the caller must pick a T that
     * fits the matched devices.
     */
    fun <T : BaseDevice?> getDevicesByType(type: String?): List<T> {
        val devices: MutableList<T> = ArrayList()
        for (device in this.devices) {
            if (device!!.type.contains((type)!!)) {
                devices.add(device as T)
            }
        }
        return devices
    }

    /**
     * Always rebuilds supportedDevices, falling back to an empty list when the bean or its list is
     * null. It returns true only when a fresh cloud answer was allowed and obtained, so it returns
     * false whenever onlyUseCache is true.
     */
    suspend fun loadSupportedDeviceList(onlyUseCache: Boolean): Boolean {
        Logger.t(TAG).d("loadSupportedDeviceList start")
        val listBean =
            DeviceConnectionHelper.getLazyInstance().loadSupportedDeviceList(onlyUseCache)
        supportedDevices = if (listBean?.supportedDeviceList == null) {
            CopyOnWriteArrayList<SupportedDeviceItem>()
        } else {
            CopyOnWriteArrayList<SupportedDeviceItem>(listBean.supportedDeviceList)
        }
        Logger.t(TAG).d("loadSupportedDeviceList end")
        return listBean != null && !onlyUseCache && listBean.fromCloud
    }

    /**
     * Returns the loaded groups without storing them, unlike loadSupportedDisplayList, which
     * replaces displayGroups.
     */
    suspend fun getDisplayListSuspend(): List<DisplayDeviceGroup> {
        val listBean = DeviceConnectionHelper.getLazyInstance().loadDisplayList()
        return listBean?.list ?: ArrayList()
    }

    fun getSupportedDeviceItem(device: BaseDevice?): SupportedDeviceItem? {
        if (device?.type == null) {
            return null
        }
        // Bluetooth entries are keyed by productId in the catalog and all other devices by
        // clientId. For example, a type starting with "bluetooth" looks up device.productId.
        val clientId =
            if (device.type.startsWith("bluetooth")) device.productId else device.clientId
        return findSupportedDeviceByClientId(clientId)
    }

    fun getSelectedSupportedDeviceItem(): SupportedDeviceItem? {
        return getSupportedDeviceItem(selectedDevice)
    }

    /**
     * A linear scan that returns the first match. TextUtils.equals treats two nulls as equal, so a
     * null clientId matches a catalog entry with a null clientId.
     */
    fun findSupportedDeviceByClientId(clientId: String?): SupportedDeviceItem? {
        for (device in supportedDevices) {
            if (TextUtils.equals(device.clientId, clientId)) {
                return device
            }
        }
        return null
    }


    fun getClientIdsByType(vararg clientTypes: String?): List<String> {
        // Null types are dropped, and the set makes repeated types harmless.
        val typeList = clientTypes.filterNotNull().toHashSet()
        val ids: MutableList<String> = ArrayList()
        for (device in supportedDevices) {
            // Results follow catalog order. Entries with a null clientId are skipped.
            if (typeList.contains(device.clientType)) {
                val clientId = device.clientId
                if (clientId != null) {
                    ids.add(clientId)
                }
            }
        }
        return ids
    }

    fun registerDeviceType(type: String?, deviceClass: Class<out BaseDevice>?) {
        DeviceConnectionHelper.getLazyInstance().registerDeviceType(type, deviceClass)
    }

    //region 以下代码是设备相关

    fun addDevice(device: BaseDevice?) {
        Logger.t(TAG).d("addDevice::" + device)
        if (device == null) return
        // Does not check for duplicates, persist or notify. refreshDevices does the saving and
        // broadcasting afterwards.
        devices.add(0, device)
    }

    fun addListener(listener: DeviceStateListener) {
        // Uses equals, so registering an equal listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: DeviceStateListener?) {
        listeners.remove(listener)
    }

    fun removeDevice(device: BaseDevice?) {
        Logger.t(TAG).d("removeDevice::" + device)

        if (device == null) return
        // Removal uses equals, while the selection check below compares identity.
        devices.remove(device)
        if (selectedDevice === device) {
            // remove删除当前选中的设备,则默认将第一个设备作为选中设备
            val newSelectedDevice = if (devices.size > 0) devices[0] else null

            // Passing false means listeners receive allowDialog = false for this automatic
            // reselection.
            setSelectedAndNotify(newSelectedDevice, false)
        }
    }

    fun removeUnderControlDevice(device: BaseDevice?) {
        Logger.t(TAG).d("removeUnderControlDevice::" + device)

        if (device == null) return
        // Removal happens only if the payload's list is an ArrayList at runtime. Otherwise the
        // list is left as it is and the selection check still runs.
        val underControlDevices = applianceListPayload?.underControlDevices as? ArrayList<UnderControlDevice>

        underControlDevices?.remove(device)

        if (selectedDevice === device) {
            // remove删除当前选中的设备,则默认将第一个设备作为选中设备
            val newSelectedDevice =
                if ((applianceListPayload?.underControlDevices as? ArrayList<UnderControlDevice>)?.size == 0) {
                    // The result is also null when the payload or its list is absent, because the
                    // safe calls on the else branch yield null.
                    null
                } else {
                    (applianceListPayload?.underControlDevices as? ArrayList<UnderControlDevice>)?.get(0)
                }

            setSelectedAndNotify(newSelectedDevice)
        }
    }

    fun setConnectionState(device: BaseDevice, connectionState: Int) {
        // Only a real change is stored and reported, and nothing is persisted here.
        if (device.connectionState != connectionState) {
            device.connectionState = connectionState
            notifyConnectionStateChanged(device)
        }
    }

    private fun notifyConnectionStateChanged(device: BaseDevice) {
        // Callers may be on any thread; the listeners run on the UI thread.
        AndroidUtils.runOnUiThread {
            notifyConnectionStateChangedListeners(
                device,
            )
        }
    }

    private fun notifyConnectionStateChangedListeners(device: BaseDevice) {
        for (listener in listeners) {
            listener?.onConnectionStateChanged(device)
        }
    }

    fun refreshDevices() {
        // Used after direct edits to devices, such as addDevice. It persists a snapshot and then
        // tells listeners the list changed.
        saveDeviceListToStorage()
        notifyDeviceListChanged()
    }

    private fun notifyDeviceListChanged() {
        AndroidUtils.runOnUiThread {
            notifyDeviceListChangedListeners()
        }
    }

    private fun notifyDeviceListChangedListeners() {
        for (listener in listeners) {
            // Listeners receive the live list, not a copy.
            listener?.onDeviceListChanged(devices)
        }
    }

    fun setDeviceName(device: BaseDevice, name: String?) {
        // TextUtils.equals is null-safe, so renaming to the same name, or from null to null, does
        // nothing.
        if (!TextUtils.equals(device.name, name)) {
            device.setName(name)
            notifyDeviceNameChangedInternal(device)
        }
    }

    private fun notifyDeviceNameChangedInternal(device: BaseDevice) {
        Logger.t(TAG).d("notifyDeviceNameChangedInternal::" + device)
        saveDeviceListToStorage()
        notifyDeviceNameChanged(device)
    }

    private fun saveDeviceListToStorage() {
        GlobalScope.launch(Dispatchers.IO) {
            // The snapshot is copied inside the coroutine, when it runs on the IO thread.
            DeviceConnectionHelper.getLazyInstance().saveDeviceListToStorage(ArrayList(devices))
        }
    }

    private fun onDeviceListLoaded() {
        // The flag is set before the callbacks, so isLoaded() already returns true inside them.
        loaded = true
        notifyDeviceListLoadedListeners(devices)
    }

    /**
     * Runs on the caller's thread rather than through runOnUiThread. init and initOversea call it
     * from their main-scope coroutine.
     */
    private fun notifyDeviceListLoadedListeners(devices: CopyOnWriteArrayList<BaseDevice>) {
        for (listener in listeners) {
            listener?.onDeviceListLoaded(devices)
        }
    }

    /**
     * Order matters: clear the old flag, set the new one, swap the field, then persist both lists,
     * since the stored lists carry the isSelected flags. Listeners are notified last. Passing the
     * current device again keeps it selected and still notifies, with old and new being the same.
     */
    fun setSelectedAndNotify(device: BaseDevice?, manualSelected: Boolean = false) {
        Logger.t(TAG).d("setSelectedAndNotify::" + device + ", manualSelected:" + manualSelected)
        if (selectedDevice != null) {
            selectedDevice?.isSelected = false
        }
        if (device != null) {
            device.isSelected = true
        }
        val oldDevice = selectedDevice
        selectedDevice = device
        saveDeviceListToStorage()
        saveIotDeviceListToStorage()
        onSelectedDeviceChanged(device, oldDevice, manualSelected)
    }

    private fun onSelectedDeviceChanged(
        device: BaseDevice?,
        oldDevice: BaseDevice?,
        allowDialog: Boolean = false
    ) {
        // Preferences are written, asynchronously, before the UI-thread listener callbacks are
        // queued.
        saveSelectedDeviceToSp(device)
        AndroidUtils.runOnUiThread {
            notifyDeviceSelectedListeners(
                device,
                oldDevice,
                allowDialog
            )
        }
        // Fires only for a GeneralDevice whose dlpDevice reports a non-null online status. The
        // value handed to the DLP client is device.isOnlineStatus.
        if ((device as? GeneralDevice)?.dlpDevice?.isOnlineStatus != null) {
            DlpClientManager.getInstance()
                .fireOuterConnectionStateChange(
                    (device as GeneralDevice).clientId,
                    device.cuid,
                    device.isOnlineStatus!!
                )
        }
    }

    private fun notifyDeviceSelectedListeners(
        device: BaseDevice?,
        oldDevice: BaseDevice?,
        allowDialog: Boolean
    ) {
        for (listener in listeners) {
            listener?.onDeviceSelected(device, oldDevice, allowDialog)
        }
    }

    fun notifyDeviceNameChanged(device: BaseDevice) {
        AndroidUtils.runOnUiThread {
            notifyDeviceNameChangedListeners(
                device
            )
        }
    }

    private fun notifyDeviceNameChangedListeners(device: BaseDevice) {
        for (listener in listeners) {
            listener?.onDeviceNameChanged(device)
        }
    }

    //endregion

    //region 以下代码处理已联网设备

    fun loadGeneralDevices(loadListener: DeviceListener?) {
        loadGeneralDevicesByName(null, loadListener)
    }

    /**
     * @param nameKeyword 设备名关键字
     */
    fun loadGeneralDevicesByName(nameKeyword: String?, loadListener: DeviceListener?) {
        // These types form the filter passed to the cloud refresh. Other device types are not
        // requested.
        requestDevices(
            nameKeyword, loadListener,
            "general_show",
            "general_speak",
            "general_show_vehicle",
            "general_router",
            "general_dict_pen",
            "general_third_party_speaker",
            "general_watch",
            "general_tv",
            "general_mirror"
        )
    }

    private fun requestDevices(
        nameKeyword: String?, loadListener: DeviceListener?,
        vararg filterDeviceTypes: String
    ) {
        // Passes the current devices list object for GeneralDeviceManager to update. The outcome
        // reaches loadListener, which may be null.
        generalDeviceManager.updateDeviceListFromCloud(
            nameKeyword, devices,
            loadListener, *filterDeviceTypes
        )
    }

    fun <T : BaseDevice> getConnectedDevicesByType(type: String?): List<T> {
        val ret: MutableList<T> = ArrayList()
        for (device in devices) {
            // Only devices whose connectionState equals 2 are returned. The type match and the
            // unchecked cast behave as in getDevicesByType.
            if (device.type.contains((type)!!) && device.connectionState == 2) {
                ret.add(device as T)
            }
        }
        return ret
    }

    fun findDevice(clientId: String?, sn: String?): BaseDevice? {
        // Both keys are required, and a null for either returns null without a scan.
        if (clientId == null || sn == null) return null
        for (device in devices) {
            if (clientId == device.clientId && sn == device.sn) {
                return device!!
            }
        }
        return null
    }

    fun getDevicesCopy(): List<BaseDevice> {
        return ArrayList(devices)
    }

    private fun registerDlpListener() {
        val clientManager = DlpClientManager.getInstance()
        // Removing before adding keeps one registration even if init runs more than once.
        clientManager.removeOnReadListener(dlpReadListener)
        clientManager.addOnReadListener(dlpReadListener)
    }

    private val dlpReadListener: IOnReadListener = IOnReadListener { model ->
        onDlpMessage(
            model
        )
    }

    private fun onDlpMessage(model: DlpMessageModel?) {
        if (model == null) return

        // Safe calls make a missing event or header end in no match instead of an exception.
        val namespace: String? = model.event?.header?.namespace

        if ("dlp.system_information" == namespace) {
            val name: String? = model.event?.header?.name
            if ("OnlineStatusSync" == name) {
                // The payload is cast directly to the OnlineStatusSync payload type.
                val payload = model.event?.payload as SystemInformationOnlineStatusSyncPayload

                // The message's deviceId is matched against the device's sn.
                val device = findDevice(model.clientId, model.deviceId)
                if (device is GeneralDevice) {
                    val isOnline = 0 == payload.onlineStatus // 0在线
                    if (device == selectedDevice) {
                        // 如果是当前选择的设备,这里要触发lib事件
                        DlpClientManager.getInstance()
                            .fireOuterConnectionStateChange(model.clientId, model.deviceId, isOnline)
                    }
                    // Sent for every matched GeneralDevice, whether or not it is selected.
                    MessageSender.sendOnlineStatus(device, isOnline)
                }
            }
        }
    }

    private fun registerAppStateListener() {
        // The same remove-then-add pattern as registerDlpListener.
        ActivityLifecycleManager.getInstance().removeOnAppStateChangeListener(appStateListener)
        ActivityLifecycleManager.getInstance().addOnAppStateChangeListener(appStateListener)
    }

    private val appStateListener: ActivityLifecycleManager.AppStateListener =
        object : ActivityLifecycleManager.AppStateListener {
            override fun onForeground() {
                // Each return to the foreground re-fetches cloud devices with no listener, so no
                // default selection happens here.
                loadGeneralDevices(null)
            }

            override fun onBackToLauncher() {
            }

            override fun onHomeToLauncher() {
            }
        }

    //endregion

    // 总览:先loadSupportedDeviceList,在loadMyDeviceList
    fun init() {
        // This launches on the main scope; the loads run on the IO dispatcher, and the selection
        // and the listeners' notifications follow on the main thread.
        launch {
            // Runs in order on IO: the catalog from cache, then the stored devices, then the
            // display list. loadSupportedDisplayList starts its own coroutine and returns at once,
            // so that load is not awaited.
            withContext(Dispatchers.IO) {
                loadSupportedDeviceList(true)
                loadMyDeviceList()
                loadSupportedDisplayList()
            }
            Logger.t(TAG).d("load complete")
            // Every stored device starts with connectionState 0. If several carry isSelected, the
            // last one in list order wins.
            for (device in devices) {
                device.connectionState = 0
                if (device.isSelected) {
                    selectedDevice = device
                    saveSelectedDeviceToSp(selectedDevice)
                }
            }
            // IOT设备列表可能包含未绑定设备,也需要设置选中设备
            if (selectedDevice == null) {
                // Used only when no stored device was marked selected.
                applianceListPayload?.underControlDevices?.let { underControlDevices ->
                    for (device in underControlDevices) {
                        device.connectionState = 0
                        if (device.isSelected) {
                            selectedDevice = device
                            saveSelectedDeviceToSp(selectedDevice)
                        }
                    }
                }
            }
            // Both listeners are registered before the loaded callback fires.
            registerDlpListener()
            registerAppStateListener()
            // DLP和APP状态监听器也先于设备加载完成回调通知
            onDeviceListLoaded()
            // Reports the restored selection with no previous device and allowDialog false, even
            // when the selection is null.
            onSelectedDeviceChanged(selectedDevice, null)
            // 可能没有devices,如果有,则选中第一个作为默认选中设备
            loadGeneralDevices(defaultSelection)
        }
    }

    /**
     * Picks devices[0] only when nothing is selected yet and the list is not empty. It posts a
     * SimpleEvent after every successful load. Errors are ignored.
     */
    private val defaultSelection = object : DeviceListener {
        override fun onDevicesLoaded(newDevices: List<GeneralDevice>) {
            if (selectedDevice == null && devices.isNotEmpty()) {
                setSelectedAndNotify(devices[0])
            }

            EventBus.getDefault().post(SimpleEvent())
        }

        override fun onError(message: String?) {
        }
    }

    /**
     * After sign-in (DeviceManager's LoginSuccessEvent): the cloud's supported clients, which need a signed-in
     * user, then the account's cloud devices, with the default selection init() makes.
     */
    fun loadAfterLogin() {
        // Unlike init, this asks the cloud for the catalog (onlyUseCache = false) before
        // refreshing the account's devices.
        launch {
            withContext(Dispatchers.IO) {
                loadSupportedDeviceList(false)
                loadGeneralDevices(defaultSelection)
            }
        }
    }

    /**
     * The same restore as init, but on Dispatchers.Default. It registers no DLP listener, has no
     * under-control fallback and does no cloud device load or default selection.
     */
    fun initOversea() {
        launch {
            withContext(Dispatchers.Default) {
                loadSupportedDeviceList(true)
                loadMyDeviceList()
                loadSupportedDisplayList()
            }
            Logger.t(TAG).d("load complete")
            for (device in devices) {
                device.connectionState = 0
                if (device.isSelected) {
                    selectedDevice = device
                    saveSelectedDeviceToSp(selectedDevice)
                }
            }
            registerAppStateListener()
            onDeviceListLoaded()
            onSelectedDeviceChanged(selectedDevice, null)
        }
    }

    /**
     * Replaces the devices reference itself, with an empty list when storage returns null. In init
     * this runs on the IO dispatcher.
     */
    private fun loadMyDeviceList() {
        Logger.t(TAG).d("loadMyDeviceList::start")
        val deviceList =
            DeviceConnectionHelper.getLazyInstance().loadDeviceListFromStorage()
        devices = if (deviceList == null) {
            CopyOnWriteArrayList<BaseDevice>()
        } else {
            CopyOnWriteArrayList<BaseDevice>(deviceList)
        }
        Logger.t(TAG).d("loadMyDeviceList::end")
    }

    private fun loadSupportedDisplayList() {
        // Starts on the main scope and loads on Default. Because init does not wait for it,
        // displayGroups can still be the old or empty list when onDeviceListLoaded fires.
        launch {
            Logger.t(TAG).d("loadSupportedDisplayList start")
            val listBean =
                withContext(Dispatchers.Default) {
                    DeviceConnectionHelper.getLazyInstance().loadDisplayList()
                }
            displayGroups = if (listBean?.list == null) {
                CopyOnWriteArrayList<DisplayDeviceGroup>()
            } else {
                CopyOnWriteArrayList<DisplayDeviceGroup>(listBean.list)
            }
            Logger.t(TAG).d("loadSupportedDisplayList end")
        }
    }

    private fun saveSelectedDeviceToSp(selectedDevice: BaseDevice?) {
        // Runs on GlobalScope's default dispatcher. A null selection removes the key; otherwise
        // the whole device is stored as fastjson text.
        GlobalScope.launch {
            if (selectedDevice == null) {
                PrefsHelper.removeKey(BaseApplication.getInstance(), KEY_SELECTED_DEVICE)
            } else {
                val jsonText = JSON.toJSONString(selectedDevice)
                PrefsHelper.putValue(
                    BaseApplication.getInstance(),
                    KEY_SELECTED_DEVICE, jsonText
                )
            }
        }
    }

    companion object {

        private const val TAG = "DeviceConnectionManager"
        private const val KEY_SELECTED_DEVICE = "key_selected_device"

        /**
         * Created on first access under a lock, so concurrent first calls share one instance.
         */
        private val mInstance: DeviceConnectionManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DeviceConnectionManager()
        }

        @get:JvmName("instanceValue")
        val instance: DeviceConnectionManager
            get() = mInstance

        @JvmStatic
        fun getInstance(): DeviceConnectionManager = mInstance
    }
}
