package com.baidu.dueros.libdlp.bean;

import com.baidu.dueros.common.NotProguard;
import com.google.gson.annotations.SerializedName;

/**
 * Wire form of an uplink message: {"to_server": {...}, "uuid": ...}. The server's answer to the
 * send is kept beside it and is not sent.
 */
@NotProguard
public class ToServerOuter {
    @SerializedName("to_server")
    private ToServer toServer;
    private String uuid;
    private transient String toServerResponse;

    public ToServerOuter(ToServer toServer, String uuid) {
        this.toServer = toServer;
        this.uuid = uuid;
    }

    public ToServer getToServer() {
        return toServer;
    }

    public String getToServerResponse() {
        return toServerResponse;
    }

    public void setToServerResponse(String toServerResponse) {
        this.toServerResponse = toServerResponse;
    }
}
