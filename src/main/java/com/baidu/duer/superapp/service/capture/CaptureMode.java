/*
 * Serializable capture configuration: a mode string with start and end times, an app-push flag,
 * the device's allowed modes, VIP details and a tips image. Equality and hashing look only at the
 * mode, the time window and the push flag.
 */
package com.baidu.duer.superapp.service.capture;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class CaptureMode implements Serializable {
    //通用型配置
    @Nullable
    public String mode;
    @Nullable
    public String startTime;
    @Nullable
    public String endTime;

    //时间+是否APP推送
    public boolean isAppPush;

    //(设备是否支持多模式+多模式支持的是哪几个模式)
    @Nullable
    public SupportCaptureModes suportCaptureModes;

    //是否支持vip
    public boolean isSupportVip;
    public VipInfo vipInfo;
    public String tipsImg;


    public CaptureMode(){}

    /**
     * Objects.equals lets null strings match null; suportCaptureModes, isSupportVip, vipInfo and
     * tipsImg are ignored, so two configs that differ only in VIP or allowed-mode data compare
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CaptureMode)) return false;
        CaptureMode that = (CaptureMode) o;
        return isAppPush == that.isAppPush &&
                Objects.equals(mode, that.mode) &&
                Objects.equals(startTime, that.startTime) &&
                Objects.equals(endTime, that.endTime);
    }

    /**
     * Hashes exactly the four fields equals compares, so equal objects get equal hashes; changing
     * either method means changing the other to match.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mode, startTime, endTime, isAppPush);
    }

    /**
     * isAppPush stays false and the object fields stay null unless set afterwards.
     */
    public CaptureMode(@Nullable String mode,
                       @Nullable String startTime,
                       @Nullable String endTime) {
        this.mode = mode;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Pairs an int mode with a string alias.
     */
    public static class AllowMode implements Serializable{
        public int mode;
        public String alias;
    }

    public static class SupportCaptureModes implements Serializable{
        public boolean allowMultiModes;
        public ArrayList<AllowMode> allowModes;
    }

    /**
     * Each value is a distinct single bit (1, 2, 4, 8), so values can be ORed into one int and
     * tested with AND; for example CHILD_ONLY | PET is 0b1010, which is 10.
     */
    public static class Mode implements Serializable{
        public static final int NONE = 0b1;
        public static final int CHILD_ONLY = 0b10;
        public static final int ALL = 0b100;
        public static final int PET = 0b1000;
    }
    /**
     * Uses the same four names as the Mode bit constants, as strings.
     */
    public static class ModeAlias implements Serializable{
        public static final String NONE = "NONE";
        public static final String CHILD_ONLY = "CHILD_ONLY";
        public static final String ALL = "ALL";
        public static final String PET = "PET";
    }

    public static class VipInfo implements Serializable{
        public boolean isVip;
        public String goodsName;
        public String banner;
        public String expiredMessage;
        public String vipIcon;
        public String purchaseUrl;
        public String guideBanner;
        public int capacityUsed;
        public int serviceRemainingDays;
    }
}
