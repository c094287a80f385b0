package com.baidu.duer.dcs.util.message;

/**
 * Header of a message that belongs to one dialog request.
 */
public class DialogRequestIdHeader extends MessageIdHeader {
    protected String dialogRequestId;

    public DialogRequestIdHeader() {
    }

    public DialogRequestIdHeader(String namespace, String name, String dialogRequestId) {
        super(namespace, name);
        this.dialogRequestId = dialogRequestId;
    }

    public String getDialogRequestId() {
        return dialogRequestId;
    }

    public void setDialogRequestId(String dialogRequestId) {
        this.dialogRequestId = dialogRequestId;
    }
}
