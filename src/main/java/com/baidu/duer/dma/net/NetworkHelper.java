/*
 * Sends form posts over one shared OkHttp client to a configurable host, adding the account cookie
 * when one is set. postForm builds the URL by joining host and path, queues the call
 * asynchronously and reports through ResponseCallback on OkHttp's callback thread, not the
 * caller's. The host and cookie are volatile, so setHost and setBduss apply to posts built after
 * them.
 */
package com.baidu.duer.dma.net;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP access of the DMA module: the account cookie (BDUSS) and the form posts to the device
 * authentication service. The service host is a setting (setHost).
 */
public class NetworkHelper {
    private static final NetworkHelper INSTANCE = new NetworkHelper();

    /** Result of one post: the body on HTTP success, else an error code and message. */
    public interface ResponseCallback {
        void onResponse(String body);

        void onFailure(int errorCode, String errorMessage);
    }

    private final OkHttpClient mClient = new OkHttpClient();
    private volatile String mBduss;
    private volatile String mHost = "https://api.example";

    public static NetworkHelper getInstance() {
        return INSTANCE;
    }

    public void setBduss(String bduss) {
        mBduss = bduss;
    }

    public String getHost() {
        return mHost;
    }

    public void setHost(String host) {
        mHost = host;
    }

    /**
     * Null parameter values are sent as empty strings. Because the URL is mHost followed directly
     * by path, a host without a trailing slash needs a path that starts with one.
     */
    public void postForm(String path, Map<String, String> params, final ResponseCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request.Builder request = new Request.Builder().url(mHost + path).post(form.build());
        if (mBduss != null) {
            request.header("Cookie", "BDUSS=" + mBduss);
        }
        mClient.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures have no HTTP status, so they are reported as -1;
                // String.valueOf turns a null message into the text "null".
                callback.onFailure(-1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the success check, so an error status still passes its
                // body on as the error message.
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    callback.onResponse(body);
                } else {
                    callback.onFailure(response.code(), body);
                }
            }
        });
    }
}
