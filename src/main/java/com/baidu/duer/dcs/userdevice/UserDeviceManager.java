/*
 * Singleton that sends followup switch settings by POST and queries followup status by GET through
 * HttpAgent. Both requests carry the DCS headers plus a JSON content type, and two device-id
 * headers when DcsGlobalConfig.enableSkyHttpHeader is set. Every outcome, whether success, HTTP
 * failure, error or cancel, becomes one onSuccess or onFailed call on the listener. These calls
 * are posted to the main thread through the shared handler. A null listener makes the request
 * still run, with the result discarded.
 */
package com.baidu.duer.dcs.userdevice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.duer.dcs.api.IUserDeviceListener;
import com.baidu.duer.dcs.http.HttpAgent;
import com.baidu.duer.dcs.http.HttpCall;
import com.baidu.duer.dcs.http.HttpRequestParams;
import com.baidu.duer.dcs.http.HttpResponse;
import com.baidu.duer.dcs.http.callback.HttpCallback;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.dcs.util.util.DcsGlobalConfig;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户设备 followup 设置与状态查询，结果在主线程回调
 */

public class UserDeviceManager {
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whatever thread
     * HttpAgent calls back on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Holder idiom: the JVM creates INSTANCE lazily on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class Holder {
        private static final UserDeviceManager INSTANCE = new UserDeviceManager();
    }

    private UserDeviceManager() {
    }

    public static UserDeviceManager getInstance() {
        return UserDeviceManager.Holder.INSTANCE;
    }

    /**
     * 提交 followup 开关设置
     *
     * @param followupMap 各项 followup 开关
     */
    public void postFollowup(HashMap<String, Boolean> followupMap, final IUserDeviceListener callback) {

        // A null followupMap sends the body "{}".
        JSONObject followupBody = new JSONObject();

        if (followupMap != null) {
            try {
                Iterator<Map.Entry<String, Boolean>> it = followupMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Boolean> entry = it.next();
                    LogUtil.dc("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                    // Values go in as JSON booleans, e.g. {"a": true, "b": false} maps to
                    // {"a":true,"b":false}.
                    followupBody.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                // A JSONException ends the loop, but the keys already added are still sent.
                e.printStackTrace();
            }
        }

        Map<String, String> headers = HttpConfig.getDCSHeaders();
        headers.put("content-type", "application/json; charset=UTF-8");

        if (DcsGlobalConfig.enableSkyHttpHeader) {
            // Two extra device-id headers are added only when this global flag is on.
            headers.put("dueros-device-id", CommonUtil.getStandbyId());
            headers.put("chuangwei-origin-device-id", CommonUtil.getDeviceUniqueID());
        }

        // getBytes() uses the platform default charset, which is UTF-8 on Android, matching the
        // content-type header.
        HttpRequestParams httpRequestParams = new HttpRequestParams.Builder()
                .url(HttpConfig.HTTP_ENABLE_FOLLOWUP_URL)
                .headers(headers)
                .bodyByte(followupBody.toString().getBytes())
                .build();

        HttpAgent.getInstance().post(httpRequestParams, new HttpCallback() {
            @Override
            public void onResponse(HttpCall httpCall, HttpResponse response) {
                // A non-success status is reported without reading the body.
                if (!response.isSuccessful()) {
                    notifyFailure(callback, "request failed");
                    return;
                }

                try {
                    String body = response.body();
                    // A null or empty body counts as failure; any other body is passed to
                    // onSuccess as the raw string, unparsed.
                    if (TextUtils.isEmpty(body)) {
                        notifyFailure(callback, "failed,response body is null");
                        return;
                    }
                    notifySuccess(callback, body);
                } catch (Exception e) {
                    // Any exception thrown while reading the body also ends as a failure callback.
                    notifyFailure(callback, "failed, json parse error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpCall httpCall, Exception exception, int requestId) {
                // The exception message is appended as is; a null message yields "failed,null".
                notifyFailure(callback, "failed," + exception.getMessage());
            }

            @Override
            public void onCancel() {
                // A cancel is reported through onFailed as well, so the listener sees it like any
                // other failure.
                notifyFailure(callback, "request was canceled.");
            }
        });
    }

    /**
     * 获取 followup 状态接口
     *
     * @param fields        需要查询的字段
     * @param callback      回调
     */
    public void getFollowupStatus(final ArrayList<String> fields, final IUserDeviceListener callback) {
        Map<String, String> headers = HttpConfig.getDCSHeaders();
        headers.put("content-type", "application/json; charset=UTF-8");

        if (DcsGlobalConfig.enableSkyHttpHeader) {
            headers.put("dueros-device-id", CommonUtil.getStandbyId());
            headers.put("chuangwei-origin-device-id", CommonUtil.getDeviceUniqueID());
        }

        // Joins fields with commas: ["a", "b", "c"] gives "a,b,c"; a null or empty list gives "".
        StringBuilder sb = new StringBuilder();
        if (fields != null && fields.size() > 0) {
            for (int i = 0; i < fields.size(); i++) {
                sb.append(fields.get(i));
                if (i < fields.size() - 1) {
                    sb.append(",");
                }
            }
        }

        Map<String, String> urlParams = new HashMap<>();
        // The field parameter is always sent, even when it is empty.
        urlParams.put("field", sb.toString());
        LogUtil.dc("user_device", "field:" + sb.toString());

        HttpRequestParams httpRequestParams = new HttpRequestParams.Builder()
                .url(HttpConfig.HTTP_FOLLOWUP_STATUS_URL)
                .urlParams(urlParams)
                .headers(headers)
                .build();

        HttpAgent.getInstance().get(httpRequestParams, new HttpCallback() {
            @Override
            public void onResponse(HttpCall httpCall, HttpResponse response) {
                // Response handling mirrors postFollowup: a failed status or an empty body fails,
                // and any other body goes to onSuccess unparsed.
                if (!response.isSuccessful()) {
                    notifyFailure(callback, "request fail");
                    return;
                }
                try {
                    String body = response.body();
                    if (TextUtils.isEmpty(body)) {
                        notifyFailure(callback, "response body is null");
                        return;
                    }
                    notifySuccess(callback, body);
                } catch (Exception e) {
                    notifyFailure(callback, "get status fail, json parse error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpCall httpCall, Exception exception, int requestId) {
                // A null exception message yields "get status failed,null".
                notifyFailure(callback, "get status failed," + exception.getMessage());
            }

            @Override
            public void onCancel() {
                notifyFailure(callback, "get status request was canceled.");
            }
        });

    }


    private void notifySuccess(final IUserDeviceListener listener, final String msg){
        // The request has already run by now; with no listener its result is dropped.
        if (null == listener) {
            return;
        }
        // Posted rather than called directly, so the listener is always invoked on the main
        // thread, after the current message finishes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(msg);
            }
        });
    }

    private void notifyFailure(final IUserDeviceListener listener, final String error){
        // Same null-listener rule as notifySuccess.
        if (null == listener) {
            return;
        }
        // Failures also reach the listener on the main thread, through the same handler queue as
        // successes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(error);
            }
        });
    }
}
