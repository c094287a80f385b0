/*
 * Fetches view models from a store owned by the application object, so every caller asking for the
 * same class gets one shared instance.
 */
package com.baidu.duer.superapp.device.base

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.core.BaseApplication

/**
 * @Description 创建应用级viewmodel的帮助类
 */
object ViewModelHelper {
    /**
     * 创建一个viewmodel
     */
    fun <VM : ViewModel> createViewModel(modelClass: Class<VM>): VM {

        // A new provider is built on each call, but the instances themselves are kept in the
        // application's store.
        return ViewModelProvider(
            (BaseApplication.appContext as BaseApplication),
            ViewModelProvider.AndroidViewModelFactory.getInstance(
                BaseApplication.appContext as Application
            )
        ).get(modelClass)
    }
}
