/*
 * Manages one Bluetooth data channel to a single device and controls that device's A2DP and
 * headset (HFP) profiles. Platform broadcasts and channel events become ChannelState values or
 * DmaError objects. These are posted to a main-looper handler, which stores the state, passes it
 * to the active profile channel and then to every registered listener. connect builds at most one
 * RFCOMM or BLE profile channel and wires the inner listener and data observer into it; any error
 * from that channel disconnects it. Each profile operation opens a short-lived proxy and closes it
 * in its callback, and the active-device calls depend on mA2dpActiveMethod, which is detected
 * asynchronously at construction.
 */
package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.duer.dma.utils.Logger;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds at most one profile channel at a time: connect creates it only when none exists, and
 * disconnect drops it.
 */
public class ChannelManager implements IChannelManage {
    private static final String TAG = "ChannelManager";

    /**
     * Used to register the receiver and to open profile proxies; with a null context no broadcasts
     * are received.
     */
    private Context mContext;
    /**
     * Copy-on-write, so the main-thread loops over listeners keep working while listeners are
     * added or removed, or cleared later by release.
     */
    private List<OnChannelListener> mChannelListeners = new CopyOnWriteArrayList<>();
    /**
     * External sink for outgoing data; innerChannelDataObserver forwards to it.
     */
    private IChannelDataObserver mChannelDataObserver;
    /**
     * Read without a lock by isConnected, sendDataToChannel and reconnect, while the synchronized
     * connect and disconnect replace it; volatile makes each replacement visible to those readers.
     */
    private volatile IProfileChannel mProfileChannel;
    /**
     * Set by connect even when the MAC check then rejects the call, and cleared by disconnect; the
     * no-address state queries work only while this is RFCOMM.
     */
    private Channel mChannel;
    /**
     * Set only when connect receives a non-null channel and MAC, and cleared only by release;
     * disconnect leaves it in place.
     */
    private String mCurrDevice;     // 当前链接上的设备
    /**
     * Copied onto every DmaError as its ignore flag when the handler delivers the error, so the
     * value at delivery time counts, not the value when the error was raised.
     */
    private boolean channelErrorTriggerReconnect;
    /**
     * Changed only by headset audio-state broadcasts; connecting and disconnecting audio states
     * leave it as it was.
     */
    private boolean isScoConnected;

    /**
     * Stays -1 until the asynchronous proxy callback in checkActiveMethodType stores 0, 1, 2 or 3;
     * calls made before then see -1.
     */
    private int mA2dpActiveMethod = -1;

    public static final int A2DP_INTERFACE_ACTIVE_TYPE_NOT_SUPPORT = 0;
    public static final int A2DP_INTERFACE_ACTIVE_TYPE_UNKOWN = -1;
    public static final int A2DP_INTERFACE_ACTIVE_TYPE_ANDROID_9_0 = 1;
    public static final int A2DP_INTERFACE_ACTIVE_TYPE_SAMSUNG = 2;
    public static final int A2DP_INTERFACE_ACTIVE_TYPE_SAMSUNG_TYPE2 = 3;

    /**
     * Last state applied by the handler; innerChannelListener.onError reads it, and it can lag
     * behind state messages still waiting in the queue.
     */
    private ChannelState mChannelState = ChannelState.NONE;

    /**
     * The receiver is registered first, then detection of the active-device method type starts;
     * its result arrives later through a proxy callback.
     */
    public ChannelManager(Context context) {
        this.mContext = context;
        initBTReceiver();
        checkActiveMethodType();
    }

    /**
     * Returns at once when the type is already known. Otherwise it opens an A2DP proxy, stores the
     * detected type and closes the proxy; repeated calls made before the first answer each open
     * their own proxy.
     */
    private void checkActiveMethodType() {
        Logger.d(TAG, "checkActiveMethodType");
        if (mA2dpActiveMethod != -1) {
            return;
        }
        BluetoothAdapter.getDefaultAdapter().
                getProfileProxy(mContext,
                        new BluetoothProfile.ServiceListener() {
                            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                                Logger.d(TAG, "checkActiveMethodType：：" + profile);
                                BluetoothA2dp bluetoothA2dp = (BluetoothA2dp) proxy;
                                // Assigned on the proxy callback, so readers on other threads may
                                // still see -1 for a short time.
                                mA2dpActiveMethod = getActiveMethodType(bluetoothA2dp);

                                // The proxy is closed right away because only its method list was
                                // needed.
                                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                            }

                            public void onServiceDisconnected(int profile) {
                            }
                        }, BluetoothProfile.A2DP);
    }

    /**
     * Bundle key under which sendStateMessageToHandler stores the ChannelState and the handler
     * reads it back.
     */
    private static final String DEVICE_STATE = "device_state";
    /**
     * Message code for state changes; the device, possibly null, travels in msg.obj.
     */
    private static final int FLAG_DEVICE_STATE = 19;
    /**
     * Message code for errors; the DmaError travels in msg.obj.
     */
    private static final int FLAG_DEVICE_ERROR = 20;
    /**
     * Bound to the main looper, so state and error delivery run on the main thread in posting
     * order, whichever thread raised the event.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FLAG_DEVICE_STATE) {
                // device_state
                BluetoothDevice device = null;
                // obj is null for adapter on and off events, so listeners must accept a null
                // device.
                if (msg.obj != null) {
                    device = (BluetoothDevice) msg.obj;
                }
                Bundle data = msg.getData();
                // The state is stored before the fan-out, so the profile channel, the listeners
                // and a later onError all see the new value.
                mChannelState = (ChannelState) data.getSerializable(DEVICE_STATE);
                Logger.d(TAG, "FLAG_DEVICE_STATE::" + mChannelState);
                // The profile channel is told first and the listeners after it; with no channel
                // this step does nothing.
                fireToProfile(mChannelState);
                if (mChannelListeners != null && !mChannelListeners.isEmpty()) {
                    for (OnChannelListener listener : mChannelListeners) {
                        listener.onDeviceState(device, mChannelState);
                    }
                }
            } else if (msg.what == FLAG_DEVICE_ERROR) {
                DmaError dmaError = (DmaError) msg.obj;
                // When connect was called with channelErrorTriggerReconnect true, every error
                // delivered is marked as ignorable.
                dmaError.setIgnoreError(channelErrorTriggerReconnect);

                if (mChannelListeners != null && !mChannelListeners.isEmpty()) {
                    for (OnChannelListener listener : mChannelListeners) {
                        listener.onError(dmaError);
                    }
                }
            }
        }
    };

    /**
     * Pushes a state into the current profile channel, if there is one.
     */
    private void fireToProfile(ChannelState state) {
        if (mProfileChannel != null) {
            mProfileChannel.setChannelState(state);
        }
    }

    /**
     * Registered on each new profile channel, and also called directly by the receiver for A2DP
     * null-device and ACL-drop errors.
     */
    private OnChannelListener innerChannelListener = new OnChannelListener() {

        @Override
        public void onDeviceState(BluetoothDevice device, ChannelState state) {
            // Re-posts the channel's state through the handler so that it reaches listeners on the
            // main thread.
            sendStateMessageToHandler(device, state);
        }


        @Override
        public void onError(DmaError error) {
            // a connect failure while pairing is reported as a pairing failure
            if (error.getErrorCode() == 17
                    && (mChannelState == ChannelState.BINDING
                    || mChannelState == ChannelState.UNBIND)) {
                // Example: error 17 arrives while mChannelState is BINDING or UNBIND, and
                // listeners receive error 53 instead; in any other state, error 17 passes through
                // unchanged.
                error = new DmaError(53,
                        "spp channel connect failed cause user pair failed ");
            }
            // Posted rather than delivered directly, so listeners get it on the main thread after
            // any state messages already queued.
            Message msg = mHandler.obtainMessage(FLAG_DEVICE_ERROR);
            msg.obj = error;
            msg.sendToTarget();
            Logger.e("ChannelManager", "onError  onError  onError " + error.getErrorMessage());

            // Each error tears down the current profile channel and clears mChannel, so the next
            // connect builds a fresh channel; with no channel, only mChannel is cleared.
            disconnect();
        }

    };

    /**
     * Forwards each outgoing write to the external observer; it returns false while none is set.
     */
    private IChannelDataObserver innerChannelDataObserver = new IChannelDataObserver() {

        @Override
        public boolean writeData(byte[] value, int dataLen) {
            if (mChannelDataObserver != null) {
                return mChannelDataObserver.writeData(value, dataLen);
            }
            return false;
        }
    };

    /**
     * Turns adapter, bond, A2DP, headset, audio and ACL broadcasts into ChannelState messages or
     * errors; with no scheduler given at registration it runs on the main thread.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.d(TAG, "BroadcastReceiver::" + action);
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equalsIgnoreCase(action)) {
                // Only fully on or off states are forwarded; the intermediate turning states and
                // the default 0 fall through the switch.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON:
                        // 蓝牙开
                        Logger.w(TAG, "蓝牙开启");
                        sendStateMessageToHandler(null, ChannelState.BT_OPEN);
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        // 蓝牙关
                        Logger.w(TAG, "蓝牙关闭");
                        sendStateMessageToHandler(null, ChannelState.BT_CLOSED);
                        break;
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // 绑定状态发生变化
                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Reads the bond state from the device itself rather than from the intent extra;
                // values 10, 11 and 12 map to UNBIND, BINDING and BOUND, and any other value is
                // ignored.
                int bondState = device.getBondState();
                if (bondState == 11) {
                    // 绑定中
                    Logger.i(TAG, "onReceive: 绑定中。。。");
                    sendStateMessageToHandler(device, ChannelState.BINDING);
                } else if (bondState == 12) {
                    // 已经绑定
                    Logger.i(TAG, "onReceive: 绑定成功");
                    sendStateMessageToHandler(device, ChannelState.BOUND);
                } else if (bondState == 10) {
                    // 解除绑定
                    Logger.i(TAG, "onReceive: 取消绑定");
                    sendStateMessageToHandler(device, ChannelState.UNBIND);
                }
            } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A missing extra gives -1, which matches no case, so no state is posted.
                int state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1);

                // A null device is reported as error 40 through innerChannelListener, which also
                // disconnects the profile channel.
                if (device == null) {
                    String error = "device: a2dp state changed,but device is null! state value: " + state;
                    Logger.e(TAG, error);

                    if (innerChannelListener != null) {
                        innerChannelListener.onError(new DmaError(40, error));
                    }
                    return;
                }

                switch (state) {
                    case BluetoothA2dp.STATE_CONNECTING:
                        Logger.i(TAG, "device: " + device.getName() + " a2dp连接中。。。");
                        sendStateMessageToHandler(device, ChannelState.A2DP_CONNECTING);
                        break;
                    case BluetoothA2dp.STATE_CONNECTED:
                        Logger.i(TAG, "device: " + device.getName() + " a2dp连接成功");
                        sendStateMessageToHandler(device, ChannelState.A2DP_CONNECTED);
                        break;
                    case BluetoothA2dp.STATE_DISCONNECTING:
                        Logger.i(TAG, "device: " + device.getName() + " a2dp断开连接中。。。");
                        sendStateMessageToHandler(device, ChannelState.A2DP_DISCONNECTING);
                        break;
                    case BluetoothA2dp.STATE_DISCONNECTED:
                        Logger.i(TAG, "device: " + device.getName() + " a2dp断开连接成功");
                        sendStateMessageToHandler(device, ChannelState.A2DP_DISCONNECTED);
                        break;
                }
            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Unlike the A2DP branch, a null device here is only logged, and no error is
                // raised.
                if (device == null) {
                    Logger.e(TAG, "onReceive:device is null!");
                    return;
                }
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothHeadset.STATE_CONNECTING:
                        Logger.i(TAG, "device: " + device.getName() + " hfp连接中。。。");
                        sendStateMessageToHandler(device, ChannelState.HFP_CONNECTING);
                        break;
                    case BluetoothHeadset.STATE_CONNECTED:
                        Logger.i(TAG, "device: " + device.getName() + " hfp连接成功");
                        sendStateMessageToHandler(device, ChannelState.HFP_CONNECTED);
                        break;
                    case BluetoothHeadset.STATE_DISCONNECTING:
                        Logger.i(TAG, "device: " + device.getName() + " hfp断开连接中。。。");
                        sendStateMessageToHandler(device, ChannelState.HFP_DISCONNECTING);
                        break;
                    // BluetoothA2dp.STATE_DISCONNECTED is the shared BluetoothProfile constant, so
                    // it matches the headset's disconnected value.
                    case BluetoothA2dp.STATE_DISCONNECTED:
                        Logger.i(TAG, "device: " + device.getName() + " hfp断开连接成功");
                        sendStateMessageToHandler(device, ChannelState.HFP_DISCONNECTED);
                        break;
                }
            } else if (BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED.equals(action)) {
                Logger.d(TAG, "ACTION_AUDIO_STATE_CHANGED::" + action);
                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                Logger.e(TAG, "AUDIO_STATE_CHANGED::" + state);
                // The flag is set before the message is posted, so isScoConnected() reflects the
                // change before listeners hear about it.
                if (BluetoothHeadset.STATE_AUDIO_CONNECTED == state) {
                    isScoConnected = true;
                    sendStateMessageToHandler(device, ChannelState.SCO_CONNECT);
                } else if (BluetoothHeadset.STATE_AUDIO_DISCONNECTED == state) {
                    isScoConnected = false;
                    sendStateMessageToHandler(device, ChannelState.SCO_DISCONNECT);
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                // The device extra identifies whose ACL link dropped; it is compared with
                // mCurrDevice below.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null) {
                    Logger.e(TAG, "onReceive action 'ACTION_ACL_DISCONNECTED' -> device is null!");
                    return;
                }
                // The comparison against mCurrDevice as it was passed to connect ignores case,
                // since the platform reports the address in upper case. ACL drops of any other
                // device are ignored.
                if (mCurrDevice == null || !mCurrDevice.equalsIgnoreCase(device.getAddress())) {
                    Logger.d(TAG, "onReceive action 'ACTION_ACL_DISCONNECTED' -> not current device!");
                    return;
                }

                Logger.d(TAG, "device:" + device.getName() + " acl disconnected");
                // An ACL drop of the current device becomes error 66, which reaches listeners and
                // disconnects the profile channel.
                if (innerChannelListener != null) {
                    innerChannelListener.onError(new DmaError(66, ""));
                }
            }
        }
    };

    private void initBTReceiver() {
        // Every action the receiver branches on is registered here.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction("android.bluetooth.headsetclient.profile.action.AG_CALL_CHANGED");
        // With no context no receiver is registered, and release later skips the unregister as
        // well.
        if (mContext != null) {
            mContext.registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * Packs the state into a Bundle as a Serializable and the device into obj; the handler's
     * FLAG_DEVICE_STATE branch unpacks them in the same way.
     */
    private void sendStateMessageToHandler(BluetoothDevice device, ChannelState state) {
        Message msg = mHandler.obtainMessage(FLAG_DEVICE_STATE);
        msg.obj = device;
        Bundle data = new Bundle();
        data.putSerializable(DEVICE_STATE, state);
        msg.setData(data);
        msg.sendToTarget();
    }


    /**
     * False when no profile channel exists; otherwise the channel's own answer.
     */
    @Override
    public boolean isConnected() {
        boolean isConnected = false;
        if (mProfileChannel != null) {
            isConnected = mProfileChannel.isConnected();
        }
        return isConnected;
    }

    @Override
    public boolean sendDataToChannel(byte[] value) {
        boolean isSendSuccess = false;
        if (mProfileChannel != null) {
            isSendSuccess = mProfileChannel.sendDirectiveAction(value);
        }
        return isSendSuccess;
    }

    @Override
    public synchronized void connect(String device, Channel channel) {
        channelErrorTriggerReconnect = false;
        connect(device, channel, false);
    }

    @Override
    public synchronized void connect(String deviceMac, Channel type, boolean channelErrorTriggerReconnect) {
        // The flag and channel type are recorded before the null checks, so a rejected call still
        // changes them.
        this.channelErrorTriggerReconnect = channelErrorTriggerReconnect;
        this.mChannel = type;
        if (type == null) {
            Logger.e(TAG, "channel can not null");
            return;
        }
        if (deviceMac == null) {
            Logger.e(TAG, "device mac can not null");
            return;
        }
        mCurrDevice = deviceMac;
        Logger.d(TAG, "connect------deviceMac--" + deviceMac + "-----Channel---" + type);
        // getRemoteDevice accepts only upper-case hex addresses, so the MAC is upper-cased here,
        // while mCurrDevice keeps the caller's case.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceMac.toUpperCase());
        // CONNECTING is posted even when a channel already exists and no new connection is
        // started.
        sendStateMessageToHandler(device, ChannelState.CONNECTING);
        // A second connect while a channel exists updates mCurrDevice but does not switch the
        // channel's device or type; disconnect must come first.
        if (mProfileChannel == null) {
            // RFCOMM selects the RFCOMM channel, and every other Channel value builds a BLE
            // channel.
            if (Channel.RFCOMM.equals(type)) {
                mProfileChannel = new RfcommProfileChannel(mContext);
            } else {
                mProfileChannel = new BleProfileChannel(mContext);
            }
            // The listener and data observer are wired before connect(device), so events raised
            // during the connect attempt reach this manager.
            mProfileChannel.registerChannelListener(innerChannelListener);
            mProfileChannel.setDataObserver(innerChannelDataObserver);
            mProfileChannel.connect(device);
        }
    }

    @Override
    public void reconnect() {
        if (mProfileChannel != null) {
            mProfileChannel.reconnect();
        }
    }

    @Override
    public synchronized void disconnect() {
        Logger.d(TAG, "disconnect  disconnect：：：" + mProfileChannel);
        mChannel = null;
        if (mProfileChannel != null) {
            mProfileChannel.disconnect();
            mProfileChannel = null;
        }
    }

    /**
     * @param deviceMac
     * @descr 配对一个蓝牙设备（绑定设备）
     */
    @Override
    public void pair(String deviceMac) {
        // A null or empty MAC is ignored, and an already bonded device is left alone; bonding
        // progress arrives later as bond-state broadcasts.
        if (TextUtils.isEmpty(deviceMac)) {
            return;
        }
        Logger.e(TAG, "pair ------" + deviceMac);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice remoteDevice = adapter.getRemoteDevice(deviceMac.toUpperCase());
        int bluetoothState = remoteDevice.getBondState();
        if (bluetoothState == BluetoothDevice.BOND_BONDED) {
            Logger.d(TAG, "pairToBluetooth bounded");
            return;
        }

        bondBluetoothDevice(remoteDevice);
    }

    /**
     * Calls removeBond through reflection; the result is only logged, and any failure is printed
     * and swallowed.
     */
    private void removeBound(BluetoothDevice device) {
        try {
            Logger.i(TAG, "remoteDevice deviceName=" + device.getName());
            Method removeBondMethod = BluetoothDevice.class.getMethod("removeBond");
            Boolean returnValue = (Boolean) removeBondMethod.invoke(device);
            Logger.e(TAG, "unPair ：： " + device.getName() + " -------result:::" + returnValue);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectToA2DP(final BluetoothDevice bluetoothDevice) {
        Logger.d(TAG, "connectToA2DP");
        checkActiveMethodType();

        BluetoothAdapter.getDefaultAdapter().
                getProfileProxy(mContext,
                        new BluetoothProfile.ServiceListener() {
                            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                                Logger.d(TAG, "connectToA2DP：：" + profile);

                                BluetoothA2dp bluetoothA2dp = (BluetoothA2dp) proxy;
                                int connState = bluetoothA2dp.getConnectionState(bluetoothDevice);
                                // The reflective connect runs only when the device is not already
                                // connected; its boolean result is only logged, and exceptions are
                                // logged and swallowed.
                                if (connState != BluetoothA2dp.STATE_CONNECTED) {
                                    try {
                                        Logger.d(TAG, "onServiceConnected:::" + ((Boolean) bluetoothA2dp.getClass()
                                                .getMethod("connect", BluetoothDevice.class).invoke(bluetoothA2dp, bluetoothDevice))
                                                .booleanValue());
                                    } catch (Exception e) {
                                        Logger.e(TAG, "connect to a2dp", e);
                                    }
                                }

                                BluetoothDevice devicea2dp = getActiveDevice(bluetoothA2dp);
                                // The device is made active only when no device is active or a
                                // different address is active; addresses are compared without
                                // regard to case.
                                if (devicea2dp == null || !devicea2dp.getAddress().equalsIgnoreCase(bluetoothDevice.getAddress())) {
                                    boolean result = setActiveDevice(bluetoothA2dp, bluetoothDevice);
                                    Logger.d(TAG, "setActiveDevice, bluetoothDevice name : " + bluetoothDevice.getName());
                                    Logger.d(TAG, "setActiveDevice, result : " + result);
                                }

                                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                            }

                            public void onServiceDisconnected(int profile) {
                            }
                        }, BluetoothProfile.A2DP);
    }

    /**
     * Calls the hidden active-device setter of the A2DP proxy via reflection.
     */
    public boolean setActiveDevice(BluetoothA2dp bluetoothA2dp, BluetoothDevice device) {
        // The method name depends on mA2dpActiveMethod: 0 returns false, 1 and -1 use
        // setActiveDevice, and 2 or 3 use selectstream.
        if (bluetoothA2dp == null) {
            Logger.e(TAG, "getActiveDevice, bluetoothA2dp is null");
            return false;
        }

        try {
            Logger.d(TAG, "mA2dpActiveMethod = " + mA2dpActiveMethod);
            if (mA2dpActiveMethod == A2DP_INTERFACE_ACTIVE_TYPE_NOT_SUPPORT) {
                Logger.d(TAG, "setActiveDevice, no active method found");
                return false;
            }
            String methodName = "setActiveDevice";
            if (mA2dpActiveMethod == A2DP_INTERFACE_ACTIVE_TYPE_ANDROID_9_0) {
                methodName = "setActiveDevice";
            } else if (mA2dpActiveMethod == A2DP_INTERFACE_ACTIVE_TYPE_SAMSUNG
                    || mA2dpActiveMethod == A2DP_INTERFACE_ACTIVE_TYPE_SAMSUNG_TYPE2) {
                methodName = "selectstream";
            }

            Method method = bluetoothA2dp.getClass().getMethod(methodName, BluetoothDevice.class);
            Boolean result = (Boolean) method.invoke(bluetoothA2dp, device);

            // A null Boolean from the call fails on unboxing and is caught below, so that case
            // also returns false.
            return (boolean) result;
        } catch (Exception e) {
            Logger.e(TAG, "setActiveDevice, error : ", e);
            return false;
        }
    }

    /**
     * Calls the hidden active-device getter of the A2DP proxy via reflection.
     */
    public BluetoothDevice getActiveDevice(BluetoothA2dp bluetoothA2dp) {
        // The method name depends on mA2dpActiveMethod: 0 returns null, 1 and -1 use
        // getActiveDevice, 2 uses getActiveStreamDevice and 3 uses semGetActiveStreamDevice.
        if (bluetoothA2dp == null) {
            Logger.e(TAG, "getActiveDevice, bluetoothA2dp is null");
            return null;
        }

        try {
            if (mA2dpActiveMethod == A2DP_INTERFACE_ACTIVE_TYPE_NOT_SUPPORT) {
                Logger.d(TAG, "getActiveDevice, no active method found");
                return null;
            }
            String methodName = "getActiveDevice";
            if (mA2dpActiveMethod == A2DP_INTERFACE_ACTIVE_TYPE_ANDROID_9_0) {
                methodName = "getActiveDevice";
            } else if (mA2dpActiveMethod == A2DP_INTERFACE_ACTIVE_TYPE_SAMSUNG) {
                methodName = "getActiveStreamDevice";
            } else if (mA2dpActiveMethod == A2DP_INTERFACE_ACTIVE_TYPE_SAMSUNG_TYPE2) {
                methodName = "semGetActiveStreamDevice";
            }

            Method method = bluetoothA2dp.getClass().getMethod(methodName);
            BluetoothDevice result = (BluetoothDevice) method.invoke(bluetoothA2dp);

            if (result == null) {
                Logger.d(TAG, "getActiveDevice, no active device found!");
                return null;
            }
            Logger.d(TAG, "getActiveDevice, name : " + result.getName());
            Logger.d(TAG, "getActiveDevice, address : " + result.getAddress());
            return result;
        } catch (Exception e) {
            Logger.e(TAG, "getActiveDevice, error : ", e);
            return null;
        }
    }

    /**
     * Returns the proxy's connected devices, or null for a null proxy or on any exception, so
     * callers must check for null.
     */
    public List<BluetoothDevice> getConnectedDevices(BluetoothA2dp bluetoothA2dp) {
        if (bluetoothA2dp == null) {
            Logger.e(TAG, "getConnectedDevices, bluetoothA2dp is null");
            return null;
        }

        try {
            return bluetoothA2dp.getConnectedDevices();
        } catch (Exception e) {
            Logger.e(TAG, "getConnectedDevices, error : ", e);
            return null;
        }
    }

    /**
     * Scans the proxy's public methods and returns the type of the first name that matches,
     * ignoring case. The order from getMethods is unspecified, so a class with several of these
     * names may give different results.
     */
    public int getActiveMethodType(BluetoothA2dp bluetoothA2dp) {
        if (bluetoothA2dp == null) {
            Logger.e(TAG, "getActiveMethodType, bluetoothA2dp is null");
            return A2DP_INTERFACE_ACTIVE_TYPE_NOT_SUPPORT;
        }

        try {
            Method[] methods = bluetoothA2dp.getClass().getMethods();
            for (Method method : methods) {
                if (method.getName().equalsIgnoreCase("getActiveDevice")) {
                    return A2DP_INTERFACE_ACTIVE_TYPE_ANDROID_9_0;
                } else if (method.getName().equalsIgnoreCase("semGetActiveStreamDevice")) {
                    return A2DP_INTERFACE_ACTIVE_TYPE_SAMSUNG_TYPE2;
                } else if (method.getName().equalsIgnoreCase("getActiveStreamDevice")) {
                    return A2DP_INTERFACE_ACTIVE_TYPE_SAMSUNG;
                }
            }

            return A2DP_INTERFACE_ACTIVE_TYPE_NOT_SUPPORT;
        } catch (Exception e) {
            Logger.e(TAG, "getActiveMethodType, error : ", e);
            return A2DP_INTERFACE_ACTIVE_TYPE_NOT_SUPPORT;
        }
    }

    /**
     * Starts bonding through the hidden createBond and returns at once; success or failure shows
     * up only through the bond-state broadcasts.
     */
    public void bondBluetoothDevice(BluetoothDevice device) {
        int state = device.getBondState();
        if (state != BluetoothDevice.BOND_BONDED) {
            try {
                BluetoothDevice.class.getMethod("createBond").invoke(device);
            } catch (Exception e) {
                Logger.e(TAG, "bondBluetoothDevice", e);
            }
        }
    }

    /**
     * @param deviceMac
     * @descr 解绑一个蓝牙设备（解除绑定设备）
     */
    @Override
    public void unPair(String deviceMac) {
        // A null or empty MAC is ignored. Otherwise A2DP and HFP are disconnected, and the bond is
        // removed later.
        if (TextUtils.isEmpty(deviceMac)) {
            return;
        }

        BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
        final BluetoothDevice device = blueAdapter.getRemoteDevice(deviceMac.toUpperCase());
        disconnectToA2DP(device);
        disconnectToHFP(device);
        // Both disconnects run asynchronously through proxies, so this fixed 500 ms wait on the
        // main thread is the only thing ordering removeBound after them.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeBound(device);
            }
        }, 500);
    }

    @Override
    public boolean isBTConnected(String deviceMac) {
        // Returns false when the adapter is missing or off. Any exception, including one from a
        // null MAC, is logged and also gives false.
        Boolean isConnected = false;
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                Logger.i(TAG, "isBTConnecte: Bluetooth State Off");
                return false;
            }

            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(deviceMac.toUpperCase());
            Logger.i(TAG, "isBTConnected deviceName=" + deviceMac);
            Method isConnectedMethod = BluetoothDevice.class.getMethod("isConnected");
            // The device's hidden isConnected method is called through reflection; a null result
            // is treated as false.
            isConnected = (Boolean) isConnectedMethod.invoke(device);
            Logger.e(TAG, "isConnected ：： -------result:::" + isConnected);
            return isConnected == null ? false : isConnected;
        } catch (Exception e) {
            Logger.e(TAG, "isBTConnected", e);
        }

        return isConnected;
    }

    @Override
    public void disconnectToA2DP(final BluetoothDevice bluetoothDevice) {
        Logger.d(TAG, "disconnectToA2DP");
        BluetoothAdapter.getDefaultAdapter().
                getProfileProxy(mContext,
                        new BluetoothProfile.ServiceListener() {
                            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                                Logger.d(TAG, "disconnectToA2DP：：" + profile);
                                BluetoothA2dp bluetoothA2dp = (BluetoothA2dp) proxy;

                                int connState = bluetoothA2dp.getConnectionState(bluetoothDevice);
                                if (connState == BluetoothA2dp.STATE_CONNECTED) {
                                    try {
                                        bluetoothA2dp.getClass().getMethod("disconnect", BluetoothDevice.class).invoke(bluetoothA2dp, bluetoothDevice);
                                    } catch (Exception e) {
                                        Logger.e(TAG, "disconnect to a2dp", e);
                                    }
                                }

                                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                            }

                            public void onServiceDisconnected(int profile) {
                            }
                        }, BluetoothProfile.A2DP);
    }

    @Override
    public void connectToHFP(final BluetoothDevice device) {
        BluetoothAdapter.getDefaultAdapter().
                getProfileProxy(mContext,
                        new BluetoothProfile.ServiceListener() {
                            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                                Logger.d(TAG, "connectToHFP：：" + profile);
                                BluetoothHeadset headSet = (BluetoothHeadset) proxy;
                                int connState = headSet.getConnectionState(device);
                                // STATE_CONNECTED here is the shared BluetoothProfile value, so
                                // the check is valid for the headset proxy too.
                                if (connState != BluetoothA2dp.STATE_CONNECTED) {
                                    try {
                                        headSet.getClass().getMethod("connect", BluetoothDevice.class).invoke(headSet, device);
                                    } catch (Exception e) {
                                        Logger.e(TAG, "connectToHFP", e);
                                    }
                                }
                                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                            }

                            public void onServiceDisconnected(int profile) {
                            }
                        }, BluetoothProfile.HEADSET);
    }

    @Override
    public void disconnectToHFP(final BluetoothDevice device) {
        BluetoothAdapter.getDefaultAdapter().
                getProfileProxy(mContext,
                        new BluetoothProfile.ServiceListener() {
                            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                                Logger.d(TAG, "disconnectToHFP：：" + profile);
                                BluetoothHeadset headSet = (BluetoothHeadset) proxy;

                                int connState = headSet.getConnectionState(device);
                                if (connState == BluetoothA2dp.STATE_CONNECTED) {
                                    try {
                                        headSet.getClass().getMethod("disconnect", BluetoothDevice.class).invoke(headSet, device);
                                    } catch (Exception e) {
                                        Logger.e(TAG, "disconnectToHFP", e);
                                    }
                                }

                                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                            }

                            public void onServiceDisconnected(int profile) {
                            }
                        }, BluetoothProfile.HEADSET);
    }

    @Override
    public void getHfpConnectState(String deviceAddress, IProfileStateCallback callback) {
        final String mac = deviceAddress;
        final IProfileStateCallback mCallback = callback;
        BluetoothAdapter.getDefaultAdapter().
                getProfileProxy(mContext,
                        new BluetoothProfile.ServiceListener() {
                            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                                Logger.d(TAG, "getHfpConnectState：：" + profile);
                                BluetoothHeadset headSet = (BluetoothHeadset) proxy;
                                BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac.toUpperCase());
                                int connState = headSet.getConnectionState(device);
                                if (connState != BluetoothA2dp.STATE_CONNECTED) {
                                    if (mCallback != null) {
                                        mCallback.onNotConnected(device);
                                    }
                                } else {
                                    if (mCallback != null) {
                                        mCallback.onConnected(device);
                                    }
                                }

                                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                            }

                            public void onServiceDisconnected(int profile) {
                                if (mCallback != null) {
                                    mCallback.onDisconnect();
                                }
                            }
                        }, BluetoothProfile.HEADSET);
    }

    @Override
    public void getHfpConnectState(IProfileStateCallback callback) {
        if (!Channel.RFCOMM.equals(mChannel)) {
            Logger.e(TAG, "current method must use RFCOMM Channel");
            return;
        }
        if (mCurrDevice == null) {
            Logger.e(TAG, "getHfpConnectState::current mac is null");
            return;
        }
        getHfpConnectState(mCurrDevice, callback);
    }

    @Override
    public void getA2dpConnectState(IProfileStateCallback callback) {
        if (!Channel.RFCOMM.equals(mChannel)) {
            Logger.e(TAG, "current method must use RFCOMM Channel");
            return;
        }
        if (mCurrDevice == null) {
            Logger.e(TAG, "getA2dpConnectState::current mac is null");
            return;
        }
        getA2dpConnectState(mCurrDevice, callback);
    }

    @Override
    public void getA2dpConnectState(IProfileStateCallback2 callback) {
        if (!Channel.RFCOMM.equals(mChannel)) {
            Logger.e(TAG, "current method must use RFCOMM Channel");
            return;
        }
        if (mCurrDevice == null) {
            Logger.e(TAG, "getA2dpConnectState::current mac is null");
            return;
        }
        getA2dpConnectState(mCurrDevice, callback);
    }

    @Override
    public void getA2dpConnectState(String deviceAddress, IProfileStateCallback callback) {
        final String mac = deviceAddress;
        final IProfileStateCallback mCallback = callback;
        Logger.d(TAG, "isA2dpConnected：：" + mac);
        BluetoothAdapter.getDefaultAdapter().
                getProfileProxy(mContext,
                        new BluetoothProfile.ServiceListener() {
                            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                                Logger.d(TAG, "isA2dpConnected：：" + profile);
                                BluetoothA2dp bluetoothA2dp = (BluetoothA2dp) proxy;
                                BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac.toUpperCase());
                                int connState = bluetoothA2dp.getConnectionState(device);
                                if (connState != BluetoothA2dp.STATE_CONNECTED) {
                                    if (mCallback != null) {
                                        mCallback.onNotConnected(device);
                                    }
                                } else {
                                    if (mCallback != null) {
                                        mCallback.onConnected(device);
                                    }
                                }

                                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                            }

                            public void onServiceDisconnected(int profile) {
                                if (mCallback != null) {
                                    mCallback.onDisconnect();
                                }
                            }
                        }, BluetoothProfile.A2DP);
    }

    @Override
    public void getA2dpConnectState(String deviceAddress, IProfileStateCallback2 callback) {
        final String mac = deviceAddress;
        final IProfileStateCallback2 mCallback = callback;
        Logger.d(TAG, "isA2dpConnected：：" + mac);
        BluetoothAdapter.getDefaultAdapter().
                getProfileProxy(mContext,
                        new BluetoothProfile.ServiceListener() {
                            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                                Logger.d(TAG, "isA2dpConnected：：" + profile);
                                BluetoothA2dp bluetoothA2dp = (BluetoothA2dp) proxy;
                                BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac.toUpperCase());
                                int connState = bluetoothA2dp.getConnectionState(device);

                                if (connState != BluetoothA2dp.STATE_CONNECTED) {
                                    if (mCallback != null) {
                                        mCallback.onNotConnected(device);
                                    }
                                } else {
                                    if (mA2dpActiveMethod == A2DP_INTERFACE_ACTIVE_TYPE_NOT_SUPPORT // active-device API missing or not yet detected
                                            || mA2dpActiveMethod == A2DP_INTERFACE_ACTIVE_TYPE_UNKOWN) {
                                        if (mCallback != null) {
                                            mCallback.onConnected(device, false, false);
                                        }
                                    } else {
                                        // Example: the device is connected and mA2dpActiveMethod
                                        // is 1. If the active device has the same address, the
                                        // callback gets (device, true, true); if it is null or
                                        // different, (device, true, false). With 0 or -1, it gets
                                        // (device, false, false).
                                        BluetoothDevice activeDevice = getActiveDevice(bluetoothA2dp);
                                        if (activeDevice != null && activeDevice.getAddress().equalsIgnoreCase(device.getAddress())) {
                                            if (mCallback != null) {
                                                mCallback.onConnected(device, true, true);
                                            }
                                        } else {
                                            if (mCallback != null) {
                                                mCallback.onConnected(device, true, false);
                                            }
                                        }
                                    }
                                }

                                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                            }

                            public void onServiceDisconnected(int profile) {
                                if (mCallback != null) {
                                    mCallback.onDisconnect();
                                }
                            }
                        }, BluetoothProfile.A2DP);
    }


    @Override
    public void registerChannelListener(OnChannelListener listener) {
        if (!mChannelListeners.contains(listener)) {
            mChannelListeners.add(listener);
        }
    }

    @Override
    public void unregisterChannelListener(OnChannelListener listener) {
        if (mChannelListeners.contains(listener)) {
            mChannelListeners.remove(listener);
        }
    }

    @Override
    public String getCurrentDevice() {
        return mCurrDevice;
    }

    @Override
    public Channel getCurrentChannel() {
        return mChannel;
    }

    @Override
    public void setChannelDataObsever(IChannelDataObserver channelDataObsever) {
        mChannelDataObserver = channelDataObsever;
    }

    @Override
    public void release() {
        mCurrDevice = null;
        if (mContext != null) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (Exception ex) {
            }
        }
        // Listeners are cleared only after 200 ms on the main thread, so messages already queued
        // on mHandler still reach them.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mChannelListeners != null) {
                    mChannelListeners.clear();
                }
            }
        }, 200);
    }

    @Override
    public boolean isScoConnected() {
        return isScoConnected;
    }
}
