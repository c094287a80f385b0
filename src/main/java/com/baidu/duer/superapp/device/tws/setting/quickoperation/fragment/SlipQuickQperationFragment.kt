/*
 * Shows the slide gesture page of the quick-operation settings. onCreateView inflates the slip
 * layout, binds it to the activity-shared view model and records a tab-shown event. onViewCreated
 * then loads the slide animation into tapImage. dataBinder is assigned in onCreateView and read in
 * onViewCreated, so that order is required.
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
import com.baidu.duer.superapp.device.databinding.DeviceFragmentQuickOperationSlipBinding
import com.baidu.duer.superapp.device.tracking.DeviceStatsTracker
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop

@SuppressLint("CheckResult")
class SlipQuickQperationFragment : QuickOperationBaseFragment() {
    private lateinit var dataBinder: DeviceFragmentQuickOperationSlipBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dataBinder = DataBindingUtil.inflate(
            inflater, DeviceLayouts.device_fragment_quick_operation_slip, container, false
        )
        dataBinder.setViewModel(viewModel)
        dataBinder.lifecycleOwner = activity
        // Runs on every view creation, so returning to this tab after its view was destroyed
        // records the event again.
        DeviceStatsTracker.showLightSlideTab()
        return dataBinder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // CenterCrop applies to static frames, and the WebP wrapper applies the same crop to each
        // animated frame.
        val transformation = CenterCrop()
        Glide.with(this)
            .load(DrawableResources.device_slip_anim)
            .optionalTransform(transformation)
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(transformation))
            .into(dataBinder.tapImage)
    }
}
