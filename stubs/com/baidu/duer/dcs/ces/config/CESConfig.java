// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.ces.config;

public class CESConfig {
    public static boolean ONLY_WIFI_UPLOAD_UNREAL = false;
}
