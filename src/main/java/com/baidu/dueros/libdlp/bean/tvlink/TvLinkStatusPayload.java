/*
 * Payload reporting TV-link state: the connected device id, client id and status, all as strings.
 * Gson reads and writes them under the snake_case keys in the @SerializedName annotations.
 * Renaming the Java fields or accessors, including the spelling of connctedDeviceId, does not
 * change the wire format. Editing an annotation does.
 */
package com.baidu.dueros.libdlp.bean.tvlink;

import com.baidu.dueros.libdlp.bean.Payload;
import com.google.gson.annotations.SerializedName;

public class TvLinkStatusPayload extends Payload{
    @SerializedName("connected_device_id")
    private String connctedDeviceId;
    @SerializedName("connected_client_id")
    private String connectedClientId;
    @SerializedName("connected_status")
    private String connectedStatus;

    public TvLinkStatusPayload() {
    }

    public String getConnctedDeviceId() {
        return this.connctedDeviceId;
    }

    public String getConnectedClientId() {
        return this.connectedClientId;
    }

    public String getConnectedStatus() {
        return this.connectedStatus;
    }

    public void setConnctedDeviceId(String connctedDeviceId) {
        this.connctedDeviceId = connctedDeviceId;
    }

    public void setConnectedClientId(String connectedClientId) {
        this.connectedClientId = connectedClientId;
    }

    public void setConnectedStatus(String connectedStatus) {
        this.connectedStatus = connectedStatus;
    }
}
