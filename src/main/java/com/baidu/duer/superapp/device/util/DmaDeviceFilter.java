/*
 * Runs one BLE scan at a time, looking for any of the given MACs, and reports through
 * IDmaDeviceFilterCallback. A match calls onScuess, a scan error calls onError, and reaching the
 * timeout first calls onFinished. The scanner field doubles as the busy flag. Each outcome stops
 * the scan, clears the field and removes the pending timeout, so the timeout does not run after a
 * match or an error.
 */
package com.baidu.duer.superapp.device.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.duer.dma.IDmaDeviceFilterCallback;
import com.baidu.duer.dma.channel.BleScanner;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.channel.OnChannelScanListener;
import com.baidu.duer.dma.channel.ScanFilterResult;
import com.baidu.duer.dma.channel.SuperAppScanFilter;
import com.baidu.duer.superapp.utils.AndroidUtils;

public class DmaDeviceFilter {
    /**
     * Non-null while a scan runs. startScan then returns at once, so a call with other MACs during
     * a scan is ignored, not queued.
     */
    private BleScanner mBleScanner = null;
    private Runnable mTimeOutRunnable = null;
    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void startScan(
            final long delay, final IDmaDeviceFilterCallback filterCallback,
            final String... macs) {

        //正在扫描中，直接返回
        if (null != mBleScanner) {
            if (AndroidUtils.isDebuggable()) {
                Log.e("FilterDmaDevice", "current device mac is scanning::" + macs);
            }
            return;
        }

        // Rebuilt on every scan so the runnable captures this call's callback.
        mTimeOutRunnable = null;
        if (null == mTimeOutRunnable) {
            //扫描超时
            mTimeOutRunnable = new Runnable() {
                @Override
                public void run() {
                    if (AndroidUtils.isDebuggable()) {
                        Log.e("FilterDmaDevice", "not a dma device");
                    }
                    // The scanner is stopped and cleared before onFinished, so a new scan can
                    // start from that callback.
                    mBleScanner.stopScan();
                    mBleScanner = null;
                    if (null != mTimeOutRunnable) {
                        mHandler.removeCallbacks(mTimeOutRunnable);
                    }
                    if (null != filterCallback) {
                        filterCallback.onFinished();
                    }
                }
            };
        }
        mBleScanner = new BleScanner();
        mBleScanner.setScanFilter(new SuperAppScanFilter(), new OnChannelScanListener() {
            @Override
            public void onDeviceFound(ScanFilterResult scanFilterResult) {
                // Results with no Bluetooth device, or an empty one, are ignored.
                if (null == scanFilterResult.getBtDevice()
                        || scanFilterResult.getBtDevice().isEmpty()
                ) {
                    return;
                }

                ScanFilterResult.Device device = scanFilterResult.getBtDevice();

                for (String mac : macs) {
                    // MACs match case-insensitively, and the first matching entry ends the scan.
                    if (mac.equalsIgnoreCase(device.getMac())) {
                        if (AndroidUtils.isDebuggable()) {
                            Log.e("FilterDmaDevice", "BleScanner scan found::" + device.getMac());
                        }

                        if (null != mTimeOutRunnable) {
                            mHandler.removeCallbacks(mTimeOutRunnable);
                        }
                        if (null != mBleScanner) {
                            mBleScanner.stopScan();
                            mBleScanner = null;
                        }
                        if (null != filterCallback) {
                            filterCallback.onScuess(device.getName(), device.getMac());
                        }
                        break;
                    }
                }
            }

            @Override
            public void onError(
                    DmaError error
            ) {
                if (AndroidUtils.isDebuggable()) {
                    Log.e("FilterDmaDevice", "DmaError::" + error);
                }

                // onError runs before cleanup. A new startScan from inside onError still sees
                // mBleScanner set and returns at once.
                if (null != filterCallback) {
                    filterCallback.onError(error);
                }


                if (null != mTimeOutRunnable) {
                    mHandler.removeCallbacks(mTimeOutRunnable);
                }
                if (null != mBleScanner) {
                    mBleScanner.stopScan();
                    mBleScanner = null;
                }
            }
        });

        mBleScanner.startScan();
        // Posted after the scan starts, with delay in milliseconds.
        mHandler.postDelayed(mTimeOutRunnable, delay);
    }
}
