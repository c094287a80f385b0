package com.baidu.duer.dcs.util.message;

import java.io.Serializable;

/**
 * A message the client sends to the cloud.
 */
public class Event implements Serializable {
    public Header header;
    public Payload payload;

    public Event() {
    }

    public Event(Header header, Payload payload) {
        this.header = header;
        this.payload = payload;
    }

    public Header getHeader() {
        return header;
    }

    public Payload getPayload() {
        return payload;
    }
}
