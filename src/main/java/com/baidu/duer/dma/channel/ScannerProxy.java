/*
 * Chooses the scan by Channel: for BLE it lazily creates one BleScanner that shares this proxy's
 * filter and listener. For any other channel it first runs every bonded device through the filter
 * and then starts classic discovery, whose ACTION_FOUND broadcasts reach the same check.
 * onClassicDevice tries the classic filter, then the fallback filter, and reports the first
 * non-null result. stopScan undoes both kinds of scan whichever one was started.
 */
package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.duer.dma.utils.Logger;

/**
 * Scans for DMA devices on the given channel: BLE advertisements, or for RFCOMM the bonded
 * devices and then classic discovery, each checked by SuperAppScanFilter.
 */
public class ScannerProxy {
    private static final String TAG = "ScannerProxy";

    private final Context mContext;
    private final Channel mChannel;
    private final OnChannelScanListener mListener;
    /**
     * One filter instance serves both scan paths for the proxy's whole life.
     */
    private final IScanFilter mScanFilter = new SuperAppScanFilter();
    private BleScanner mBleScanner;
    /**
     * Tracks registration so repeated startScan calls register the receiver once and stopScan
     * never unregisters a receiver that is not registered, which would throw.
     */
    private boolean mReceiverRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                onClassicDevice((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            }
        }
    };

    public ScannerProxy(Context context, Channel channel, OnChannelScanListener listener) {
        mContext = context;
        mChannel = channel;
        mListener = listener;
    }

    private void onClassicDevice(BluetoothDevice device) {
        ScanFilterResult result = mScanFilter.onBTFilter(device);
        // The second filter is tried only when the first rejects the device.
        if (result == null) {
            result = mScanFilter.onKitkatFilter(device);
        }
        if (result != null && mListener != null) {
            mListener.onDeviceFound(result);
        }
    }

    public void startScan() {
        Logger.d(TAG, "startScan::" + mChannel);
        if (Channel.BLE.equals(mChannel)) {
            if (mBleScanner == null) {
                mBleScanner = new BleScanner();
                mBleScanner.setScanFilter(mScanFilter, mListener);
            }
            mBleScanner.startScan();
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            if (mListener != null) {
                mListener.onError(new DmaError(51, "bluetooth is closed"));
            }
            return;
        }
        // Bonded devices are reported right away, before discovery; a bonded device that discovery
        // also finds can be reported twice.
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            onClassicDevice(device);
        }
        if (!mReceiverRegistered) {
            mContext.registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            mReceiverRegistered = true;
        }
        adapter.startDiscovery();
    }

    public void stopScan() {
        if (mBleScanner != null) {
            mBleScanner.stopScan();
        }
        if (mReceiverRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            // Discovery is cancelled even on the BLE channel, where this proxy never starts it.
            adapter.cancelDiscovery();
        }
    }
}
