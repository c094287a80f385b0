/*
 * Five-second timeout condition that matches a BluetoothDevice whose address equals the profile's
 * classic MAC, ignoring case. On a match it calls the profile's connect() before returning true,
 * so matching has a side effect.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile.timeout;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.baidu.duer.superapp.device.runtime.hardwareprofile.BaseProfileProxy;

/**
 * MacAddressTimeoutCondition
 */
public class MacMatchTimeout extends TimeoutCondition {
    private BaseProfileProxy manager;

    public MacMatchTimeout(BaseProfileProxy manager) {
        this.manager = manager;
    }

    @Override
    public boolean matches(Object obj) {
        // Objects that are not BluetoothDevice, and devices with an empty address, never match.
        if (obj instanceof BluetoothDevice) {
            BluetoothDevice device = (BluetoothDevice) obj;
            if (!TextUtils.isEmpty(device.getAddress())
                && device.getAddress().equalsIgnoreCase(manager.getClassicMac())) {
                // 匹配上了
                manager.connect();
                return true;
            }
        }
        return false;
    }

    @Override
    protected int getTimeout() {
        return 5 * 1000;
    }
}
