/*
 * Runs UserManager against a local HTTP server whose getInfo route always returns the same user.
 * setUp points the API base URL and the HTTP client at that server, and tearDown restores them.
 * fetch turns the listener callback into a blocking call. Counting server calls shows that a
 * second fetch makes no new request. Logout must post PreLogoutEvent at once, and LogoutEvent only
 * after main-looper time passes, and it must clear the stored user.
 */
package com.baidu.duer.oversea.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.baidu.duer.oversea.user.storage.UserInfoStore;
import com.baidu.duer.superapp.core.network.ApiUrls;
import com.baidu.duer.superapp.core.network.interceptor.RedirectInterceptor;
import com.baidu.duer.superapp.network.HttpManager;
import com.baidu.duer.superapp.service.user.DumiUserInfo;
import com.baidu.duer.superapp.service.user.IDumiUserInfoListener;
import com.baidu.duer.superapp.service.user.LogoutEvent;
import com.baidu.duer.superapp.service.user.PreLogoutEvent;
import com.baidu.duer.superapp.stub.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** The user info fetched from the API stand-in and cached, and logout's two events. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private ApiServer server;
    /**
     * Collector fills this list in arrival order, so each event's index shows which was posted
     * first.
     */
    private final List<Object> events = new ArrayList<>();

    /** EventBus is instrumented (robolectric.properties): subscribers live in a nested class. */
    public class Collector {
        @Subscribe
        public void onPreLogout(PreLogoutEvent e) {
            events.add(e);
        }

        @Subscribe
        public void onLogout(LogoutEvent e) {
            events.add(e);
        }
    }

    private final Collector subscriber = new Collector();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port; url() gives the address then used as the base
        // URL.
        server = ApiServer.start(0);
        server.route("/saiya/user/getInfo", (s, call, ex) -> new Object[]{200, "application/json",
                "{\"status\":0,\"data\":{\"user_id\":7,\"user_name\":\"ann\",\"head_img\":\"h.png\"}}".getBytes(StandardCharsets.UTF_8)});
        ApiUrls.baseUrl = server.url();
        // After baseUrl changes, the client is reset and rebuilt with a RedirectInterceptor.
        HttpManager.getInstance().resetClient().addInterceptor(new RedirectInterceptor()).build();
        UserManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
        // baseUrl is a static field that later tests share, so the online value is put back.
        ApiUrls.baseUrl = ApiUrls.ONLINE_BASE_URL;
        server.stop();
    }

    private DumiUserInfo fetch() throws InterruptedException {
        // The one-element array carries the result out of the anonymous listener, which can only
        // capture effectively final locals.
        final DumiUserInfo[] got = new DumiUserInfo[1];
        CountDownLatch latch = new CountDownLatch(1);
        UserManager.getInstance().fetchUserInfo(new IDumiUserInfoListener() {
            @Override
            public void onSuccess(DumiUserInfo userInfo) {
                got[0] = userInfo;
                latch.countDown();
            }

            @Override
            public void onFail(int httpStatus, Throwable throwable) {
                // A failure also counts down and leaves got[0] null, so fetch returns null instead
                // of waiting out the timeout.
                latch.countDown();
            }
        });
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        return got[0];
    }

    @Test
    public void userInfoIsFetchedOnceThenServedFromCacheUntilLogout() throws Exception {
        DumiUserInfo info = fetch();
        assertEquals("ann", info.userName);
        assertEquals(7, UserInfoStore.getDumiUserInfo(RuntimeEnvironment.getApplication()).userId);
        // Requests so far; it is compared after the second fetch to show that no new call reached
        // the server.
        int requests = server.calls.size();
        assertEquals("ann", fetch().userName);
        assertEquals("cached: no second request", requests, server.calls.size());

        UserManager.getInstance().performLogout(true);
        assertTrue(events.get(0) instanceof PreLogoutEvent);
        // Right after performLogout only the pre-logout event has arrived; LogoutEvent needs the
        // looper to run.
        assertEquals(1, events.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The true passed to performLogout shows up here as silentLogout.
        assertTrue(((LogoutEvent) events.get(1)).silentLogout);
        assertNull(UserInfoStore.getDumiUserInfo(RuntimeEnvironment.getApplication()));
    }
}
