package com.baidu.duer.dcs.util.message;

import java.io.Serializable;

/**
 * A message the cloud sends to a device module: its header, its payload parsed into the class
 * the module names for it, and the JSON it came from.
 */
public class Directive implements Serializable {
    public Header header;
    public Payload payload;
    private String rawMessage;

    public Directive() {
    }

    public Directive(Header header, Payload payload, String rawMessage) {
        this.header = header;
        this.payload = payload;
        this.rawMessage = rawMessage;
    }

    public Header getHeader() {
        return header;
    }

    public Payload getPayload() {
        return payload;
    }

    public String getName() {
        return header == null ? null : header.getName();
    }

    public String getNamespace() {
        return header == null ? null : header.getNamespace();
    }

    public String getRawMessage() {
        return rawMessage;
    }

    @Override
    public String toString() {
        return "Directive{header=" + header + ", rawMessage=" + rawMessage + "}";
    }
}
