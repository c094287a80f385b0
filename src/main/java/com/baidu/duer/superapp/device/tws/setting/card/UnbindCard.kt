/*
 * Shows a clickable unbind card that remembers the device from its bound CommonSetting item. A tap
 * opens a confirm dialog. Confirming unbinds the device through DeviceManager and posts a
 * TextEvent carrying the MAC and a sticky IntEvent on EventBus. It then shows a toast, clears the
 * earphone gift preference if needed, and finishes the hosting activity. The device must be bound
 * before the tap, because the dialog opens only when deviceInfo is set.
 */
package com.baidu.duer.superapp.device.tws.setting.card

import android.view.View
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.event.IntEvent
import com.baidu.duer.superapp.core.skeleton.RefreshCardCreator
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.StringResourceIds
import com.baidu.duer.superapp.device.event.TextEvent
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.tws.setting.entity.CommonSetting
import com.baidu.duer.superapp.utils.AndroidUtils
import com.baidu.duer.superapp.utils.PrefsHelper
import java.util.Locale
import org.greenrobot.eventbus.EventBus

class UnbindCard : RefreshCardCreator() {

    /**
     * Holds the device from the last onBindView call. It stays null until a non-null item is
     * bound.
     */
    private var deviceInfo: DmaDevice? = null

    override fun onBindView(commonItemInfo: CommonItemInfo?, i: Int) {
        super.onBindView(commonItemInfo, i)
        if (commonItemInfo == null) {
            return
        }
        // Assumes itemData is a CommonSetting. Any other type throws ClassCastException here.
        deviceInfo = (commonItemInfo.itemData as CommonSetting).deviceInfo
    }

    override fun layout(): Int {
        return DeviceLayouts.device_card_unbound
    }

    override fun dividerInSameTypeCardVertical(): Int {
        return -1
    }

    override fun dividerWithAnyCardExcludeSelfVertical(): Int {
        return -1
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun onCreateView(view: View?) {
        if (view != null) {
            // Makes the whole card view the click target for starting the unbind flow.
            view.setOnClickListener(::onUnbindClick)
        }
    }

    private fun showUnbindDialog() {
        // Without a bound device no dialog appears. This keeps the !! reads in onConfirmUnbind
        // from seeing null.
        if (deviceInfo == null) {
            return
        }
        CommonDialog.Builder(activity)
                .setMessage(StringResourceIds.device_unbind_tip)
                .setTitle(StringResourceIds.device_unbind_tip_title)
                .setNegativeButton(StringResourceIds.common_ui_cancel, ::onCancelClick)
                .setPositiveButton(StringResourceIds.common_ui_confirm, ::onConfirmUnbind)
                .create()
                .show()
    }

    private fun onUnbindClick(view: View) {
        showUnbindDialog()
    }

    /**
     * Cancel does nothing itself.
     */
    private fun onCancelClick(view: View) {

    }

    /**
     * Runs only from the dialog's positive button, so deviceInfo is non-null here. The order is:
     * unbind, notify listeners, show the toast, update prefs, then close the activity.
     */
    private fun onConfirmUnbind(ignored: View) {
        DeviceManager.getInstance().unBindDevice(deviceInfo!!.connectMac)
        EventBus.getDefault().post(TextEvent(deviceInfo!!.connectMac))
        // It is posted sticky, so subscribers that register after this call still receive the last
        // IntEvent.
        EventBus.getDefault().postSticky(IntEvent(8))
        AndroidUtils.showToast(context.applicationContext, StringResourceIds.device_unbind_device_finish)
        // Only earphone devices get the gift flag reset.
        if (deviceInfo!!.isEarphone) {
            // The key is the MAC uppercased in the default locale plus a fixed suffix. For
            // example, "aa:bb" gives "AA:BB_key_tws_gift_is_show", and that key is set to false.
            PrefsHelper.putValue(BaseApplication.appContext, deviceInfo!!.connectMac.uppercase(Locale.getDefault()) + "_key_tws_gift_is_show", false)
        }
        // Closes the screen once unbinding is done.
        activity.finish()
    }

    /** 当前绑定设备 */
    fun getBoundDevice(): DmaDevice? {
        return deviceInfo
    }

    override fun typeId(): Int {
        return 4206
    }
}
