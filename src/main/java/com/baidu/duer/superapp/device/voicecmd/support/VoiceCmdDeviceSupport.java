/*
 * Decides from the phone brand and Android API level whether voice-command setup is supported.
 * isVoiceCmdSupported is true as soon as any one brand rule matches.
 */
package com.baidu.duer.superapp.device.voicecmd.support;

import android.os.Build;

import com.baidu.duer.superapp.device.util.BrandUtil;

public class VoiceCmdDeviceSupport {
    public static boolean isVoiceCmdSupported() {
        // Example: a Huawei phone on API 28 passes the first check, so the remaining rules are not
        // evaluated.
        return isBluetoothTwsModelSupported() || isSecondModelSupported() || isModernModelSupported()
                || isLegacyModelSupported() || isCommonModelSupported();
    }

    public static boolean isBluetoothTwsModelSupported() {
        return BrandUtil.isHuaweiOrHonor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isLegacyModelSupported() {
        // OnePlus is the one rule with an upper bound: API 29 (Q) or below. A OnePlus phone on API
        // 30 gets false here.
        return BrandUtil.isOnePlus() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q;
    }

    public static boolean isSecondModelSupported() {
        return BrandUtil.isOppo() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isCommonModelSupported() {
        // Samsung has no API-level condition.
        return BrandUtil.isSamsung();
    }

    public static boolean isModernModelSupported() {
        // Xiaomi needs API 26 (O) or later.
        return BrandUtil.isXiaomi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
