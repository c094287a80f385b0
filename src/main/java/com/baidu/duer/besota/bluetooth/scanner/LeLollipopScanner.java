/*
 * Scanner for the API 21 BLE interface. Results go to onDeviceFound, and a scan failure calls
 * stopScanning, which clears the scanning flag and notifies any listener's onStop.
 */
package com.baidu.duer.besota.bluetooth.scanner;

import android.annotation.TargetApi;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.orhanobut.logger.Logger;

/**
 * For SDK level 21 and above.
 */
@TargetApi(21)
public class LeLollipopScanner extends BaseScanner {
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanFailed(int errorCode) {
            Logger.t(tag).d("onScanFailed " + errorCode);
            super.onScanFailed(errorCode);
            stopScanning();
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // A result without a parsed scan record is passed on as an empty byte array.
            onDeviceFound(result.getDevice(), result.getRssi(),
                    result.getScanRecord() == null ? new byte[0] : result.getScanRecord().getBytes());
        }
    };

    private BluetoothLeScanner scanner;

    public LeLollipopScanner(Context context) {
        super(context);
        // getBluetoothLeScanner returns null while Bluetooth is turned off, so this field may be
        // null.
        scanner = getAdapter().getBluetoothLeScanner();
    }

}
