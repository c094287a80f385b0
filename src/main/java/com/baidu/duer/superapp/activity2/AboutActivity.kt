/*
 * Shows the about screen. The version label joins a resource prefix to a fixed version string, and
 * a title-bar button opens the debug screen through ARouter only on debuggable builds.
 */
package com.baidu.duer.superapp.activity2

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.oversea.R
import com.baidu.duer.superapp.utils.AndroidUtils
import com.alibaba.android.arouter.launcher.ARouter

class AboutActivity : CommonTitleActivity() {

    /**
     * These views are looked up lazily on first use, so they must not be read before
     * setContentView in onCreate has run.
     */
    private val versionNameView by lazy { findViewById<TextView>(R.id.about_version_name) }
    private val rightButtonView by lazy { findViewById<TextView>(R.id.tv_setting_common_right_btn) }

    override fun getTitleName(): String {
        return getString(R.string.device_setting_about)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_activity_about)
        versionNameView.text = getString(R.string.about_version_number) + "1.4.6.0"
        // GONE hides the button and frees its layout space on non-debuggable builds. Its text and
        // click listener are still set below, but a gone view cannot be tapped.
        rightButtonView.visibility = if (AndroidUtils.isDebuggable()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        rightButtonView.text = "Debug"
        rightButtonView.setOnClickListener {
            ARouter.getInstance()
                .build("/app/DebugActivity")
                .navigation(this)
        }
    }
}
