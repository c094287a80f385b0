/*
 * Carries one bound device's record: identifiers, versions, network details, owner, user and
 * timestamps, plus a DeviceStatus in resource and a DeviceInfo in status for its live state.
 * Identity is device_id alone, because equals and hashCode both use it, so two records with the
 * same device_id are interchangeable in sets and maps even when every other field differs.
 * getStatus never returns null: it creates and keeps an empty DeviceInfo on first use, while
 * getResource can return null. toString prints every field, and the two nested objects print
 * through their own toString.
 */
package com.baidu.dueros.libopenapi.bean;

import java.io.Serializable;

/**
 *
 * 设备绑定信息
 */
public class BindDeviceInfo implements Serializable {
    //设备绑定信息
    String cuid;
    String device_id;
    String relationship;
    String name;
    String device_version;
    String type;
    String software_version;
    String sys_version;
    String mac;
    String sn;
    String ip;
    String tone;
    String ssid;
    /**
     * id, ctime and mtime are longs and read 0 when never set.
     */
    long id;
    String owner_userid;
    String userid;
    String capability;
    long ctime;
    long mtime;


    //设备状态信息
    DeviceStatus resource;
    DeviceInfo status;

    /**
     * This record's device_id must be non-null because equals is called on it; a null device_id on
     * the other record just gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BindDeviceInfo that = (BindDeviceInfo) o;

        return device_id.equals(that.device_id);

    }

    public String getCapability() {
        return capability;
    }

    public long getCtime() {
        return ctime;
    }

    public String getCuid() {
        return cuid;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_version() {
        return device_version;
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

    public long getMtime() {
        return mtime;
    }

    public String getName() {
        return name;
    }

    public String getOwner_userid() {
        return owner_userid;
    }

    public String getRelationship() {
        return relationship;
    }

    public DeviceStatus getResource() {
        return resource;
    }

    public String getSn() {
        return sn;
    }

    public String getSoftware_version() {
        return software_version;
    }

    public String getSsid() {
        return ssid;
    }

    /**
     * Lazily fills status with a new DeviceInfo holding Java defaults (false, 0, null), so callers
     * can chain into it without a null check; the object is stored, so later calls return the same
     * instance.
     */
    public DeviceInfo getStatus() {
        if(status == null){
            status = new DeviceInfo();
        }
        return status;
    }

    public String getSys_version() {
        return sys_version;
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

    /**
     * Hashes the same device_id that equals compares; a record without a device_id throws here, so
     * set it before the record goes into a hash-based collection.
     */
    @Override
    public int hashCode() {
        return device_id.hashCode();
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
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

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwner_userid(String owner_userid) {
        this.owner_userid = owner_userid;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setResource(DeviceStatus resource) {
        this.resource = resource;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSoftware_version(String software_version) {
        this.software_version = software_version;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setStatus(DeviceInfo status) {
        this.status = status;
    }

    public void setSys_version(String sys_version) {
        this.sys_version = sys_version;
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

    /**
     * Unset strings print as 'null' inside quotes; calling getStatus beforehand changes the status
     * part from null to an empty DeviceInfo.
     */
    @Override
    public String toString() {
        return "BindDeviceInfo{" +
                "cuid='" + cuid + '\'' +
                ", device_id='" + device_id + '\'' +
                ", relationship='" + relationship + '\'' +
                ", name='" + name + '\'' +
                ", device_version='" + device_version + '\'' +
                ", type='" + type + '\'' +
                ", software_version='" + software_version + '\'' +
                ", sys_version='" + sys_version + '\'' +
                ", mac='" + mac + '\'' +
                ", sn='" + sn + '\'' +
                ", ip='" + ip + '\'' +
                ", tone='" + tone + '\'' +
                ", ssid='" + ssid + '\'' +
                ", id=" + id +
                ", owner_userid='" + owner_userid + '\'' +
                ", userid='" + userid + '\'' +
                ", capability='" + capability + '\'' +
                ", ctime=" + ctime +
                ", mtime=" + mtime +
                ", resource=" + resource +
                ", status=" + status +
                '}';
    }
}
