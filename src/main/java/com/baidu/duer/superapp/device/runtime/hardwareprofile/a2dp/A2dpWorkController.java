/*
 * Holds one A2DP strategy per profile state and forwards the A2dpWorkCallback calls to whichever
 * is current. All three strategies are built once in the constructor over the same profile proxy
 * and application context, and updateA2dpWork or updateWorkFromProfile picks among them.
 * currentWork starts null, so one of those must run before any forwarding call.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile.a2dp;

import android.bluetooth.BluetoothDevice;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.BaseProfileProxy;

import com.orhanobut.logger.Logger;

/**
 * a2dp工作代理器，根据HardwareProfile的状态来执行不同的a2dp逻辑
 */

public class A2dpWorkController implements A2dpWorkCallback {

    private A2dpWorkCallback currentWork;

    private final DefaultA2dpWork defaultWork;
    private final FmA2dpWork fmWork;
    private final BtA2dpWork btWork;
    private BaseProfileProxy hardwareProfile;

    public A2dpWorkController(BaseProfileProxy profile) {
        this.hardwareProfile = profile;
        defaultWork = new DefaultA2dpWork(BaseApplication.appContext, profile);
        fmWork = new FmA2dpWork(BaseApplication.appContext, profile);
        btWork = new BtA2dpWork(BaseApplication.appContext, profile);
    }

    @Override
    public void onFocus(boolean screenOn) {
        // The cast to BaseA2dpWork for the log tag requires the current work to extend it; the
        // same holds for the two notify methods.
        Logger.t("A2dpWorkController").i("restoreA2dpIfNeed: " + ((BaseA2dpWork) currentWork).getLogTag());
        currentWork.onFocus(screenOn);
    }

    @Override
    public void onMusicStreaming(BluetoothDevice device) {
        Logger.t("A2dpWorkController").i("musicStreamingStart: " + ((BaseA2dpWork) currentWork).getLogTag());
        currentWork.onMusicStreaming(device);
    }

    /**
     * Acts on the FM work directly, whichever work is current.
     */
    public void releaseFmWork() {
        fmWork.forceRestoreA2dp();
    }

    @Override
    public void reset() {
        currentWork.reset();
    }

    @Override
    public void connect() {
        currentWork.connect();
    }

    public A2dpWorkCallback getCurrentWork() {
        return currentWork;
    }

    public void updateWorkFromProfile(BaseProfileProxy hardwareProfile) {
        updateA2dpWork(hardwareProfile.getProfileState());
    }

    public void notifyDeviceConnected(BluetoothDevice device) {
        ((BaseA2dpWork) currentWork).onDeviceConnected(device);
    }

    public void notifyDeviceDisconnected(BluetoothDevice device) {
        ((BaseA2dpWork) currentWork).onDeviceDisconnected(device);
    }

    /**
     * Maps 2 to the BT work, 1 to the FM work, and 0 or any other value to the default work; for
     * example, updateA2dpWork(5) selects defaultWork.
     */
    public void updateA2dpWork(int type) {
        Logger.t("A2dpWorkController").i("updateA2dpWork: " + type);
        switch (type) {
            case 2:
                currentWork = btWork;
                break;
            case 1:
                currentWork = fmWork;
                break;
            case 0:
                currentWork = defaultWork;
                break;
            default:
                currentWork = defaultWork;
        }
    }
}
