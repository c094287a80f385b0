/*
 * Drives a three-button noise control card for a TWS earphone: noise reduction, transparent and
 * off. A click checks that the engine is connected and that the runtime device is a
 * TwsRuntimeDeviceImp. It then writes mode 2, 1 or 0 to the provider and tracks the click; if a
 * check fails, a hint replaces the labels. Clicks never change the icons. These follow the
 * reported state, read once per bind through getState and afterwards through IntWrapper events
 * from EventBus, and both paths end in setAncSetting. EventBus registration follows window attach
 * and detach, so only an attached card receives events.
 */
package com.baidu.duer.superapp.device.tws.setting.card

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.data.payload.GetStatePayload
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.superapp.core.skeleton.RefreshCardCreator
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp
import com.baidu.duer.superapp.device.tracking.DeviceStatsTracker
import com.baidu.duer.superapp.device.tws.setting.logAnc
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.service.dma.IntWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NoiseControlCardCreator: RefreshCardCreator() {

    private lateinit var mNoiseReduce: ImageView
    private lateinit var mNoiseTrans: ImageView
    private lateinit var mNoiseReduceClose: ImageView
    private lateinit var mTitleReduceClose: TextView
    private lateinit var mTitleTrans: TextView
    private lateinit var mTitleReduce: TextView

    override fun layout(): Int = R.layout.device_setting_noise_control_item

    /**
     * Each bind first resets icons and labels to the inactive defaults, so no mode looks active
     * until the state query answers.
     */
    override fun onBindView(info: CommonItemInfo?, index: Int) {
        super.onBindView(info, index)
        setDefaultIcons()

        mNoiseReduce.setOnClickListener {
            onNoiseReduceClick(it)
        }

        mNoiseTrans.setOnClickListener {
            onTransparentClick(it)
        }

        mNoiseReduceClose.setOnClickListener {
            onCloseClick(it)
        }

        // With no dmaDevice or dataGateway the query is skipped and the icons stay at their
        // defaults; onAncStateLoaded moves the result to the main thread before it touches views.
        DeviceManager.getInstance().dmaDevice?.dataGateway?.getState(FeatureIntegerType.TWS_ANC_SETTINGS) {
            onAncStateLoaded(it)
        }
    }

    /**
     * Noise reduction needs both earbuds worn: only a sessionId of "Binaural" sets mode 2. Any
     * other session, including a null provider, shows the both-in-ear hint.
     */
    private fun onNoiseReduceClick(view: View) {
        val runtimeDevice = DeviceManager.getInstance().runtimeDevice

        if (DeviceUtils.isEngineConnected() && runtimeDevice is TwsRuntimeDeviceImp) {
            if (runtimeDevice.provider?.sessionId == "Binaural") {
                // Restores the labels in case an earlier hint blanked them.
                setTitleTexts()
                runtimeDevice.provider?.mode = 2
                DeviceStatsTracker.clickMethodButton("NOISE")
            } else {
                showDoubleTwsNotInEar()
            }
        } else {
            showDmaNotConnected()
        }
    }

    private fun onTransparentClick(view: View) {
        val runtimeDevice = DeviceManager.getInstance().runtimeDevice
        if (DeviceUtils.isEngineConnected() && runtimeDevice is TwsRuntimeDeviceImp) {
            // Refused only when the session is "NotWear". A null provider gives a null sessionId,
            // which passes this check; the safe call then skips the mode write, while the labels
            // and tracking still run.
            if (runtimeDevice.provider?.sessionId != "NotWear") {
                setTitleTexts()
                runtimeDevice.provider?.mode = 1
                DeviceStatsTracker.clickMethodButton("TRANSPARENT")
            } else {
                showTwsNotInEar()
            }

        } else {
            showDmaNotConnected()
        }

    }

    /**
     * Turning the mode off has no wear check; it needs only the engine connection and a TWS
     * runtime device.
     */
    private fun onCloseClick(view: View) {
        val runtimeDevice = DeviceManager.getInstance().runtimeDevice
        if (DeviceUtils.isEngineConnected() && runtimeDevice is TwsRuntimeDeviceImp) {
            setTitleTexts()
            runtimeDevice.provider?.mode = 0
            DeviceStatsTracker.clickMethodButton("CLOSE")
        } else {
            showDmaNotConnected()
        }
    }

    /**
     * The payload is cast to GetStatePayload, and the icon update is launched on Dispatchers.Main
     * because views must be changed on the main thread.
     */
    private fun onAncStateLoaded(payload: BasePayload) {
        val ancType = (payload as GetStatePayload).state.integer

        logAnc("init_anc_setting:: $ancType")

        CoroutineScope(Dispatchers.Main).launch {
            setAncSetting(ancType)
        }
    }

    private fun setDefaultIcons() {
        // 默认都是未使用的icon
        mNoiseReduce.setImageResource(R.drawable.device_noise_control_open_unenable)
        mNoiseTrans.setImageResource(R.drawable.device_noise_control_transparent_close)
        mNoiseReduceClose.setImageResource(R.drawable.device_noise_control_close_unenable)

        setTitleTexts()
    }

    private fun setTitleTexts() {
        mTitleReduce.text = activity.getString(R.string.device_noise_control_open)
        mTitleReduceClose.text = activity.getString(R.string.device_noise_control_close)
        mTitleTrans.text = activity.getString(R.string.device_noise_control_transparent)
    }

    /**
     * Each branch sets all three icons, so only one shows its active image; values other than 0, 1
     * and 2 match no branch and leave the icons unchanged.
     */
    private fun setAncSetting(type: Int) {
        logAnc("setAncSetting:: type = $type")
        when(type) {
            // 降噪
            2 -> {
                mNoiseReduce.setImageResource(
                    R.drawable.device_noise_control_open_blue
                )
                mNoiseTrans.setImageResource(R.drawable.device_noise_control_transparent_close)
                mNoiseReduceClose.setImageResource(
                    R.drawable.device_noise_control_close_unenable
                )
            }
            // 通透
            1 -> {
                mNoiseReduce.setImageResource(R.drawable.device_noise_control_open_unenable)
                mNoiseTrans.setImageResource(R.drawable.device_noise_control_transparent_open)
                mNoiseReduceClose.setImageResource(
                    R.drawable.device_noise_control_close_unenable
                )
            }
            // 关闭
            0 -> {
                mNoiseReduce.setImageResource(R.drawable.device_noise_control_open_unenable)
                mNoiseTrans.setImageResource(R.drawable.device_noise_control_transparent_close)
                mNoiseReduceClose.setImageResource(R.drawable.device_noise_control_close_enable)
            }
        }
    }

    /**
     * The three hint methods share one pattern: the side labels are blanked and only the center
     * label carries the message. setTitleTexts restores the labels on the next bind or accepted
     * click.
     */
    private fun showDmaNotConnected() {
        logAnc("showDmaNotConnect:: ")
        mTitleReduce.text = ""
        mTitleReduceClose.text = context.getString(R.string.device_please_connect)
        mTitleTrans.text = ""
    }

    private fun showDoubleTwsNotInEar() {
        logAnc("showDoulTwsNotInEar:: ")
        mTitleReduce.text = ""
        mTitleReduceClose.text = context.getString(R.string.device_noise_control_all_in_ear)
        mTitleTrans.text = ""
    }

    private fun showTwsNotInEar() {
        logAnc("showTwsNotInEar:: ")
        mTitleReduce.text = ""
        mTitleReduceClose.text = context.getString(R.string.device_please_in_ear)
        mTitleTrans.text = ""
    }

    override fun isRefreshEnabled(): Boolean = false



    override fun onCreateView(view: View) {
        mNoiseReduce = view.findViewById(R.id.noise_control_icon_left)

        mNoiseReduceClose = view.findViewById(R.id.noise_control_icon_center)
        mTitleReduceClose = view.findViewById(R.id.noise_control_icon_center_title)

        mNoiseTrans = view.findViewById(R.id.noise_control_icon_right)
        mTitleTrans = view.findViewById(R.id.noise_control_icon_right_title)

        mTitleReduce = view.findViewById(R.id.noise_control_icon_left_title)
    }

    /**
     * Must stay paired with the unregister in onViewDetachedFromWindow, since EventBus throws when
     * the same subscriber registers twice.
     */
    override fun onViewAttachedToWindow() {
        EventBus.getDefault().register(this)
    }

    override fun onViewDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the icons are updated directly; every attached instance of
     * this card receives each posted IntWrapper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun onAncSettingReceived(event: IntWrapper) {
        setAncSetting(event.value)
    }

    override fun dividerInSameTypeCardVertical(): Int = -1

    override fun dividerWithAnyCardExcludeSelfVertical(): Int = -1

    override fun typeId(): Int = 4203


}
