/*
 * Plain record of one device in a user's list: ids, app id and key, versions, network data,
 * timestamps, a status code, an online flag and connection fields such as client id, server host
 * and protocol version. SerializedName annotations tie the camel-case fields to snake_case JSON
 * keys like device_id and online_status; fields without one, such as appid or sn, are read under
 * their own name with Gson's default naming. The fields are protected so subclasses can reach them
 * directly. With no equals or hashCode override, two beans are equal only when they are the same
 * object.
 */
package com.baidu.dueros.libopenapi.bean;

import com.baidu.dueros.common.NotProguard;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@NotProguard
public class DeviceBean implements Serializable {
    protected long id;
    protected String userid;
    @SerializedName("device_id")
    protected String deviceId;
    protected String cuid;
    @SerializedName("device_version")
    protected String deviceVersion;
    protected String name;
    protected String type;
    protected String appid;
    protected String appkey;
    @SerializedName("software_version")
    protected String softwareVersion;
    @SerializedName("sys_version")
    protected String sysVersion;
    protected String capability;
    protected String mac;
    protected String sn;
    protected String ssid;
    protected String ip;
    protected String tone;
    /**
     * ctime, mtime and status are ints, unlike the long id, so their values must fit in the 32-bit
     * int range.
     */
    protected int ctime;
    protected int mtime;
    /**
     * status is a bare int code; this class gives its values no meaning, and it reads 0 when
     * absent.
     */
    protected int status;
    @SerializedName("owner_userid")
    protected String ownerUserid;
    @SerializedName("device_from")
    protected String deviceFrom;
    /**
     * A primitive boolean, so it reads false both when the key is missing and when the device
     * reports offline; isOnlineStatus cannot tell the two apart.
     */
    @SerializedName("online_status")
    protected boolean onlineStatus;
    @SerializedName("client_id")
    protected String clientId;
    @SerializedName("server_host")
    protected String serverHost;
    @SerializedName("protocol_version")
    protected String protocolVersion;

    public String getAppid() {
        return appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getCapability() {
        return capability;
    }

    public String getClientId() {
        return clientId;
    }

    public int getCtime() {
        return ctime;
    }

    public String getCuid() {
        return cuid;
    }

    public String getDeviceFrom() {
        return deviceFrom;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public long getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public int getMtime() {
        return mtime;
    }

    public String getName() {
        return name;
    }

    public String getOwnerUserid() {
        return ownerUserid;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public String getServerHost() {
        return serverHost;
    }

    public String getSn() {
        return sn;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getSsid() {
        return ssid;
    }

    public int getStatus() {
        return status;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public String getTone() {
        return tone;
    }

    public String getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    /**
     * Setters only assign: none of them validates or trims its argument, so null or empty strings
     * pass through unchanged.
     */
    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public void setDeviceFrom(String deviceFrom) {
        this.deviceFrom = deviceFrom;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMtime(int mtime) {
        this.mtime = mtime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setOwnerUserid(String ownerUserid) {
        this.ownerUserid = ownerUserid;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setTone(String tone) {
        this.tone = tone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
