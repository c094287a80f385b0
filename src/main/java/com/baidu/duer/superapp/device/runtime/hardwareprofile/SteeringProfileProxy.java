/*
 * Profile handler for devices with neither FM nor A2DP. Its connect and HFP hooks do nothing, and
 * its job is to prompt the user. When the connected-device list is null or empty, it shows a
 * dialog that offers to disconnect the DMA device or open a sound-mode screen. It dismisses that
 * dialog once any device appears.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.StringResourceIds;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class SteeringProfileProxy extends BaseProfileProxy {

    /**
     * Same context that was passed to the constructor; used only for the positive button's
     * navigation.
     */
    private Context navigationContext;
    /**
     * Holds the most recent dialog, which is replaced on each show.
     */
    private CommonDialog dialog;

    public SteeringProfileProxy(Context context, DmaDevice dmaDevice) {
        super(context, dmaDevice);
        this.navigationContext = context;
        // getProfileType returns 0 here, so the controller chooses its work for that type.
        this.initState();
    }

    @Override
    public void onFocus(boolean focus) {
        getCore().onFocus(focus);
    }

    @Override
    public void connectHfp() {

    }

    @Override
    protected int getProfileType() {
        return 0;
    }

    @Override
    public void onDevicesChanged(List<BluetoothDevice> list) {
        // A null list is treated like an empty one and shows the dialog.
        if (list != null && !list.isEmpty()) {
            dismissDialog();
        } else {
            showNotConnectedDialog();
        }
    }

    @Override
    public void connect() {

    }

    @Override
    public void onConnectComplete() {
        Logger.d("SteeringProfileProxy", "SteeringProfileProxy connectComplete");
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void showNotConnectedDialog() {
        // Any dialog still showing is dismissed before a new one replaces it, so repeated empty
        // lists do not stack dialogs.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // The dialog is built on the last activity ActivityLifecycleManager reports. The negative
        // button disconnects the DMA device, and the positive one passes the path
        // /device/SoundModeChangingActivity with navigationContext.
        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        dialog = new CommonDialog.Builder(activity)
            .setTitle(StringResourceIds.device_a2dp_not_connect_title)
            .setMessage(StringResourceIds.device_a2dp_not_connect_tip)
            .setNegativeButton(StringResourceIds.device_a2dp_not_connect_disconnect, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceManager.getInstance().disconnectDma();
                }
            })
            .setPositiveButton(StringResourceIds.device_a2dp_not_connect_go_setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/device/SoundModeChangingActivity").navigation(navigationContext);
                }
            })
            .create();
        dialog.show();
    }
}
