package com.baidu.duer.superapp.device;

import com.baidu.duer.superapp.core.network.ApiUrls;

/**
 * A phone starts one process per app start; Robolectric makes an Application per test in one JVM, where an earlier
 * test may have moved the API host. This puts it back on this test's start-up (StartHost's install step already
 * lets ARouter initialise on it).
 */
public final class InstalledApp {
    private InstalledApp() {
    }

    public static void routeFromThisApp() throws Exception {
        ApiUrls.baseUrl = System.getProperty("superapp.api.host");
    }
}
