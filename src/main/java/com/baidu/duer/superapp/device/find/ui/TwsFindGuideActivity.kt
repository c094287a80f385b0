/*
 * A guide page that asks the user to grant location permission for finding earbuds. It needs a
 * DmaDevice in the "key_device_info" extra, shows a step image from the TwsGuide, and has a button
 * that opens this app's system details settings page. Every onResume re-checks the permission.
 * Once it is granted, it routes to "/map/FindTWSActivity" with the same device and finishes, so
 * coming back from settings after granting moves the user on automatically.
 */
package com.baidu.duer.superapp.device.find.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.DrawableResources
import com.baidu.duer.superapp.device.StringResourceIds
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.utils.AndroidUtils

class TwsFindGuideActivity : CommonTitleActivity() {

    private lateinit var deviceInfo: DmaDevice
    private val processTopLeftImage: ImageView by lazy {
        findViewById<ImageView>(DeviceResourceIds.device_tws_find_guide_process_top_left_iv)
    }
    private val bottomOpenButton: TextView by lazy {
        findViewById<TextView>(DeviceResourceIds.device_tws_find_guide_bottom_btn)
    }
    private val topImage by lazy {
        findViewById<ImageView>(DeviceResourceIds.device_tws_find_guide_top_iv)
    }

    /**
     * Built on first access from the factory singleton; only its twsGuideResId is used here.
     */
    private val findGuide: TwsGuide by lazy { TwsGuideFactory.instance.createGuide() }

    /**
     * For devices without ANC, the top image stays as the layout defines it.
     */
    private fun updateTopImage() {
        if (!deviceInfo.isSupportAnc()) { //若不支持主动降噪，则不更换图片
            return
        }
        topImage.setImageResource(DrawableResources.device_find_tws_anc_guide)
    }

    override fun getTitleName(): String {
        return getString(StringResourceIds.device_tws_find_guide_title)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(DeviceLayouts.device_activity_tws_find_guide)
        // If the extra is missing or is not a DmaDevice, the activity finishes before deviceInfo
        // is assigned, and the lateinit field stays unset.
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
        processTopLeftImage.setImageResource(findGuide.twsGuideResId)
        bottomOpenButton.setOnClickListener {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // The package URI is built from the current process name, not from packageName.
            intent.data = Uri.parse("package:${AndroidUtils.getProcessName(this)}")
            startActivity(intent)
        }
        updateTopImage()
    }

    override fun onResume() {
        super.onResume()
        // Android 10及之后版本需要后台定位权限
        val backgroud = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else {
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (backgroud == PackageManager.PERMISSION_GRANTED) {
            ARouter.getInstance()
                .build("/map/FindTWSActivity")
                .withSerializable("key_device_info", deviceInfo)
                .navigation()
            // Finishing here removes the guide from the back stack, so pressing back from the find
            // page skips it.
            this.finish()
        }
    }
}
