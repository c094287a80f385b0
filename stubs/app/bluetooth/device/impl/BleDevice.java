// Stand-in for the Actions Bluetooth SDK's BLE connection (vendor SDK com.actions.ibluz, not served), as
// app.bluetooth.device.SppDeviceFactory creates it. Its GATT transport is not rebuilt: connect reports the
// device disconnected, and there is no stream.
package app.bluetooth.device.impl;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import app.bluetooth.device.ShortDataStream;
import app.bluetooth.device.SppConnection;

import java.util.Map;
import java.util.UUID;

public class BleDevice implements SppConnection {
    private ConnectionListener listener;

    public BleDevice(Context context, Map<String, UUID> uuidMap) {
    }

    @Override
    public void connect(BluetoothDevice device) {
        disconnect(device);
    }

    @Override
    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public ShortDataStream getStream() {
        return null;
    }

    @Override
    public void disconnect(BluetoothDevice device) {
        if (listener != null) {
            listener.onDisconnected(device);
        }
    }
}
