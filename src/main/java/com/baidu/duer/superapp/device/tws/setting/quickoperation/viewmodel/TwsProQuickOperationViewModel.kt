/*
 * Tracks which action each earbud's long-press (hold-down) gesture runs, and exposes it through a
 * LiveData for the screen to observe. update() swaps in a fresh QuickOperationModel and reads the
 * TWS_HOLD_LEFT and TWS_HOLD_RIGHT integer states from the connected device's data gateway. It
 * turns each state into a HoldDownQuickOperationModel and writes a code into the model's map under
 * key 5 (left) or 6 (right), then posts the same model back. openHoldDownSetting opens the
 * hold-down settings screen for one side and records a tracking event.
 */
package com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.baidu.duer.dma.data.payload.GetStatePayload
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.extensions.getIntegerState
import com.baidu.duer.superapp.device.tracking.DeviceStatsTracker
import com.baidu.duer.superapp.device.tws.setting.quickoperation.model.HoldDownQuickOperationModel
import com.baidu.duer.superapp.device.tws.setting.quickoperation.model.QuickOperationModel
import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TwsProQuickOperationViewModel : ViewModel() {


    /**
     * Set in init, so observers get a model before the first update() runs.
     */
    val quickOperationLiveData = MutableLiveData<QuickOperationModel>()

    init {
        quickOperationLiveData.value = QuickOperationModel()
    }

    /**
     * 打开长按设置页面（5：左耳，6：右耳）
     */
    fun openHoldDownSetting(settingInfo: Int) {
        // Any other value is ignored silently: no navigation and no tracking event.
        if (settingInfo == 5 || settingInfo == 6) {
            ARouter.getInstance().build("/device/HoldDownQuickOperationActivity")
                .withInt("settingInfo", settingInfo)
                .navigation()
            // The tracker gets "LEFT" for 5 and "RIGHT" for 6.
            val mode = if (settingInfo == 5) {
                "LEFT"
            } else {
                "RIGHT"
            }
            DeviceStatsTracker.clickQuickOperationSetting(mode)
        }
    }

    /**
     * 刷新长按状态
     */
    fun update(): Job = viewModelScope.launch {
        // Starts from a new model rather than the previous one, so entries from an earlier update
        // are not carried over.
        quickOperationLiveData.value = QuickOperationModel()
        val quickOperationModel = quickOperationLiveData.value

        // Every step is null-safe: with no device, no gateway or no state, leftHoldDownModel is
        // null and key 5 is never written.
        val leftHoldDownModel = DeviceManager.getInstance().dmaDevice?.dataGateway?.getIntegerState<GetStatePayload>(
            FeatureIntegerType.TWS_HOLD_LEFT)?.run {
            Logger.t("TwsProQuickOperationViewModel").d("TWS_HOLD_LEFT update:: " + state.integer + "  " + quickOperationLiveData.value)
            HoldDownQuickOperationModel.fromSetting(
                state.integer
            )
        }

        val rightHoldDownModel = DeviceManager.getInstance().dmaDevice?.dataGateway?.getIntegerState<GetStatePayload>(
            FeatureIntegerType.TWS_HOLD_RIGHT)?.run {
            Logger.t("TwsProQuickOperationViewModel").d("TWS_HOLD_RIGHT update:: " + state.integer + "  " + quickOperationLiveData.value)
            HoldDownQuickOperationModel.fromSetting(
                state.integer
            )
        }

        // 键：5 左耳，6 右耳；值：106 降噪控制，105 小度助手
        leftHoldDownModel?.let {
            if (it.isNoiseControl) {
                quickOperationModel?.map?.set(5,
                    106
                )
            }
            // This is checked after isNoiseControl, so if both flags are true, 105 overwrites 106
            // for that ear.
            if(it.isXiaoDuHelper){
                quickOperationModel?.map?.set(5,
                    105
                )
            }

        }

        rightHoldDownModel?.let {
            if (it.isNoiseControl) {
                quickOperationModel?.map?.set( 6,
                    106
                )
            }
            if(it.isXiaoDuHelper){
                quickOperationModel?.map?.set(6,
                    105
                )
            }
        }

        // Reassigning the same mutated instance notifies observers of the new map contents.
        quickOperationLiveData.value = quickOperationModel
    }


}
