/*
 * Shows the hold-down gesture page of the quick-operation settings: it inflates a data-bound
 * layout wired to the activity-shared view model, loads two animated images with Glide, and binds
 * a switch to the current device's speech provider. onCreateView must run before onViewCreated
 * because the latter reads dataBinder. onStart asks the view model to update every time the page
 * becomes visible. Toggling the switch passes the new state straight to setDualMode.
 */
package com.baidu.duer.superapp.device.tws.setting.quickoperation.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.DrawableResources
import com.baidu.duer.superapp.device.databinding.DeviceFragmentQuickOperationHoldDownBinding
import com.baidu.duer.superapp.device.runtime.provider.SpeechProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop

/**
 * Suppresses lint's warning about the discarded results of the Glide request chains below.
 */
@SuppressLint("CheckResult")
class HoldDownQuickOperationFragment : QuickOperationBaseFragment() {
    private lateinit var dataBinder: DeviceFragmentQuickOperationHoldDownBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dataBinder = DataBindingUtil.inflate(
            inflater, DeviceLayouts.device_fragment_quick_operation_hold_down,
            container, false
        )
        dataBinder.setViewModel(viewModel)
        // Bound observables follow the hosting activity's lifecycle, not this fragment's view
        // lifecycle.
        dataBinder.lifecycleOwner = activity
        return dataBinder.root
    }

    override fun onStart() {
        super.onStart()
        viewModel.update()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One CenterCrop is shared: plain bitmaps use it directly and animated WebP frames use it
        // through the WebP wrapper, while types with no matching transform load unchanged because
        // the transforms are optional.
        val transformation = CenterCrop()
        Glide.with(this)
            .load(DrawableResources.device_hold_down_anim_0)
            .optionalTransform(transformation)
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(transformation))
            .into(dataBinder.holdDownLayer)
        Glide.with(this)
            .load(DrawableResources.device_hold_down_anim_1)
            .optionalTransform(transformation)
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(transformation))
            .into(dataBinder.holdDownImage)

        // Without a runtime device or provider, the switch keeps its layout default and gets no
        // listener. The checked state is seeded from isConnected before the listener is attached,
        // so that seeding never calls setDualMode.
        val provider = DeviceManager.getInstance().runtimeDevice?.provider
        if (provider != null) {
            dataBinder.quickControlCall.isChecked = provider.isConnected
            dataBinder.quickControlCall.setOnCheckedChangeListener { view, isChecked ->
                applyCheckedState(provider, view, isChecked)
            }
        }
    }

    private fun applyCheckedState(provider: SpeechProvider, view: SettingSecondaryItemView, isChecked: Boolean) {
        provider.setDualMode(isChecked)
    }
}
