package com.baidu.duer.superapp.core.network;

import com.baidu.duer.superapp.network.BaseRequest;
import com.baidu.duer.superapp.network.ResponseCallback;

/**
 * The app's request: a path starting with "/" is sent to {@link ApiUrls#baseUrl}; cookies are on.
 */
public class SuperAppRequest<T> extends BaseRequest<T> {

    public SuperAppRequest(Class<T> clazz, String url, ResponseCallback<T> callback) {
        super(clazz, url, callback);
    }

    @Override
    protected void initParams() {
        enableCookies = true;
        addHeader("Accept", "application/json");
    }

    /** Cancels this request if it is queued or running (it needs a tag). */
    public void cancel() {
        com.baidu.duer.superapp.network.HttpManager.getInstance().cancelRequest(this);
    }

    @Override
    public String getUrl() {
        return ApiUrls.resolve(super.getUrl());
    }
}
