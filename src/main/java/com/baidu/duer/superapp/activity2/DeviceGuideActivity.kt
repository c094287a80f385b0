/*
 * Shows DeviceGuideFragment inside a dialog-style activity. The fragment is placed in
 * guide_content on create, and each start asks it to show its back button.
 */
package com.baidu.duer.superapp.activity2

import android.os.Bundle
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.fragment.DeviceGuideFragment
import com.baidu.duer.superapp.oversea.R

/**
 * 设备指引页面
 */
class DeviceGuideActivity : DialogActivity() {

    private val guideFragment = DeviceGuideFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_device_guide_activity)
        // commitAllowingStateLoss commits even after state was saved, at the cost of losing this
        // transaction on restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.guide_content, guideFragment)
            .commitAllowingStateLoss()
    }


    /**
     * This runs on every start, so the back button is requested again after returning from the
     * background.
     */
    override fun onStart() {
        super.onStart()
        guideFragment.showBackButton()
    }
}
