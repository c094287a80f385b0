/*
 * Fluent builder for a POST request that adds a string body, a media type and a parameter type to
 * the common Request fields. Each setter stores its value and returns this, and buildCall passes
 * the whole builder to the network layer's POST call.
 */
package net.rentarex;

import com.baidu.duer.net.config.ParamType;
import com.baidu.duer.net.result.ResultParser;

import app.net.request.NetRequest;

import java.util.Map;

import okhttp3.MediaType;

public class PostRequest extends Request {

    protected String body;

    @Override
    public NetRequest buildCall() {
        return new app.net.request.PostRequest(this);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Kept as a plain String; the media type set by setMediaType is stored separately.
     */
    public PostRequest setBody(String requestBody) {
        this.body = requestBody;
        return this;
    }

    public String getBody() {
        return body;
    }

    /**
     * Returns Request rather than PostRequest, so POST-only setters such as setBody must be called
     * before it in a chain.
     */
    public Request setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public PostRequest setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public PostRequest setParamType(ParamType paramType) {

        this.paramType = paramType;
        return this;
    }


    public PostRequest setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public PostRequest setCallback(ResultParser callback) {
        this.callback = callback;
        return this;
    }

    public PostRequest setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }



    public PostRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest setUrl(String url) {
        this.url = url;
        return this;
    }
}
