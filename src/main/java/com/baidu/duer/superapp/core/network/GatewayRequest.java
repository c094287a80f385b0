package com.baidu.duer.superapp.core.network;

import com.baidu.duer.superapp.network.ResponseCallback;

/**
 * A request to the app-server gateway: the JSON body (set through {@link #setBodyJson}) carries the
 * routing key ("url") of the resource asked for; the app key goes along as a header. A path
 * starting with "/" is sent to {@link ApiUrls#baseUrl}.
 */
public abstract class GatewayRequest<T> extends SuperAppRequest<T> {

    public GatewayRequest(String appKey, Class<T> clazz, String path, ResponseCallback<T> callback) {
        super(clazz, path, callback);
        addHeader("appkey", appKey);
    }
}
