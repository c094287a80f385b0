package com.baidu.duer.superapp.auth;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baidu.commonlib.interfaces.ICheckUpdateListener;
import com.baidu.commonlib.interfaces.IOtaAgent;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.supperapp.dmaota.xbu.OtaSystemInfoImpl;
import com.orhanobut.logger.Logger;

import app.ota.api.OtaSdkHelper;

/**
 * The web page's checkUpdate for a device it shows (BaseWebFragment passes the device's firmware
 * version, its id and the XBU product id and secret): asks the XBU update server, as DmaOtaManager does
 * for the earbuds (agent built for that device and version, then checkUpdate), and logs the newest
 * firmware offered. The page's AuthCallback declares no member, so the answer stays in the app.
 */
public class XbuUpdateRequester implements AuthRequester {
    private static final String TAG = "xbu_ota";

    @Override
    public void requestAuth(String initVersion, String deviceId, String xbuPid, String xbuSecret, AuthCallback callback) {
        // three-part versions are padded to four, as XbuSdkHelper.initAgent does
        String version = initVersion.split("\\.").length == 3 ? "0." + initVersion : initVersion;
        IOtaAgent agent = new OtaSdkHelper(BaseApplication.appContext)
                .getInst(deviceId, xbuPid, xbuSecret, new OtaSystemInfoImpl(deviceId, version));
        if (agent == null) {
            Logger.t(TAG).i("checkUpdate " + deviceId + ": no agent");
            return;
        }
        agent.checkUpdate(true, new ICheckUpdateListener() {
            @Override
            public void onFail(int errCode, String errMsg) {
                Logger.t(TAG).i("checkUpdate " + deviceId + " failed: " + errCode + " " + errMsg);
            }

            @Override
            public void onSuccess(String jsonInfo) {
                JSONArray list = JSON.parseArray(jsonInfo);
                String latest = list == null || list.isEmpty() ? null : list.getJSONObject(0).getString("version");
                Logger.t(TAG).i("checkUpdate " + deviceId + " at " + initVersion + ": "
                        + (latest == null ? "no update" : "new firmware " + latest));
            }
        });
    }
}
