package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * EventBus event carrying a payload to render and the dialog request it belongs to.
 */
public class RenderPayloadEvent {
    public final Payload payload;
    public final String dialogRequestId;

    public RenderPayloadEvent(Payload payload, String dialogRequestId) {
        this.payload = payload;
        this.dialogRequestId = dialogRequestId;
    }
}
