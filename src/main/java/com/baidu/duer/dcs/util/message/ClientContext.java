package com.baidu.duer.dcs.util.message;

import java.io.Serializable;

/**
 * State of one device module, sent with every event.
 */
public class ClientContext implements Serializable {
    public Header header;
    public Payload payload;

    public ClientContext() {
    }

    public ClientContext(Header header, Payload payload) {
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
