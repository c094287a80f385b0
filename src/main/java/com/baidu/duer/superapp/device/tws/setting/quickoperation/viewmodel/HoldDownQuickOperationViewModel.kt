/*
 * Keeps the hold-down setting for one device feature in LiveData, loads it from the connected
 * device and applies the user's taps. The rule is that at least two noise modes must stay
 * selected. initData reads an integer state through the device's data gateway and decodes it with
 * HoldDownQuickOperationModel.fromSetting. toggleOption changes the current model in place and
 * assigns it again so that observers fire, and applySetting replaces it with a newly decoded
 * value. isSet records that the user made a change; this class never writes the value back to the
 * device.
 */
package com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.baidu.duer.dma.data.payload.GetStatePayload
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.extensions.getIntegerState
import com.baidu.duer.superapp.device.tws.setting.quickoperation.model.HoldDownQuickOperationModel
import com.baidu.duer.superapp.utils.AndroidUtils

import com.orhanobut.logger.Logger

import kotlinx.coroutines.launch

class HoldDownQuickOperationViewModel : ViewModel() {
    /**
     * Never null after init, which toggleOption relies on with !!.
     */
    val modelLiveData = MutableLiveData<HoldDownQuickOperationModel>()

    /**
     * The coroutine is cancelled when the view model is cleared; if there is no device or gateway,
     * or the read gives null, the current model stays as it is.
     */
    fun initData(type: FeatureIntegerType) =
        viewModelScope.launch {
            DeviceManager.getInstance().dmaDevice?.dataGateway?.let { gateway ->
                gateway.getIntegerState<GetStatePayload>(type)?.let {
                    // viewModelScope resumes on the main dispatcher, so setting value directly is
                    // allowed here.
                    modelLiveData.value = HoldDownQuickOperationModel.fromSetting(it.state.integer)
                    Logger.t("HoldDownQuickOperationViewModel").d("initData:: ${it.state.integer}  ${modelLiveData.value.toString()}")
                }

            }
        }

    // 105: XiaoDu helper, 106: noise control, 201-203: noise mode options
    fun toggleOption(tag: Int) {
        // Tags not listed do nothing. Switching the type changes only the two type flags, so the
        // mode flags survive a switch to the helper and back.
        when (tag) {
            105 -> {
                // Tapping the type that is already chosen is ignored and leaves isSet unchanged.
                if (!(modelLiveData.value!!.isXiaoDuHelper)) {
                    modelLiveData.value = modelLiveData.value?.apply {
                        isNoiseControl = false
                        isXiaoDuHelper = true
                        isSet = true
                    }
                }
            }
            106 -> {
                if (!(modelLiveData.value!!.isNoiseControl)) {
                    modelLiveData.value = modelLiveData.value?.apply {
                        isNoiseControl = true
                        isXiaoDuHelper = false
                        isSet = true
                    }
                }
            }
            201 -> {
                if (modelLiveData.value!!.noiseReductionOpenSelected) {
                    // Example: with reduction open and transparency selected, selectedSize is 2,
                    // so deselecting either one shows a toast and returns unchanged; with all
                    // three selected it is 3 and the flag is cleared.
                    if (modelLiveData.value!!.selectedSize <= 2) {
                        AndroidUtils.showToast(
                            BaseApplication.appContext,
                            BaseApplication.appContext.getString(R.string.device_quick_operation_last_two)
                        )
                        return
                    }
                    // apply changes the same object, and assigning it back to value is what makes
                    // LiveData notify observers.
                    modelLiveData.value = modelLiveData.value?.apply {
                        noiseReductionOpenSelected = false
                        isSet = true
                    }
                } else {
                    // Selecting has no upper limit, so all three modes may be on.
                    modelLiveData.value = modelLiveData.value?.apply {
                        noiseReductionOpenSelected = true
                        isSet = true
                    }
                }
            }
            // Same minimum-two rule as 201, for noiseTransOpenSelected; 203 repeats it for
            // noiseReductionCloseSelected.
            202 -> {
                if (modelLiveData.value!!.noiseTransOpenSelected) {
                    if (modelLiveData.value!!.selectedSize <= 2) {
                        AndroidUtils.showToast(
                            BaseApplication.appContext,
                            BaseApplication.appContext.getString(R.string.device_quick_operation_last_two)
                        )
                        return
                    }
                    modelLiveData.value = modelLiveData.value?.apply {
                        noiseTransOpenSelected = false
                        isSet = true
                    }
                } else {
                    modelLiveData.value = modelLiveData.value?.apply {
                        noiseTransOpenSelected = true
                        isSet = true
                    }
                }
            }
            203 -> {
                if (modelLiveData.value!!.noiseReductionCloseSelected) {
                    if (modelLiveData.value!!.selectedSize <= 2) {
                        AndroidUtils.showToast(
                            BaseApplication.appContext,
                            BaseApplication.appContext.getString(R.string.device_quick_operation_last_two)
                        )
                        return
                    }
                    modelLiveData.value = modelLiveData.value?.apply {
                        noiseReductionCloseSelected = false
                        isSet = true
                    }
                } else {
                    modelLiveData.value = modelLiveData.value?.apply {
                        noiseReductionCloseSelected = true
                        isSet = true
                    }
                }
            }
        }
    }

    /**
     * The new model comes straight from fromSetting, so isSet is back to false.
     */
    fun applySetting(setting: Int){
        modelLiveData.value = HoldDownQuickOperationModel.fromSetting(setting)
    }

    /**
     * Runs after modelLiveData is created, since initializers run in declaration order, and gives
     * a model with no type and no modes. This keeps toggleOption from meeting null before initData
     * returns.
     */
    init {
        modelLiveData.value = HoldDownQuickOperationModel().apply {
            isNoiseControl = false
            isXiaoDuHelper = false
        }
    }
}
