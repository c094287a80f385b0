/*
 * After a two-ear OTA, confirms on reconnection that both earbuds report the same firmware version
 * before marking the update successful. onReconnectAfterOta cancels the pending reconnect task,
 * resets the reconnect and check counters, moves to the left/right check step and starts
 * checkOtaResult. checkOtaResult re-runs itself once a second through the shared handler until the
 * versions match. After five failed polls it either accepts success when neither version is set or
 * falls back to retryConnection.
 */
package com.baidu.duer.supperapp.dmaota.otaengine.tws

import android.text.TextUtils
import com.baidu.duer.supperapp.dmaota.OtaListener
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus
import com.baidu.duer.supperapp.dmaota.ui.OtaActivity
import com.orhanobut.logger.Logger

/**
 * tws 双耳OTA，OTA结束后重连时，获取两只耳机的版本号，并进行校验
 */
class TwsOtaCheckStep(activity: OtaActivity?, deviceAddress: String?, listener: OtaListener?) : SppOtaEngine(activity, deviceAddress, listener) {

    //DMA OTA uuid
    private val serviceUuid = "51DBA109-5BA9-4981-96B7-6AFE132093DE"

    //读取版本号次数
    private var checkCount  = 0

    //读取版本号最大次数
    private val maxCheckCount = 5


    /**
     * True only when both versions are non-empty and equal ignoring case; for example "1.2A" and
     * "1.2a" match, but "1.2" and an empty value do not.
     */
    private val isFirmwareVersionMatch: Boolean
        get() {
            val tWSRightFirmwareVersion = device.twsRightFirmwareVersion
            val tWSLeftFirmwareVersion = device.twsLeftFirmwareVersion
            return !TextUtils.isEmpty(tWSRightFirmwareVersion) && !TextUtils.isEmpty(tWSLeftFirmwareVersion) && tWSRightFirmwareVersion.equals(tWSLeftFirmwareVersion, ignoreCase = true)
        }

    private val isBothVersionsEmpty: Boolean
        get() {
            val tWSRightFirmwareVersion = device.twsRightFirmwareVersion
            val tWSLeftFirmwareVersion = device.twsLeftFirmwareVersion
            return (TextUtils.isEmpty(tWSRightFirmwareVersion)) && (TextUtils.isEmpty(tWSLeftFirmwareVersion))
        }

    private fun checkOtaResult() {

        if (checkCount < maxCheckCount) {

            if (isFirmwareVersionMatch) {
                Logger.t(logTag).d("postCheckSuccess:: Success")
                updateStepStatus(OtaStepStatus.OTA_STEP_SUCCESS)
            } else {
                handler.postDelayed({
                    retryCheckOta(this@TwsOtaCheckStep)
                }, 1000L)
                Logger.t(logTag).d("postCheckSuccess:: checkOtaTime:$checkCount")
            }
            // The counter rises after every in-window check, so counts 0 to 4 give five polls, and
            // the call posted at count 5 takes the final branch.
            checkCount++
        } else {
            // Once the polls run out, both versions missing still counts as success; one missing
            // or a mismatch retries the connection instead.
            if (isBothVersionsEmpty) {
                Logger.t(logTag).d("postCheckSuccess:: Success")
                updateStepStatus(OtaStepStatus.OTA_STEP_SUCCESS)
            } else {
                retryConnection()
                Logger.t(logTag).d("postCheckSuccess:: time out")
            }
        }
    }

    private fun retryCheckOta(checker: TwsOtaCheckStep) {
        checker.checkOtaResult()
    }


    override fun getSppUuid(): String? {
        return serviceUuid
    }

    override fun getTagPrefix(): String {
        return "Tws"
    }


    override fun onReconnectAfterOta() {
        Logger.t(logTag).d("onReconnectAfterOta")
        // Dropping the queued reconnect task keeps it from firing on the handler while the version
        // check runs.
        handler.removeCallbacks(reconnectTask)
        reconnectCount = 0
        checkCount = 0
        updateStepStatus(OtaStepStatus.OTA_STEP_CHECK_LEFT_RIGHT_VERSION)
        checkOtaResult()
    }

}
