/*
 * Drives the fit check screen: each state change posts a new FitDetectionUiState to stateLiveData,
 * while fit events from the device are parsed into resultLiveData. showResult turns a result into
 * the result screen and reports it to stats tracking. Events arrive over EventBus on the main
 * thread, and a connection listener resets to idle and shows a warning when the selected device
 * disconnects. Both registrations happen in init and are undone in onCleared.
 */
package com.baidu.duer.superapp.device.tws.setting.fittest.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.DeviceStateAdapter
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.device.StringResourceIds
import com.baidu.duer.superapp.device.tracking.DeviceStatsTracker
import com.baidu.duer.superapp.device.tws.setting.logFitDetection
import com.baidu.duer.superapp.device.tws.setting.fittest.dialog.FitDetectionWarningDialog
import com.baidu.duer.superapp.device.tws.setting.fittest.model.FitDetectionResult
import com.baidu.duer.superapp.device.tws.setting.fittest.model.FitDetectionUiState
import com.baidu.duer.superapp.service.dma.TwsProFitDetectionEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TwsProFitDetectionViewModel : ViewModel() {
    val stateLiveData = MutableLiveData<FitDetectionUiState>()
    val resultLiveData = MutableLiveData<FitDetectionResult>()
    private val progressLiveData = MutableLiveData<Int>()

    /**
     * Read lazily on first access in the listener, so it holds the device selected at that moment,
     * not at creation.
     */
    private val device by lazy { DeviceConnectionManager.instance.selectedDevice }
    private val listener by lazy { DisconnectListener() }

    init {
        EventBus.getDefault().register(this)
        // Starts idle so observers get a value at once.
        resetState()
        DeviceConnectionManager.instance.addListener(listener)
    }

    fun resetState() {
        stateLiveData.value = FitDetectionUiState().apply {
            showIdle()
        }
    }

    fun showResult(result: FitDetectionResult) {
        stateLiveData.value = FitDetectionUiState().apply {
            showResult(result)
        }
        // Maps the two flags to a tag; for example, left true and right false gives LEFT_FIT, and
        // both false gives NO_FIT.
        DeviceStatsTracker.showCheckSuccessPage(
                when {
                    result.leftResult && result.rightResult -> "BOTH_FIT"
                    result.leftResult && !result.rightResult -> "LEFT_FIT"
                    !result.leftResult && result.rightResult -> "RIGHT_FIT"
                    else -> "NO_FIT"
                }
        )
    }

    fun startDetecting() {
        stateLiveData.value = FitDetectionUiState().apply {
            showDetecting()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTwsProFitDetectionEventReceived(event: TwsProFitDetectionEvent) {
        logFitDetection("onTwsProFitDetectionEventReceived:: ${event.type}  ${event.msg}")
        when (event.type) {
            TwsProFitDetectionEvent.MsgType.STATE_FIT -> {
                // stateLiveData is left unchanged here; only the parsed result is posted.
                resultLiveData.value = JSON.parseObject(event.msg, FitDetectionResult::class.java)
            }
            // An error returns the screen to idle; other event types are ignored.
            TwsProFitDetectionEvent.MsgType.STATE_ERROR -> resetState()
            else -> {
            }
        }
    }

    /**
     * Undoes both registrations from init, so the bus and the manager no longer hold this view
     * model.
     */
    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        DeviceConnectionManager.instance.removeListener(listener)
    }

    private inner class DisconnectListener : DeviceStateAdapter() {
        override fun onConnectionStateChanged(device: BaseDevice) {
            // connection state 0 is the disconnected state
            if (this@TwsProFitDetectionViewModel.device == device && device.connectionState == 0) {
                logFitDetection("initData:: from DeviceConnectionState.DISCONNECTED")
                // The dialog needs an activity context; with none available the warning is
                // skipped, but the state still resets.
                val activity = ActivityLifecycleManager.getInstance().lastActivity
                activity?.let {
                    val dialog = FitDetectionWarningDialog(activity)
                    val showMessage = activity.getString(StringResourceIds.device_fit_detection_dma_disconnect)
                    dialog.setWarningTitle(showMessage)
                    dialog.show()
                }
                resetState()
            }
        }
    }

    companion object

}
