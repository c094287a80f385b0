package com.baidu.dueros.libdlp.bean;

import com.baidu.dueros.common.NotProguard;

/**
 * Base of every DLP payload. Subclasses add the fields of their message; the payload's own JSON
 * text, when known, rides along as the raw message.
 */
@NotProguard
public class Payload {
    private String rawMessage;

    public String getRawMessage() {
        return rawMessage;
    }

    public void setRawMessage(String rawMessage) {
        this.rawMessage = rawMessage;
    }
}
