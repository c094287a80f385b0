/*
 * Checks the child-privacy agreement against a local ApiServer. The base URL is pointed at the
 * server and the HTTP client is rebuilt. After agreePrivacy, the test polls the shared preference
 * until the upload's result is saved. Then it checks that the server stored allowChildPrivacy as
 * true and that the helper reports the agreement. The finally block puts the online base URL back
 * and stops the server, even when an assertion fails.
 */
package com.baidu.duer.superapp.core.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.network.ApiUrls;
import com.baidu.duer.superapp.network.HttpManager;
import com.baidu.duer.superapp.stub.ApiServer;
import com.baidu.duer.superapp.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Child privacy: the user's choice goes to the server and is kept only once the server took it. */
@RunWith(RobolectricTestRunner.class)
public class ChildPrivacyHelperTest {

    @Test
    public void agreementIsUploadedThenKept() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            ApiUrls.baseUrl = server.url();
            Application app = RuntimeEnvironment.getApplication();
            BaseApplication.Companion.setAppContext(app);
            // The client is rebuilt after the base URL changes, and before any request is made.
            HttpManager.getInstance().resetClient().build();

            ChildPrivacyHelper.getInstance().agreePrivacy();
            // The upload completes asynchronously. The loop polls the preference at most 100
            // times, 50 ms apart, about 5 s in all.
            for (int i = 0; i < 100 && !PrefsHelper.getValue(app, "key_child_privacy", false); i++) {
                Thread.sleep(50);
            }
            assertTrue(PrefsHelper.getValue(app, "key_child_privacy", false));
            // Reads what the server stored at the child-privacy path.
            assertEquals(Boolean.TRUE, server.store.get("/childlaunchpad/api/childprivacy").getBoolean("allowChildPrivacy"));
            assertTrue(ChildPrivacyHelper.getInstance().isPrivacyAgreed());
        } finally {
            ApiUrls.baseUrl = ApiUrls.ONLINE_BASE_URL;
            server.stop();
        }
    }
}
