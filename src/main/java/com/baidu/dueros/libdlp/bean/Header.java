/*
 * Holds a message's namespace and name, fixed at construction, together with a message id and
 * dialog request id that can be set afterwards.
 */
package com.baidu.dueros.libdlp.bean;

import com.baidu.dueros.common.NotProguard;

/**
 * Namespace and name of a DLP message, with its optional ids.
 */
@NotProguard
public class Header {
    private String namespace;
    private String name;
    private String messageId;
    private String dialogRequestId;

    /**
     * Both ids start null and stay null until their setters are called.
     */
    public Header(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setDialogRequestId(String dialogRequestId) {
        this.dialogRequestId = dialogRequestId;
    }
}
