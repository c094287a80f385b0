/*
 * Each test starts a fresh HTTP server on a loopback port and initialises the shared NetClient
 * singleton with the Robolectric application. It then builds a request and checks the outcome,
 * either through a Recorder callback or through a synchronous ResultHolder. Asynchronous results
 * are delivered through the main looper, so await drains that looper in a polling loop until
 * doAfter has fired.
 */
package app.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.baidu.duer.net.result.ErrorResult;
import com.baidu.duer.net.result.ResultCallbackAdapter;
import com.baidu.duer.net.result.ResultHolder;
import com.baidu.duer.net.result.ResultParser;
import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.cookie.store.MemoryCookieStore;

import net.garrobex.NetClient;
import net.rentarex.GetRequest;
import net.rentarex.PostRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

/**
 * GET and POST through the app's network client against a local server that echoes what it got.
 */
@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which base then reads back, so tests never
        // compete for a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // The reply is the method, the query string and the body joined by single spaces.
            // URI.getQuery returns null when there is no query, which is why the POST test expects
            // the text "null".
            String reply = exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " " + body;
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // NetClient is a singleton, so it is initialised again before each test with a new
        // in-memory cookie store.
        NetClient.getInstance().init(RuntimeEnvironment.getApplication(), new MemoryCookieStore());
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
    }

    /**
     * Records callbacks in the order they arrive. The after flag is volatile so that await, which
     * reads it in a loop, sees the write from the callback.
     */
    static class Recorder extends ResultCallbackAdapter<Object> {
        final List<String> events = new ArrayList<>();
        volatile boolean after;

        @Override
        public void doSuccess(int resId, boolean cached, Object data) {
            events.add("success:" + cached + ":" + data);
        }

        @Override
        public void doError(int resId, int errorCode, String message) {
            events.add("error:" + errorCode);
        }

        @Override
        public void doAfter(int reqId) {
            events.add("after");
            after = true;
        }
    }

    /**
     * Polls for up to 10 seconds. Each pass runs whatever is queued on the main looper, then
     * sleeps 20 ms so network threads can progress. On timeout it returns silently and leaves the
     * assertion to fail.
     */
    private static void await(Recorder recorder) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!recorder.after && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void getSendsParamsAndParsesTheReply() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("pid", "p1");
        GetRequest request = new GetRequest().setUrl(base + "/echo").setTag("t");
        request.setParams(params);
        request.setCallback(new ResultParser<String>(String.class) {
            @Override
            public String parse(String t) {
                return t.toUpperCase();
            }
        });
        Recorder recorder = new Recorder();
        request.buildCall().execute(recorder);
        await(recorder);
        // The parser upper-cases the raw echo, so "GET pid=p1 " becomes "GET PID=P1 ". The
        // trailing space comes from the empty body.
        assertEquals(List.of("success:false:GET PID=P1 ", "after"), recorder.events);
    }

    @Test
    public void cachedSyncRequestWithNothingCachedAsksTheServer() {
        Map<String, String> params = new HashMap<>();
        // A nanoTime value makes this request's parameters differ from those of any request made
        // before it.
        params.put("n", "" + System.nanoTime());
        GetRequest request = new GetRequest().setUrl(base + "/echo").setCached(true);
        request.setParams(params);
        // executeSync blocks and returns the holder itself, so no looper draining is needed.
        ResultHolder holder = request.buildCall().executeSync();
        assertEquals("GET n=" + params.get("n") + " ", holder.getData());
    }

    @Test
    public void postStringSendsTheBody() throws Exception {
        PostRequest request = new PostRequest().setUrl(base + "/echo").setTag("t")
                .setHeaders(new HashMap<String, String>())
                .setBody("{\"a\":1}")
                .setMediaType(MediaType.parse("application/json"))
                .setParamType(com.baidu.duer.net.config.ParamType.string);
        Recorder recorder = new Recorder();
        request.buildCall().execute(recorder);
        await(recorder);
        // The URL has no query, so the echo reads "POST null" followed by the JSON body, which is
        // sent as a string parameter.
        assertEquals(List.of("success:false:POST null {\"a\":1}", "after"), recorder.events);
    }

    @Test
    public void postWithoutHeadersFailsBeforeTheNetwork() {
        PostRequest request = new PostRequest().setUrl(base + "/echo");
        Recorder recorder = new Recorder();
        request.buildCall().execute(recorder);
        // There is no await here: the error and doAfter must both arrive before execute returns,
        // with no network involved.
        assertEquals(List.of("error:" + ErrorResult.TYPE_PARAM_EMPTY.getCode(), "after"), recorder.events);
    }

    @Test
    public void invalidUrlIsRejected() {
        GetRequest request = new GetRequest().setUrl("not a url");
        Recorder recorder = new Recorder();
        request.buildCall().execute(recorder);
        // Checking after immediately after execute shows that the invalid URL is rejected before
        // execute returns.
        assertTrue(recorder.after);
        assertEquals("error:" + ErrorResult.TYPE_URL_INVALID.getCode(), recorder.events.get(0));
        assertFalse(recorder.events.get(0).startsWith("success"));
    }
}
