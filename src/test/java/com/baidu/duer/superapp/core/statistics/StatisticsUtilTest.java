/*
 * Sends events through StatisticsUtil to a local ApiServer, then reads the JSON records the server
 * stores, in order. The server becomes the target when ApiUrls.cloudUrl is set and the HttpManager
 * client is rebuilt. awaitEvent polls because sending finishes after the report call returns.
 */
package com.baidu.duer.superapp.core.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.baidu.duer.superapp.core.network.ApiUrls;
import com.baidu.duer.superapp.network.HttpManager;
import com.baidu.duer.superapp.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** Events reach the API stand-in as one JSON record each. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsUtilTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiUrls.cloudUrl = server.url();
        HttpManager.getInstance().resetClient().build();
    }

    @After
    public void tearDown() {
        // cloudUrl is static, so it is restored before the server stops.
        ApiUrls.cloudUrl = ApiUrls.ONLINE_CLOUD_URL;
        server.stop();
    }

    private JSONObject awaitEvent(int index) throws InterruptedException {
        // Checks up to 100 times, 50 ms apart (about five seconds), and stops once the list holds
        // index + 1 records.
        for (int i = 0; i < 100 && server.events.size() <= index; i++) {
            Thread.sleep(50);
        }
        assertTrue("no event " + index, server.events.size() > index);
        return server.events.get(index);
    }

    @Test
    public void appServerEventCarriesItsExtrasAndCustomer() throws Exception {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("language", "en");
        HashMap<String, Object> customer = new HashMap<>();
        customer.put("sn", "SN1");
        StatisticsUtil.reportEventWithCustomer("dueros://appserver/dma/DialogueLanguageSwitch", extras, customer);
        JSONObject event = awaitEvent(0);
        assertEquals("appserver", event.getString("kind"));
        assertEquals("dueros://appserver/dma/DialogueLanguageSwitch", event.getString("event"));
        assertEquals("en", event.getJSONObject("attributes").getString("language"));
        assertEquals("SN1", event.getJSONObject("customer").getString("sn"));
    }

    @Test
    public void timedEventIsSentOnlyWhenEndedAfterAStart() throws Exception {
        // Ending a1, which was never started, must send nothing, so the first record is a2.
        StatisticsUtil.endEvent("a1", "none");
        StatisticsUtil.startEvent("a2", "speaker");
        StatisticsUtil.endEvent("a2", "speaker");
        JSONObject event = awaitEvent(0);
        assertEquals("a2", event.getString("event"));
        assertEquals("speaker", event.getString("label"));
        // Only a non-negative value is asserted, since a start and end called one after the other
        // can measure zero.
        assertTrue(event.getLong("duration") >= 0);
        // Waiting 200 ms gives a late record time to arrive before the count is checked to be
        // exactly one.
        Thread.sleep(200);
        assertEquals(1, server.events.size());
    }
}
