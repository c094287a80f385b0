package com.baidu.dueros.libdlp.bean;

import com.baidu.dueros.common.NotProguard;
import com.google.gson.annotations.SerializedName;

/**
 * Wire form of a downlink message: {"to_client": {...}}. A server status frame travels in
 * serverMessage instead.
 */
@NotProguard
public class ToClientOuter {
    @SerializedName("to_client")
    private ToClient toClient;
    private transient RawPayload serverMessage;

    public ToClientOuter(ToClient toClient) {
        this.toClient = toClient;
    }

    public ToClient getToClient() {
        return toClient;
    }

    public RawPayload getServerMessage() {
        return serverMessage;
    }

    public void setServerMessage(RawPayload serverMessage) {
        this.serverMessage = serverMessage;
    }
}
