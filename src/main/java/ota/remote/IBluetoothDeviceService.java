/*
 * Interface for a remote Binder service that removes Bluetooth bonds, connects a device, reports a
 * device's connection state and lists bonded devices.
 */
package ota.remote;

import android.bluetooth.BluetoothDevice;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBluetoothDeviceService extends IInterface{

    boolean removeBond(BluetoothDevice device)throws RemoteException;

    boolean connectDevice(BluetoothDevice device)throws RemoteException;

    int getConnectionState(BluetoothDevice device)throws RemoteException;

    BluetoothDevice[] getBondedDevices()throws RemoteException;
}
