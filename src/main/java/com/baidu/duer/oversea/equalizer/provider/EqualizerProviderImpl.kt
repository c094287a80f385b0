/*
 * Connects the DMA service to the shared EqGlobalViewModel through DmaStateObserver. It exposes
 * the equalizer switch-state LiveData, local loading of a device's equalizer settings, and the
 * view model's loaded flag. Each call gets the view model through ViewModelHelper, and the class
 * keeps no state of its own.
 */
package com.baidu.duer.oversea.equalizer.provider

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.duer.oversea.equalizer.vm.EqGlobalViewModel
import com.baidu.duer.superapp.device.base.ViewModelHelper
import com.baidu.duer.superapp.service.dma.DmaStateObserver

class EqualizerProviderImpl : DmaStateObserver {

    override fun observeState(owner: LifecycleOwner, observer: Observer<Boolean>) {
        ViewModelHelper.createViewModel(EqGlobalViewModel::class.java).eqSwitchState.observeAlways(
            owner, observer
        )
    }

    /**
     * Forwards the device serial and product id to loadEqSettingFromLocal; nothing is written
     * here.
     */
    override fun saveState(deviceSn: String, productId: String) {
        ViewModelHelper.createViewModel(EqGlobalViewModel::class.java).loadEqSettingFromLocal(
            deviceSn, productId
        )
    }

    override fun isActive(): Boolean {
        return ViewModelHelper.createViewModel(EqGlobalViewModel::class.java).loaded
    }
}
