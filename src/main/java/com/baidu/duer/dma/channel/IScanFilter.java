package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

/**
 * Decides whether a scanned device is a DMA device; null means it is not.
 */
public interface IScanFilter {
    ScanFilterResult onKitkatFilter(BluetoothDevice bluetoothDevice);

    ScanFilterResult onLollpopBleFilter(ScanResult result);

    ScanFilterResult onBTFilter(BluetoothDevice bluetoothDevice);
}
