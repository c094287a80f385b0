package ota.device.bluetooth.core.scan;

import android.bluetooth.BluetoothDevice;

/**
 * Hears a BLE scan: its start, each device found (with signal strength and advertisement), its end.
 */
public interface ScanListener {
    void onFound(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onStart();

    void onStop();
}
