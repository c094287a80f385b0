// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.http;

import com.baidu.duer.dcs.http.callback.HttpCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Sends the SDK's HTTP requests with OkHttp. */
public class HttpAgent {
    private static final HttpAgent INSTANCE = new HttpAgent();
    private final OkHttpClient client = new OkHttpClient();

    public static HttpAgent getInstance() {
        return INSTANCE;
    }

    public void get(HttpRequestParams params, HttpCallback callback) {
        enqueue(params, null, callback);
    }

    public void post(HttpRequestParams params, HttpCallback callback) {
        byte[] body = params.body == null ? new byte[0] : params.body;
        enqueue(params, RequestBody.create(body, MediaType.parse("application/json; charset=UTF-8")), callback);
    }

    private void enqueue(HttpRequestParams params, RequestBody body, final HttpCallback callback) {
        HttpUrl.Builder url = HttpUrl.get(params.url).newBuilder();
        if (params.urlParams != null) {
            for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(url.build());
        if (params.headers != null) {
            for (Map.Entry<String, String> e : params.headers.entrySet()) {
                request.header(e.getKey(), e.getValue());
            }
        }
        if (body != null) {
            request.post(body);
        }
        final Call call = client.newCall(request.build());
        final HttpCall httpCall = new HttpCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.onError(httpCall, e, 0);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                callback.onResponse(httpCall, new HttpResponse(response.code(), text));
            }
        });
    }
}
