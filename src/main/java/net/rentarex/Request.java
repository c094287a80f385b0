/*
 * Abstract holder of one HTTP request's settings (URL, path segments, params, headers, timeouts,
 * retry count, caching and redirect flags, media and parameter types, result parser), exposed
 * through read-only getters. Subclasses fill the protected fields and create the NetRequest.
 */
package net.rentarex;

import com.baidu.duer.net.config.ParamType;
import com.baidu.duer.net.result.ResultParser;

import app.net.request.NetRequest;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

public abstract  class Request {


    protected String tag = null;
    protected int retryCount = 0;
    protected boolean cached = false;
    protected String url = null;
    protected ResultParser callback = null;
    protected boolean redirect;

    /**
     * Defaults kept unless a subclass assigns other values.
     */
    protected int connectTimeout = 10000;
    protected int readTimeout = 15000;
    protected int writeTimeout = 10000;

    protected MediaType mediaType;
    protected ParamType paramType;

    /**
     * Each subclass creates the NetRequest for this request.
     */
    public abstract NetRequest buildCall();

    /**
     * Starts null, like params, tag, url, callback and pathSegments, so callers of the getters
     * must handle null until a subclass sets them.
     */
    protected Map<String, String> headers = null;
    protected Map<String, String> params;

    protected List<String> pathSegments = null;

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public List<String> getPathSegments() {
        return pathSegments;
    }

    public ResultParser getCallback() {
        return callback;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public boolean isRedirect() {
        return redirect;
    }

    public boolean isCached() {
        return cached;
    }

    /**
     * Abstract, unlike the other getters, so each subclass decides what headers are returned
     * instead of simply exposing the field.
     */
    public abstract Map<String, String> getHeaders();

    public MediaType getMediaType() {
        return mediaType;
    }

    public ParamType getParamType() {
        return paramType;
    }
}
