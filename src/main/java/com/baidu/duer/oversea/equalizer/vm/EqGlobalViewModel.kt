/*
 * Keeps the sound-effect (EQ) presets of the selected earbud device in memory, publishes the ones
 * for the current product through LiveData, and keeps the device firmware consistent with them.
 * Local loading starts in loadEqSettingFromLocal, either called directly or from the
 * device-selection listener when the serial number changes; the repository callback filters by
 * currentProductId and, if any preset is switched on, checkIfNeedSyncDataToFirmware compares UUIDs
 * and resends through syncDataToPeripheral. saveAndUseNewEqResult replaces the current product's
 * presets with a new pair sharing one UUID and saves the whole list locally. currentSn,
 * currentProductId, firmwareSwitchState and eqDataList are shared by all of these methods, and
 * each asynchronous step runs in a fresh CoroutineScope on the main dispatcher rather than the
 * ViewModel's own scope.
 */
package com.baidu.duer.oversea.equalizer.vm

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.baidu.duer.oversea.equalizer.EqDataRepository
import com.baidu.duer.oversea.equalizer.bean.EqData
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.DeviceStateAdapter
import com.baidu.duer.superapp.core.device.DeviceStateListener
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.base.BaseViewModel
import com.baidu.duer.superapp.device.base.UnPeekLiveData
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.duer.superapp.device.tracking.DeviceStatistics
import com.baidu.eareq.EqResult
import com.orhanobut.logger.Logger
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 从本地加载当前设备的 EQ 数据，并将其 UUID 与耳机端的 UUID 进行比对，如果不同则重新写入耳机。
 */
class EqGlobalViewModel(application: Application) : BaseViewModel(application) {

    companion object {
        private var instance: EqGlobalViewModel? = null
    }

    val TAG = "EqGlobalViewModel"

    /**
     * Holds only the entries whose productId matches currentProductId, or null when the product
     * has none or the device serial number changed.
     */
    val eqDataLiveData = MutableLiveData<List<EqData>>()

    /**
     * Mirrors the sound-effect switch for the UI; it receives false in most paths but null when
     * local loading finds no presets for the product.
     */
    val eqSwitchState: UnPeekLiveData<Boolean> by lazy { UnPeekLiveData.Builder<Boolean>().build() }

    val userHasEq by lazy { UnPeekLiveData.Builder<Boolean>().build() }

    /**
     * Serializes syncDataToPeripheral so two write sequences to the same device cannot interleave
     * their preset and UUID writes.
     */
    val mutex = Mutex()

    /**
     * Reacts only after a first explicit loadEqSettingFromLocal call has set currentSn, and only
     * for devices that support sound effects; a new serial number reloads presets, and a null sn
     * or productId on that device throws at the !! operators.
     */
    private val deviceSelectListener: DeviceStateListener = object : DeviceStateAdapter() {
        override fun onDeviceSelected(device: BaseDevice?, otherDevice: BaseDevice?, connected: Boolean) {
            Logger.t(TAG).d("EQ::::: EqGlobalViewModel onDeviceSelected ")
            val dmaDevice = device as? DmaDevice ?: return
            if (!dmaDevice.isSupportSoundEffects) return
            if (currentSn == null) return
            Logger.t(TAG).d("EQ::::: EqGlobalViewModel currentSn=$currentSn  currentDeviceSn = ${dmaDevice.sn}")
            if (currentSn != dmaDevice.sn) {
                // 设备选择时,sn 改变了，说明设备发生了改变
                Logger.t(TAG).d("EQ::::: EqGlobalViewModel onDeviceSelected SN are not same,device has bean changed!")
                loadEqSettingFromLocal(dmaDevice.sn!!, dmaDevice.productId!!)
            }
        }
    }

    /**
     * The listener registered here is removed again in onCleared.
     */
    init {
        instance = this@EqGlobalViewModel
        Logger.t("EqGlobalViewModel").d("EQ:::::  EqGlobalViewModel init ")
        DeviceConnectionManager.getInstance().addListener(deviceSelectListener)
    }

    // 当前 sn
    var currentSn: String? = null
        private set

    // 当前 ProductId
    var currentProductId: String? = null
        private set

    /**
     * Null until read from the device provider; every check treats only true as switched on.
     */
    var firmwareSwitchState: Boolean? = null

    // 用户的音效数据列表
    var eqDataList: MutableList<EqData>? = null

    /**
     * Set to true by a successful repository callback and back to false on load error or
     * serial-number change.
     */
    var loaded: Boolean = false

    override fun onCleared() {
        DeviceConnectionManager.getInstance().removeListener(deviceSelectListener)
        super.onCleared()
    }

    /**
     * Null or empty input returns without taking the lock or showing loading. Each preset is sent
     * in list order and the UUID is written only after all succeed, so an exception part-way skips
     * the UUID write; the next comparison then sees a mismatch and resends everything.
     */
    private suspend fun syncDataToPeripheral(uuid: String, datas: List<EqData>?, twsDeviceProvider: TwsDeviceProviderImp) {
        datas ?: return
        if (datas.isEmpty()) return
        mutex.withLock {
            showLoading.postValue(true)
            try {
                for (data in datas) {
                    EqDataRepository.sendEqDataToFirmware(data.toEqResult(), data.sampleRate.toInt(), twsDeviceProvider)
                }
                twsDeviceProvider.setSoundEffectsUuid(uuid)
            } catch (e: Exception) {
                Logger.t(TAG).e(e, "EQ::::: syncDataToPeripheral failed")
            } finally {
                showLoading.postValue(false)
            }
        }
    }

    /**
     * Always publishes and reports the firmware switch state first; the UUID comparison and resend
     * happen only when the firmware switch is true and the list carries a non-empty UUID.
     */
    private fun checkIfNeedSyncDataToFirmware(list: List<EqData>?) {
        Logger.t(TAG).d("EQ:::::  checkIfNeedSyncDataToFirmware  " +
                "savedfirmwareSwitchState = $firmwareSwitchState")
        // 和外设的开关保持一样
        eqSwitchState.postValue(firmwareSwitchState == true)

        Logger.t("Tag").d("EQ:::::   DeviceAppServerStatistics.onSettingsSwitchStatus SOUNDEFFECTS = " +
                "${firmwareSwitchState == true}")
        DeviceStatistics.reportSettingSwitchStatus("SOUNDEFFECTS", firmwareSwitchState == true)

        if (firmwareSwitchState != true) return
        val cloudUuid = getUuidFromEqData(list)
        if (cloudUuid.isEmpty()) return
        Logger.t(TAG).d("EQ:::::  checkIfNeedSyncDataToFirmware cloud uuid = $cloudUuid")
        CoroutineScope(Dispatchers.Main).launch {
            val provider = DeviceManager.getInstance().runtimeDevice?.provider as? TwsDeviceProviderImp
                    ?: return@launch
            var firmwareUuid: String?
            try {
                firmwareUuid = provider.getSoundEffectsUuid()
            } catch (e: Exception) {
                firmwareUuid = null
            }
            Logger.t(TAG).d("EQ:::::  checkIfNeedSyncDataToFirmware  " +
                    "Firmware UUID = $firmwareUuid  固件开关 = $firmwareSwitchState ")
            if (!TextUtils.equals(cloudUuid, firmwareUuid)) {
                // uuid 不相同，重新下发数据
                Logger.t(TAG).d("EQ:::::  checkIfNeedSyncDataToFirmware 开始同步数据")
                syncDataToPeripheral(cloudUuid, list, provider)
            }
        }
    }

    /**
     * Returns the last non-empty uuid in list order, or an empty string for null, empty or
     * uuid-less input; for entries with uuids "a", null, "b" the result is "b".
     */
    private fun getUuidFromEqData(datas: List<EqData>?): String {
        var cloudUuid = ""
        datas ?: return ""
        if (datas.isEmpty()) return ""
        datas.forEach {
            val uuid = it.uuid
            if (!uuid.isNullOrEmpty()) {
                cloudUuid = uuid
            }
        }
        return cloudUuid
    }

    private fun loadEqSettingFromCloud() {
        CoroutineScope(Dispatchers.Main).launch {
            val provider = DeviceManager.getInstance().runtimeDevice?.provider as? TwsDeviceProviderImp
            firmwareSwitchState = provider?.getSoundEffectsSwitch()
            EqDataRepository.loadEqSettingFromCloud({ usersAllEqData ->
                Logger.t(TAG).d("EQ:::::  EqGlobalViewModel loadEqSettingFromCloud ---success ")
                loaded = true
                eqDataList = usersAllEqData?.toMutableList()
                Logger.t(TAG).d("EQ:::::  EqGlobalViewModel loadEqSettingFromCloud " +
                        "---usersAllEqData size=${eqDataList?.size} ")
                val eqDatas: MutableList<EqData> = ArrayList()
                // 筛选出当前设备的音效
                eqDataList?.forEach { data ->
                    Logger.t(TAG).d("EQ:::::  loadEqSettingFromCloud --- data.productId=" +
                            "${data.productId} currentProductId = $currentProductId")
                    Logger.t(TAG).d("EQ:::::  usersAllEqData forEach data = $data")
                    if (data.productId == currentProductId) {
                        eqDatas.add(data)
                    }
                }
                if (eqDatas.isNotEmpty()) {
                    Logger.t(TAG).d("EQ:::::  loadEqSettingFromCloud ---eqDatas.isNotEmpty()")
                    eqDataLiveData.postValue(eqDatas)
                    userHasEq.postValue(true)
                    var switchState = false
                    eqDatas.forEach {
                        if (it.switchState) {
                            switchState = true
                        }
                    }
                    if (switchState) {
                        checkIfNeedSyncDataToFirmware(eqDatas)
                    } else {
                        eqSwitchState.postValue(false)
                        Logger.t("Tag").d("EQ:::::   DeviceAppServerStatistics.onSettingsSwitchStatus SOUNDEFFECTS = false")
                        DeviceStatistics.reportSettingSwitchStatus("SOUNDEFFECTS", false)
                    }
                } else {
                    Logger.t(TAG).d("EQ:::::  loadEqSettingFromCloud " +
                            "---eqDatas  Empty()!!!")
                    userHasEq.postValue(false)
                    eqSwitchState.postValue(false)
                    eqDataLiveData.postValue(null)

                    // 发制开关关闭的数据
                    Logger.t("Tag").d("EQ:::::   DeviceAppServerStatistics.onSettingsSwitchStatus SOUNDEFFECTS = false")
                    DeviceStatistics.reportSettingSwitchStatus("SOUNDEFFECTS", false)

                }
            }, {
                Logger.t(TAG).d("EQ:::::  EqGlobalViewModel loadEqSettingFromCloud  ---error ")
                // 加载失败
                loaded = false
            })

        }
    }

    /**
     * When the serial number differs from the previous non-null one, the published state is reset
     * first so observers do not show the old device's presets while the new ones load.
     */
    fun loadEqSettingFromLocal(sn: String, productId: String) {
        Logger.t(TAG).d("EQ:::::  EqGlobalViewModel loadEqSettingFromLocal sn = $sn")
        val lastSn = currentSn
        if (lastSn != null && lastSn != sn) {
            Logger.t(TAG).d("EQ:::::  EqGlobalViewModel loadEqSettingFromLocal sn 发生变化 sn = $sn")
            loaded = false
            userHasEq.postValue(false)
            this.eqSwitchState.postValue(false)
            eqDataLiveData.postValue(null)
        }
        // Stored before the asynchronous load starts; the callback reads currentProductId when it
        // runs, so a later call that changes it also changes which entries this callback keeps.
        currentSn = sn
        currentProductId = productId
        CoroutineScope(Dispatchers.Main).launch {
            val provider = DeviceManager.getInstance().runtimeDevice?.provider as? TwsDeviceProviderImp
            // The firmware switch is read before the presets load so checkIfNeedSyncDataToFirmware
            // can use it inside the callback; without a TwsDeviceProviderImp it becomes null,
            // which counts as off.
            firmwareSwitchState = provider?.getSoundEffectsSwitch()
            EqDataRepository.loadEqSettingFromLocal(sn, { usersAllEqData ->
                Logger.t(TAG).d("EQ:::::  EqGlobalViewModel loadEqSettingFromLocal ---success ")
                loaded = true
                eqDataList = usersAllEqData?.toMutableList()
                Logger.t(TAG).d("EQ:::::  EqGlobalViewModel loadEqSettingFromLocal " +
                        "---usersAllEqData size=${eqDataList?.size} ")
                val eqDatas: MutableList<EqData> = ArrayList()
                // 筛选出当前设备的音效
                eqDataList?.forEach { data ->
                    Logger.t(TAG).d("EQ:::::  loadEqSettingFromLocal --- " +
                            "data.productId=${data.productId} currentProductId = $currentProductId")
                    Logger.t(TAG).d("EQ:::::  usersAllEqData forEach data = $data")
                    if (data.productId == currentProductId) {
                        eqDatas.add(data)
                    }
                }
                if (eqDatas.isNotEmpty()) {
                    Logger.t(TAG).d("EQ:::::  loadEqSettingFromLocal ---eqDatas.isNotEmpty()")
                    eqDataLiveData.postValue(eqDatas)
                    userHasEq.postValue(true)
                    // The product counts as switched on if any one of its entries has switchState
                    // true, for example one true entry out of the 44100 and 48000 pair.
                    var switchState = false
                    eqDatas.forEach {
                        if (it.switchState) {
                            switchState = true
                        }
                    }
                    if (switchState) {
                        checkIfNeedSyncDataToFirmware(eqDatas)
                    } else {
                        eqSwitchState.postValue(false)
                        Logger.t("Tag").d("EQ:::::   DeviceAppServerStatistics.onSettingsSwitchStatus SOUNDEFFECTS = false")
                        DeviceStatistics.reportSettingSwitchStatus("SOUNDEFFECTS", false)
                    }
                } else {
                    // 隐藏音效设置
                    Logger.t(TAG).d("EQ:::::  loadEqSettingFromLocal ---eqDatas  Empty()!!!")
                    userHasEq.postValue(false)
                    eqSwitchState.postValue(null)
                    eqDataLiveData.postValue(null)

                    // 发制开关关闭的数据
                    Logger.t("Tag").d("EQ:::::   DeviceAppServerStatistics.onSettingsSwitchStatus SOUNDEFFECTS = false")
                    DeviceStatistics.reportSettingSwitchStatus("SOUNDEFFECTS", false)
                }
            }, {
                Logger.t(TAG).d("EQ:::::  EqGlobalViewModel loadEqSettingFromLocal  ---error ")
                // 加载失败
                loaded = false
            })
        }
    }

    /**
     * Needs both sample-rate results; if either is null, nothing is saved or sent.
     */
    fun saveAndUseNewEqResult(eqResult_44100: EqResult?, eqResult_48000: EqResult?) {
        if (eqResult_44100 == null || eqResult_48000 == null) return
        Logger.t(TAG).d("EQ:::::  saveAndUseNewEqresult ")
        val newDatas: MutableList<EqData> = ArrayList()
        // One UUID is shared by both entries, so getUuidFromEqData returns it whichever entry
        // comes last.
        val uuid = UUID.randomUUID().toString()
        Logger.t(TAG).d("EQ:::::  saveAndUseNewEqresult uuid = $uuid")
        val twsDeviceProviderImp = DeviceManager.getInstance().runtimeDevice?.provider as? TwsDeviceProviderImp
        twsDeviceProviderImp?.let {
            // The block is dispatched later rather than run inline, and it relies on newDatas
            // already holding both entries built below when it executes; the switch is turned on
            // only after syncDataToPeripheral returns.
            CoroutineScope(Dispatchers.Main).launch {
                // The EQ values are sent through syncDataToPeripheral, which writes the new uuid
                // after them, and then the switch is turned on.
                syncDataToPeripheral(uuid, newDatas, it)
                it.setSoundEffectsSwitch(true)
            }
        }
        var data = EqData()
        data.uuid = uuid
        data.copyFromEqresult(eqResult_44100)
        data.sampleRate = "44100"
        data.productId = currentProductId  // 这个 productId 用来区分是那个设备的设置
        newDatas.add(data)
        data = EqData()
        data.uuid = uuid
        data.copyFromEqresult(eqResult_48000)
        data.sampleRate = "48000"
        data.productId = currentProductId
        newDatas.add(data)
        // 从列表中删除旧数据，添加新数据
        val datas = eqDataList ?: ArrayList<EqData>().also { eqDataList = it }
        // Removes every entry of the current product, such as an earlier 44100/48000 pair, so only
        // the new pair remains for it while other products' entries stay.
        val iterator = datas.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().productId == currentProductId) {
                iterator.remove()
            }
        }
        datas.addAll(newDatas)
        // Uses setValue, so this method must be called on the main thread.
        eqDataLiveData.value = newDatas
        userHasEq.value = true
        sendSettingToCloud(true)
    }

    /**
     * Sets eqSwitchState synchronously, then marks the current product's entries with the new
     * state and saves the full list, including other products, under currentSn through
     * saveEqSettingToLocal. With no eqDataList only the LiveData changes.
     */
    fun sendSettingToCloud(switchState: Boolean) {
        Logger.t(TAG).d("EQ:::::  sendSettingToCloudAndFirmware switchState = $switchState")
        eqSwitchState.value = switchState
        val datas = eqDataList
        datas ?: return
        CoroutineScope(Dispatchers.Main).launch {
            datas.forEach {
                if (it.productId == currentProductId) {
                    it.switchState = switchState
                }
            }
            Logger.t(TAG).d("EQ:::::  sendSettingToCloudAndFirmware setEqSettingToLocal $datas")
            // Nothing is saved while no serial number has been loaded.
            currentSn?.let { EqDataRepository.saveEqSettingToLocal(it, datas) }
        }
    }

    /**
     * Stores the requested state at once, then works on the current product's presets from
     * eqDataLiveData; with no non-empty UUID there it returns without writing the device switch.
     */
    fun setSwitchToPeripheral(switchState: Boolean) {
        firmwareSwitchState = switchState
        CoroutineScope(Dispatchers.Main).launch {
            val cloudUUID = getUuidFromEqData(eqDataLiveData.value)
            if (cloudUUID.isEmpty()) {
                return@launch
            }
            val provider = DeviceManager.getInstance().runtimeDevice?.provider as? TwsDeviceProviderImp
                    ?: return@launch
            // Turning on first resends the presets if the device UUID differs, so the switch is
            // enabled over matching data; turning off writes only the switch.
            if (switchState) {
                val firmwareUUID: String? = try {
                    provider.getSoundEffectsUuid()
                } catch (e: Exception) {
                    null
                }
                Logger.t("tag").d("EQ::::: setSwitchToFirmware cloudUUID = $cloudUUID" +
                        "   固件 uuid = $firmwareUUID ")
                if (!TextUtils.equals(cloudUUID, firmwareUUID)) {
                    Logger.t("tag").d("EQ::::: uuid 不同  向固件同步数据 ")
                    syncDataToPeripheral(cloudUUID, eqDataLiveData.value, provider)
                }
            }
            provider.setSoundEffectsSwitch(switchState)
        }
    }

}
