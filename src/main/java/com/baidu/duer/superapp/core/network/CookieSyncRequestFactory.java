package com.baidu.duer.superapp.core.network;

import com.baidu.duer.superapp.network.BaseRequest;
import com.baidu.duer.superapp.network.RequestFactory;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Builds requests like {@link RequestFactory} and writes the cookie jar's cookies for the URL
 * into the Cookie header when the request has cookies enabled; with cookies disabled the header
 * is left out.
 */
public class CookieSyncRequestFactory extends RequestFactory {
    private final UserCookieJar cookieJar;

    public CookieSyncRequestFactory(UserCookieJar cookieJar) {
        this.cookieJar = cookieJar;
    }

    @Override
    public Request createRequest(int method, BaseRequest request) {
        Request built = super.createRequest(method, request);
        if (!request.isEnableCookies() || cookieJar == null) {
            return built;
        }
        HttpUrl url = built.url();
        List<Cookie> cookies = cookieJar.loadForRequest(url);
        if (cookies.isEmpty()) {
            return built;
        }
        StringBuilder header = new StringBuilder();
        for (Cookie cookie : cookies) {
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append(cookie.name()).append('=').append(cookie.value());
        }
        return built.newBuilder().header("Cookie", header.toString()).build();
    }
}
