/*
 * Rebuilds the caller's list of cloud-backed general devices from the account's device list
 * fetched through the gateway. updateDeviceListFromCloud maps the requested type keys to client
 * ids and requests the user's devices. On success it first reconciles and replaces the cached
 * appliance payload, then passes the merged cloud list to updateLocalDeviceList. That method edits
 * myDeviceList in place: it keeps existing GeneralDevice objects whose dlpDevice matches a cloud
 * entry, creates the rest through createDevice and drops the ones that vanished. Both the success
 * and failure paths end in refreshDevices before the listener is told.
 */
package com.baidu.duer.superapp.core.device

import android.text.TextUtils
import com.orhanobut.logger.Logger
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.device.bean.UnderControlDevice
import com.baidu.duer.superapp.core.device.util.DeviceConnectionHelper
import com.baidu.duer.superapp.core.gateway.MyDeviceGateway
import com.baidu.duer.superapp.core.gateway.MyDeviceReq
import com.baidu.duer.superapp.core.network.bean.UnionDeviceList
import com.baidu.duer.superapp.dlp.scan.DlpDevice
import com.baidu.duer.superapp.callback.ResultCallback
import com.baidu.duer.superapp.service.user.UserService

class GeneralDeviceManager {

    /**
     * Used in both directions: getTypeKey turns a client type into the key that selects a device
     * class, and getTypeValue turns a requested type into the value used to look up client ids.
     */
    private val typeMapper = DeviceTypeMap()

    companion object {
    }

    /**
     * Returns null when the client id has no supported entry, the client type has no type key,
     * class lookup or instantiation throws, or the instance does not contain type "general".
     */
    private fun createDevice(device: DlpDevice): GeneralDevice? {
        val clientId = device.clientId
        val item = DeviceConnectionManager.getInstance().findSupportedDeviceByClientId(clientId)?: return null
        val deviceType = typeMapper.getTypeKey(item.clientType)
        if (deviceType.isNullOrBlank()) {
            return null
        }
        Logger.t("GeneralDeviceManager").i("createNewDevice:clientType:${item.clientType},deviceType:$deviceType")
        // Any exception here, such as an unknown class, no usable constructor or a failed cast, is
        // logged and becomes null rather than propagating.
        val baseDevice = try {
            getHelper().findDeviceClass(deviceType).newInstance() as BaseDevice
        } catch (e: Exception) {
            Logger.e("createNewDevices:: cannot find device class by deviceType:$deviceType")
            null
        }
        // The cast below depends on this check, so other BaseDevice types are discarded as null.
        if (baseDevice?.containsType("general") == true) {
            val generalDevice = baseDevice as com.baidu.duer.superapp.core.device.bean.GeneralDevice
            generalDevice.dlpDevice = device
            generalDevice.setName(resolveDeviceName(device))
            generalDevice.connectionState = resolveConnectionState(device)
            fillImages(generalDevice)
            fillDescription(generalDevice)
            return generalDevice
        }
        return null
    }

    /**
     * The supported entry's clientName is used only when the cloud name is empty and the client id
     * is not. Otherwise the cloud name is used, and "" is returned when neither gives a name.
     */
    private fun resolveDeviceName(device: DlpDevice): String {
        val clientId = device.clientId
        return if (TextUtils.isEmpty(device.name) && !TextUtils.isEmpty(clientId)) {
            val item = getConnectionManager().findSupportedDeviceByClientId(clientId)
            item?.clientName ?: ""
        } else {
            device.name ?: ""
        }
    }

    /**
     * A null online flag gives 3, true gives 2 and false gives 0.
     */
    private fun resolveConnectionState(device: DlpDevice): Int {
        val isOnline = device.isOnlineStatus ?: return 3
        return if (isOnline) {
            2
        } else {
            0
        }
    }


    /**
     * Resolved on first use, so the helper singleton is not touched until a device class is looked
     * up.
     */
    private val helperLazy by lazy {
        DeviceConnectionHelper.getLazyInstance()
    }

    private val managerLazy by lazy {
        DeviceConnectionManager.getInstance()
    }

    private fun getHelper(): DeviceConnectionHelper {
        return helperLazy
    }

    private fun getConnectionManager(): DeviceConnectionManager {
        return managerLazy
    }

    /**
     * Only "general_story" devices get their cuid as description; all other types keep their
     * existing description.
     */
    private fun fillDescription(generalDevice: com.baidu.duer.superapp.core.device.bean.GeneralDevice) {
        if (generalDevice.type == "general_story") {
            generalDevice.description = generalDevice.cuid
        }
    }

    /**
     * Image and icon come from the supported entry for the client id; when there is no entry, both
     * are left as they were.
     */
    private fun fillImages(generalDevice: com.baidu.duer.superapp.core.device.bean.GeneralDevice) {
        val clientId = generalDevice.clientId
        val item = getConnectionManager().findSupportedDeviceByClientId(clientId)
        if (item != null) {
            generalDevice.image = item.clientImage
            generalDevice.icon = item.clientIcon
        }
    }

    /**
     * errorCode is ignored, and refreshDevices runs even when no listener is given.
     */
    private fun handleError(errorCode: Int, errorMsg: String?, listener: DeviceConnectionManager.DeviceListener?) {
        getConnectionManager().refreshDevices()
        listener?.onError(errorMsg)
    }

    /**
     * Changes only GeneralDevice entries whose clientId is in clientIds; any other entry in
     * myDeviceList is left untouched.
     */
    private fun updateLocalDeviceList(
        clientIds: Set<String>,
        myDeviceList: MutableList<BaseDevice>,
        cloudDeviceList: List<DlpDevice>,
        listener: DeviceConnectionManager.DeviceListener?
    ) {
        Logger.t("GeneralDeviceManager").d("updateLocalDeviceList myDeviceList: $myDeviceList || cloudDeviceList: $cloudDeviceList")
        //暂时依靠端上配置来过滤不支持的设备,先过滤支持的设备
        val filteredCloudDeviceList = cloudDeviceList.filter {
            // A cloud entry survives only if it was requested and is also configured as supported
            // on this side.
            clientIds.contains(it.clientId) && getConnectionManager().findSupportedDeviceByClientId(it.clientId) != null
        }.toMutableList()
        //待删除设备映射
        val oldDevicesMap = myDeviceList.filter { it is GeneralDevice && it.clientId in clientIds }
            .map { it as GeneralDevice }
            .map { it.dlpDevice to it }.toMap().toMutableMap()

        //删除旧的设备,后面重新构建界面
        myDeviceList.removeAll { it is GeneralDevice && it.clientId in clientIds }

        /**
         * 构建我的设备对应的组名
         */
        if (filteredCloudDeviceList.isNotEmpty()) {
            // Group names come from the appliance payload, which the caller has just replaced, so
            // they reflect the same cloud response.
            val applianceListPayload = DeviceConnectionManager.getInstance().applianceListPayload
            val list = applianceListPayload?.controlDevices
            if (!list.isNullOrEmpty()) {
                filteredCloudDeviceList.forEach { dlpDevice ->
                    val cuid = dlpDevice.cuid
                    if (cuid != null) {
                        for (controlDevice in list) {
                            // The first control device whose cuid matches wins; the break stops
                            // later duplicates from overriding it.
                            val (controlCuid, groupName) = controlDevice
                            if (controlCuid == cuid) {
                                dlpDevice.groupName = groupName
                                break
                            }
                        }
                    }

                }
            }
        }

        // submitList follows the order of the filtered cloud list, and that becomes the order
        // appended to myDeviceList.
        val submitList = mutableListOf<BaseDevice>()
        val newDevices = mutableListOf<GeneralDevice>()
        val updatedDevices = mutableListOf<GeneralDevice>()
        // 遍历新数据
        filteredCloudDeviceList.forEach { dlpDevice ->
            if (oldDevicesMap.containsKey(dlpDevice)) {
                // The old device object is reused rather than rebuilt, so whatever state it holds
                // carries over; matching relies on DlpDevice equality as the map key.
                val generalDevice = oldDevicesMap[dlpDevice]
                if (generalDevice != null) {
                    submitList.add(generalDevice)
                    updatedDevices.add(generalDevice)
                }
            } else {
                // 全新的设备
                val generalDevice = createDevice(dlpDevice)
                if (generalDevice != null) {
                    submitList.add(generalDevice)
                    newDevices.add(generalDevice)
                }
            }
        }

        //剩余清理
        val outDatedDevices = oldDevicesMap.filterKeys { it !in filteredCloudDeviceList }.values

        //重新构建,待提交数据
        myDeviceList.addAll(submitList)
        //更新设备的dlpDevice数据
        updatedDevices.forEach {
            // The matching fresh cloud entry replaces the stored one, so images, description,
            // state and name below are derived from the latest data.
            val indexOf = filteredCloudDeviceList.indexOf(it.dlpDevice)
            if (indexOf >= 0) {
                val newDevice = filteredCloudDeviceList[indexOf]
                it.dlpDevice = newDevice
                fillImages(it)
                fillDescription(it)
                //更新以后接可以直观反映设备的实时在线状态
                val connectionState: Int = resolveConnectionState(newDevice)
                val connectionManager = getConnectionManager()
                // Existing devices are updated through the manager, while new ones from
                // createDevice had these fields set directly before being registered.
                connectionManager.setConnectionState(it, connectionState)
                connectionManager.setDeviceName(it, resolveDeviceName(newDevice))
            }
        }

        //从设备manager删除过期设备
        outDatedDevices.forEach { getConnectionManager().removeDevice(it) }

        // Runs after removals, so the refresh never includes outdated devices.
        getConnectionManager().refreshDevices()
        // Only newly created devices are reported; reused and removed ones are not included.
        listener?.onDevicesLoaded(newDevices)
    }

    /**
     * Returns silently when no user service exists or the user is not logged in. Type keys with no
     * mapped value are skipped.
     */
    fun updateDeviceListFromCloud(
        source: String?,
        myDeviceList: MutableList<BaseDevice>,
        listener: DeviceConnectionManager.DeviceListener?,
        vararg deviceTypes: String
    ) {
        Logger.t("GeneralDeviceManager").d("updateDeviceListFromCloud:: deviceTypes=${deviceTypes.contentToString()}")
        val userService = Skeleton.getInstance().generateServiceInstance(UserService::class.java)
        if (userService == null || !userService.isLogin) return
        //需要查询的类型
        val targetTypes = mutableListOf<String>()
        deviceTypes.forEach {
            val type = typeMapper.getTypeValue(it)
            if (type != null) {
                targetTypes.add(type)
            }
        }

        val clientIds = getConnectionManager().getClientIdsByType(*targetTypes.toTypedArray())
        MyDeviceGateway.getMyDevices(MyDeviceReq(clientIds, true), object : ResultCallback<UnionDeviceList> {
            override fun onResult(success: Boolean, bean: UnionDeviceList?, code: Int, msg: String?) {
                if (!success) {
                    Logger.t("GeneralDeviceManager").d("updateDeviceListFromCloud:: onError:: $msg")
                    handleError(code, msg, listener)
                } else {
                    if (bean != null) {
                        Logger.t("GeneralDeviceManager").d("getMyDevices onResult: $bean")
                    }
                    if (bean != null) {
                        // The payload is reconciled and replaced only when iotList is present;
                        // otherwise the previous payload is kept.
                        bean.iotList?.apply {
                            val iotList = this
                            DeviceConnectionManager.getInstance().applianceListPayload?.apply {
                                // Each cached under-control device is compared by applianceId with
                                // the cloud entries. A match updates the selected device and fires
                                // a name-change notification when names differ. The old payload
                                // must still be in place here, since its names are the baseline.
                                this.underControlDevices?.forEach { underControlDevice ->
                                    val list: List<UnderControlDevice>? = iotList.underControlDevices
                                    if (list != null) {
                                        for (cloudDevice in list) {
                                            if (TextUtils.equals(underControlDevice.applianceId, cloudDevice.applianceId)) {
                                                //正在连接的设备是否被更新
                                                if (DeviceConnectionManager.getInstance().selectedDevice is UnderControlDevice && TextUtils.equals(
                                                        (DeviceConnectionManager.getInstance().selectedDevice as? UnderControlDevice)?.applianceId,
                                                        cloudDevice.applianceId)) {
                                                    DeviceConnectionManager.getInstance().selectedDevice = cloudDevice
                                                }

                                                if (!TextUtils.equals(
                                                        underControlDevice.name,
                                                        cloudDevice.name)) {
                                                    getConnectionManager().notifyDeviceNameChanged(cloudDevice)
                                                }
                                            }
                                        }
                                    }
                                }

                            }

                            // The cloud payload becomes the cached one and is also persisted
                            // through the helper.
                            DeviceConnectionManager.getInstance().applianceListPayload = this
                            DeviceConnectionHelper.getLazyInstance().saveIotApplianceList(this)
                        }
                        // A null mergeList is treated as empty, which removes every local general
                        // device for the requested client ids.
                        updateLocalDeviceList(
                            clientIds.toHashSet(), myDeviceList,
                            bean.mergeList?.list ?: ArrayList(), listener
                        )
                    }
                }
            }
        })
    }
}
