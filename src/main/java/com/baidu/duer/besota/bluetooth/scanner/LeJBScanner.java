/*
 * Scanner for the pre-21 BLE interface: its LeScanCallback passes each found device, its signal
 * strength and its raw advertisement bytes to onDeviceFound, which forwards them to any listener.
 */
package com.baidu.duer.besota.bluetooth.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

public class LeJBScanner extends BaseScanner {
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            onDeviceFound(device, rssi, scanRecord);
        }
    };

    public LeJBScanner(Context context) {
        super(context);
    }
}
