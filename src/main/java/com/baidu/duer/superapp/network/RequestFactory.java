/*
 * Turns a BaseRequest into an OkHttp Request. It copies the tag, appends the URL parameters as an
 * encoded query string, adds every header, then picks the method from the integer code. Code 0 is
 * GET, 1 is POST and 2 is PUT. For POST and PUT the body is the JSON string if it is non-empty,
 * else the multipart body, else a form built from the post parameters. Any other code leaves the
 * method unset, so OkHttp sends a GET.
 */
package com.baidu.duer.superapp.network;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 *
 * 请求工厂类
 */
public class RequestFactory {

    public Request createRequest(int method, BaseRequest request) {
        Request.Builder requestBuilder = new Request.Builder();
        // The tag lets HttpManager.cancelByTag find this call later.
        requestBuilder.tag(request.tag);
        Map<String, String> urlParams = request.getUrlParams();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(request.getUrl());
        if (urlParams != null&&urlParams.size()>0) {
            // Example: the url "a?x=1" with params {y: "b c"} becomes "a?x=1&y=b%20c".
            if (!request.getUrl().contains("?")) {
                stringBuilder.append("?");
            } else {
                stringBuilder.append("&");
            }
            for (String key: urlParams.keySet()) {
                // Keys and values are percent-encoded and appended in HashMap order; the trailing "&" is removed
                // below.
                stringBuilder.append(Uri.encode(key)).append("=").append(Uri.encode(urlParams.get(key))).append("&");
            }
            // Uri.encode turns any & inside keys or values into %26, so the last & is always the
            // separator just appended.
            stringBuilder.deleteCharAt(stringBuilder.lastIndexOf("&"));
        }
        requestBuilder.url(stringBuilder.toString());

        Map<String, String> headers = request.getHeaders();
        for (String key: headers.keySet()) {
            requestBuilder.addHeader(key, headers.get(key));
        }


        // method
        switch (method) {
            case 0:
                requestBuilder.get();
                break;
            case 1:
                // JSON takes priority, so if both JSON and a multipart body are set, only the JSON
                // is sent.
                if (!TextUtils.isEmpty(request.getBodyJson())) {
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.getBodyJson());
                    requestBuilder.post(body);
                } else if (request.getMultipartBody() != null) {
                    requestBuilder.post(request.getMultipartBody());
                } else {
                    // With no post parameters this still sends a POST with an empty form body.
                    FormBody.Builder builder = new FormBody.Builder();
                    Map<String, String> postParams = request.getPostParams();
                    if (postParams != null&&postParams.size()>0) {
                        for (String key: postParams.keySet()) {
                            builder.add(key, postParams.get(key));
                        }
                    }
                    requestBuilder.post(builder.build());
                }

                break;
            // PUT chooses its body in the same order as POST.
            case 2:
                if (!TextUtils.isEmpty(request.getBodyJson())) {
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.getBodyJson());
                    requestBuilder.put(body);
                } else if (request.getMultipartBody() != null) {
                    requestBuilder.put(request.getMultipartBody());
                } else {
                    FormBody.Builder builder = new FormBody.Builder();
                    Map<String, String> postParams = request.getPostParams();
                    if (postParams != null) {
                        for (String key: postParams.keySet()) {
                            builder.add(key, postParams.get(key));
                        }

                    }
                    requestBuilder.put(builder.build());
                }
                break;
            default:
                break;
        }
        return requestBuilder.build();
    }
}
