/*
 * Runs the DMA data channel over GATT: connect opens a GATT client, discovery looks up the write
 * and notify characteristics, and notifications are switched on before CONNECTED is reported.
 * Notification values go straight to the data observer, and sendDirectiveAction writes one value
 * to the write characteristic. The connected flag separates a drop after CONNECTED, reported as
 * DISCONNECT, from a failure before it, reported as error 16.
 */
package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.baidu.duer.dma.Constant;
import com.baidu.duer.dma.utils.Logger;

import java.util.UUID;

/**
 * The DMA data channel over BLE GATT: commands are written to the service's write
 * characteristic, the earbuds' data arrives as notifications of its notify characteristic.
 * A failed GATT connection is error 16.
 */
public class BleProfileChannel extends BaseProfileChannel {
    private static final String TAG = "BleProfileChannel";
    private static final UUID SERVICE_UUID = UUID.fromString(Constant.BLE_SERVICE_UUID);
    private static final UUID WRITE_UUID = UUID.fromString("51dba112-5ba9-4981-96b7-6afe132093de");
    private static final UUID NOTIFY_UUID = UUID.fromString("51dba113-5ba9-4981-96b7-6afe132093de");
    /**
     * Descriptor through which notifications are switched on; onDescriptorWrite matches on it to
     * finish the connection.
     */
    private static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private OnChannelListener mListener;
    private IChannelDataObserver mDataObserver;
    private volatile BluetoothDevice mDevice;
    private volatile BluetoothGatt mGatt;
    private volatile BluetoothGattCharacteristic mWrite;
    /**
     * Set only once notifications are on, or could not be requested through the descriptor, and
     * cleared on disconnect; sendDirectiveAction refuses to write while it is false.
     */
    private volatile boolean mConnected;

    private final BluetoothGattCallback mCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // CONNECTED is not reported yet; the rest of the setup continues in
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Read before clearing: a drop after CONNECTED becomes a DISCONNECT state, while a
                // link that never got there becomes error 16.
                boolean wasConnected = mConnected;
                mConnected = false;
                if (mListener != null) {
                    if (wasConnected) {
                        mListener.onDeviceState(gatt.getDevice(), ChannelState.DISCONNECT);
                    } else {
                        mListener.onError(new DmaError(16, "ble channel connect failed, status=" + status));
                    }
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
            // Kept in the field for sendDirectiveAction; only whether both characteristics exist
            // decides success here.
            mWrite = service == null ? null : service.getCharacteristic(WRITE_UUID);
            if (notify == null || mWrite == null) {
                if (mListener != null) {
                    mListener.onError(new DmaError(16, "ble dma service not found"));
                }
                return;
            }
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CCC_UUID);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                // When the descriptor write is queued, CONNECTED waits for onDescriptorWrite; when
                // there is no descriptor or the write cannot start, the channel is reported
                // connected at once.
                if (gatt.writeDescriptor(descriptor)) {
                    return;
                }
            }
            mConnected = true;
            if (mListener != null) {
                mListener.onDeviceState(gatt.getDevice(), ChannelState.CONNECTED);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Only the notification descriptor's write completes the connection.
            if (!CCC_UUID.equals(descriptor.getUuid())) {
                return;
            }
            mConnected = true;
            if (mListener != null) {
                mListener.onDeviceState(gatt.getDevice(), ChannelState.CONNECTED);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            if (value != null && mDataObserver != null) {
                // The whole notification value goes to the observer, with the array length as its
                // length.
                mDataObserver.writeData(value, value.length);
            }
        }
    };

    public BleProfileChannel(Context context) {
        super(context);
    }

    @Override
    public void registerChannelListener(OnChannelListener listener) {
        mListener = listener;
    }

    @Override
    public void setDataObserver(IChannelDataObserver observer) {
        mDataObserver = observer;
    }

    @Override
    public void connect(BluetoothDevice device) {
        mDevice = device;
        // autoConnect false makes a direct connection attempt, and the outcome arrives in
        // mCallback.
        mGatt = device.connectGatt(mContext, false, mCallback);
    }

    @Override
    public void reconnect() {
        // The device is taken before disconnect so the same device is reopened with a new GATT
        // client.
        BluetoothDevice device = mDevice;
        disconnect();
        if (device != null) {
            connect(device);
        }
    }

    @Override
    public void disconnect() {
        mConnected = false;
        // The field is cleared before closing, so a concurrent sendDirectiveAction sees null
        // rather than a closed client.
        BluetoothGatt gatt = mGatt;
        mGatt = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    @Override
    public boolean isConnected() {
        return mConnected;
    }

    @Override
    public boolean sendDirectiveAction(byte[] value) {
        BluetoothGatt gatt = mGatt;
        BluetoothGattCharacteristic write = mWrite;
        if (!mConnected || gatt == null || write == null) {
            return false;
        }
        write.setValue(value);
        // writeCharacteristic only queues the write: true means it started, not that the earbuds
        // received it.
        boolean result = gatt.writeCharacteristic(write);
        if (!result) {
            Logger.e(TAG, "writeCharacteristic failed");
        }
        return result;
    }
}
