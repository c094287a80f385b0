/*
 * Tagged debug logging for fit detection, ANC and quick operations, plus two switches that are
 * true only on a 1.4.x version name while their stored preference flag is false.
 */
@file:JvmName("TwsSettingLogger")

package com.baidu.duer.superapp.device.tws.setting

import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.appinfo.AppInfo
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.utils.PrefsHelper
import com.orhanobut.logger.Logger

fun logFitDetection(str: String) {
    Logger.t("FitDetection").d(str)
}

fun logAnc(str: String) {
    Logger.t("Anc").d(str)
}

fun logQuickOperation(str: String) {
    Logger.t("QuickOperation").d(str)
}

fun isTwsEqNewEnabled(): Boolean {
    val appInfo = Skeleton.getInstance().generateServiceInstance(AppInfo::class.java)!!
    // Version name 1.4.3 with the preference unset gives true; 1.40.0 gives false, because the
    // prefix needs the dot after 4.
    return appInfo.versionName.startsWith("1.4.") &&
            !PrefsHelper.getValue(BaseApplication.getInstance(), "key_tws_eq_new", false)
}

fun isGameModeNewEnabled(): Boolean {
    val appInfo = Skeleton.getInstance().generateServiceInstance(AppInfo::class.java)!!
    return appInfo.versionName.startsWith("1.4.") &&
            !PrefsHelper.getValue(BaseApplication.getInstance(), "key_tws_game_mode_new", false)
}
