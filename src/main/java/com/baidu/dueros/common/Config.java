package com.baidu.dueros.common;

/**
 * Addresses the library talks to. URL is the one setting: every DLP address is built from it
 * when asked for, so assigning URL points the link at another host; the system property
 * "superapp.dlp.host" (set by test hosts) gives its start value.
 */
public class Config {
    public static String URL = System.getProperty("superapp.dlp.host", "https://api.example");
    private static final String SDK_VERSION = "1.0.0";

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static String returnGetBindDeviceInfoUrl() {
        return URL + "/device/getBindDeviceInfo";
    }

    public static String returnRecvToClientUrl() {
        return URL + "/dlp/recvToClient";
    }

    public static String returnSendToServerUrl() {
        return URL + "/dlp/sendToServer";
    }

    public static String returnPingUrl() {
        return URL + "/dlp/ping";
    }

    public static String returnPushAckUrl() {
        return URL + "/dlp/pushAck";
    }

    public static String returnServerStatusUrl() {
        return URL + "/dlp/serverStatus";
    }
}
