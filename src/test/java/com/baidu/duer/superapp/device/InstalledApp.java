package com.baidu.duer.superapp.device;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.superapp.core.network.ApiUrls;

import org.robolectric.RuntimeEnvironment;

/**
 * A phone starts one process per app start; Robolectric makes an Application per test in one JVM, while ARouter
 * initialises once (keeping the first test's Application and route tables) and an earlier class may have moved the
 * API host. This puts both on this test's start-up (which ran StartHost's install step).
 */
public final class InstalledApp {
    private InstalledApp() {
    }

    public static void routeFromThisApp() throws Exception {
        for (String router : new String[]{"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
            java.lang.reflect.Field hasInit = Class.forName(router).getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.set(null, false);
        }
        ARouter.init(RuntimeEnvironment.getApplication());
        ApiUrls.baseUrl = System.getProperty("superapp.api.host");
    }
}
