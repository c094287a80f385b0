/*
 * Forwards statistics URLs to StatisticsUtil, but once the splash-shown URL has been seen, the
 * main-page and splash-to-home URLs are dropped.
 */
package com.baidu.duer.superapp.core.splash

import com.baidu.duer.superapp.core.statistics.StatisticsUtil

object SplashTracker {

    /**
     * Only ever set to true, so the suppression lasts for the life of the process.
     */
    private var splashShown = false

    /**
     * 上报统计事件，开屏页展示过后不再上报主页展示与开屏进入首页事件
     */
    fun reportUrl(url: String) {
        if ("dueros://app_splash/SpeedSplashShow" == url) {
            splashShown = true
        }
        if ("dueros://app_splash/SpeedMainShow" == url && splashShown) {
            return
        }
        if ("dueros://app_splash/SpeedSplashHome" == url && splashShown) {
            return
        }
        StatisticsUtil.endAppServerEvent(url, null, false)
    }
}
