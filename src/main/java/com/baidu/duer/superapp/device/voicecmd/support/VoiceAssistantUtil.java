/*
 * Helpers around the Android voice-command intent: they launch whatever handles it, open the
 * app-details settings of the package that resolves it by default, and inspect which packages
 * handle it. Default lookups use PackageManager.resolveActivity with MATCH_DEFAULT_ONLY, while the
 * handler list uses queryIntentActivities with MATCH_ALL. A static set of system package names
 * lets callers tell a system-owned resolution apart from a real assistant app; no other state is
 * kept.
 */
package com.baidu.duer.superapp.device.voicecmd.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.Pair;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.device.StringResourceIds;

import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VoiceAssistantUtil {


    /**
     * Package names whose resolution counts as a system default rather than an assistant app. The
     * set is filled once in the static block and read by isSystemDefaultAssistant.
     */
    private final static Set<String> systemPackages = new HashSet<>();

    static {
        systemPackages.add("android");

        systemPackages.add("com.huawei.android.internal.app");
    }

    /**
     * 系统语音助手页面
     */
    public static boolean changeVoiceAssistant(Context context) {
        // NEW_TASK allows starting from a non-Activity context. If no handler exists or starting
        // fails, the method returns false instead of throwing.
        Intent intent = new Intent(Intent.ACTION_VOICE_COMMAND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", "voice cmd guide");
        boolean ret = true;
        try {
            context.startActivity(intent);
        } catch (Exception exception) {
            ret = false;
            Logger.t("voice-assistant").d("changeVoiceAssistant : " + exception.toString());
        }

        return ret;
    }

    /**
     * 打开设置页
     */
    public static void openDefaultAssistantDetails(Context context) {
        // Does nothing when no activity resolves the intent; any exception while opening settings
        // is logged and swallowed.
        try {
            Pair<String, String> target = getDefaultVoiceActivity(context);

            if (target != null) {
                // The app-details settings screen takes a "package:<name>" URI, so the pair's
                // first element, the package name, is used.
                Uri packageURI = Uri.parse("package:" + target.first); //设置包名
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Logger.t("voice-assistant").d("cleanDefaultVoiceAssistantSettings : " + e.toString());
        }
    }

    public static int getAlreadyEnabledToastRes() {
        return StringResourceIds.device_assistant_xiaodu_already_enable_toast;
    }

    /**
     * 获取当前默认语音助手Activity信息
     */
    public static Pair<String, String> getDefaultVoiceActivity(Context context) {
        // Returns the package name and activity class name of the handler the system would pick,
        // or null if none resolves.
        final ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VOICE_COMMAND), PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            return null;
        }
        Pair<String, String> defaultActivity = new Pair<>(resolveInfo.activityInfo.packageName,
                resolveInfo.activityInfo.name);
        Logger.t("voice-assistant").i("getDefaultActivity info = " + resolveInfo +
                ";pkgName = " + resolveInfo.activityInfo.packageName);
        Logger.t("voice-assistant").i("getDefaultActivity info = " + resolveInfo +
                ";name = " + resolveInfo.activityInfo.name);
        return defaultActivity;
    }

    /**
     * 获取注册了语音助手的Activity列表
     */
    public static HashMap<String, String> getVoiceCommandActivities(Context context) {
        // Maps package name to activity name for every handler. A package with several handling
        // activities keeps only the last one listed, and an empty query gives an empty map.
        final List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_VOICE_COMMAND), PackageManager.MATCH_ALL);
        HashMap<String, String> activities = new HashMap<>(resolveInfos.size());
        for (ResolveInfo resolveInfo : resolveInfos) {
            if (resolveInfo != null) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if (activityInfo != null) {
                    activities.put(activityInfo.packageName, activityInfo.name);
                }
            }
        }
        return activities;
    }

    /**
     * 是否是系统默认语音助手
     */
    public static boolean isSystemDefaultAssistant(Context context) {
        final ResolveInfo resolveInfo = context.getPackageManager().
                resolveActivity(new Intent(Intent.ACTION_VOICE_COMMAND), PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            return false;
        }

        // True when the default resolution belongs to a package in systemPackages, e.g. "android".
        return systemPackages.contains(resolveInfo.activityInfo.packageName);
    }

    /**
     * 本应用是否是默认语音助手
     */
    public static boolean isAppAssistantDefault(Context context) {
        final ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VOICE_COMMAND), PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            return false;
        }

        // Compares against the application's package name from BaseApplication; returns false when
        // nothing resolves.
        return BaseApplication.Companion.getAppPackageName().equals(resolveInfo.activityInfo.packageName);
    }

    /**
     * 是否存在Android系统提供的语音助手页面
     */
    public static boolean isPairedWithSystemAssistant(Context context) {
        String currentPackage = context.getPackageName();
        HashMap<String, String> ret = getVoiceCommandActivities(context);
        for (Map.Entry<String, String> resolveInfo : ret.entrySet()) {
            String key = resolveInfo.getKey();
            String value = resolveInfo.getValue();
            systemPackages.contains(key);
        }
        // True only with exactly two handlers: this app plus either the Huawei assistant package
        // or "android". For example, {this app, "android"} gives true, while adding a third
        // assistant makes the size 3 and gives false.
        return ret.size() == 2 &&
                ((ret.containsKey("com.huawei.vassistant") &&
                        ret.containsKey(currentPackage)) || (ret.containsKey("android") &&
                        ret.containsKey(currentPackage)));
    }
}
