// Stand-in for the Actions Bluetooth SDK's BLE device (vendor, not served). Its GATT transport is not
// rebuilt (the stand-in earbuds speak no BLE link): connect() reports the device disconnected, as
// disconnect() does; the stream takes writes and has nothing to read.
package com.actions.ibluz.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;

public class BluzDeviceBle implements app.bluetooth.device.BluetoothConnection {
    private volatile app.bluetooth.device.BluetoothConnection.ConnectionListener listener;
    private final app.bluetooth.device.DataStream stream = new app.bluetooth.device.DataStream() {
        @Override
        public void write(byte[] data) {
        }

        @Override
        public int read() {
            return -1;
        }

        @Override
        public int read(byte[] buffer, int size, int timeoutMillis) {
            return 0;
        }

        @Override
        public void flush() {
        }
    };

    public BluzDeviceBle(Context context, Map<String, UUID> uuids) {
    }

    @Override
    public void connect(final BluetoothDevice device) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                app.bluetooth.device.BluetoothConnection.ConnectionListener l = listener;
                if (l != null) l.onDisconnected(device);
            }
        });
    }

    @Override
    public void setListener(app.bluetooth.device.BluetoothConnection.ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public app.bluetooth.device.DataStream getStream() {
        return stream;
    }

    @Override
    public void disconnect(BluetoothDevice device) {
        app.bluetooth.device.BluetoothConnection.ConnectionListener l = listener;
        if (l != null) l.onDisconnected(device);
    }

    @Override
    public void release() {
        listener = null;
    }
}
