/*
 * Runs requests through HttpManager against a local ApiServer, then checks what reached the server
 * and which callback fired. setUp starts the server, points ApiUrls.baseUrl at it, rebuilds the
 * client with a cookie jar, logging and three interceptors, and registers the EventBus collector.
 * tearDown undoes each of these steps. The post helper blocks until a callback answers, so each
 * test can assert as soon as it returns.
 */
package com.baidu.duer.superapp.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.duer.superapp.core.network.interceptor.RedirectInterceptor;
import com.baidu.duer.superapp.core.network.interceptor.RetryInterceptor;
import com.baidu.duer.superapp.core.network.interceptor.SessionCheckInterceptor;
import com.baidu.duer.superapp.network.HttpManager;
import com.baidu.duer.superapp.network.HttpResponse;
import com.baidu.duer.superapp.network.ResponseCallback;
import com.baidu.duer.superapp.service.user.BdussExpiredEvent;
import com.baidu.duer.superapp.stub.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The app's HTTP stack, built as BaseApplication builds it, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpStackTest {
    private ApiServer server;
    /**
     * The subscriber writes this and the test method reads it. An AtomicReference makes the value
     * set during delivery visible to the reading thread.
     */
    private final AtomicReference<BdussExpiredEvent> expired = new AtomicReference<>();

    /** EventBus is instrumented (robolectric.properties): subscribers live in a nested class. */
    public class Collector {
        @Subscribe
        public void onExpired(BdussExpiredEvent event) {
            expired.set(event);
        }
    }

    private final Collector collector = new Collector();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        // Requests that give only a path, such as /login, are resolved against this value, so they
        // reach the local server.
        ApiUrls.baseUrl = server.url();
        UserCookieJar cookieJar = new UserCookieJar();
        // The same UserCookieJar goes to the client and to CookieSyncRequestFactory, so the cookie
        // the /login route sets is the one sent to /whoami. build() comes last, after every
        // interceptor has been added.
        HttpManager.getInstance().resetClient().setCookieJar(cookieJar).addLoggingInterceptor(new HttpLogger())
                .addInterceptor(new SessionCheckInterceptor()).addInterceptor(new RetryInterceptor())
                .addInterceptor(new RedirectInterceptor()).setRequestFactory(new CookieSyncRequestFactory(cookieJar)).build();
        EventBus.getDefault().register(collector);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(collector);
        // ApiUrls.baseUrl is static, so it is restored here; otherwise later tests would still
        // target this stopped server.
        ApiUrls.baseUrl = ApiUrls.ONLINE_BASE_URL;
        server.stop();
    }

    /**
     * Returns a two-slot array: the body at index 0 on success, or the status code at index 1 on
     * failure, with the other slot left null. The latch turns the asynchronous callback into a
     * blocking call, and the test fails if neither callback runs within 10 seconds.
     */
    private Object[] post(String url, String body) throws InterruptedException {
        final Object[] result = new Object[2];
        final CountDownLatch latch = new CountDownLatch(1);
        SuperAppRequest<String> request = new SuperAppRequest<>(String.class, url, new ResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                result[0] = response.getBody();
                latch.countDown();
            }

            @Override
            public void onFail(int statusCode, Throwable t) {
                result[1] = statusCode;
                latch.countDown();
            }
        });
        request.setBodyJson(body);
        HttpManager.getInstance().post(request);
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void relativePathGoesToTheApiHost() throws Exception {
        post("/appserver/statistics/app/v1", "{\"event\":\"e1\"}");
        assertEquals("e1", server.events.get(0).getString("event"));
    }

    @Test
    public void expiredSessionTakesTheErrorPathAndPostsTheEvent() throws Exception {
        server.sessionExpired = true;
        Object[] result = post("/saiya/user/getInfo", "{}");
        assertEquals(401, result[1]);
        // The event is read only after the main looper has run its queued work, so a post
        // delivered through the main thread has reached the collector.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("SessionCheckInterceptor", expired.get().getValue());
    }

    @Test
    public void cookiesSetByTheServerAreSentBack() throws Exception {
        server.route("/login", (s, call, ex) -> {
            ex.getResponseHeaders().add("Set-Cookie", "BDUSS=abc; Path=/");
            return ApiServer.json(ApiServer.ok(null));
        });
        final String[] cookie = new String[1];
        server.route("/whoami", (s, call, ex) -> {
            cookie[0] = ex.getRequestHeaders().getFirst("Cookie");
            return ApiServer.json(ApiServer.ok(null));
        });
        post("/login", "{}");
        post("/whoami", "{}");
        // Only the name=value pair comes back; the Path attribute from Set-Cookie is not sent.
        assertEquals("BDUSS=abc", cookie[0]);
    }

    @Test
    public void failedGetIsRetriedButPostIsSentOnce() throws Exception {
        final int[] hits = new int[1];
        server.route("/flaky", (s, call, ex) -> {
            hits[0]++;
            // The first two hits answer 503 with an empty body and the third answers ok("up"). A
            // GET that ends in success must therefore have been sent three times.
            return hits[0] < 3 ? new Object[]{503, "text/plain", new byte[0]} : ApiServer.json(ApiServer.ok("up"));
        });
        final CountDownLatch latch = new CountDownLatch(1);
        final Object[] body = new Object[1];
        HttpManager.getInstance().get2(new SuperAppRequest<>(String.class, "/flaky", new ResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                body[0] = response.getBody();
                latch.countDown();
            }

            @Override
            public void onFail(int statusCode, Throwable t) {
                body[0] = statusCode;
                latch.countDown();
            }
        }));
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        assertEquals(3, hits[0]);
        assertTrue(String.valueOf(body[0]).contains("up"));

        // With the counter reset, the route is back at its 503 stage. A POST fails with hits still
        // at 1, which shows it was not resent.
        hits[0] = 0;
        Object[] result = post("/flaky", "{}");
        assertEquals(503, result[1]);
        assertEquals(1, hits[0]);
    }
}
