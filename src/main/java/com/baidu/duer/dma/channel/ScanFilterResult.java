/*
 * Holds what one scan filter decision found: a BLE and a classic Device entry, either of which may
 * be absent, the Channel the scan ran on, and three raw advertisement bytes. It is filled through
 * its setters and passed as it is to OnChannelScanListener.onDeviceFound.
 */
package com.baidu.duer.dma.channel;

import android.text.TextUtils;

/**
 * A DMA device found by a scan: its BLE and/or classic address, the channel it was found on and
 * the bytes of its advertisement (TWS case status, device type, version).
 */
public class ScanFilterResult {
    private Device bleDevice;
    private Device btDevice;
    private Channel scanChannel;
    /**
     * The bytes are stored as read and are 0 when never set, so 0 cannot tell an unset value from
     * a real zero.
     */
    private byte twsBatteryCoverStatus;
    private byte deviceType;
    private byte deviceVersion;

    /** A name and address. */
    public static class Device {
        private final String name;
        private final String mac;

        public Device(String name, String mac) {
            this.name = name;
            this.mac = mac;
        }

        public String getName() {
            return name;
        }

        public String getMac() {
            return mac;
        }

        /**
         * A Device with a null or empty address counts as empty even when it has a name.
         */
        public boolean isEmpty() {
            return TextUtils.isEmpty(mac);
        }

        @Override
        public String toString() {
            return "Device{name='" + name + "', mac='" + mac + "'}";
        }
    }

    public Device getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(Device bleDevice) {
        this.bleDevice = bleDevice;
    }

    public Device getBtDevice() {
        return btDevice;
    }

    public void setBtDevice(Device btDevice) {
        this.btDevice = btDevice;
    }

    public Channel getScanChannel() {
        return scanChannel;
    }

    public void setScanChannel(Channel scanChannel) {
        this.scanChannel = scanChannel;
    }

    public byte getTwsBatteryCoverStatus() {
        return twsBatteryCoverStatus;
    }

    public void setTwsBatteryCoverStatus(byte twsBatteryCoverStatus) {
        this.twsBatteryCoverStatus = twsBatteryCoverStatus;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    public byte getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(byte deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    @Override
    public String toString() {
        // twsBatteryCoverStatus is left out of the printed form.
        return "ScanFilterResult{bleDevice=" + bleDevice + ", btDevice=" + btDevice + ", scanChannel=" + scanChannel
                + ", deviceType=" + deviceType + ", deviceVersion=" + deviceVersion + "}";
    }
}
