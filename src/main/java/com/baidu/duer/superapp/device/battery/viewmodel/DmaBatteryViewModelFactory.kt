package com.baidu.duer.superapp.device.battery.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.device.battery.repository.DmaBatteryRepository

/**
 * Builds a [DmaBatteryViewModel] on the given repository (SoundBoxBatteryWindow).
 */
class DmaBatteryViewModelFactory(private val repository: DmaBatteryRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DmaBatteryViewModel(repository) as T
}
