// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
// Its host is the app's API host setting (superapp.api.host, the API stand-in in runs and tests); the access
// token and the account's BDUSS (as its cookie) go in the DCS headers.
package com.baidu.duer.dcs.util.http;

import java.util.HashMap;
import java.util.Map;

public class HttpConfig {
    public static String HOST = System.getProperty("superapp.api.host", "https://dcs.example");
    public static String HTTP_ENABLE_FOLLOWUP_URL = HOST + "/dcs/v1/followup/enable";
    public static String HTTP_FOLLOWUP_STATUS_URL = HOST + "/dcs/v1/followup/status";
    public static String PUFFER_ASR_URL = HOST + "/dcs/asr";
    public static String PUFFER_EVENT_URL = HOST + "/dcs/event";
    public static int PUFFER_dcsLCPid = 0;

    private static String accessToken = "";
    private static String bduss = "";

    public static void setAccessToken(String token) {
        accessToken = token == null ? "" : token;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setBDUSS(String value) {
        bduss = value == null ? "" : value;
    }

    public static Map<String, String> getDCSHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + accessToken);
        headers.put("Cookie", "BDUSS=" + bduss);
        headers.put("Content-Type", "application/json");
        return headers;
    }
}
