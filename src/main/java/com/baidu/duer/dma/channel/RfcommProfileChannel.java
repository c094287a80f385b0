/*
 * Each connect call starts a daemon thread that opens an RFCOMM socket and then blocks in a read
 * loop, handing each chunk to the data observer until the stream ends, fails or disconnect is
 * called. The closing flag set by disconnect keeps the errors and DISCONNECT that closing the
 * socket would cause from being reported. The socket identity check keeps an old thread from
 * clearing the state of a newer connection. Writes go out synchronously on the caller's thread.
 */
package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.baidu.duer.dma.Constant;
import com.baidu.duer.dma.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The DMA data channel over a classic RFCOMM socket to the earbuds' DMA service record. A failed
 * connect is error 17; a read failure after connecting reports DISCONNECT.
 */
public class RfcommProfileChannel extends BaseProfileChannel {
    private static final String TAG = "RfcommProfileChannel";
    private static final UUID DMA_UUID = UUID.fromString(Constant.RFCOMM_SERVICE_UUID);

    private OnChannelListener mListener;
    private IChannelDataObserver mDataObserver;
    private volatile BluetoothDevice mDevice;
    private volatile BluetoothSocket mSocket;
    private volatile OutputStream mOutput;
    private volatile boolean mConnected;
    /**
     * Set by disconnect and cleared by connect; the connecting thread checks it before every
     * report.
     */
    private volatile boolean mClosing;

    public RfcommProfileChannel(Context context) {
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
    public synchronized void connect(final BluetoothDevice device) {
        mDevice = device;
        // Cleared so that a connect right after disconnect reports its outcome again.
        mClosing = false;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                open(device);
            }
        }, "RfcommConnect");
        thread.setDaemon(true);
        thread.start();
    }

    private void open(BluetoothDevice device) {
        BluetoothSocket socket;
        InputStream input;
        try {
            socket = device.createRfcommSocketToServiceRecord(DMA_UUID);
            // Published before the blocking connect so disconnect can close the socket and abort
            // the attempt.
            mSocket = socket;
            socket.connect();
            input = socket.getInputStream();
            mOutput = socket.getOutputStream();
        } catch (IOException e) {
            Logger.e(TAG, "connect", e);
            // An IOException caused by disconnect closing the socket is not reported as error 17.
            if (!mClosing && mListener != null) {
                mListener.onError(new DmaError(17, "spp channel connect failed: " + e.getMessage()));
            }
            return;
        }
        mConnected = true;
        if (mListener != null) {
            mListener.onDeviceState(device, ChannelState.CONNECTED);
        }
        // One reused 1024-byte buffer: the observer gets at most 1024 bytes per call and must copy
        // them before returning, since the next read overwrites them.
        byte[] buffer = new byte[1024];
        try {
            int n;
            // read returns -1 at end of stream, which ends the loop; a zero-length read passes
            // nothing on.
            while (!mClosing && (n = input.read(buffer)) >= 0) {
                if (n > 0 && mDataObserver != null) {
                    mDataObserver.writeData(buffer, n);
                }
            }
        } catch (IOException e) {
            if (!mClosing) {
                Logger.e(TAG, "read", e);
            }
        }
        // When disconnect or a newer connect has replaced or cleared mSocket, this thread leaves
        // mConnected alone and reports nothing.
        boolean current = mSocket == socket;
        boolean wasConnected = current && mConnected;
        if (current) {
            mConnected = false;
        }
        // For example, when the earbuds close the link, read returns -1 or throws and DISCONNECT
        // is reported once; a local disconnect reports nothing.
        if (!mClosing && wasConnected && mListener != null) {
            mListener.onDeviceState(device, ChannelState.DISCONNECT);
        }
    }

    @Override
    public void reconnect() {
        BluetoothDevice device = mDevice;
        disconnect();
        if (device != null) {
            connect(device);
        }
    }

    @Override
    public synchronized void disconnect() {
        mClosing = true;
        mConnected = false;
        BluetoothSocket socket = mSocket;
        mSocket = null;
        mOutput = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Logger.e(TAG, "close", e);
            }
        }
    }

    @Override
    public boolean isConnected() {
        return mConnected;
    }

    @Override
    public boolean sendDirectiveAction(byte[] value) {
        // The stream is read once into a local, so a concurrent disconnect nulling the field
        // cannot cause a NullPointerException here.
        OutputStream output = mOutput;
        if (!mConnected || output == null) {
            return false;
        }
        try {
            // Locking on the channel keeps two senders from interleaving bytes of their messages;
            // connect and disconnect hold the same lock.
            synchronized (this) {
                output.write(value);
                output.flush();
            }
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "write", e);
            return false;
        }
    }
}
