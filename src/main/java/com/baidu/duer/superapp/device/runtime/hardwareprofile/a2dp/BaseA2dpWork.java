/*
 * Shared base for the A2DP strategies. It opens a short-lived A2DP proxy on request, inspects
 * connected and playing devices, and drives connect or disconnect through the DMA module from
 * DeviceManager. onFocus feeds the connected list to the profile proxy, then hands off to the
 * subclass's onSingleFocus or onMultiFocus. Active-device methods are reached by reflection, and a
 * 10 second change window lets subclasses throttle themselves via markChangeTime and
 * isChangingTooFast.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile.a2dp;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.baidu.duer.dma.IDmaModule;
import com.baidu.duer.dma.channel.IProfileStateCallback;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.BaseProfileProxy;

import java.lang.reflect.Method;
import java.util.List;


public abstract class BaseA2dpWork implements A2dpWorkCallback {

    private Context context;
    private BaseProfileProxy hardwareProfile;
    /**
     * Time of the last markChangeTime; 0 means never, so the first isChangingTooFast check returns
     * false.
     */
    private long lastChangeTime = 0;

    public BaseA2dpWork(Context context, BaseProfileProxy hardwareProfile) {
        this.context = context;
        this.hardwareProfile = hardwareProfile;
    }

    @Override
    public void onFocus(final boolean screenOn) {
        requestA2dpProfile(new A2dpServiceCallback() {
            @Override
            public void onA2dpReady(BluetoothA2dp bluetoothA2dp) {
                List<BluetoothDevice> connectedDevices = bluetoothA2dp.getConnectedDevices();
                getHardwareProfile().onDevicesChanged(connectedDevices);
                // Zero or one connected device counts as single focus; two or more go to
                // onMultiFocus with the screen flag.
                if (connectedDevices.size() < 2) {
                    com.orhanobut.logger.Logger.t("A2dpWork").i("onSingleFocus");
                    onSingleFocus();
                } else {
                    com.orhanobut.logger.Logger.t("A2dpWork").i("onMultiFocus");
                    onMultiFocus(screenOn);
                }
            }

            @Override
            public void onServiceDisconnected() {

            }
        });
    }

    @Override
    public void onMusicStreaming(BluetoothDevice device) {

    }

    /**
     * Does nothing, and never calls back, when no DMA module is present.
     */
    protected void queryA2dpConnectState(IProfileStateCallback callback) {
        IDmaModule module = DeviceManager.getInstance().getDmaModule();
        if (module != null) {
            module.getA2dpConnectState(callback);
        }
    }

    @Override
    public void reset() {
        Logger.d("A2dpWork", "A2dpWork#disConnectA2DP");
        IDmaModule dmaModule = DeviceManager.getInstance().getDmaModule();
        if (dmaModule != null) {
            dmaModule.disconnectA2dpProfile();
            // HFP is dropped too only in profile state 2, the state the controller pairs with the
            // BT work.
            if (getHardwareProfile().getProfileState() == 2) {
                dmaModule.disconnectHfpProfile();
            }
        }
    }

    @Override
    public void connect() {
        // Connects only when the DMA layer reports A2DP as not connected, using the device that
        // callback supplies.
        queryA2dpConnectState(new IProfileStateCallback() {
            @Override
            public void onConnected(BluetoothDevice device) {
                Logger.d("A2dpWork", "a2dp is connected when connectA2DP method call");
            }

            @Override
            public void onNotConnected(BluetoothDevice device) {
                reallyConnectA2dp(device);
            }

            @Override
            public void onDisconnect() {

            }
        });
    }

    /**
     * Calls getActiveDevice by reflection; a missing method, an invocation error or a null result
     * all give null.
     */
    public BluetoothDevice fetchActiveDevice(BluetoothA2dp bluetoothA2dp) {
        if (bluetoothA2dp == null) {
            Logger.e("A2dpWork", "getActiveDevice, bluetoothA2dp is null");
            return null;
        }
        try {
            Method method = bluetoothA2dp.getClass().getMethod("getActiveDevice");
            BluetoothDevice bd = (BluetoothDevice) method.invoke(bluetoothA2dp);
            BluetoothDevice btDevice = bd;
            if (bd == null) {
                Logger.d("A2dpWork", "getActiveDevice -> active device is null");
                return null;
            }
            Logger.d("A2dpWork", "getActiveDevice, name : " + btDevice.getName());
            Logger.d("A2dpWork", "getActiveDevice, address : " + btDevice.getAddress());
            return btDevice;
        } catch (Exception e) {
            Logger.e("A2dpWork", "getActiveDevice, error : ", e);
            return null;
        }
    }

    /**
     * Asynchronous: the callback runs once the platform binds the proxy, and the proxy is closed
     * right after onA2dpReady returns, so callers must finish using it inside that call.
     */
    protected void requestA2dpProfile(final A2dpServiceCallback callback) {
        BluetoothProfile.ServiceListener a2dpServiceListener = new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                BluetoothA2dp bluetoothA2dp = (BluetoothA2dp) proxy;
                callback.onA2dpReady(bluetoothA2dp);
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
            }

            @Override
            public void onServiceDisconnected(int profile) {
                callback.onServiceDisconnected();
            }
        };
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(context, a2dpServiceListener, BluetoothProfile.A2DP);
    }

    protected BaseProfileProxy getHardwareProfile() {
        return hardwareProfile;
    }

    /**
     * Counts the connected devices the proxy reports as playing; for example, three connected with
     * one streaming gives 1.
     */
    protected int countPlayingDevices(BluetoothA2dp bluetoothA2dp) {
        int playingNumber = 0;
        List<BluetoothDevice> connectedDevices = bluetoothA2dp.getConnectedDevices();
        for (int i = 0; i < connectedDevices.size(); i++) {
            if (bluetoothA2dp.isA2dpPlaying(connectedDevices.get(i))) {
                playingNumber++;
            }
        }
        return playingNumber;
    }

    protected boolean isChangingTooFast() {
        // True within 10000 ms of the last markChangeTime; marked at T, a check at T+9999 is too
        // fast and one at T+10000 is not.
        if (System.currentTimeMillis() - lastChangeTime < 10 * 1000) {
            Logger.d("A2dpWork", "change a2dp state fast");
            return true;
        }
        return false;
    }

    /**
     * Matches by method name only, so any overload counts; both names must be present for true.
     */
    public boolean supportsActiveDevice(BluetoothA2dp bluetoothA2dp) {
        boolean isSupportSetActiveDevice = false;
        boolean isSupportGetActiveDevice = false;
        try {
            for (Method method : bluetoothA2dp.getClass().getMethods()) {
                if ("setActiveDevice".equals(method.getName())) {
                    isSupportSetActiveDevice = true;
                    Logger.d("A2dpWork", "support method: " + "setActiveDevice");
                }
                if ("getActiveDevice".equals(method.getName())) {
                    isSupportGetActiveDevice = true;
                    Logger.d("A2dpWork", "support method: " + "getActiveDevice");
                }
            }
            Logger.d("A2dpWork", "is support? setActiveDevice: " + isSupportSetActiveDevice + " | getActiveDevice" + isSupportGetActiveDevice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (isSupportSetActiveDevice && isSupportGetActiveDevice);
    }

    /**
     * Needs both a DMA module and its device, then requests the connection and sets profile mode 1
     * at once, without waiting for the link to come up.
     */
    protected void reallyConnectA2dp(BluetoothDevice device) {
        IDmaModule dmaModule = DeviceManager.getInstance().getDmaModule();
        if (dmaModule != null && dmaModule.getDmaDevice() != null) {
            Logger.d("A2dpWork", "do reallyConnectA2dp: " + device.getAddress());
            dmaModule.getDmaDevice().getChannelManage().connectToA2DP(device);
            getHardwareProfile().setMode(1);
        }
    }

    public void resetHardwareProfile() {
        getHardwareProfile().startProfile();
    }

    /**
     * Reflective call to setActiveDevice; a null return fails unboxing and, like any other error,
     * ends in the catch and yields false.
     */
    public boolean setActiveDeviceCompat(BluetoothA2dp bluetoothA2dp, BluetoothDevice btDevice) {
        if (bluetoothA2dp == null) {
            Logger.e("A2dpWork", "bluetoothA2dp is null");
            return false;
        }
        try {
            Logger.d("A2dpWork", "setActiveDevice:" + btDevice.getAddress());
            Method method = bluetoothA2dp.getClass().getMethod("setActiveDevice", BluetoothDevice.class);
            boolean successFlag = (Boolean) method.invoke(bluetoothA2dp, btDevice);
            Logger.d("A2dpWork", "setActiveDevice success:" + successFlag);
            return successFlag;
        } catch (Exception e) {
            Logger.e("A2dpWork", "setActiveDevice, error : ", e);
            return false;
        }
    }

    /**
     * Subclasses call this after acting so later isChangingTooFast checks see the new time.
     */
    protected void markChangeTime() {
        this.lastChangeTime = System.currentTimeMillis();
    }

    /**
     * Hooks the controller calls on device connect and disconnect; they do nothing here and
     * subclasses override them as needed.
     */
    public void onDeviceConnected(BluetoothDevice device) {
    }

    public void onDeviceDisconnected(BluetoothDevice device) {
    }

    protected abstract void onMultiFocus(boolean screenOn);

    protected abstract void onSingleFocus();

    protected abstract String getLogTag();
}
