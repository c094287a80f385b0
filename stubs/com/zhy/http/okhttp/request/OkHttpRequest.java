// Stand-in for okhttp-utils (com.zhy.http.okhttp), which no served repository has: only the members
// this app calls, handing the work to okhttp3.
package com.zhy.http.okhttp.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One request as its builder left it; the body is null for GET.
 */
public class OkHttpRequest {
    protected final String url;
    protected final Object tag;
    protected final Map<String, String> params;
    protected final Map<String, String> headers;
    protected final RequestBody body;

    public OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, RequestBody body) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request generateRequest() {
        Request.Builder builder = new Request.Builder().tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (body == null) {
            okhttp3.HttpUrl.Builder urlBuilder = okhttp3.HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    urlBuilder.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        return builder.url(url).post(body).build();
    }

    @Override
    public String toString() {
        return "OkHttpRequest{url='" + url + "', tag=" + tag + ", params=" + params + ", headers=" + headers + "}";
    }
}
