// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.util.util;

import java.util.HashMap;
import java.util.Map;

public class DcsGlobalConfig {
    public static boolean enableSkyHttpHeader = false;
    public static final Map<String, Object> LIFT_PRODUCT_MAP = new HashMap<>();
    public static final Map<String, Object> SINK_WAKEUP_PRODUCT_MAP = new HashMap<>();
    public static final Map<String, Object> PUFFER_NO_COPY = new HashMap<>();
}
