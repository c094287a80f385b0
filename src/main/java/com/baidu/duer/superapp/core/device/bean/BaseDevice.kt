package com.baidu.duer.superapp.core.device.bean

import java.io.Serializable

/**
 * Base of every device the app knows (Bluetooth DMA earbuds, DLP speakers, ...). [type] names the
 * device kind ("bluetooth_dma", "general_speak", ...) and is matched by DeviceTypeMap and
 * DeviceConnectionManager.getDevicesByType. connectionState 2 means connected.
 */
open class BaseDevice : Serializable {
    open var type: String = ""
    open var productId: String? = null
    open var sn: String? = null
    open var connectionState: Int = 0
    open var isSelected: Boolean = false
    open var pid: Int = 0
    open var asrKey: String? = null
    open var description: String? = null
    open var productInfo: ProductResult.ProductInfo? = null
    open var image: String? = null
    open var icon: String? = null

    private var storedName: String? = null
    private var storedClientId: String? = null

    open val name: String?
        get() = storedName

    open fun setName(name: String?) {
        storedName = name
    }

    open val clientId: String?
        get() = storedClientId

    open fun setClientId(clientId: String?) {
        storedClientId = clientId
    }

    open val isConnected: Boolean
        get() = connectionState == 2

    /** True when [type] contains the given kind, e.g. "bluetooth" for every Bluetooth device. */
    open fun containsType(type: String?): Boolean = type != null && this.type.contains(type)

    override fun toString(): String {
        return "${javaClass.simpleName}{type=$type, name=$name, productId=$productId, connectionState=$connectionState}"
    }
}
