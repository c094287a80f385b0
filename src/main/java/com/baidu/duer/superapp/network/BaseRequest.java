/*
 * Holds what is needed to build one HTTP call: the URL, the expected response type, the callback,
 * headers, query and form parameters, and an optional JSON or multipart body. Each constructor
 * calls initParams last, so subclasses can fill in their defaults there. RequestFactory reads the
 * getters to build the OkHttp request. HttpManager reads callback and responseClass directly to
 * deliver the result. The tag is copied onto the OkHttp request, so calls can later be cancelled
 * by it.
 */
package com.baidu.duer.superapp.network;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 *
 * 网络请求参数
 */
public abstract class BaseRequest<T> {
    protected ResponseCallback<T> callback;
    /**
     * Decides how HttpManager delivers the body: String gets the raw text, and any other class is
     * parsed from JSON. When it is null, the response is closed and no callback is made.
     */
    protected Class<T> responseClass;
    protected String url;
    protected boolean enableCookies = true;
    protected boolean enableApppIdCookie;
    protected String bodyJson;
    protected MultipartBody multipartBody;
    protected Object tag;

    private final Map<String, String> urlParams = new HashMap<>();
    private final Map<String, String> postParams = new HashMap<>();
    protected Map<String, String> headers = new HashMap<>();

    public BaseRequest(Class<T> clazz, String url, ResponseCallback<T> callback, Map<String, String> headers) {
        this.responseClass = clazz;
        this.callback = callback;
        this.url = url;
        // Field initializers run before this body, so this.headers is already an empty map; the
        // caller's entries are copied into it rather than the caller's map being kept.
        if (headers != null && this.headers != null) {
            this.headers.putAll(headers);
        }
        // initParams runs inside the superclass constructor, before any subclass field
        // initializers. A subclass override therefore cannot rely on its own initialized fields.
        initParams();
    }


    public BaseRequest(Class<T> clazz, String url, ResponseCallback<T> callback) {
        this.responseClass = clazz;
        this.callback = callback;
        this.url = url;
        initParams();
    }


    protected abstract void initParams();


    public void addHeader(String key, String value) {
        headers.put(key, value);
    }


    public String getBodyJson() {
        return bodyJson;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public MultipartBody getMultipartBody() {
        return multipartBody;
    }

    /**
     * Returns the live map. A non-empty map makes HttpManager.sendRequest choose POST.
     * RequestFactory sends these entries as a form only when there is no JSON body and no
     * multipart body.
     */
    public Map<String, String> getPostParams() {
        return postParams;
    }

    public Object getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public boolean isEnableApppIdCookie() {
        return enableApppIdCookie;
    }

    public boolean isEnableCookies() {
        return enableCookies;
    }

    public void addPostParam(String key, String value) {
        this.postParams.put(key, value);
    }

    public void setBodyJson(String bodyJson) {
        this.bodyJson = bodyJson;
    }

    /** Same as {@link #setBodyJson}. */
    public void setBody(String body) {
        setBodyJson(body);
    }

    public void setEnableApppIdCookie(boolean enableApppIdCookie) {
        this.enableApppIdCookie = enableApppIdCookie;
    }

    public void setEnableCookies(boolean enableCookies) {
        this.enableCookies = enableCookies;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "BaseRequest{" +
                "mClass=" + responseClass +
                ", mCallback=" + callback +
                ", mUrl='" + url + '\'' +
                ", mEnableCookies=" + enableCookies +
                ", mEnableApppIdCookie=" + enableApppIdCookie +
                ", mBodyJson='" + bodyJson + '\'' +
                ", multipartBody=" + multipartBody +
                ", mTag=" + tag +
                ", mUrlParams=" + urlParams +
                ", mPostParams=" + postParams +
                ", mHeaders=" + headers +
                '}';
    }
}
