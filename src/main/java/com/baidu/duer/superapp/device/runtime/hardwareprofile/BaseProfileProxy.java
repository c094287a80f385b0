/*
 * Base for per-device Bluetooth profile handlers. createProfile picks a concrete subclass from the
 * DMA device's information. Connection events go through a state notifier to the proxy's own inner
 * listener, which updates the focus manager and the A2DP work controller. Subclasses call
 * initState from their constructors so the controller chooses its work after getProfileType is
 * available. startProfile installs a timeout filter that keeps isPending true until the timeout
 * expires or a matching device reports not connected. A2DP and HFP calls are passed to the
 * controller and the HFP delegate, both of which are built with this proxy as their callback.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.a2dp.A2dpFocusManager;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.a2dp.A2dpStateNotifierImpl;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.a2dp.A2dpWorkCallback;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.a2dp.A2dpWorkController;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.a2dp.DeviceStateListener;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.a2dp.DeviceStateNotifier;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.hfp.HfpConnector;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.hfp.HfpWorkDelegate;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.timeout.MacMatchTimeout;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.timeout.TimeoutCondition;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.timeout.TimeoutConditionStub;

import java.util.List;

public abstract class BaseProfileProxy implements A2dpWorkCallback, HfpConnector {


    /**
     * Inner listener that is registered again whenever clearListeners replaces the notifier, so
     * the proxy keeps receiving connect and disconnect events.
     */
    private ProfileListener listener;
    private A2dpWorkController core;
    private HfpWorkDelegate helper;
    private DeviceStateNotifier controller;
    private TimeoutConditionStub pendingAction;
    /**
     * Set by startProfile and read by isPending. ProfileListener.onNotConnected clears it when it
     * has expired or matches the disconnected device.
     */
    private TimeoutCondition<BluetoothDevice> deviceFilter;
    private A2dpFocusManager focusManager;
    /**
     * Starts at 1, which isConnected reports as connected. Only setMode changes it.
     */
    private int profileMode;
    /**
     * Holds getProfileType after initState, or the last value setProfileState passed to the
     * controller.
     */
    private int profileState = 0;
    private boolean fastConnect = false;
    protected Context context;
    protected DmaDevice dmaDevice;

    /**
     * The controller and the HFP delegate receive this proxy before subclass construction
     * finishes. initState is not called here, so each subclass calls it after super.
     */
    public BaseProfileProxy(Context context, DmaDevice dmaDevice) {
        this.context = context;
        this.dmaDevice = dmaDevice;
        core = new A2dpWorkController(this);
        helper = new HfpWorkDelegate(this);
        controller = new A2dpStateNotifierImpl();
        listener = new ProfileListener();
        addListener(listener);
        profileMode = 1;
        focusManager = new A2dpFocusManager();
    }

    protected A2dpWorkController getCore() {
        return core;
    }

    protected HfpWorkDelegate getHelper() {
        return helper;
    }

    /**
     * Must run once the subclass can answer getProfileType, because the controller picks its work
     * from this proxy.
     */
    protected void initState() {
        profileState = getProfileType();
        core.updateWorkFromProfile(this);
    }

    protected abstract int getProfileType();

    protected boolean needsReconnect() {
        return false;
    }

    /**
     * Replaces any earlier filter with a fresh timeout, then resets the controller.
     */
    public void startProfile() {
        setPendingAction(new MacMatchTimeout(this));
        core.reset();
    }

    public void addListener(DeviceStateListener listener) {
        controller.addListener(listener);
    }

    /**
     * Drops the listeners pages added and the primary one; only the proxy's own listener stays.
     */
    public void clearListeners() {
        controller = new A2dpStateNotifierImpl();
        addListener(listener);
    }

    public void setMode(int mode) {
        profileMode = mode;
    }

    public boolean isConnected() {
        return profileMode == 1;
    }

    public boolean isPending() {
        TimeoutCondition<BluetoothDevice> filter = deviceFilter;
        // Precedence groups this as (filter set and not expired) or needsReconnect(). Reading the
        // field into a local keeps the null check and isExpired on the same object. For example, a
        // BracketProfileProxy with FM started returns true even with no filter.
        return filter != null && !filter.isExpired() || needsReconnect();
    }

    public void addDevice(BluetoothDevice device) {
        controller.notifyConnected(device);
    }

    public void removeDevice(BluetoothDevice device) {
        controller.notifyNotConnected(device);
    }

    public void setFastConnect(boolean isFastConnect) {
        Logger.d("BaseProfileProxy", "setFastConnectState: " + isFastConnect);
        fastConnect = isFastConnect;
    }

    /**
     * Stores the state and pushes it straight into the controller's A2DP work.
     */
    public void setProfileState(int state) {
        profileState = state;
        getCore().updateA2dpWork(profileState);
    }

    public void onStateChanged(BluetoothDevice device, int state) {
    }

    @Override
    public void onMusicStreaming(BluetoothDevice device) {
        core.onMusicStreaming(device);
    }

    public abstract void onDevicesChanged(List<BluetoothDevice> list);

    @Override
    public void reset() {
        core.reset();
    }

    @Override
    public void connect() {
        core.connect();
    }

    public void onConnectComplete() {

    }

    /**
     * Returns null for a null device or missing information. Otherwise the earphone flag wins.
     * After that, FM with A2DP gives Bracket, A2DP without FM gives Soundbox, and neither gives
     * Steering. A device with FM and the no-A2DP flag set matches no branch and also yields null.
     */
    public static BaseProfileProxy createProfile(Context context, DmaDevice dmaDevice) {
        BaseProfileProxy proxy = null;
        if (dmaDevice == null) {
            return proxy;
        }
        if (dmaDevice.getInformation() == null) {
            return proxy;
        }
        if (dmaDevice.getInformation().getIsEarphone()) {
            Logger.d("BaseProfileProxy", "BaseProfileProxy tws device");
            proxy = new TwsHwProfile(context, dmaDevice);
        } else if (dmaDevice.getInformation().getSupportFm() && !dmaDevice.getInformation().getNoA2Dp()) {
            Logger.d("BaseProfileProxy", "BaseProfileProxy supportFm and a2dp");
            proxy = new BracketProfileProxy(context, dmaDevice);
        } else if (!dmaDevice.getInformation().getSupportFm() && !dmaDevice.getInformation().getNoA2Dp()) {
            Logger.d("BaseProfileProxy", "BaseProfileProxy not support Fm but support a2dp");
            proxy = new SoundboxHwProfile(context, dmaDevice);
        } else if (!dmaDevice.getInformation().getSupportFm() && dmaDevice.getInformation().getNoA2Dp()) {
            Logger.d("BaseProfileProxy", "BaseProfileProxy not support Fm and not support a2dp");
            proxy = new SteeringProfileProxy(context, dmaDevice);
        }
        return proxy;
    }

    public void setPendingAction(MacMatchTimeout timeout) {
        deviceFilter = timeout;
    }

    /**
     * Null when the device or its information is missing; BracketProfileProxy checks the result
     * with TextUtils.isEmpty.
     */
    public String getClassicMac() {
        if (dmaDevice != null && dmaDevice.getInformation() != null) {
            return dmaDevice.getInformation().getClassicBluetoothMac();
        }
        return null;
    }

    public A2dpFocusManager getRecord() {
        return focusManager;
    }

    public int getProfileState() {
        return profileState;
    }

    public void setPrimaryListener(DeviceStateListener stateChangeListener) {
        controller.setPrimaryListener(stateChangeListener);
    }

    private class ProfileListener implements DeviceStateListener {

        public void onConnected(BluetoothDevice device) {
            if (pendingAction != null) {
                throw new NullPointerException();
            }
            focusManager.handleFmDisconnect(device);
            core.notifyDeviceConnected(device);
        }

        public void onNotConnected(BluetoothDevice device) {
            // The filter is dropped when its timeout has passed or when the disconnected device
            // matches it. A non-matching device within the timeout leaves it in place, so
            // isPending stays true.
            if (deviceFilter != null) {
                if (deviceFilter.isExpired()) {
                    deviceFilter = null;
                } else if (deviceFilter.matches(device)) {
                    deviceFilter = null;
                }

            }
            focusManager.handleBtDisconnect(device);
            core.notifyDeviceDisconnected(device);
        }
    }
}
