// Stand-in for the video provider's account and device-binding service (an outside SDK and server that
// can't be had here). Every load answers the page that asked with {"status":-1,"msg":"video provider
// unavailable"} (the bridge's callbacks carry the page's JsCallback in their webView field); a load whose
// callback carries no page, and cancelAll, only log.
package com.baidu.duer.superapp.core.iqiyi;

import android.content.Context;

import com.baidu.duer.superapp.core.speaker.bean.IqiyiDeviceInfo;
import com.baidu.duer.webview.JsCallback;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class IqiyiBridgeStandIn implements IqiyiBridge {

    private static void answer(String load, Object callback) {
        Logger.t("IqiyiBridge").i(load + ": video provider unavailable");
        try {
            Object page = callback.getClass().getField("webView").get(callback);
            if (page instanceof JsCallback) {
                JSONObject o = new JSONObject();
                o.put("status", -1);
                o.put("msg", "video provider unavailable");
                ((JsCallback) page).respond(o);
            }
        } catch (ReflectiveOperationException | JSONException e) {
            // a callback without a page to answer
        }
    }

    @Override
    public void loadDefault(ResponseCallback callback) {
        answer("loadDefault", callback);
    }

    @Override
    public void loadDeviceInfo(IqiyiDeviceInfo info, ResponseCallback callback) {
        answer("loadDeviceInfo " + info.deviceId, callback);
    }

    @Override
    public void loadByKey(String key, ResponseCallback callback) {
        answer("loadByKey " + key, callback);
    }

    @Override
    public void loadCover(Context context, ResponseCallback callback) {
        answer("loadCover", callback);
    }

    @Override
    public void loadAlbum(Context context, ErrorCallback callback) {
        answer("loadAlbum", callback);
    }

    @Override
    public void loadPoster(Context context, ProgressCallback callback) {
        answer("loadPoster", callback);
    }

    @Override
    public void loadDeviceDetail(IqiyiDeviceInfo info, ResponseCallback callback) {
        answer("loadDeviceDetail " + info.deviceId, callback);
    }

    @Override
    public void cancelAll() {
        Logger.t("IqiyiBridge").i("cancelAll: nothing pending");
    }

    @Override
    public void loadByName(String name, ResponseCallback callback) {
        answer("loadByName " + name, callback);
    }
}
