/*
 * Request to remove one smart-home device, identified by the smartHomeDeviceId given at
 * construction.
 */
package com.baidu.dueros.libopenapi.bean.smarthome;

import com.baidu.dueros.common.NotProguard;

@NotProguard
public class RemoveDeviceRequest {
    private String deviceId;
    private String os;
    private String smartHomeDeviceId;

    /**
     * deviceId and os are not set here and stay null until their setters are called.
     */
    public RemoveDeviceRequest(String smartHomeDeviceId) {
        this.smartHomeDeviceId = smartHomeDeviceId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getOs() {
        return this.os;
    }

    public String getSmartHomeDeviceId() {
        return this.smartHomeDeviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setSmartHomeDeviceId(String smartHomeDeviceId) {
        this.smartHomeDeviceId = smartHomeDeviceId;
    }
}
