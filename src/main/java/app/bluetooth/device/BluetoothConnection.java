/*
 * Contract for a Bluetooth link to one BluetoothDevice: connect and disconnect it, report those
 * events to a ConnectionListener, hand out a DataStream for its bytes, and release it.
 */
package app.bluetooth.device;

import android.bluetooth.BluetoothDevice;

public interface BluetoothConnection {

    void connect(BluetoothDevice device);

    void setListener(ConnectionListener listener);

    DataStream getStream();

    void disconnect(BluetoothDevice device);

    void release();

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
