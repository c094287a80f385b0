package com.baidu.duer.dma;

import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.utils.Logger;

/**
 * Holds the connection context of the one DMA device being connected and tells the listener of
 * each state change. init starts a new attempt; cloneObj starts a fresh attempt to the same
 * device (reconnect), keeping address, channel, name and listener. A destroyed attempt counts as
 * empty, so the same device can be connected again; its context stays readable until then.
 */
public class ConnectionStateEngine {
    private static final String TAG = "ConnectionStateEngine";
    private static volatile ConnectionStateEngine sInstance;

    private final DeviceConnectContext mContext;
    private final OnDmaConnectionListener mListener;

    private ConnectionStateEngine(DeviceConnectContext context, OnDmaConnectionListener listener) {
        mContext = context;
        mListener = listener;
    }

    public static synchronized void init(String mac, Channel channel, String name, OnDmaConnectionListener listener) {
        sInstance = new ConnectionStateEngine(new DeviceConnectContext(mac, channel, name), listener);
    }

    public static synchronized void cloneObj() {
        if (sInstance == null) {
            return;
        }
        DeviceConnectContext old = sInstance.mContext;
        sInstance = new ConnectionStateEngine(new DeviceConnectContext(old.getScanMac(), old.getScanChannel(), old.getName()),
                sInstance.mListener);
    }

    public static boolean isEmpty() {
        ConnectionStateEngine engine = sInstance;
        return engine == null || engine.getState() == ConnectionState.DESTROYED;
    }

    public static ConnectionStateEngine getInstance() {
        return sInstance;
    }

    public DeviceConnectContext getConnectContext() {
        return mContext;
    }

    public void setConnectInfo(String mac, Channel channel) {
        mContext.setConnectInfo(mac, channel);
    }

    public ConnectionState getState() {
        return mContext.getState();
    }

    public void setState(ConnectionState state) {
        Logger.d(TAG, "setState::" + mContext.getState() + " -> " + state);
        mContext.setState(state);
        if (mListener != null) {
            mListener.onDeviceState(mContext);
        }
    }

    /** Records the error of this attempt; the state is left to the caller's disconnect. */
    public void fail(DmaError error) {
        Logger.e(TAG, "fail::" + error);
        mContext.fail(error);
        if (mListener != null) {
            mListener.onError(error);
        }
    }

    public void notify(DmaNotify notify) {
        if (mListener != null) {
            mListener.onNotify(notify);
        }
    }

    public boolean isInited() {
        return getState() == ConnectionState.INITATED;
    }

    public boolean isConnected() {
        return getState() == ConnectionState.CONNECTED;
    }

    public boolean isDestroyed() {
        return getState() == ConnectionState.DESTROYED;
    }

    public boolean isConnectingByBle() {
        return getState() == ConnectionState.CONNECTING_BLE;
    }

    public boolean isConnectingByRfcomm() {
        return getState() == ConnectionState.CONNECTING_RFCOMM;
    }

    public boolean isPairingByBle() {
        return getState() == ConnectionState.PAIRING_BLE;
    }

    public boolean isPairingByRfcomm() {
        return getState() == ConnectionState.PAIRING_RFCOMM;
    }

    public boolean isDisConnectingByBle() {
        return getState() == ConnectionState.DISCONNETING_BLE;
    }
}
