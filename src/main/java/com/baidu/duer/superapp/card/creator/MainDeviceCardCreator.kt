/*
 * Binds one device card in a list. onCreateView caches the child views, and each onBindView fills
 * them from the MainDeviceCardInfo in the item: device image, shortened name, optional description
 * and connection state. A card is highlighted when its device equals the selected device held by
 * DeviceConnectionManager. Tapping the card posts a BooleanEvent and selects its device, and
 * tapping the settings label opens a settings screen for the selected device. onCreateView must
 * run before onBindView, because the view fields are lateinit.
 */
package com.baidu.duer.superapp.card.creator

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.event.BooleanEvent
import com.baidu.duer.superapp.core.image.ImageLoader
import com.baidu.duer.superapp.core.skeleton.RefreshCardCreator
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.core.statistics.HomeStatistics
import com.baidu.duer.superapp.devicehelper.getDeviceImageRes
import com.baidu.duer.superapp.devicehelper.getDeviceNameRes
import com.baidu.duer.superapp.dlp.R as DlpR
import com.baidu.duer.superapp.entity.MainDeviceCardInfo
import com.baidu.duer.superapp.oversea.R
import com.baidu.duer.superapp.utils.ScreenUtils
import org.greenrobot.eventbus.EventBus

class MainDeviceCardCreator : RefreshCardCreator() {
    private lateinit var iconIV: ImageView
    private lateinit var nameTV: TextView
    private lateinit var descTV: TextView
    private lateinit var stateTV: TextView
    private lateinit var currentIV: ImageView
    private lateinit var currentSettingTV: TextView
    private lateinit var root: View
    /**
     * Set on every bind. The root click listener reads this field when the tap happens, so it acts
     * on the item bound last, not on the one bound when the listener was set.
     */
    private var cardInfo: MainDeviceCardInfo? = null
    /**
     * Worked out once, on first use: screen width minus 166dp. For example, a 1080 px screen at
     * density 3 gives 1080 − 498 = 582 px for the name.
     */
    private val nameTextViewWidth by lazy {
        ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 166f)
    }

    override fun typeId(): Int {
        return 4006
    }

    override fun onBindView(info: CommonItemInfo?, position: Int) {
        info?.let {
            // If itemData is some other type, this throws ClassCastException. A null device throws
            // at the !! on the next line.
            cardInfo = it.itemData as MainDeviceCardInfo
            ImageLoader.loadImageRes(context, getDeviceImageRes(cardInfo!!.device!!), iconIV)
            // Measured with the view's own paint, so the cut and trailing ellipsis match how the
            // text is drawn.
            nameTV.text = TextUtils.ellipsize(
                context.getString(
                    getDeviceNameRes(
                        cardInfo!!.device!!
                    )
                ), nameTV.paint, nameTextViewWidth.toFloat(), TextUtils.TruncateAt.END
            )
            // A null or empty description uses GONE, so the row takes no space.
            if (!TextUtils.isEmpty(cardInfo!!.device?.description)) {
                descTV.visibility = View.VISIBLE
                descTV.text = cardInfo!!.device?.description
            } else {
                descTV.visibility = View.GONE
            }
            // Highlight the card of the currently selected device
            if (DeviceConnectionManager.getInstance().selectedDevice == cardInfo!!.device) {
                currentIV.visibility = View.VISIBLE
                currentSettingTV.visibility = View.VISIBLE
                root.setBackgroundColor(0x183C77FC)
            } else {
                // INVISIBLE rather than GONE keeps the marker and label space, so selected and
                // unselected cards lay out the same.
                currentIV.visibility = View.INVISIBLE
                currentSettingTV.visibility = View.INVISIBLE
                root.setBackgroundColor(0xFFFFFFFF.toInt())
            }
            // Pixel size of the state dot, used for both width and height. setCompoundDrawables
            // draws nothing sensible without explicit bounds.
            val iconSize = ScreenUtils.dp2px(context, 6f)
            // Only states 2 and 0 set a drawable; any other value clears the drawable.
            when (cardInfo!!.device?.connectionState) {
                2 -> {
                    val drawable = ContextCompat.getDrawable(
                        context,
                        DlpR.drawable.common_device_my_device_online_state
                    )!!
                    drawable.setBounds(0, 0, iconSize, iconSize)
                    stateTV.setCompoundDrawables(drawable, null, null, null)
                }
                0 -> {
                    val drawable = ContextCompat.getDrawable(
                        context,
                        DlpR.drawable.common_device_my_device_offline_state
                    )!!
                    drawable.setBounds(0, 0, iconSize, iconSize)
                    stateTV.setCompoundDrawables(drawable, null, null, null)
                    stateTV.visibility = View.VISIBLE
                }
                else -> {
                    stateTV.setCompoundDrawables(null, null, null, null)
                }
            }
            // Text follows getConnectionText, where only state 2 reads as connected. State 0 and
            // any other value show the disconnected string.
            cardInfo!!.device?.let {
                stateTV.text = getConnectionText(it)
            }
            // Acts on the selected device, not on cardInfo. The label is visible only on the
            // highlighted card, where the two are equal.
            currentSettingTV.setOnClickListener {
                openDeviceSettings(DeviceConnectionManager.getInstance().selectedDevice)
                HomeStatistics.reportDeviceSettingClicked()
                DeviceSettingStatistics.reportSettingButtonClicked()
                EventBus.getDefault().post(BooleanEvent((isSettingEnabled())))
            }
            // The event is posted first, then the card's device becomes the selected one through
            // setSelectedAndNotify.
            root.setOnClickListener {
                EventBus.getDefault().post(BooleanEvent((isSettingEnabled())))
                onDeviceSelected(cardInfo!!.device)
                DeviceConnectionManager.getInstance().setSelectedAndNotify(cardInfo!!.device, true)
            }
        }
    }

    private fun onDeviceSelected(device: BaseDevice?) {
    }

    private fun isSettingEnabled(): Boolean {
        return true
    }

    override fun layout(): Int {
        return R.layout.app_my_device_state_card
    }

    /**
     * Looks up each child once per created view, so later binds skip findViewById.
     */
    override fun onCreateView(view: View) {
        root = view
        iconIV = view.findViewById(R.id.device_icon)
        nameTV = view.findViewById(R.id.device_name)
        descTV = view.findViewById(R.id.device_desc)
        stateTV = view.findViewById(R.id.device_state)
        currentIV = view.findViewById(R.id.device_current)
        currentSettingTV = view.findViewById(R.id.device_setting)
    }

    private fun getConnectionText(device: BaseDevice): String {
        return when (device.connectionState) {
            2 -> {
                context.resources.getString(R.string.device_connected)
            }
            else -> {
                context.resources.getString(R.string.device_disconnected)
            }
        }
    }

    /**
     * With no device, nothing happens. If productId equals the fixed id, the TWS settings route
     * opens. Any other id, null included, goes to the DMA route. Both routes receive the device as
     * a Serializable under key_device_info.
     */
    private fun openDeviceSettings(device: BaseDevice?) {
        if (device == null) {
            return
        }
        if (TextUtils.equals(
                "DHIo75mKGxNF4cpxPVyroTV7hGReHBrL",
                device.productId
            )
        ) {
            ARouter.getInstance().build("/app/OverseaTwsSettingsActivity")
                .withSerializable("key_device_info", device)
                .navigation()
        } else {
            ARouter.getInstance().build("/app/OverseaDmaSettingActivity")
                .withSerializable("key_device_info", device)
                .navigation()
        }
    }

}
