package com.baidu.dueros.libdlp.bean;

import com.baidu.dueros.common.NotProguard;

/**
 * A status frame of the receive stream: {"status": 0, "body": {"token": ...}}.
 */
@NotProguard
public class RawPayload {
    private int status;
    private Body body;

    public int getStatus() {
        return status;
    }

    public Body getBody() {
        return body;
    }

    @NotProguard
    public static class Body {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
