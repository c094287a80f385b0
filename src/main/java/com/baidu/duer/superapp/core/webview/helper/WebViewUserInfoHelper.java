package com.baidu.duer.superapp.core.webview.helper;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.service.user.IGetStokenCallback;
import com.baidu.duer.superapp.service.user.UserService;
import com.baidu.duer.webview.JsCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers the page's questions about the signed-in user and the device it is shown for.
 */
public class WebViewUserInfoHelper {

    private UserService userService() {
        return Skeleton.getInstance().generateServiceInstance(UserService.class);
    }

    /**
     * {"isLogin": bool, "cuid": ..., "clientId": ..., "deviceId": ...}
     */
    public void getUserInfo(BaseDevice device, JsCallback callback) {
        if (callback == null) {
            return;
        }
        UserService userService = userService();
        JSONObject json = new JSONObject(getGrayStatusParams(device));
        try {
            json.put("isLogin", userService != null && userService.isLogin());
            json.put("cuid", userService != null ? userService.getCUID() : "");
        } catch (Exception e) {
            // ignored
        }
        callback.respond(json.toString());
    }

    /**
     * The device's ids and the user's stoken: {"clientId", "deviceId", "stoken"} or {"errno", "msg"}.
     */
    public void getDeviceToken(BaseDevice device, final JsCallback callback) {
        if (callback == null) {
            return;
        }
        final JSONObject json = new JSONObject(getGrayStatusParams(device));
        UserService userService = userService();
        if (userService == null || !userService.isLogin()) {
            putQuietly(json, "errno", -1);
            callback.respond(json.toString());
            return;
        }
        userService.getStoken(new IGetStokenCallback() {
            @Override
            public void onSuccess(String stoken) {
                putQuietly(json, "stoken", stoken);
                callback.respond(json.toString());
            }

            @Override
            public void onFail(int errorNo, String errMsg) {
                putQuietly(json, "errno", errorNo);
                putQuietly(json, "msg", errMsg);
                callback.respond(json.toString());
            }
        });
    }

    /**
     * The device's ids, as the page's list requests carry them.
     */
    public Map<String, String> getGrayStatusParams(BaseDevice device) {
        Map<String, String> params = new HashMap<>();
        if (device != null) {
            params.put("clientId", device.getClientId() == null ? "" : device.getClientId());
            params.put("deviceId", device.getSn() == null ? "" : device.getSn());
            params.put("productId", device.getProductId() == null ? "" : device.getProductId());
        }
        return params;
    }

    private static void putQuietly(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            // ignored
        }
    }
}
