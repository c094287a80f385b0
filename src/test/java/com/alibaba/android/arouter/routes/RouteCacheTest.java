package com.alibaba.android.arouter.routes;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.superapp.host.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Set;

/**
 * The host's install step writes ARouter's route cache before the Application's onCreate, so
 * ARouter.init finds the route tables without a dex scan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartHost.InstallStep.class)
public class RouteCacheTest {

    @Test
    public void installedCacheListsTheRouteTablesAndInitSucceeds() {
        Application app = RuntimeEnvironment.getApplication();
        Set<String> names = app.getSharedPreferences("SP_AROUTER_CACHE", 0).getStringSet("ROUTER_MAP", null);
        assertTrue(names.contains("com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi"));
        assertTrue(names.contains("com.alibaba.android.arouter.routes.ARouter$$Group$$arouter"));
        ARouter.init(app);
        assertTrue(ARouter.getInstance() != null);
    }
}
