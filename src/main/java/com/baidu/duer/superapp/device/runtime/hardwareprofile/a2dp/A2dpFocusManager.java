/*
 * Tracks one pending A2DP switch and logs statistics events for its connect and for the disconnect
 * that follows. A connect handler reports the connect event and replaces pendingConnection with a
 * record of the device, a mode (0 for the FM path, 1 for the BT path) and a type. The matching
 * disconnect handler reports the disconnect only while that record is unexpired, came from the
 * same path, and names the same address. reportEvent adds the product id and firmware version to
 * each event.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile.a2dp;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.device.util.DeviceUtils;

import java.util.HashMap;
import java.util.List;

public class A2dpFocusManager {

    /**
     * Null when nothing is pending; each connect overwrites it, so only the latest device is
     * awaited.
     */
    private PendingConnection pendingConnection;

    public class PendingConnection {
        private BluetoothDevice device;
        private int mode;
        private int type;
        private final int timeoutMs = 10000;
        private final long startTime;

        public PendingConnection(BluetoothDevice d, int m, int t) {
            this.startTime = System.currentTimeMillis();
            this.device = d;
            this.mode = m;
            this.type = t;
        }

        /**
         * The comparison is strict: a record created at T is live at T+10000 and expired from
         * T+10001.
         */
        public boolean isExpired() {
            return System.currentTimeMillis() - startTime > timeoutMs;
        }

        /**
         * Succeeds only for mode 0 and a device whose address matches the stored one ignoring
         * case, then reports with the stored type; null or addressless devices fail.
         */
        public boolean tryCompleteFm(BluetoothDevice disconnected) {
            if (mode != 0) {
                return false;
            }
            if (disconnected == null || TextUtils.isEmpty(disconnected.getAddress())
                    || !disconnected.getAddress().equalsIgnoreCase(device.getAddress())) {
                return false;
            }
            reportFmDisconnect(type);
            return true;
        }

        public boolean tryCompleteBt(BluetoothDevice disconnected) {
            if (mode != 1) {
                return false;
            }

            if (disconnected == null || TextUtils.isEmpty(disconnected.getAddress())
                    || !disconnected.getAddress().equalsIgnoreCase(device.getAddress())) {
                return false;
            }
            reportBtDisconnect();
            return true;
        }
    }

    public A2dpFocusManager() {
    }

    /**
     * Arms an FM record only if some device is connected and this device is A2DP-disconnected;
     * otherwise nothing is reported or stored.
     */
    public void handleFmConnect(BluetoothDevice device, BluetoothA2dp a2dpProxy, int type) {
        List<BluetoothDevice> connectedList = a2dpProxy.getConnectedDevices();
        if (connectedList.size() > 0 && a2dpProxy.getConnectionState(device) == BluetoothA2dp.STATE_DISCONNECTED) {
            Logger.d("A2dpFocusEvent", "connectA2dpEventOnFm: " + device.getAddress());
            reportFmConnect(type);
            pendingConnection = new PendingConnection(device, 0, type);
        }
    }

    public void handleBtConnect(BluetoothDevice device, BluetoothA2dp a2dpProxy) {
        reportBtConnect();
        pendingConnection = new PendingConnection(device, 1, -1);
    }

    /**
     * Expired records are dropped without reporting; a mismatch leaves the record armed for a
     * later call.
     */
    public void handleFmDisconnect(BluetoothDevice device) {
        if (pendingConnection != null) {
            if (pendingConnection.isExpired()) {
                pendingConnection = null;
                return;
            }
            if (pendingConnection.tryCompleteFm(device)) {
                pendingConnection = null;
            }
        }
    }

    public void handleBtDisconnect(BluetoothDevice device) {
        if (pendingConnection != null) {
            if (pendingConnection.isExpired()) {
                pendingConnection = null;
                return;
            }
            if (pendingConnection.tryCompleteBt(device)) {
                pendingConnection = null;
            }
        }
    }

    /**
     * Nothing is logged when product id or firmware version is empty; a negative type, as BT
     * events pass, leaves out the type key.
     */
    private void reportEvent(String event, int type) {
        String productId = DeviceUtils.getProductId();
        String firmwareVersion = DeviceUtils.getFirmwareVersion();
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(firmwareVersion)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        if (type >= 0) {
            params.put("type", String.valueOf(type));
        }
        params.put("productId", productId);
        params.put("firmwareVersion", firmwareVersion);
        StatisticsUtil.logEvent(event, params);
    }

    public void reportFmConnect(int type) {
        reportEvent("b00004000105", type);
    }

    public void reportFmDisconnect(int type) {
        reportEvent("b00004000111", type);
    }

    public void reportBtConnect() {
        reportEvent("b00004000109", -1);
    }

    public void reportBtDisconnect() {
        reportEvent("b00004000110", -1);
    }

    /**
     * Like handleFmConnect without its connection checks: it always reports and arms an FM record
     * with fmFrequency as the type.
     */
    public void startFmPending(BluetoothDevice fmDevice, BluetoothA2dp a2dp, int fmFrequency) {
        reportFmConnect(fmFrequency);
        pendingConnection = new PendingConnection(fmDevice, 0, fmFrequency);
    }
}
