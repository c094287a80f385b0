/*
 * Exposes a login-status LiveData and, through reportAboutClick, logs a fixed statistics event
 * with default parameters. The FeedbackService is looked up from Skeleton lazily, so it is created
 * only when first accessed.
 */
package com.baidu.duer.superapp.user.viewmodels

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.feedback.FeedbackService

class UserCenterViewModel : ViewModel() {
    val loginStatus = MutableLiveData<Boolean>()
    private val aboutProvider: FeedbackService by lazy {
        Skeleton.getInstance().generateServiceInstance(FeedbackService::class.java) as FeedbackService
    }

    fun reportAboutClick(activity: Activity) {
        StatisticsUtil.logEventWithDefaults("a0000000037")
    }


}
