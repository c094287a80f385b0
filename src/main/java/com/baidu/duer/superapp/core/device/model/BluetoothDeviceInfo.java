/*
 * Device info holding a Bluetooth name and a connect MAC through plain setters and getters;
 * getType returns the fixed string bluetooth whatever the state, so every instance reports the
 * same type.
 */
package com.baidu.duer.superapp.core.device.model;

import com.baidu.duer.superapp.core.device.BaseDeviceInfo;

public class BluetoothDeviceInfo extends BaseDeviceInfo {

    private String bluetoothName;
    private String connectMac;

    public String getBluetoothName() {
        return bluetoothName;
    }

    public String getConnectMac() {
        return connectMac;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public void setConnectMac(String connectMac) {
        this.connectMac = connectMac;
    }

    @Override
    public String getType() {
        return "bluetooth";
    }
}
