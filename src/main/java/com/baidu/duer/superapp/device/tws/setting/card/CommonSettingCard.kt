/*
 * Renders one generic setting row in a card list. Each bind copies title, type, description,
 * content and beta mark from a CommonSetting into a SettingSecondaryItemView and keeps the bound
 * DmaDevice. The row is enabled only when the device is connected, unless the setting tolerates
 * disconnection. onCreateView must run first, since it captures the row view and, inside an
 * Activity, the list adapter; binding then resets the click listener, red tip and visibility, so a
 * recycled view keeps no state from an earlier item.
 */
package com.baidu.duer.superapp.device.tws.setting.card

import android.app.Activity
import android.view.View
import com.baidu.android.skeleton.card.base.BaseListAdapter
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.card.base.recyclerview.XRecyclerView
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.skeleton.RefreshCardCreator
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.tws.setting.entity.CommonSetting
import com.baidu.duer.superapp.device.util.DeviceUtils

/**
 * Open so subclasses can reuse the row setup through the protected view, device and adapter
 * fields; typeId 4201 identifies this card kind to the list.
 */
open class CommonSettingCard: RefreshCardCreator() {

    protected lateinit var settingItemView: SettingSecondaryItemView

    // 设备信息
    protected lateinit var mDeviceInfo: DmaDevice

    // NavigatorSettingCard's name for the bound device (the same object).
    val deviceInfo: DmaDevice get() = mDeviceInfo

    protected lateinit var listAdapter: BaseListAdapter

    override fun layout(): Int = R.layout.device_common_setting_item

    /**
     * Lets callers check before reading deviceInfo, which would throw while mDeviceInfo is still
     * unset, that is, before the first bind with non-null info.
     */
    fun hasDeviceInfo() = this::mDeviceInfo.isInitialized

    override fun onBindView(info: CommonItemInfo?, index: Int) {
        super.onBindView(info, index)
        // A null item leaves the row as it was last bound, with only the base class's binding
        // applied.
        info ?: return
        val settingData = info.itemData as CommonSetting

        mDeviceInfo = settingData.deviceInfo

        settingItemView.setTitle(settingData.title)
        settingItemView.setArrowVisibility(View.GONE)
        settingItemView.setSwitchVisibility(View.GONE)
        settingItemView.type = settingData.settingType
        settingItemView.setWarningMarkEnable(settingData.isBeta)

        settingItemView.description = settingData.description
        settingItemView.content = settingData.content

        if(!settingData.isSupportTwsDisConnected) {
            // 2 为已连接状态
            settingItemView.setAvailable(mDeviceInfo.connectionState == 2)
        } else {
            settingItemView.setAvailable(true)
        }
        // Drops any listener left from an earlier item on this recycled view; a listener set after
        // this call, for example by a subclass after super, is kept.
        settingItemView.setOnClickListener(null)

        settingItemView.visibility = View.VISIBLE
        settingItemView.setRedTipsVisible(false)


        updateDividerVisibility(index)
        // 这里设置一下指定的最大宽度
        settingItemView.titleView.maxWidth = DeviceUtils.dpToPx(BaseApplication.applicationContext, 300f).toInt()
    }

    /**
     * Looks one item ahead in the adapter data. getOrNull turns the last row, or a missing adapter
     * or data, into null, which is not 4204, so the divider shows. Example: at index 3, if item 4
     * has type 4204, no divider is drawn.
     */
    private fun updateDividerVisibility(index: Int) {
        // 下一项是类型 4204 的卡片时不显示分割线
        settingItemView.setDividerShow(
            adapter?.data?.getOrNull(index + 1)?.typeId != 4204
        )
    }

    override fun onCreateView(view: View) {
        this.settingItemView = view as SettingSecondaryItemView
        // The adapter is looked up only when the view's context is an Activity; otherwise
        // listAdapter stays uninitialized.
        if(this.settingItemView.context is Activity) {
            this.listAdapter = settingItemView.context.let {
                (it as Activity).window.decorView.let {decorView ->
                    decorView.findViewById<XRecyclerView>(com.baidu.duer.superapp.device.R.id.list_container_recyclerview)
                        ?.xAdapter

                }
            } as BaseListAdapter
        }
    }

    override fun isRefreshEnabled(): Boolean = false

    override fun dividerInSameTypeCardVertical(): Int = -1

    override fun dividerWithAnyCardExcludeSelfVertical(): Int = -1

    override fun typeId(): Int = 4201

}
