/*
 * Shows the tap gesture page of the quick-operation settings and follows the same pattern as the
 * slide page. It inflates a data-bound layout tied to the activity-shared view model, records a
 * tap-tab event, and then loads two animations with Glide. The two images are separate requests,
 * so one failing does not stop the other.
 */
package com.baidu.duer.superapp.device.tws.setting.quickoperation.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DrawableResources
import com.baidu.duer.superapp.device.databinding.DeviceFragmentQuickOperationTapBinding
import com.baidu.duer.superapp.device.tracking.DeviceStatsTracker
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop

/**
 * Suppresses lint's warning about the discarded results of the Glide request chains below.
 */
@SuppressLint("CheckResult")
class TapQuickOperationFragment : QuickOperationBaseFragment() {
    private lateinit var dataBinder: DeviceFragmentQuickOperationTapBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dataBinder = DataBindingUtil.inflate(
            inflater, DeviceLayouts.device_fragment_quick_operation_tap, container, false
        )
        dataBinder.setViewModel(viewModel)
        // Bound values update while the hosting activity is active, the same owner that scopes the
        // shared view model.
        dataBinder.lifecycleOwner = activity
        DeviceStatsTracker.showLightTapTab()
        return dataBinder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val transformation = CenterCrop()
        // Animation 0 goes to rightImage and animation 1 to leftImage; Glide.with(this) ties both
        // requests to this fragment's lifecycle.
        Glide.with(this).load(DrawableResources.device_tap_anim_0)
            .optionalTransform(transformation).optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(transformation))
            .into(dataBinder.rightImage)
        Glide.with(this)
            .load(DrawableResources.device_tap_anim_1)
            .optionalTransform(transformation)
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(transformation))
            .into(dataBinder.leftImage)
    }
}
