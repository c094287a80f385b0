/*
 * Opens the quick-operation screen: it sets the layout, installs a tab fragment with tap,
 * hold-down and slip pages, and logs the page entry. Each tab is described by its fragment class
 * and a ListInfo that carries only a title. The whole MultiTabFragmentInfo is passed to
 * QuickOperationMultiTabFragment as a serializable argument under "info".
 */
package com.baidu.duer.superapp.device.tws.setting.quickoperation

import android.os.Bundle
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.container.info.MultiTabFragmentInfo
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.StringResourceIds
import com.baidu.duer.superapp.device.tracking.DeviceStatsTracker
import com.baidu.duer.superapp.device.tws.setting.quickoperation.fragment.HoldDownQuickOperationFragment
import com.baidu.duer.superapp.device.tws.setting.quickoperation.fragment.QuickOperationMultiTabFragment
import com.baidu.duer.superapp.device.tws.setting.quickoperation.fragment.SlipQuickQperationFragment
import com.baidu.duer.superapp.device.tws.setting.quickoperation.fragment.TapQuickOperationFragment

/**
 * tws pro-主界面
 */
class TwsProQuickOperationActivity : CommonTitleActivity() {
    override fun getTitleName(): String {
        return getString(StringResourceIds.device_quick_operation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before createTabFragment, which places its fragment into
        // DeviceResourceIds.container.
        setContentView(DeviceLayouts.device_activity_quick_operation)
        createTabFragment()
        DeviceStatsTracker.enterQuickOperationPage()
    }

    private fun createTabFragment(): QuickOperationMultiTabFragment {
        val fragment = QuickOperationMultiTabFragment()
        val info = MultiTabFragmentInfo<Any>().apply {
            list.add(MultiTabFragmentInfo.TabInfo(TapQuickOperationFragment::class.java,
                    ListInfo().apply { title = getString(StringResourceIds.device_quick_operation_tap) }))

            list.add(MultiTabFragmentInfo.TabInfo(HoldDownQuickOperationFragment::class.java,
                    ListInfo().apply { title = getString(StringResourceIds.device_quick_operation_hold_down) }))

            list.add(MultiTabFragmentInfo.TabInfo(SlipQuickQperationFragment::class.java,
                    ListInfo().apply { title = getString(StringResourceIds.device_quick_operation_slip) }))

            // Index 1, counted from zero, is the hold-down entry added above.
            setIndex(1)
        }
        // The info is passed as a Serializable, so every object it holds must also be
        // serializable.
        fragment.arguments = Bundle().apply {
            putSerializable("info", info)
        }
        // Each call places a new instance, replacing whatever was in the container.
        supportFragmentManager.beginTransaction().replace(DeviceResourceIds.container, fragment).commit()
        return fragment
    }
}
