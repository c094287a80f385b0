/*
 * Runs the voice-note repository's cloud calls through the app's real HTTP client against a local
 * ApiServer and inspects the request that server recorded last. setUp points the static base URL
 * at the server and rebuilds the shared HttpManager client with the redirect interceptor, and
 * tearDown puts the online URL back. Each call runs to completion on the test thread via
 * runBlocking, which also carries a failure out as an exception. The checks cover the envelope's
 * url, the params' key order and number types, the returned bean, and the error message on a
 * rejected call.
 */
package com.baidu.duer.oversea.voicenote.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.duer.oversea.voicenote.model.GetVoiceNoteBosUrlBean;
import com.baidu.duer.oversea.voicenote.model.StoreVoiceNotesBean;
import com.baidu.duer.superapp.core.network.ApiUrls;
import com.baidu.duer.superapp.core.network.interceptor.RedirectInterceptor;
import com.baidu.duer.superapp.network.HttpManager;
import com.baidu.duer.superapp.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The voice notes' cloud requests, sent through the app's HTTP stack to the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNotesListNetRepositoryTest {
    private ApiServer server;
    private final VoiceNotesListNetRepository repository = new VoiceNotesListNetRepository();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiUrls.baseUrl = server.url();
        // The client comes from HttpManager.getInstance() and is shared, so it is reset and
        // rebuilt here before each test rather than reused from an earlier one.
        HttpManager.getInstance().resetClient().addInterceptor(new RedirectInterceptor()).build();
    }

    @After
    public void tearDown() {
        // The base URL is a static field, so it is restored for whichever test runs next.
        ApiUrls.baseUrl = ApiUrls.ONLINE_BASE_URL;
        server.stop();
    }

    /**
     * Takes the newest recorded call from a copy of the list, requires it to have gone to the host
     * gateway.example, and parses its body as JSON.
     */
    private JSONObject lastBody() {
        ArrayList<ApiServer.Call> calls = new ArrayList<>(server.calls);
        ApiServer.Call call = calls.get(calls.size() - 1);
        assertEquals("gateway.example", call.host);
        return JSON.parseObject(call.body);
    }

    @Test
    public void storeSendsTheNoteInTheGatewayEnvelope() throws Exception {
        StoreVoiceNotesBean bean = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                repository.storeVoiceNotes("n1", "voicenote/7/n1.mp3", "voicenote/7/n1.zip", "title", 1700000000L, 42, "hello", cont));
        assertEquals(0, bean.getStatus());
        // The raw body text is checked here rather than a parsed object, because key order and
        // numeric types are the point of the test.
        String body = new ArrayList<>(server.calls).get(server.calls.size() - 1).body;
        // url comes first, then params in the order they were set; numbers stay JSON numbers
        assertTrue(body, body.startsWith("{\"url\":\"dueros://appserver/bot/dma/StoreVoiceNotes\",\"params\":{\"noteId\":\"n1\",\"pcm\""));
        // 1700000000L and 42 must appear unquoted and side by side, in the order the repository
        // sets them.
        assertTrue(body, body.contains("\"noteCreateTime\":1700000000,\"pcmDuration\":42,"));
        assertEquals("hello", lastBody().getJSONObject("params").getString("notePreview"));
    }

    @Test
    public void bosUrlRequestSendsOneDirectory() throws Exception {
        GetVoiceNoteBosUrlBean bean = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                repository.getVoiceNoteBosUrl("voicenote/7/n1.mp3", cont));
        // One directory is sent, so exactly one resource should come back.
        assertEquals(1, bean.getData().getResources().size());
        JSONObject body = lastBody();
        assertEquals("dueros://appserver/bot/dma/GetVoiceNoteBosUrl", body.getString("url"));
        // bosDirList must be a JSON array holding just the one path given to the call.
        assertEquals("[\"voicenote/7/n1.mp3\"]", body.getJSONObject("params").getJSONArray("bosDirList").toJSONString());
    }

    @Test
    public void failedRequestThrowsWithItsStatus() throws Exception {
        server.sessionExpired = true;
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> repository.deleteVoiceNotes("n1", cont));
            fail("expected the request to fail");
        } catch (RuntimeException e) {
            // the stand-in answers 401 while the session is expired; the code reaches the message
            assertEquals("Request fail: 401", e.getMessage());
        }
    }
}
