/*
 * Wraps a scanned DlpDevice and exposes its fields as device properties, falling back to null, an
 * empty string or false when none is attached. Each assignment to dlpDevice copies its client id
 * and cuid into the BaseDevice client id and sn, so those stay in step with the wrapped device.
 */
package com.baidu.duer.superapp.core.device.bean

import com.baidu.duer.superapp.dlp.scan.DlpDevice

/**
 *   @Desc :各种智能设备的通用类
 */
open class GeneralDevice : BaseDevice() {
    var dlpDevice: DlpDevice? = null
        set(value) {
            field = value
            updateClientIdAndSn()
        }

    init {
        type = "general"
        productId = null
        // dlpDevice is still null at this point, so this call changes nothing.
        updateClientIdAndSn()
    }

    private fun updateClientIdAndSn() {
        dlpDevice?.let {
            setClientId(it.clientId)
            sn = it.cuid
        }
    }

    val avatar: String?
        get() = dlpDevice?.avatar

    override val name: String
        get() = dlpDevice?.name ?: ""

    val circleId: Long?
        get() = dlpDevice?.circleId

    override val clientId: String
        get() = dlpDevice?.clientId ?: ""

    val cuid: String
        get() = dlpDevice?.cuid ?: ""

    val deviceVersion: String?
        get() = dlpDevice?.deviceVersion
    val didpVersion: String?
        get() = dlpDevice?.didpVersion
    val duerNumber: String?
        get() = dlpDevice?.duerNumber
    val groupName: String?
        get() = dlpDevice?.groupName

    val serialNumber: String?
        get() = dlpDevice?.sn
    val userDeviceId: Long?
        get() = dlpDevice?.userDeviceId

    val isOnlineStatus: Boolean?
        get() = dlpDevice?.isOnlineStatus

    /**
     * Only an isOwner value of 1 counts as owner; a null device gives false.
     */
    val isOwner: Boolean
        get() = dlpDevice?.isOwner == 1
}
