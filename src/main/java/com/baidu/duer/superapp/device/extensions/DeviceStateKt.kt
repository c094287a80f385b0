/*
 * Turns callback-based device requests into suspend functions, and classifies products by product
 * id and product type name. Each suspend wrapper posts one request through DmaDevice or
 * IDataGateway and suspends the calling coroutine with suspendCoroutine. The
 * IDmaRequestCmdCallback then resumes it with the payload cast to the caller's T. The
 * classification helpers read the selected device from DeviceUtils and check its productId against
 * fixed id lists or the productTypeName table. No state is shared between calls apart from the
 * private twsProductIds list.
 */
@file:JvmName("DeviceStateKt")

package com.baidu.duer.superapp.device.extensions

import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.data.IDmaRequestCmdCallback
import com.baidu.duer.dma.data.dma.IDataGateway
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.dma.protocol.dma.bean.FeatureStringType
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * 获取回调中的数据
 */
private fun <T : BasePayload> resumeWithResult(payload: BasePayload, continuation: Continuation<T>) {
    // T is erased, so this cast is unchecked: a payload of another class only fails with
    // ClassCastException where the caller uses it as T.
    continuation.resumeWith(Result.success(payload as T))
}

/**
 * 获取蓝牙语音指令开机状态
 */
suspend fun <T : BasePayload> DmaDevice.getBtVoiceCmdBootState() : T = suspendCoroutine {
    // The coroutine stays suspended until the callback fires. With no timeout, a callback that
    // never fires leaves the caller waiting, and a second callback makes resumeWith throw
    // IllegalStateException.
    postGetBtVoiceCmdBootState(object : IDmaRequestCmdCallback {
        override fun callback(payload: BasePayload) {
            resumeWithResult(payload, it)
        }
    })
}

/**
 * 获取设备的蓝牙电量信息
 */
suspend fun <T : BasePayload> DmaDevice.getBtBatteryState() : T = suspendCoroutine {
    postGetBtBatteryState(object : IDmaRequestCmdCallback {
        override fun callback(payload: BasePayload) {
            resumeWithResult(payload, it)
        }
    })
}

/**
 * 获取语音指令状态
 */
suspend fun <T : BasePayload> DmaDevice.getVoiceCommandState() : T = suspendCoroutine {
    getVoiceCommandState(object : IDmaRequestCmdCallback {
        override fun callback(payload: BasePayload) {
            resumeWithResult(payload, it)
        }
    })
}

/**
 * 获取Boolean类型设备状态
 */
suspend fun <T : BasePayload> IDataGateway.getBooleanState(type: FeatureBooleanType) : T = suspendCoroutine {
    getState(type, object : IDmaRequestCmdCallback {
        // A null payload resumes the caller with a RuntimeException, so callers must catch it; a
        // non-null payload is returned as T.
        override fun callback(payload: BasePayload?) {
            if (payload == null) {
                it.resumeWithException(RuntimeException("Empty payload"))
            } else {
                it.resume(payload as T)
            }
        }
    })
}

/**
 * 获取Int类型设备状态
 */
suspend fun <T : BasePayload> IDataGateway.getIntegerState(type: FeatureIntegerType) : T = suspendCoroutine {
    getState(type, object : IDmaRequestCmdCallback {
        override fun callback(payload: BasePayload?) {
            if (payload == null) {
                it.resumeWithException(RuntimeException("Empty payload"))
            } else {
                it.resume(payload as T)
            }
        }
    })
}

/**
 * 获取String类型设备状态
 */
suspend fun <T : BasePayload> IDataGateway.getStringState(type: FeatureStringType) : T = suspendCoroutine {
    getState(type, object : IDmaRequestCmdCallback {
        override fun callback(payload: BasePayload?) {
            if (payload == null) {
                it.resumeWithException(RuntimeException("Empty payload"))
            } else {
                it.resume(payload as T)
            }
        }
    })
}

/**
 * 设置Boolean类型设备状态
 */
suspend fun <T : BasePayload> IDataGateway.setBooleanState(type: FeatureBooleanType,
                                      value: Boolean) : T = suspendCoroutine {
    // Unlike the getters, this callback takes a non-null payload, so there is no empty-payload
    // check and the payload goes straight through resumeWithResult.
    setState(type, value, object : IDmaRequestCmdCallback {
        override fun callback(payload: BasePayload) {
            resumeWithResult(payload, it)
        }
    })
}

/**
 * 设置Int类型设备状态
 */
suspend fun <T : BasePayload> IDataGateway.setIntegerState(type: FeatureIntegerType,
                                      value: Int): T = suspendCoroutine {
    setState(type, value, object : IDmaRequestCmdCallback {
        override fun callback(payload: BasePayload) {
            resumeWithResult(payload, it)
        }
    })
}

/**
 * 设置String类型设备状态
 */
suspend fun <T : BasePayload> IDataGateway.setStringState(type: FeatureStringType,
                                     value: String): T = suspendCoroutine {
    setState(type, value, object : IDmaRequestCmdCallback {
        override fun callback(payload: BasePayload) {
            resumeWithResult(payload, it)
        }
    })
}

/** 当前设备是否为耳机 */
fun isCurrentDeviceEarphone() = com.baidu.duer.superapp.device.util.DeviceUtils.getSelectedDmaDevice()?.isEarphone() ?: false

/** 当前设备的productId是否在isEarphoneProductId列表中 */
fun isCurrentDeviceTws() = com.baidu.duer.superapp.device.util.DeviceUtils.getSelectedDmaDevice()?.productId.isEarphoneProductId
/**
 * Null and any BaseDevice that is not the model DmaDevice give false, because the is check fails
 * first and isEarphone is never called.
 */
val BaseDevice?.isEarphoneDevice
    get() = this is com.baidu.duer.superapp.device.model.DmaDevice && isEarphone()
/** 双耳耳机productId */
private val twsProductIds = mutableListOf("CAjXdvy44TBlEhrqNiGxMeE0GFLgfXg8",
                                  "82WMgxyFkVsjzAvvqfhxuFRGPCqqtsOV",
                                  "op11kqVdhQ8kvzn4Zu9tryTt0zAOk1G2",
                                  "S40SHpMI3BMchWKr6Ph31I4EUKB3tnRY",
                                  "2k78hXT9BtPL2XZKY5cOEQmBPpjOY8Lz",
                                  "3RGIQjQfBWwtzaECLx1HDkm9NpAwPeKq",
                                  "OVUh0ex0ecNuUeUQqN4BTiR79WvMwGvG")

/**
 * Matches against twsProductIds by exact string equality; a null receiver gives false because the
 * list holds no null.
 */
val String?.isTwsProductId : Boolean
    get() {
        return twsProductIds.contains(this)
    }

val String?.isTwsProductName : Boolean
    get() {
        // Only these three type names match; for example, an id whose productTypeName is
        // bluetooth_tws_2 gives false here.
        return this == "bluetooth_tws_c" || this == "bluetooth_tws_miku" || this == "bluetooth_tws_yuyan"
    }


// 获取产品名称
val String?.productTypeName : String?
    get() {
        // Every branch yields a non-null string. Null and unknown ids fall to else and give an
        // empty string. Several ids map to the same name, as with the two ids for bluetooth_tws_2.
        return when (this) {
            "CAjXdvy44TBlEhrqNiGxMeE0GFLgfXg8" -> "bluetooth_tws"
            "82WMgxyFkVsjzAvvqfhxuFRGPCqqtsOV" -> "bluetooth_tws_c"
            "op11kqVdhQ8kvzn4Zu9tryTt0zAOk1G2" -> "bluetooth_tws_2"
            "S40SHpMI3BMchWKr6Ph31I4EUKB3tnRY" -> "bluetooth_tws_2"
            "34bktPrFuK5Q9ktq2f6e8PiOiGtsdsc8" -> "bluetooth_dma_bumblebee"
            "EOX9dnQbTdPAjaTGe6POtq19UUTvklXn" -> "bluetooth_xiaodu_dma_speaker"
            "DHIo75mKGxNF4cpxPVyroTV7hGReHBrL" -> "bluetooth_tws_c"
            "2k78hXT9BtPL2XZKY5cOEQmBPpjOY8Lz" -> "bluetooth_tws_yuyan"
            "3RGIQjQfBWwtzaECLx1HDkm9NpAwPeKq" -> "bluetooth_tws_yuyan"
            "OVUh0ex0ecNuUeUQqN4BTiR79WvMwGvG" -> "bluetooth_tws_miku"
            "vhXOia77UtmvmtrWEwohhUdnxhDj4Ld5" -> "bluetooth_xiaodu_dma_speaker"
            "Cocxs5ofouLqqrjcvrG0ht8Sp65OVqgg" -> "bluetooth_xiaodu_dma_speaker"
            "KKSRWz7uqy8iQjA85ZX3xZKKudR5uf8m" -> "bluetooth_tws_lolli"
            else -> ""
        }
    }

/** productTypeName as a function value: callable as getProductTypeName(id) and id.getProductTypeName() */
val getProductTypeName: String?.() -> String? = { productTypeName }

/**
 * With no selected device the productId is null, and productTypeName turns that into an empty
 * string, so this returns "" rather than null in that case.
 */
fun getCurrentProductName() =
    com.baidu.duer.superapp.device.util.DeviceUtils.getSelectedDmaDevice()?.productId.productTypeName

/**
 * Builds a fresh three-element list on each read and checks exact equality, so null or any id not
 * listed gives false.
 */
val String?.isEarphoneProductId : Boolean
    get() = listOf("vhXOia77UtmvmtrWEwohhUdnxhDj4Ld5",
                      "EOX9dnQbTdPAjaTGe6POtq19UUTvklXn",
                      "Cocxs5ofouLqqrjcvrG0ht8Sp65OVqgg").contains(this)
