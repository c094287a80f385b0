package com.baidu.duer.superapp.core.network.interceptor;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.core.network.ApiUrls;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * While a debug host is set ({@link ApiUrls#isDevHost()}), sends every request to that host,
 * keeping path and query, so the whole app talks to one test server. Online it does nothing.
 */
public class RedirectInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl dev = ApiUrls.isDevHost() ? HttpUrl.parse(ApiUrls.baseUrl) : null;
        if (dev == null || request.url().host().equals(dev.host()) && request.url().port() == dev.port()) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder().scheme(dev.scheme()).host(dev.host()).port(dev.port()).build();
        return chain.proceed(request.newBuilder().url(url).header("X-Original-Host", request.url().host()).build());
    }
}
