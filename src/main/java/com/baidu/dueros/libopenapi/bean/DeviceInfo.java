/*
 * Snapshot of a device's current state: online flag, volume, mute, charging, charge level, the
 * time the state was recorded and a nested DeviceStatus. SerializedName maps online_status,
 * charge_level and device_status_time onto the camel-case fields.
 */
package com.baidu.dueros.libopenapi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 设备当前状态
 *
 */
public class DeviceInfo implements Serializable {
    /**
     * Primitive fields read as false or 0 when absent, so a missing value looks the same as a real
     * false or 0.
     */
    @SerializedName("online_status")
    boolean onlineStatus;
    int volume;
    boolean mute;
    boolean charging;
    @SerializedName("charge_level")
    int chargeLevel;

    @SerializedName("device_status_time")
    private long deviceStatusTime;

    /**
     * Has no SerializedName, so Gson's default naming reads it under the key deviceStatus; it
     * stays null until set.
     */
    DeviceStatus deviceStatus;

    public int getChargeLevel() {
        return chargeLevel;
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public long getDeviceStatusTime() {
        return deviceStatusTime;
    }

    public boolean getOnlineStatus() {
        return onlineStatus;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isCharging() {
        return charging;
    }

    public boolean isMute() {
        return mute;
    }

    public void setChargeLevel(int chargeLevel) {
        this.chargeLevel = chargeLevel;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    public void setDeviceStatus(DeviceStatus deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setDeviceStatusTime(long deviceStatusTime) {
        this.deviceStatusTime = deviceStatusTime;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * Labels use the snake_case keys for the annotated fields but the field name for deviceStatus,
     * which prints through DeviceStatus.toString or as null.
     */
    @Override
    public String toString() {
        return "DeviceInfo{" +
                "online_status=" + onlineStatus +
                ", volume=" + volume +
                ", mute=" + mute +
                ", charging=" + charging +
                ", charge_level=" + chargeLevel +
                ", device_status_time=" + deviceStatusTime +
                ", deviceStatus=" + deviceStatus +
                '}';
    }
}
