// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.http;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestParams {
    final String url;
    final Map<String, String> headers;
    final Map<String, String> urlParams;
    final byte[] body;

    private HttpRequestParams(Builder b) {
        url = b.url;
        headers = b.headers;
        urlParams = b.urlParams;
        body = b.body;
    }

    public static class Builder {
        private String url;
        private Map<String, String> headers = new HashMap<>();
        private Map<String, String> urlParams = new HashMap<>();
        private byte[] body;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder urlParams(Map<String, String> urlParams) {
            this.urlParams = urlParams;
            return this;
        }

        public Builder bodyByte(byte[] body) {
            this.body = body;
            return this;
        }

        public HttpRequestParams build() {
            return new HttpRequestParams(this);
        }
    }
}
