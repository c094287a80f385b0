/*
 * Classifies the running device by lower-casing Build.BRAND, or Build.MANUFACTURER for Xiaomi, and
 * matching it against fixed names. getBrandName runs the Huawei/Honor, Oppo and Xiaomi checks in
 * that order and returns the first hit's lowercase name. isHuaweiSpecialModel first asks
 * DeviceManager's runtime device and only then compares Build.MODEL against a fixed list.
 */
package com.baidu.duer.superapp.device.util;

import android.os.Build;

import com.baidu.duer.superapp.device.DeviceManager;

public class BrandUtil {

    /** 获取品牌名称（小写） */
    public static String getBrandName() {
        if (isHuaweiOrHonor()) return "huawei";
        if (isOppo()) return "oppo";
        if (isXiaomi()) return "xiaomi";
        // Returns the four-letter string "null", not a null reference, so a null check by the
        // caller will not catch this case.
        return "null";
    }

    @Deprecated
    public static boolean isHuaweiOrHonor() {
        // This is a substring match, so any brand text containing "huawei" or "honor" counts.
        return Build.BRAND.toLowerCase().contains("huawei") || Build.BRAND.toLowerCase().contains("honor");
    }

    /**
     * 判断是否为华为指定机型；当前运行设备支持时直接返回false
     */
    public static boolean isHuaweiSpecialModel(){
        // When a runtime device exists and reports a supported runtime, the model list is skipped
        // and false is returned.
        if(DeviceManager.getInstance().getRuntimeDevice() != null && DeviceManager.getInstance().getRuntimeDevice().isSupportedRuntime()) {
            return false;
        }
        if(Build.BRAND.toLowerCase().contains("huawei")){
            String model = Build.MODEL;
            // This is an exact, case-sensitive comparison, so a model code missing from this list
            // returns false.
            return model.equals("ELE-AL00") || model.equals("VOG-AL00") || model.equals("VOG-AL10")
                    || model.equals("VOG-TL00") || model.equals("LIO-AL00") || model.equals("LIO-TL00")
                    || model.equals("LIO-AN00") || model.equals("TAS-AL00") || model.equals("TAS-TL00")
                    || model.equals("TAS-AN00") || model.equals("TAH-AN00");
        }
        return false;
    }
    public static boolean isOnePlus() {
        return Build.BRAND.toLowerCase().contains("oneplus");
    }
    public static boolean isOppo() {
        return Build.BRAND.toLowerCase().contains("oppo");
    }

    public static boolean isSamsung() {
        return Build.BRAND.toLowerCase().contains("samsung");
    }

    public static boolean isXiaomi() {
        // Unlike the brand checks above, this reads MANUFACTURER and needs an exact match after
        // lower-casing.
        return Build.MANUFACTURER.toLowerCase().equals("xiaomi");
    }

}
