// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.util.dispatcher;

import java.util.UUID;

public class DialogRequestIdHandler {
    private volatile String activeDialogRequestId;

    public String createActiveDialogRequestId() {
        activeDialogRequestId = UUID.randomUUID().toString();
        return activeDialogRequestId;
    }

    public String getActiveDialogRequestId() {
        return activeDialogRequestId;
    }
}
