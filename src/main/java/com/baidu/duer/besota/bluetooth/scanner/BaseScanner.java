package com.baidu.duer.besota.bluetooth.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import ota.device.bluetooth.core.AdapterHelper;
import ota.device.bluetooth.core.scan.ScanListener;

/**
 * Base type for BLE scanners.
 */
public abstract class BaseScanner {
    /**
     * Uses the runtime subclass name, so logs show the concrete scanner.
     */
    protected final String tag = getClass().getSimpleName();
    private BluetoothAdapter adapter;
    private ScanListener callback;
    private boolean scanning = false;

    public BaseScanner(Context context) {
        adapter = AdapterHelper.get(context);
    }

    /**
     * Returns the BluetoothAdapter used by instance of this class.
     *
     * @return The adapter
     */
    public BluetoothAdapter getAdapter() {
        return adapter;
    }

    /**
     * Sets the listener that hears found devices and the scan's start and stop.
     */
    public void setScanListener(ScanListener listener) {
        callback = listener;
    }

    /**
     * Called when new device is found
     */
    protected void onDeviceFound(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Events that arrive before a listener is set are dropped.
        if (callback != null) {
            callback.onFound(device, rssi, scanRecord);
        }
    }

    /**
     * Called when scanning is stopped by platform
     */
    protected void stopScanning() {
        // Cleared before notifying, so the listener sees the stopped state.
        scanning = false;
        if (callback != null) {
            callback.onStop();
        }
    }

    /**
     * Called when scanning is started by platform
     */
    protected void startScanning() {
        scanning = true;
        if (callback != null) {
            callback.onStart();
        }
    }
}
