/*
 * Checks the newcomer trial flow of FreeTrialController against a local HTTP server that answers
 * the gateway call with status 1. The controller is started from a real Robolectric activity, its
 * listener outcomes are collected, and the server's recorded calls show that the eligibility
 * request was made and that no pay-result request followed.
 */
package com.baidu.duer.superapp.trans.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.superapp.core.network.ApiUrls;
import com.baidu.duer.superapp.network.HttpManager;
import com.baidu.duer.superapp.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The translation-VIP newcomer trial's rule: without a pre-order from the gateway there is no trial. */
@RunWith(RobolectricTestRunner.class)
public class FreeTrialControllerTest {

    /**
     * Pumps the main looper up to 300 times, each pass advancing 500 ms of virtual time and
     * sleeping 20 ms of real time for network threads, so it waits at least about 6 s before
     * returning an empty list if no callback arrived.
     */
    private static List<String> run(ApiServer server) throws Exception {
        List<String> outcome = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new FreeTrialController(activity, new FreeTrialController.FreeTrialListener() {
            public void onSuccess() { outcome.add("success"); }
            public void onFailure() { outcome.add("failure"); }
            public void onCancel() { outcome.add("cancel"); }
        }).start();
        for (int i = 0; i < 300 && outcome.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return outcome;
    }

    @Test
    public void notEligibleIsRefusedWithoutAPayQuery() throws Exception {
        // Port 0 lets the server pick a free port, which url() then reports.
        ApiServer server = ApiServer.start(0);
        String before = ApiUrls.baseUrl;
        // The base URL is swapped and the HTTP client rebuilt so requests reach the local server;
        // the finally block puts the old URL back for later tests.
        ApiUrls.baseUrl = server.url();
        HttpManager.getInstance().resetClient().build();
        try {
            // The gateway grants no pre-order (status 1): refused at once, the pay result is never asked.
            server.route("/xiaoduapp/v1/http", (s, call, ex) -> ApiServer.json(JSON.parseObject(
                    "{\"payload\":{\"resources\":[{\"payload\":{\"status\":1}}]}}")));
            assertEquals(List.of("failure"), run(server));
            // server.calls records every request; its text is the assertion message, so a failure
            // shows what was actually called.
            assertTrue(server.calls.toString(), server.calls.toString().contains("GetNewcomertrial"));
            assertFalse(server.calls.toString(), server.calls.toString().contains("payresult"));
        } finally {
            ApiUrls.baseUrl = before;
            server.stop();
        }
    }
}
