package com.baidu.duer.superapp.trans.session;

import static org.junit.Assert.assertEquals;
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

/** The translation-VIP newcomer trial: granted only when the pay result says paid. */
@RunWith(RobolectricTestRunner.class)
public class FreeTrialControllerTest {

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
    public void trialIsRefusedWhenTheOrderIsNotPaid() throws Exception {
        ApiServer server = ApiServer.start(0);
        ApiUrls.baseUrl = server.url();
        HttpManager.getInstance().resetClient().build();
        try {
            // The gateway grants a pre-order; the pay-result host never reports it paid.
            server.route("/xiaoduapp/v1/http", (s, call, ex) -> ApiServer.json(JSON.parseObject(
                    "{\"payload\":{\"resources\":[{\"payload\":{\"status\":0,\"info\":{\"preOrderId\":\"P1\"}}}]}}")));
            assertEquals(List.of("failure"), run(server));
            assertTrue(server.calls.toString(), server.calls.toString().contains("GetNewcomertrial"));

            // Not eligible: no pre-order, refused at once.
            server.route("/xiaoduapp/v1/http", (s, call, ex) -> ApiServer.json(JSON.parseObject(
                    "{\"payload\":{\"resources\":[{\"payload\":{\"status\":1}}]}}")));
            assertEquals(List.of("failure"), run(server));
        } finally {
            ApiUrls.baseUrl = ApiUrls.ONLINE_BASE_URL;
            server.stop();
        }
    }
}
