/*
 * Supplies a 10dp divider card whose top line is hidden when the card is bound at position 0 and
 * shown at any other position, with refresh off and both divider hooks returning -1.
 */
package com.baidu.duer.superapp.device.tws.setting.card

import android.view.View
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.core.skeleton.RefreshCardCreator
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds

class LineTopCard : RefreshCardCreator() {
    /**
     * Looked up in onCreateView. onCreateView must run before onBindView, or the lateinit read
     * throws.
     */
    private lateinit var lineTop: View

    override fun layout(): Int {
        return DeviceLayouts.device_common_divider_10dp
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

    override fun onBindView(commonItemInfo: CommonItemInfo?, i: Int) {
        super.onBindView(commonItemInfo, i)
        // Position 0 hides the line and any other position shows it. For example, i = 0 gives GONE
        // and i = 3 gives VISIBLE.
        if (i == 0) {
            lineTop.visibility = View.GONE
        } else {
            lineTop.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(view: View) {
        lineTop = view.findViewById(DeviceResourceIds.line_top)
    }

    override fun typeId(): Int {
        return 4204
    }
}
