/*
 * Mutable holder of a downlink message's header and payload; both stay null until set, and the
 * payload may be any Payload subclass.
 */
package com.baidu.dueros.libdlp.bean;

import com.baidu.dueros.common.NotProguard;

/**
 * A message from the device: header and payload.
 */
@NotProguard
public class ToClient {
    private Header header;
    private Payload payload;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }
}
