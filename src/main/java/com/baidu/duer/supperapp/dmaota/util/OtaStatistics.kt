/*
 * Builds parameter maps for OTA analytics and hands them to StatisticsUtil. The upgrade start,
 * success and failure helpers log the map locally and send it under fixed event IDs, and
 * recordEvent sends under an ID the caller gives. The status-change pair reports to a server path
 * instead. Each call builds a fresh map, so calls share no state.
 */
package com.baidu.duer.supperapp.dmaota.util

import android.os.Build
import android.text.TextUtils
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.orhanobut.logger.Logger

object OtaStatistics {
    fun recordUpgradeStart(versionFrom: String?, versionTo: String?) {
        val parameters = HashMap<String, String?>()
        // HashMap accepts null values, so a null version is sent as a key with a null value rather
        // than left out.
        parameters["versionFrom"] = versionFrom
        parameters["versionTo"] = versionTo
        Logger.t("OtaStatisticsUtil").i("mtjEventForOtaBegin:ota升级开始打点,map=$parameters")
        StatisticsUtil.logEvent("b0000400050", parameters)
    }

    fun recordUpgradeSuccess(versionFrom: String?, versionTo: String?) {
        val parameters = HashMap<String, String?>()
        parameters["versionFrom"] = versionFrom
        parameters["versionTo"] = versionTo
        Logger.t("OtaStatisticsUtil").i("mtjEventForOtaSuccess:支ota升级成功打点,map=$parameters")
        StatisticsUtil.logEvent("b0000400051", parameters)
    }

    fun recordEvent(eventId: String, versionFrom: String?, versionTo: String?, errorMsg: String?) {
        val parameters = HashMap<String, String?>()
        parameters["versionFrom"] = versionFrom
        parameters["versionTo"] = versionTo
        // Unlike recordUpgradeFailed, a null or empty errorMsg leaves the key out, and nothing is
        // logged locally.
        if (!TextUtils.isEmpty(errorMsg)) {
            parameters["errorMsg"] = errorMsg
        }
        StatisticsUtil.logEvent(eventId, parameters)
    }

    fun recordUpgradeFailed(versionFrom: String?, versionTo: String?, errorMsg: String?) {
        val parameters = HashMap<String, String?>()
        parameters["versionFrom"] = versionFrom
        parameters["versionTo"] = versionTo
        parameters["errorMsg"] = errorMsg
        Logger.t("OtaStatisticsUtil").i("mtjEventOtaFailed:ota升级失败打点,map=$parameters")
        StatisticsUtil.logEvent("b0000400052", parameters)
    }

    /**
     * OTA版本状态更新
     */
    fun recordStatusChange(event: String?, fromVersion: String?, toVersion: String?, result: String?,
                           method: String?) {
        // Passing 0 means the percent key is left out of the report.
        recordStatusChangeWithPercent(event, fromVersion, toVersion, result, method, 0)
    }

    fun recordStatusChangeWithPercent(event: String?, fromVersion: String?, toVersion: String?, result: String?,
                                      method: String?, percent: Int) {
        val parameters = HashMap<String, Any?>()
        parameters["event"] = event
        parameters["fromVersion"] = fromVersion
        parameters["toVersion"] = toVersion
        parameters["result"] = result
        val model = Build.MODEL
        if (!TextUtils.isEmpty(model)) {
            // Each run of characters that are not letters or digits becomes one underscore, e.g. a
            // model named "AB-12 x" is sent as "AB_12_x".
            parameters["model"] = model.replace("[^a-zA-Z0-9]+".toRegex(), "_")
        }
        parameters["method"] = method
        // Only values in 1..100 are reported; 0, negatives and values above 100 drop the key. The
        // value stays an Int because the map holds Any?.
        if (percent in 1..100) {
            parameters["percent"] = percent
        }
        StatisticsUtil.reportToServer("dueros://appserver/dma_ota/StatusChanged", parameters)
    }
}
