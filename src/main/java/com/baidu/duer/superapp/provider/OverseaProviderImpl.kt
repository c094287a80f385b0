/*
 * Implements AppInfo: oversea status comes from the application's shouldInitialize result, and the
 * version name is a fixed string.
 */
package com.baidu.duer.superapp.provider

import com.baidu.duer.superapp.appinfo.AppInfo
import com.baidu.duer.superapp.core.BaseApplication

class OverseaProviderImpl : AppInfo {
    override fun isOverseaApp(): Boolean {
        return (BaseApplication.getInstance() as BaseApplication).shouldInitialize()
    }

    /**
     * app版本
     */
    override fun getVersionName(): String {
        return "1.4.6.0"
    }
}
