// Stand-in for the Actions Bluetooth SDK's SPP device (com.actions.ibluz.device.a_2) (vendor, not served), as
// app.bluetooth.device.DeviceFactory creates it: the SDK's SPP connection over an RFCOMM socket to the service UUID
// (app.bluetooth.device.impl.SppDevice), its stream as a DataStream.
package com.actions.ibluz.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import app.bluetooth.device.BluetoothConnection;
import app.bluetooth.device.DataStream;
import app.bluetooth.device.ShortDataStream;
import app.bluetooth.device.SppConnection;
import app.bluetooth.device.impl.SppDevice;

import java.util.UUID;

public class a_2 implements BluetoothConnection {
    private final SppDevice spp;

    public a_2(Context context, boolean fallbackToBle, UUID uuid) {
        spp = new SppDevice(context, fallbackToBle, uuid);
    }

    @Override
    public void connect(BluetoothDevice device) {
        spp.connect(device);
    }

    @Override
    public void setListener(ConnectionListener listener) {
        spp.setListener(listener == null ? null : new SppConnection.ConnectionListener() {
            @Override
            public void onConnected(BluetoothDevice device) {
                listener.onConnected(device);
            }

            @Override
            public void onDisconnected(BluetoothDevice device) {
                listener.onDisconnected(device);
            }
        });
    }

    @Override
    public DataStream getStream() {
        ShortDataStream s = spp.getStream();
        return new DataStream() {
            @Override
            public void write(byte[] data) throws Exception {
                s.write(data);
            }

            @Override
            public int read() throws Exception {
                return s.read();
            }

            @Override
            public int read(byte[] buffer, int size, int timeoutMillis) throws Exception {
                return s.read(buffer, size, timeoutMillis);
            }

            @Override
            public void flush() throws Exception {
                s.flush();
            }
        };
    }

    @Override
    public void disconnect(BluetoothDevice device) {
        spp.disconnect(device);
    }

    @Override
    public void release() {
        spp.setListener(null);
    }
}
