/*
 * Bluetooth link contract like BluetoothConnection, but it hands out a ShortDataStream and has no
 * release step. Its listeners report connect and disconnect, and start, finish, error and ready
 * states.
 */
package app.bluetooth.device;

import android.bluetooth.BluetoothDevice;

public interface SppConnection {

    void connect(BluetoothDevice device);

    void setListener(ConnectionListener listener);

    ShortDataStream getStream();

    void disconnect(BluetoothDevice device);

    interface ConnectionListener {
        void onConnected(BluetoothDevice device);
        void onDisconnected(BluetoothDevice device);

    }

    interface StateListener {

        void onStarted();
        void onFinished();

        void onError(BluetoothDevice object, int error);

        void onDeviceReady(BluetoothDevice object);
    }

}
