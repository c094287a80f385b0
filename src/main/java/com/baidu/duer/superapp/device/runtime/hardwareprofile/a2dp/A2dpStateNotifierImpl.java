/*
 * Fans A2DP connection state out to one optional primary listener and a list of extra listeners,
 * always notifying the primary first and then the list in the order added.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile.a2dp;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;

public class A2dpStateNotifierImpl implements DeviceStateNotifier {

    private DeviceStateListener primaryListener;
    /**
     * Extra listeners are kept in registration order; this class offers no way to remove one.
     */
    private ArrayList<DeviceStateListener> listeners;

    public A2dpStateNotifierImpl() {
        listeners = new ArrayList<DeviceStateListener>();
        this.primaryListener = null;
    }

    @Override
    public void clearPrimaryListener(DeviceStateListener listener) {
        this.primaryListener = null;
    }

    @Override
    public void addListener(DeviceStateListener listener) {
        // Duplicates by equals are ignored, so a listener is called once per notification.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void setPrimaryListener(DeviceStateListener listener) {
        this.primaryListener = listener;
    }

    @Override
    public void notifyConnected(BluetoothDevice device) {
        if (primaryListener != null) {
            primaryListener.onConnected(device);
        }
        for (int i = 0; i < listeners.size(); ++i) {
            listeners.get(i).onConnected(device);
        }
    }

    @Override
    public void notifyNotConnected(BluetoothDevice device) {
        if (primaryListener != null) {
            primaryListener.onNotConnected(device);
        }
        for (int i = 0; i < listeners.size(); ++i) {
            listeners.get(i).onNotConnected(device);
        }
    }
}
