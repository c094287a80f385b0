package com.baidu.dueros.libscan;

/**
 * A DLP device found on the network: its client id (product) and device id.
 */
public class DeviceInfo {
    private final String clientId;
    private final String deviceId;

    public DeviceInfo(String clientId, String deviceId) {
        this.clientId = clientId;
        this.deviceId = deviceId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
