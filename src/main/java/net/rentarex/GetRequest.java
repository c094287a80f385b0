/*
 * Fluent builder for a GET request: each setter stores one field of Request and returns this for
 * chaining, and buildCall wraps the finished builder in the network layer's GET call.
 */
package net.rentarex;

import app.net.request.NetRequest;
import com.baidu.duer.net.result.ResultParser;

import java.util.Map;

public class GetRequest extends Request {


    public GetRequest() {
    }
    @Override
    public NetRequest buildCall() {
        return new app.net.request.GetRequest(this);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Returns the Request type, so a chain that continues after setParams can only call Request's
     * methods, not GetRequest's own setters.
     */
    public Request setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public GetRequest setCached(boolean cached) {
        this.cached = cached;
        return this;
    }

    public GetRequest setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public GetRequest setCallback(ResultParser callback) {
        this.callback = callback;
        return this;
    }

    public GetRequest setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public GetRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }


    public GetRequest setUrl(String url) {
        this.url = url;
        return this;
    }

}
