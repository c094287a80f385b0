// Stand-in for the Actions Bluetooth SDK's SPP connection (vendor SDK com.actions.ibluz, not served), as
// app.bluetooth.device.SppDeviceFactory creates it: an RFCOMM socket to the service UUID, its streams as the
// ShortDataStream (big-endian shorts). The second argument (whether to fall back to BLE) is kept but unused.
package app.bluetooth.device.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import app.bluetooth.device.ShortDataStream;
import app.bluetooth.device.SppConnection;

import java.io.DataInputStream;
import java.util.UUID;

public class SppDevice implements SppConnection {
    private final UUID serviceUuid;
    private ConnectionListener listener;
    private BluetoothSocket socket;
    private DataInputStream in;

    public SppDevice(Context context, boolean fallbackToBle, UUID serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    @Override
    public void connect(BluetoothDevice device) {
        new Thread(() -> {
            try {
                socket = device.createRfcommSocketToServiceRecord(serviceUuid);
                socket.connect();
                in = new DataInputStream(socket.getInputStream());
                if (listener != null) {
                    listener.onConnected(device);
                }
            } catch (Exception e) {
                socket = null;
                if (listener != null) {
                    listener.onDisconnected(device);
                }
            }
        }, "spp-connect").start();
    }

    @Override
    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public ShortDataStream getStream() {
        return new ShortDataStream() {
            @Override
            public void write(byte[] data) throws Exception {
                socket.getOutputStream().write(data);
            }

            @Override
            public int read() throws Exception {
                return in.read();
            }

            @Override
            public int read(byte[] buffer, int size, int timeoutMillis) throws Exception {
                return in.read(buffer, 0, size);
            }

            @Override
            public short readShort() throws Exception {
                return in.readShort();
            }

            @Override
            public void flush() throws Exception {
                socket.getOutputStream().flush();
            }
        };
    }

    @Override
    public void disconnect(BluetoothDevice device) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception ignored) {
        }
        socket = null;
        if (listener != null) {
            listener.onDisconnected(device);
        }
    }
}
