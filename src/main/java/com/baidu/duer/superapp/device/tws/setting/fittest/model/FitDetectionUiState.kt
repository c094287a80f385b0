/*
 * Holds the texts and flags that one fit check screen shows, filled by one of three methods for
 * the idle, detecting or result screen. Setters are private, so a caller builds a fresh instance
 * and calls a single show method, as the view model does. Strings come from the application
 * context, which must be set up before any show method runs.
 */
package com.baidu.duer.superapp.device.tws.setting.fittest.model

import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.StringResourceIds

class FitDetectionUiState {
    var title = ""
        private set
    var description = ""
        private set
    var detectionReady = false
        private set
    var buttonText = ""
        private set
    var buttonEnabled = false
        private set
    var leftTip = ""
        private set
    var rightTip = ""
        private set
    var leftResult = false
        private set
    var rightResult = false
        private set
    var resultReady = false
        private set

    fun showDetecting() {
        title = BaseApplication.appContext.getString(StringResourceIds.device_fit_detecting_title)
        description = ""
        detectionReady = false
        buttonText = BaseApplication.appContext.getString(StringResourceIds.device_fit_detecting)
        buttonEnabled = false
        leftTip = ""
        rightTip = ""
        resultReady = false
    }

    /**
     * Leaves leftTip, rightTip and both result flags as they were; on a fresh instance they stay
     * empty and false.
     */
    fun showIdle() {
        title = BaseApplication.appContext.getString(StringResourceIds.device_fit_detection_title)
        description = BaseApplication.appContext.getString(StringResourceIds.device_fit_detection_dec)
        detectionReady = true
        buttonText = BaseApplication.appContext.getString(StringResourceIds.device_fit_detection_start)
        buttonEnabled = true
        resultReady = false
    }

    fun showResult(result: FitDetectionResult) {
        title = BaseApplication.appContext.getString(StringResourceIds.device_fit_detection_result)
        description = BaseApplication.appContext.getString(StringResourceIds.device_fit_detection_subtitle)
        detectionReady = false
        buttonText = BaseApplication.appContext.getString(StringResourceIds.device_fit_detection_again)
        buttonEnabled = true
        leftResult = result.leftResult
        rightResult = result.rightResult
        // A tip is shown only for a well-fitted side; for example, left true and right false give
        // leftTip the good text and rightTip an empty string.
        leftTip = if (result.leftResult) BaseApplication.appContext.getString(StringResourceIds.device_fit_detection_good) else ""
        rightTip = if (result.rightResult) BaseApplication.appContext.getString(StringResourceIds.device_fit_detection_good) else ""
        resultReady = true
    }

}
