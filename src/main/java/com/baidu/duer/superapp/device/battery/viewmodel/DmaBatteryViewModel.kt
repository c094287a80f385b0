/*
 * Gives the UI the repository's battery LiveData and stops the repository's controller when the
 * ViewModel is cleared.
 */
package com.baidu.duer.superapp.device.battery.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.baidu.duer.superapp.device.battery.repository.DmaBatteryRepository
import com.baidu.duer.superapp.service.dma.battery.BatteryStatus

class DmaBatteryViewModel(private val repository: DmaBatteryRepository) : ViewModel() {

    var liveData: MutableLiveData<BatteryStatus> = repository.batteryLiveData
        private set

    init {
        // liveData is the same object as batteryLiveData, so this posts the current value to it
        // again.
        if (repository.batteryLiveData.value != null) {
            liveData.postValue(repository.batteryLiveData.value)
        }
    }

    override fun onCleared() {
        repository.stop()
    }
}
