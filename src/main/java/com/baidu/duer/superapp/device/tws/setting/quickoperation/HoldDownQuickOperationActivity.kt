/*
 * Lets the user choose what a long press does on one earbud, with the side taken from the int
 * extra settingInfo (5 left, 6 right). Any other value is treated as right for the title, initData
 * and writes, but neither EventBus handler accepts it. A data-bound layout shows
 * HoldDownQuickOperationViewModel, and each emitted model with isSet true is written to the
 * connected device through its dataGateway and recorded in stats. Settings the device reports back
 * arrive as EventBus events on the main thread and are passed to the view model, so register in
 * onCreate and unregister in onDestroy must stay paired.
 */
package com.baidu.duer.superapp.device.tws.setting.quickoperation

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.StringResourceIds
import com.baidu.duer.superapp.device.databinding.DeviceActivityHoldDownQuickOperationBinding
import com.baidu.duer.superapp.device.tracking.DeviceStatsTracker
import com.baidu.duer.superapp.device.tws.setting.quickoperation.model.HoldDownQuickOperationModel
import com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.HoldDownQuickOperationViewModel
import com.baidu.duer.superapp.service.dma.CountHolder
import com.baidu.duer.superapp.service.dma.DelayHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * tws pro 长按设置页（左/右）
 */
class HoldDownQuickOperationActivity : CommonTitleActivity() {
    private lateinit var dataBinder: DeviceActivityHoldDownQuickOperationBinding

    // 5：左耳，6：右耳
    private var side = 5

    private val viewModel by lazy { ViewModelProvider(this).get(HoldDownQuickOperationViewModel::class.java) }

    override fun getTitleName(): String {
        return if (side == 5) getString(StringResourceIds.device_setting_left) else getString(StringResourceIds.device_setting_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (intent != null) {
            // Read before super.onCreate so the side is already fixed when base-class setup runs.
            // Without an intent, the default 5 (left) stays.
            side = intent.getIntExtra("settingInfo", 5)
        }
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Inflated against mContentLayout without attaching, then handed to setContentView.
        dataBinder = DataBindingUtil.inflate(layoutInflater,
                DeviceLayouts.device_activity_hold_down_quick_operation, mContentLayout, false)
        setContentView(dataBinder.root)
        dataBinder.setViewModel(viewModel)
        // Setting the lifecycle owner lets LiveData bound in the layout update the views.
        dataBinder.lifecycleOwner = this
        // The feature type passed to initData must match the side, because the same type is used
        // when the setting is sent.
        if (side == 5) {
            viewModel.initData(FeatureIntegerType.TWS_HOLD_LEFT)
        } else {
            viewModel.initData(FeatureIntegerType.TWS_HOLD_RIGHT)
        }
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 观察viewModel数据改变
     */
    private fun observeViewModel() {
        viewModel.modelLiveData.observe(this, { onModelChanged(it) })
    }

    /**
     * 页面选择后触发
     * 更换input值，触发数据改变
     * @param model 修改后的数据
     */
    private fun onModelChanged(model: HoldDownQuickOperationModel) {
        // Models without isSet are dropped, so they cause no device write and no stats event.
        if (!model.isSet) {
            return
        }
        val sideName: String
        if (side == 5) {
            sideName = "LEFT"
            // With no connected DmaDevice or no gateway, the write is skipped, but the stats below
            // are still recorded.
            DeviceManager.getInstance().dmaDevice?.dataGateway?.setState(FeatureIntegerType.TWS_HOLD_LEFT, HoldDownQuickOperationModel.toSetting(model),
                    { payload -> onLeftStateSet(payload) })
        } else {
            sideName = "RIGHT"
            DeviceManager.getInstance().dmaDevice?.dataGateway?.setState(FeatureIntegerType.TWS_HOLD_RIGHT, HoldDownQuickOperationModel.toSetting(model),
                    { payload -> onRightStateSet(payload) })
        }
        // Any model that is not the assistant option is logged as NOISE.
        val functionName = if (model.isXiaoDuHelper) "ASSISTANT" else "NOISE"
        DeviceStatsTracker.recordQuickOperationSetting(sideName, functionName)
        if (model.isNoiseControl) {
            var noiseCancellationType = ""
            // Maps the three noise options to a label only when at least two are selected. For
            // example, close and open selected with transparent not selected gives NOISE_CLOSE,
            // and all three give ALL. One or none selected leaves the label empty, and nothing is
            // logged.
            if (model.noiseReductionCloseSelected
                    && model.noiseReductionOpenSelected
                    && model.noiseTransOpenSelected) {
                noiseCancellationType = "ALL"
            } else if (!model.noiseReductionCloseSelected
                    && model.noiseReductionOpenSelected
                    && model.noiseTransOpenSelected) {
                noiseCancellationType = "NOISE_TRANSPARENT"
            } else if (model.noiseReductionCloseSelected
                    && !model.noiseReductionOpenSelected
                    && model.noiseTransOpenSelected) {
                noiseCancellationType = "TRANSPARENT_CLOSE"
            } else if (model.noiseReductionCloseSelected
                    && model.noiseReductionOpenSelected
                    && !model.noiseTransOpenSelected) {
                noiseCancellationType = "NOISE_CLOSE"
            }
            if (noiseCancellationType.isNotEmpty()) {
                DeviceStatsTracker.recordNoiseCancellation(noiseCancellationType)
            }
        }
    }

    /**
     * 左侧长按状态设置回调
     */
    private fun onLeftStateSet(payload: BasePayload?) {
    }

    /**
     * 右侧长按状态设置回调
     */
    private fun onRightStateSet(payload: BasePayload?) {

    }


    /**
     * @param setting  左设备设置上报
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTwsLeftSettingReceived(setting: CountHolder) {
        // Left reports arrive as CountHolder and are applied only while this screen edits the left
        // side.
        if (side == 5) {
            viewModel.applySetting(setting.count)
        }
    }

    /**
     * @param setting 右设备设置上报
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTwsRightSettingReceived(setting: DelayHolder) {
        // Right reports arrive as DelayHolder, with its delay field used as the value, and apply
        // only to the right side.
        if (side == 6) {
            viewModel.applySetting(setting.delay)
        }
    }
}
