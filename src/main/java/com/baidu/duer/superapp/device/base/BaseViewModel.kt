/*
 * Base view model for the device pages, holding one-shot events (refresh, back, finish, toast) and
 * a loading flag that pages observe. triggerRefresh fires refreshEvent with no payload.
 */
package com.baidu.duer.superapp.device.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.baidu.duer.superapp.device.util.SingleLiveEvent

open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    val refreshEvent = SingleLiveEvent<Void>()
    val backEvent = SingleLiveEvent<Void>()
    /**
     * Asks the hosting activity to finish.
     */
    val finishActivity = SingleLiveEvent<Void>()
    val toastMessage = SingleLiveEvent<String>()
    /**
     * Built on first access; the builder is set to reject null values.
     */
    val showLoading: UnPeekLiveData<Boolean> by lazy {
        UnPeekLiveData.Builder<Boolean>().setAllowNullValues(false).build()
    }


    /**
     * 通知下级页面刷新
     */
    fun triggerRefresh() {
        refreshEvent.call()
    }
}
