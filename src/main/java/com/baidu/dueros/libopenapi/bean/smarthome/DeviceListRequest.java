/*
 * Request for the smart-home device list, filtered by one DeviceType such as ALL.
 */
package com.baidu.dueros.libopenapi.bean.smarthome;

import com.baidu.dueros.common.NotProguard;

@NotProguard
public class DeviceListRequest {

    private String deviceId;
    private String os;
    private DeviceType type;

    /**
     * Only the type filter is supplied at construction; deviceId and os stay null until their
     * setters are called.
     */
    public DeviceListRequest(DeviceType type) {
        this.type = type;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getOs() {
        return this.os;
    }

    public DeviceType getType() {
        return this.type;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setType(DeviceType deviceType) {
        this.type = deviceType;
    }
}
