/*
 * Runs an unfiltered platform BLE scan and passes each result through the filter's BLE method,
 * reporting only results for which it returns non-null. setScanFilter must be called before
 * startScan, since results that arrive without a filter or listener are dropped. Scan failures and
 * a missing or disabled adapter reach the listener as a DmaError.
 */
package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.baidu.duer.dma.utils.Logger;

/**
 * BLE scan that passes each advertisement through the filter and reports the DMA devices.
 */
public class BleScanner {
    private static final String TAG = "BleScanner";

    private IScanFilter mScanFilter;
    private OnChannelScanListener mListener;
    private BluetoothLeScanner mScanner;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (mScanFilter == null || mListener == null) {
                return;
            }
            // Nothing is deduplicated here: each accepted result is reported, so a device
            // advertising repeatedly is reported repeatedly.
            ScanFilterResult filterResult = mScanFilter.onLollpopBleFilter(result);
            if (filterResult != null) {
                mListener.onDeviceFound(filterResult);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Logger.e(TAG, "onScanFailed::" + errorCode);
            if (mListener != null) {
                mListener.onError(new DmaError(errorCode, "ble scan failed"));
            }
        }
    };

    public void setScanFilter(IScanFilter scanFilter, OnChannelScanListener listener) {
        mScanFilter = scanFilter;
        mListener = listener;
    }

    public void startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter or Bluetooth off, error 51 is reported and no scan starts.
        if (adapter == null || !adapter.isEnabled()) {
            if (mListener != null) {
                mListener.onError(new DmaError(51, "bluetooth is closed"));
            }
            return;
        }
        mScanner = adapter.getBluetoothLeScanner();
        // getBluetoothLeScanner returns null when Bluetooth is off; then nothing starts and no
        // error is reported.
        if (mScanner != null) {
            mScanner.startScan(mScanCallback);
        }
    }

    public void stopScan() {
        if (mScanner != null) {
            // A failure to stop is only logged, and the scanner is dropped either way so the next
            // startScan fetches a fresh one.
            try {
                mScanner.stopScan(mScanCallback);
            } catch (Exception e) {
                Logger.e(TAG, "stopScan", e);
            }
            mScanner = null;
        }
    }
}
