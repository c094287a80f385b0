/*
 * Lazily created singleton around DeviceManager scanning. One runnable starts a scan and sets the
 * scanning flag, the other stops the scan and clears it, and a main-looper handler is held for
 * posting them. It also holds a set of device keys and a concurrent map from id to channel event.
 */
package com.baidu.duer.superapp.trans.scan;

import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.superapp.core.dialog.DialogMarker;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.event.ChannelInfoEvent;

import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class TwsScanManager {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile TwsScanManager instance;

    private Set<String> seenDevices = new HashSet<>();
    private ConcurrentHashMap<String, ChannelInfoEvent> devicesById = new ConcurrentHashMap<>();

    private HashMap<String, ?> extraParams = new HashMap<>();

    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable stopScanTask = new Runnable() {
        @Override
        public void run() {
            Logger.t("TwsDeviceScanManager").i("#mStopScanRunnable.run");
            DeviceManager.getInstance().stopScan();
            scanning = false;
        }
    };
    /**
     * enableScan(false) runs before startScan, and the flag is set only after the scan call
     * returns.
     */
    private Runnable startScanTask = new Runnable() {
        @Override
        public void run() {
            enableScan(false);
            DeviceManager.getInstance().startScan();
            scanning = true;
        }
    };
    /**
     * Volatile, so a read on any thread sees the latest write from either runnable.
     */
    private volatile boolean scanning;

    private TwsScanManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static TwsScanManager getInstance() {
        if (instance == null) {
            synchronized (TwsScanManager.class) {
                if (instance == null) {
                    instance = new TwsScanManager();
                }
            }
        }
        return instance;
    }

    private DialogMarker dialogCallback = new DialogMarker() {
    };

    public void onDeviceSelected(String address) {

    }

    private void enableScan(boolean scan) {
    }
}
