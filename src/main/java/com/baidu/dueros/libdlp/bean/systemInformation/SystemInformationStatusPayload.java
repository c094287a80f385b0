/*
 * Holds the device's identifiers and system settings in one status body: identifiers and network
 * details as strings, plus child mode, light theme, volume step, alarm and hourly chime volumes
 * and online status. Each field has a plain getter and setter with no checks. SerializedName maps
 * camel-case fields to snake_case keys, and fields without it keep their own names as keys.
 */
package com.baidu.dueros.libdlp.bean.systemInformation;

import com.baidu.dueros.libdlp.bean.Payload;
import com.google.gson.annotations.SerializedName;

public class SystemInformationStatusPayload extends Payload {

    /**
     * The snake_case keys here are the same ones the request payloads write, such as
     * child_mode_enabled, volume_step and online_status, so a key renamed on one side alone no
     * longer lines up with the other.
     */
    @SerializedName("client_id")
    private String clientId;
    /**
     * appid, sn, mac, ssid and ip carry no SerializedName, so their field names are their keys.
     */
    private String appid;
    private String sn;
    private String mac;
    @SerializedName("bluetooth_mac")
    private String bluetoothMac;
    private String ssid;
    private String ip;
    @SerializedName("software_version")
    private String softwareVersion;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("device_version")
    private String deviceVersion;
    @SerializedName("protocol_version")
    private String protocolVersion;
    @SerializedName("child_mode_enabled")
    private boolean childModeEnabled;
    @SerializedName("light_theme")
    private int lightTheme;
    /**
     * volume_step, alarm_volume and hourly_chime_volume are int here, though the matching request
     * payloads send them as long.
     */
    @SerializedName("volume_step")
    private int volumeStep;
    @SerializedName("alarm_volume")
    private int alarmVolume;
    @SerializedName("hourly_chime_volume")
    private int hourlyChimeVolume;
    /**
     * Stays 0 when it is never set or filled, which isOnlineStatus reports as true.
     */
    @SerializedName("online_status")
    private int onlineStatus;

    /**
     * True only when onlineStatus is exactly 0: a value of 0 gives true, and 1 or -1 gives false;
     * getOnlineStatus returns the raw code instead.
     */
    public boolean isOnlineStatus() {
        return onlineStatus == 0;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    /**
     * Primitive boolean, so an unset value reads as false rather than null.
     */
    public boolean isChildModeEnabled() {
        return childModeEnabled;
    }

    public void setChildModeEnabled(boolean childModeEnabled) {
        this.childModeEnabled = childModeEnabled;
    }

    public int getLightTheme() {
        return lightTheme;
    }

    public void setLightTheme(int lightTheme) {
        this.lightTheme = lightTheme;
    }

    public int getVolumeStep() {
        return volumeStep;
    }

    public void setVolumeStep(int volumeStep) {
        this.volumeStep = volumeStep;
    }

    public int getAlarmVolume() {
        return alarmVolume;
    }

    public void setAlarmVolume(int alarmVolume) {
        this.alarmVolume = alarmVolume;
    }

    public int getHourlyChimeVolume() {
        return hourlyChimeVolume;
    }

    public void setHourlyChimeVolume(int hourlyChimeVolume) {
        this.hourlyChimeVolume = hourlyChimeVolume;
    }
}
