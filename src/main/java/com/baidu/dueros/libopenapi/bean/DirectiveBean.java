package com.baidu.dueros.libopenapi.bean;

import com.baidu.dueros.common.NotProguard;
import com.baidu.dueros.libdlp.bean.Header;
import com.baidu.dueros.libdlp.bean.Payload;

/**
 * A directive read from the open API: the DLP header and payload, and when it was sent.
 */
@NotProguard
public class DirectiveBean {
    private Header header;
    private Payload payload;
    private long timestamp;

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
