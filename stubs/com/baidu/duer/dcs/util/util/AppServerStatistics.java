// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.util.util;

import java.util.Map;

public class AppServerStatistics {
    public interface IAppServerStatistics {
        void onAppServerEvent(String key, Map<String, Object> attributes, Map<String, Object> metrics);
    }

    private static IAppServerStatistics statistics;

    public static void setAppServerStatistics(IAppServerStatistics s) {
        statistics = s;
    }
}
