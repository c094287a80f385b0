/*
 * Keeps a single Bluetooth RFCOMM link to one device and hands received bytes to registered
 * listeners. connect marks the link as connecting and starts a background thread that opens the
 * socket. Once the socket connects, that thread notifies listeners and starts a reader thread,
 * which loops on the input stream and dispatches each chunk it reads. send writes through the
 * reader's output stream. State, listeners and the socket fields are shared between the caller and
 * these threads and are reset by notifyState(false).
 */
package com.baidu.duer.supperapp.dmaota.otaengine.bluetooth.spp;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import androidx.annotation.NonNull;

import com.baidu.duer.dma.utils.ArrayUtil;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SppConnection {

    private final String tag = SppConnection.class.getSimpleName();
    /**
     * Written by connect before the connect thread starts, and read by that thread to open the
     * socket. It is static, so it holds the UUID of the most recent attempt.
     */
    public static UUID serviceUuid;
    /**
     * Set by the connect thread and cleared to null by notifyState(false).
     */
    private BluetoothSocket socket;

    /**
     * Non-null from a successful socket connect until notifyState(false). send returns false
     * whenever it is null.
     */
    private ConnectedThread connectedThread;

    // 0: disconnected, 1: connecting, 2: connected
    private int state = 0;
    /**
     * Loop flag for the reader thread. It is written from other threads, so it is volatile.
     */
    private volatile boolean running;

    /**
     * Guards state and the listener list. Listener callbacks run while it is held.
     */
    private Object lock = new Object();
    private List<Listener> listeners = new ArrayList<>();

    private static volatile SppConnection instance;

    /**
     * Double-checked creation. The volatile field lets the unsynchronized first check see a fully
     * built instance.
     */
    public static SppConnection getInstance() {
        if (instance == null) {
            synchronized (SppConnection.class) {
                if (instance == null) {
                    SppConnection t = new SppConnection();
                    instance = t;
                }
            }
        }
        return instance;
    }

    private SppConnection() {

    }

    public interface Listener {
        void onConnectionChanged(boolean isConnected);
        void onData(byte[] data);
    }

    /**
     * Acts only on a real transition, so repeated reports produce one callback. For example,
     * disconnect moves state 2 to 0 and notifies. The reader's later IOException then calls
     * notifyState(false) with state already 0 and does nothing. On disconnect, the socket and
     * reader are cleared before listeners hear of it.
     */
    private void notifyState(boolean isConnected) {
        synchronized (lock) {
            if (isConnected && state != 2) {
                for (Listener listener : listeners) {
                    listener.onConnectionChanged(true);
                }
                state = 2;
            } else if (!isConnected && state != 0) {
                socket = null;
                connectedThread = null;
                state = 0;
                for (Listener listener : listeners) {
                    listener.onConnectionChanged(false);
                }
            }
        }
    }

    private void dispatchData(byte[] data) {
        synchronized (lock) {
            for (Listener listener : listeners) {
                listener.onData(data);
            }
        }
    }

    /**
     * Duplicates, judged by equals, are ignored, so a listener registered twice is called once per
     * event.
     */
    public void addListener(Listener listener) {
        synchronized (lock) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(Listener listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns false if an attempt is already running or the link is up. Setting state 1 under the
     * lock stops two callers from both starting. True only means the attempt began; the outcome
     * arrives through onConnectionChanged.
     */
    public boolean connect(@NonNull BluetoothDevice device,UUID uuid) {
        synchronized (lock) {
            if (state == 1 || state == 2) {
                return false;
            }
            state = 1;
        }
        serviceUuid = uuid;
        // Must be true before the reader thread starts, or its loop would exit at once.
        running = true;
        new Thread(new ConnectThread(device)).start();
        return true;
    }

    /**
     * Clearing running first lets the reader loop end. Closing the socket unblocks its pending
     * read with an IOException.
     */
    public void disconnect() {
        try {
            running = false;
            if (socket != null) {
                socket.close();
            }
            notifyState(false);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only means the bytes were written to the output stream. False means there is no link or
     * the write failed.
     */
    public boolean send(byte[] data) {
        if (connectedThread != null) {
           return connectedThread.write(data);
        } else {
            return false;
        }
    }

    private class ConnectThread implements Runnable {
        private BluetoothDevice device;

        public ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            try {
                state = 1;
                // An insecure RFCOMM socket does not require an authenticated, encrypted link.
                socket = device.createInsecureRfcommSocketToServiceRecord(serviceUuid);
                socket.connect();
                // Assigned before listeners are told of the connection, so a listener can call
                // send from its callback.
                connectedThread = new ConnectedThread(socket.getInputStream(), socket.getOutputStream());
                notifyState(true);
                new Thread(connectedThread).start();
            } catch (IOException e) {
                e.printStackTrace();
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                // Moves state from 1 back to 0 so that a later connect is accepted.
                notifyState(false);
            }
        }
    }

    private class ConnectedThread implements Runnable {
        private InputStream inputStream;
        private OutputStream outputStream;

        public ConnectedThread(InputStream inputStream1, OutputStream outputStream1) {
            inputStream = inputStream1;
            outputStream = outputStream1;
        }

        /**
         * A failed write tears down the whole connection through disconnect before returning
         * false.
         */
        public boolean write(byte[] data) {
            try {
                outputStream.write(data);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                disconnect();
                return false;
            }
        }

        @Override
        public void run() {
            try {
                // One read can return at most 1 MiB. A larger message arrives over several onData
                // calls.
                byte[] buffer = new byte[1 * 1024 * 1024];
                int length = 0;
                Logger.t("SPP").d("connected thread run");
                while (running) {
                    length = inputStream.read(buffer);
                    Logger.t("SPP").d("connected thread run length::"+length);
                    // Only the first length bytes of this read are passed on.
                    byte[] real = ArrayUtil.extractBytes(buffer, 0, length);
                    dispatchData(real);
                }
            } catch (IOException e) {
                Logger.t("SPP").d("connected thread run IOException::"+e.getMessage());
                e.printStackTrace();
                // Also reached when disconnect closes the socket under a blocked read.
                notifyState(false);
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
