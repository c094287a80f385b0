/*
 * Uplink message that pairs a header fixed at construction with a payload that setPayload can
 * replace later; either may be null as passed in.
 */
package com.baidu.dueros.libdlp.bean;

import com.baidu.dueros.common.NotProguard;

/**
 * A message to the device: header and payload.
 */
@NotProguard
public class ToServer {
    private Header header;
    private Payload payload;

    public ToServer(Header header, Payload payload) {
        this.header = header;
        this.payload = payload;
    }

    public Header getHeader() {
        return header;
    }

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }
}
