/*
 * Identifies the vendor ROM by running the shell command getprop for a series of vendor property
 * keys, taking the first that returns non-empty text. If no key matches, it checks Build.DISPLAY
 * for Flyme, and otherwise falls back to the manufacturer name. isRom caches the detected name in
 * static fields on its first call, so later calls only compare strings. isEmui and isMiui are
 * shortcuts for isRom.
 */
package com.baidu.duer.superapp.device.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import com.orhanobut.logger.Logger;

/**
 * @描述 Rom 工具类
 */
public class RomUtil {
    private static String romProp;
    /**
     * Stays null until the first isRom call finishes detection.
     */
    private static String romName;

    public static boolean isRom(String rom) {
        // Once a name is cached, later calls skip spawning getprop processes.
        if (romName != null) return romName.equals(rom);
        // Each probe starts a separate process, and the chain stops at the first non-empty value,
        // so a device reporting several keys is named after the earliest one.
        if (!TextUtils.isEmpty(romProp = getSystemProperty("ro.miui.ui.version.name"))) {
            romName = "MIUI";
        } else if (!TextUtils.isEmpty(romProp = getSystemProperty("ro.build.version.emui"))) {
            romName = "EMUI";
        } else if (!TextUtils.isEmpty(romProp = getSystemProperty("ro.build.version.opporom"))) {
            romName = "OPPO";
        } else if (!TextUtils.isEmpty(romProp = getSystemProperty("ro.vivo.os.version"))) {
            romName = "VIVO";
        } else if (!TextUtils.isEmpty(romProp = getSystemProperty("ro.smartisan.version"))) {
            romName = "SMARTISAN";
        } else if ((romProp = Build.DISPLAY).toUpperCase().contains("FLYME")) {
            romName = "FLYME";
        } else {
            romProp = "unknown";
            // The fallback is the manufacturer upper-cased, for example "samsung" becomes
            // "SAMSUNG", so isRom("SAMSUNG") can match.
            romName = Build.MANUFACTURER.toUpperCase();
        }
        return romName.equals(rom);
    }

    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Only the first output line is read, and readLine gives null if the process prints
            // nothing; isRom treats null and empty alike through TextUtils.isEmpty.
            line = input.readLine();
            Logger.t("Rom").d("getprop: " + line);
            return line;
        } catch (IOException ex) {
            Logger.t("Rom").e("Unable to read prop: " + ex.getMessage());
            // A failure to start or read the process yields null, which callers treat as an absent
            // property.
            return null;
        } finally {
            // Closing in finally releases the reader on both the success and the exception path.
            if (null != input) {
                try {
                    input.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public static boolean isEmui() {
        return isRom("EMUI");
    }

    public static boolean isMiui() {
        return isRom("MIUI");
    }
}
