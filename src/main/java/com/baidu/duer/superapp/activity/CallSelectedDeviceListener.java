package com.baidu.duer.superapp.activity;

import android.app.Activity;
import android.content.Intent;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.orhanobut.logger.Logger;

/**
 * The web page's makeCallSelectedDevice: a call through the selected earbuds. With them connected the
 * phone's dial pad opens over the page (the call then goes through the earbuds), as the local page
 * callByDialPad does; without them, the connect-device tip.
 */
public class CallSelectedDeviceListener implements ActivityListener {
    private static final String TAG = "CallSelectedDevice";

    @Override
    public void handleActivity(Activity activity) {
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (device != null && device.isConnected()) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL));
        } else {
            Logger.t(TAG).i("no connected device to call with");
            AndroidUtils.showToast(activity, activity.getString(StringResourceIds.device_tws_connect_device_tip));
        }
    }
}
