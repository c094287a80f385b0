/*
 * A per-device settings page with a find-earbuds on/off switch and an entry to the permission
 * explanation page. The switch state is stored in PrefsHelper under a key built from the device's
 * connectMac and defaults to false. Turning it on saves right away, opens the guide page and
 * finishes. Turning it off goes through FindTwsSettingDialog, and only Save stores false and opens
 * DmaSettingActivity.
 */
package com.baidu.duer.superapp.device.find.ui

import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.StringResourceIds
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.utils.PrefsHelper

class TwsFindSettingActivity : CommonTitleActivity() {

    private lateinit var deviceInfo: DmaDevice

    private val switchButton: SettingSecondaryItemView by lazy {
        findViewById<SettingSecondaryItemView>(DeviceResourceIds.item_swtich_find_tws)
    }

    private val explainView: SettingSecondaryItemView by lazy {
        findViewById<SettingSecondaryItemView>(DeviceResourceIds.item_find_tws_explain)
    }

    /**
     * Must run only after deviceInfo is assigned, because initSwitch builds its preference key
     * from connectMac.
     */
    private fun initViews() {
        explainView.setTitle(getString(StringResourceIds.device_perssion_explain))
        explainView.setOnClickListener {
            ARouter.getInstance().build("/device/TwsFindPermissionDeclareActivity").navigation()
        }
        initSwitch()
    }

    private fun initSwitch() {
        switchButton.setTitle(getString(StringResourceIds.device_find_tws))
        // For a connectMac of X, the key is "X_key_enable_find_tws", so each device keeps its own
        // flag.
        val enable = PrefsHelper.getValue(this, "${deviceInfo.connectMac}_key_enable_find_tws", false)
        switchButton.setChecked(enable)
        switchButton.setOnCheckedChangeListener { view, checked ->
            if (!checked) { //关闭
                // Sets the switch back to on while the dialog is open, so cancelling leaves the
                // switch on and the preference unchanged.
                view.setChecked(!checked)
                val dialog = FindTwsSettingDialog(this)
                dialog.setDialogListener(object : FindTwsSettingDialog.DialogListener {
                    override fun onSave() {
                        // Only Save applies the off state, both on the view and in preferences.
                        view.setChecked(checked)
                        PrefsHelper.putValue(this@TwsFindSettingActivity, "${deviceInfo.connectMac}_key_enable_find_tws", checked)
                        ARouter.getInstance()
                            .build("/device/DmaSettingActivity")
                            .withSerializable("key_device_info", deviceInfo)
                            .navigation()
                    }

                    override fun onCancel() {
                    }
                })
                dialog.show()
            } else {
                // The on state is saved before navigating, so the guide page follows an already
                // enabled flag.
                PrefsHelper.putValue(this, "${deviceInfo.connectMac}_key_enable_find_tws", checked)
                //跳转引导页
                ARouter.getInstance()
                    .build("/device/TwsFindGuideActivity")
                    .withSerializable("key_device_info", deviceInfo)
                    .navigation()
                // Closes this page so the guide replaces it on the back stack.
                this@TwsFindSettingActivity.finish()

            }
        }
    }

    override fun getTitleName(): String {
        return getString(StringResourceIds.device_setting)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(DeviceLayouts.device_find_tws_setting)
        // A missing extra or one that is not a DmaDevice closes the page before initViews, which
        // would otherwise read the unset deviceInfo.
        when {
            !intent.hasExtra("key_device_info") -> {
                finish()
                return
            }
            intent.getSerializableExtra("key_device_info") is DmaDevice -> {
                deviceInfo = intent.getSerializableExtra("key_device_info") as DmaDevice;
            }
            else -> {
                finish()
                return
            }
        }
        initViews()
    }
}
