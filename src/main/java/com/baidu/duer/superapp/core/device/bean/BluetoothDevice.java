/*
 * Holds the Bluetooth name and MAC address of a device reached over Bluetooth, on top of what it
 * inherits from BaseDevice.
 */
package com.baidu.duer.superapp.core.device.bean;

/**
 * 通过蓝牙连接的设备
 */
public class BluetoothDevice extends BaseDevice {

    private String bluetoothName; // 蓝牙名称
    private String connectMac; // 蓝牙mac地址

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

    /**
     * Always false here; subclasses can override it to report otherwise.
     */
    public boolean isDmaDevice() {
        return false;
    }

    public String ext;
}
