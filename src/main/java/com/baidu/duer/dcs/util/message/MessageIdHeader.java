package com.baidu.duer.dcs.util.message;

import java.util.UUID;

/**
 * Header that carries a message id; a new one is made for each header built here.
 */
public class MessageIdHeader extends Header {
    protected String messageId;

    public MessageIdHeader() {
    }

    public MessageIdHeader(String namespace, String name) {
        super(namespace, name);
        this.messageId = UUID.randomUUID().toString();
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
