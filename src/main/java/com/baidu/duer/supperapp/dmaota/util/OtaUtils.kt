/*
 * Gathers the static helpers the OTA flow uses to decide whether an upgrade may run and how to
 * report it. They map a failed OtaStepStatus to a reason string and check connection, OTA support,
 * TWS selection and firmware-info completeness on a DeviceDmaService. They also parse and compare
 * dotted version strings: verionCompare aligns three- and four-part versions and hands them to
 * compareVersionArrays, and isNewerVersion is a thin wrapper over it. The object keeps no state,
 * and @JvmStatic lets Java callers use the methods as statics.
 */
package com.baidu.duer.supperapp.dmaota.util

import android.content.Context
import android.text.TextUtils
import com.baidu.duer.dma.ConnectionStateEngine
import com.baidu.duer.dma.utils.CommonUtils
import com.baidu.duer.superapp.core.device.DeviceDmaService
import com.baidu.duer.superapp.core.device.bean.ProductResult
import com.baidu.duer.superapp.utils.AppInfoHelper
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus
import com.orhanobut.logger.Logger

object OtaUtils {
    /**
     * Each listed step maps to a fixed reason, and a null step or any other step falls to
     * ota_failed_unknow, so the result is never null despite the String? type.
     */
    @JvmStatic
    fun getOtaFailReason(deviceDmaService: DeviceDmaService?, step: OtaStepStatus?): String? {
        return when (step) {
            OtaStepStatus.OTA_STEP_GET_BIN_PATH -> return "ota_failed_get_bin_path"
            OtaStepStatus.OTA_STEP_SPP_CONNECTING -> return "ota_failed_connect_spp"
            OtaStepStatus.OTA_STEP_SPP_CONNECTED -> return "ota_failed_disconnect_spp"
            OtaStepStatus.OTA_STEP_SEND_BREAK_POINT -> return "ota_failed_send_break_point"
            OtaStepStatus.OTA_STEP_GET_FIREWARE_VERSION -> return "ota_failed_get_fireware_version"
            OtaStepStatus.OTA_STEP_CONFIG -> "ota_failed_config"
            OtaStepStatus.OTA_STEP_TRANSPORT_ING -> return "ota_failed_transport"
            OtaStepStatus.OTA_STEP_TRANSPORT_END_RECONNECT_DMA -> return "ota_failed_reconnect_dma"
            // Only a non-null service with both twsRightConnect and twsLeftConnect true gives
            // ota_failed_single_version; a null service or either side disconnected gives
            // ota_failed_single_connected.
            OtaStepStatus.OTA_STEP_CHECK_LEFT_RIGHT_VERSION -> return if (null != deviceDmaService && deviceDmaService.twsRightConnect && deviceDmaService.twsLeftConnect) {
                "ota_failed_single_version"
            } else {
                "ota_failed_single_connected"
            }
            else -> "ota_failed_unknow"
        }
    }

    /**
     * 判断设备是否已连接
     */
    @JvmStatic
    val isDeviceConnected: Boolean
        get() = if (ConnectionStateEngine.isEmpty()) {
            // isEmpty() is checked first so getInstance() is reached only when it returns false.
            false
        } else ConnectionStateEngine.getInstance().isConnected()

    @JvmStatic
    fun isOtaSupported(context: Context?, productInfo: ProductResult.ProductInfo?): Boolean {
        // The result is extendInfo.isOtaSupport, false while the app is older than otaFromVersion.
        // A null productInfo or any exception on the way (e.g. from extendInfo) yields false.
        try {
            if (null != productInfo) {
                val isSupportOta = productInfo.extendInfo.isOtaSupport
                val versionName = AppInfoHelper.getVersionName(context)
                val otaFromVersion = productInfo.extendInfo.otaFromVersionAndroid
                Logger.t("OtaUtils").d("versionName: $versionName" + "otaFromVersion: " + otaFromVersion)
                // An empty otaFromVersion skips the app-version check, and the result is
                // isSupportOta alone.
                if (!TextUtils.isEmpty(otaFromVersion) && CommonUtils.versionCompare(versionName, otaFromVersion) < 0) {
                    return false
                }
                return isSupportOta
            }
        } catch (e: Exception) {
            Logger.e(e, "isSupportOta exception")
        }
        return false
    }

    @JvmStatic
    fun isTwsSelected(deviceDmaService: DeviceDmaService?): Boolean {
        // True when either a TWS or a bracket device is selected; a null service gives false.
        return if (null == deviceDmaService) {
            false
        } else deviceDmaService.isTwsSelected || deviceDmaService.isBracketDeviceSelected
    }

    @JvmStatic
    fun parseVersionCode(versionName: String): Int {
        var versionCode = 0
        try {
            if (TextUtils.isEmpty(versionName)) {
                return versionCode
            }
            val splitArray = versionName.split("\\.".toRegex()).toTypedArray()
            val len = splitArray.size
            var i = 0
            while (i < len) {
                val value = splitArray[i]
                // Each part shifts the running total two decimal places before being added, e.g.
                // "1.2.3" gives (1*100+2)*100+3 = 10203.
                versionCode = 100 * versionCode + value.toInt()
                i++
            }
        } catch (throwable: Exception) {
            throwable.printStackTrace()
            // A part that is not an integer, e.g. "1.2a" or the empty part in "1..2", makes the
            // whole result 0.
            versionCode = 0
        }
        return versionCode
    }

    @JvmStatic
    fun isNewerVersion(olderVersion: String?, newVersion: String?): Boolean {
        // The arguments are swapped when passed to verionCompare, so isNewerVersion("1.0.0",
        // "1.0.1") is true.
        return verionCompare(newVersion, olderVersion) > 0
    }

    /**
     * 设备为空时返回 true；否则仅当产品信息及左右耳固件版本都已取得时返回 true
     */
    @JvmStatic
    fun isFirmwareInfoComplete(deviceDmaService: DeviceDmaService?): Boolean {
        if (null != deviceDmaService) {
            val curFirmwareVersionRealLeft: String? = deviceDmaService.twsLeftFirmwareVersion
            val curFirmwareVersionRealRight: String? = deviceDmaService.twsRightFirmwareVersion
            val productInfo = deviceDmaService.dmaProductInfo
            return null != productInfo && !(TextUtils.isEmpty(curFirmwareVersionRealLeft) || TextUtils.isEmpty(curFirmwareVersionRealRight))
        }
        return true
    }

    @JvmStatic
    fun verionCompare(v1: String?, v2: String?): Int {
        Logger.t("OtaUtils").d("verionCompare:v1=" + v1 + ",v2=" + v2)
        if (TextUtils.isEmpty(v1) && TextUtils.isEmpty(v2)) {
            return 0
        }
        // Identical strings return 0 before any splitting, so equal versions need not be numeric.
        if (v1 == v2) {
            return 0
        }
        val arr1: Array<String>?
        var arr2: Array<String>? = null
        arr1 = v1?.split("\\.".toRegex())?.toTypedArray()
        if (v2 != null) {
            arr2 = v2.split("\\.".toRegex()).toTypedArray()
        }
        // Only three- and four-part versions are compared; any other pair of lengths, e.g. "1.2"
        // vs "1.2.3", returns 0 as if equal.
        return if (!TextUtils.isEmpty(v1) && !TextUtils.isEmpty(v2)
                ) {
            if (arr1 != null && arr1.size == 3 &&
                            arr2 != null && arr2.size == 3) {
                compareVersionArrays(arr1, arr2, 3)
            } else if (arr1 != null && arr1.size == 3 && arr2 != null && arr2.size == 4) {
                val arr20: Array<String> = ("0.$v1").split("\\.".toRegex()).toTypedArray()
                compareVersionArrays(arr20, arr2, 4)
            } else if (arr1 != null && arr1.size == 4 && arr2 != null && arr2.size == 3) {
                val arr20: Array<String> = ("0.$v2").split("\\.".toRegex()).toTypedArray()
                compareVersionArrays(arr1, arr20, 4)
            } else if (arr1 != null && arr1.size == 4 && arr2 != null && arr2.size == 4) {
                compareVersionArrays(arr1, arr2, 4)
            } else {
                0
            }
        } else if (TextUtils.isEmpty(v1) && !TextUtils.isEmpty(v2)) {
            // v1版本号小
            -1
        } else if (TextUtils.isEmpty(v2) && !TextUtils.isEmpty(v1)) {
            // v2版本号小
            1
        } else {
            0
        }
    }

    @JvmStatic
    private fun compareVersionArrays(v1: Array<String>?, v2: Array<String>?, numberBits: Int): Int {
        // Null arrays, a non-positive width or a length other than numberBits all return 0.
        if (v1 == null || v2 == null || numberBits <= 0) {
            return 0
        }
        if (v1!!.size != numberBits
                || v2!!.size != numberBits) {
            return 0
        }
        var i = 0
        try {
            // Parts are compared left to right as integers, so the first differing part decides,
            // e.g. 2.10.0 vs 2.9.5 gives 1 where a string comparison would not.
            while (numberBits > 0 && i < numberBits) {
                if (v1!![i]!!.toInt() > v2!![i]!!.toInt()) {
                    return 1
                } else if (v1!![i]!!.toInt() < v2!![i]!!.toInt()) {
                    return -1
                }
                i += 1
            }
        } catch (throwable: Throwable) {
            // Any part that fails toInt() returns -1, so verionCompare then reports v1 as the
            // smaller version.
            return -1
        }
        return 0
    }
}
