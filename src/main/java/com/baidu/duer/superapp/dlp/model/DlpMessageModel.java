package com.baidu.duer.superapp.dlp.model;

import com.baidu.dueros.libdlp.bean.ToServer;

/**
 * One DLP message and the device it concerns: the device id (its sn) and client id, the link's
 * uid and ticket, and the message itself.
 */
public class DlpMessageModel {
    private final String deviceId;
    private final String clientId;
    private final String uid;
    private final String ticket;
    private final ToServer event;

    public DlpMessageModel(String deviceId, String clientId, String uid, String ticket, ToServer event) {
        this.deviceId = deviceId;
        this.clientId = clientId;
        this.uid = uid;
        this.ticket = ticket;
        this.event = event;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getClientId() {
        return clientId;
    }

    public ToServer getEvent() {
        return event;
    }
}
