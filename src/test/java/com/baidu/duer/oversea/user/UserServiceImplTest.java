/*
 * Checks which implementation Skeleton hands out for each service interface, and that the about
 * page's protocol link opens CommonWebActivity. It also checks how UserServiceImpl turns car-plate
 * answers from a local HTTP server into callback results. Each test points ApiUrls.baseUrl and the
 * HTTP client at a fresh server, and tearDown restores the online URL. await turns the callback
 * into a blocking call: it returns "ok:" plus the plate on success, or the code, a colon and the
 * message on failure.
 */
package com.baidu.duer.oversea.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.oversea.equalizer.provider.EqualizerProviderImpl;
import com.baidu.duer.superapp.appinfo.AppInfo;
import com.baidu.duer.superapp.core.network.ApiUrls;
import com.baidu.duer.superapp.core.network.interceptor.RedirectInterceptor;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.feedback.FeedbackService;
import com.baidu.duer.superapp.network.HttpManager;
import com.baidu.duer.superapp.provider.OverseaProviderImpl;
import com.baidu.duer.superapp.service.dma.DmaStateObserver;
import com.baidu.duer.superapp.service.user.UserService;
import com.baidu.duer.superapp.settings.provider.AboutProviderImpl;
import com.baidu.duer.superapp.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The services the app's start registers (UserService, DmaStateObserver as the equalizer's, AppInfo, FeedbackService as the about page's), and the car-plate answers' rules. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceImplTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks any free port; each test adds its own routes.
        server = ApiServer.start(0);
        ApiUrls.baseUrl = server.url();
        HttpManager.getInstance().resetClient().addInterceptor(new RedirectInterceptor()).build();
    }

    @After
    public void tearDown() {
        ApiUrls.baseUrl = ApiUrls.ONLINE_BASE_URL;
        server.stop();
    }

    @Test
    public void startRegistersTheAccountAboutAppInfoAndEqualizerServices() {
        Skeleton skeleton = Skeleton.getInstance();
        assertTrue(skeleton.generateServiceInstance(UserService.class) instanceof UserServiceImpl);
        assertTrue(skeleton.generateServiceInstance(DmaStateObserver.class) instanceof EqualizerProviderImpl);
        AppInfo appInfo = skeleton.generateServiceInstance(AppInfo.class);
        assertTrue(appInfo instanceof OverseaProviderImpl);
        assertEquals("1.4.6.0", appInfo.getVersionName());
        FeedbackService about = skeleton.generateServiceInstance(FeedbackService.class);
        assertTrue(about instanceof AboutProviderImpl);
        // Argument 1 selects the page whose URL is checked below.
        about.showProtocolPage(1);
        // Robolectric records started activities instead of running them, so the intent is read
        // back here.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://assistant.example/saiya/xiaodu/privacylaw/index.html", page.getStringExtra("web_url"));
    }

    private static byte[] json(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The one-element array carries the answer out of the anonymous callback; the latch fails the
     * test if no answer comes within 10 s.
     */
    private String[] await(java.util.function.Consumer<UserService.ICarPlateCallback> call) throws InterruptedException {
        String[] got = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        call.accept(new UserService.ICarPlateCallback() {
            @Override
            public void onSuccess(String plate) {
                got[0] = "ok:" + plate;
                done.countDown();
            }

            @Override
            public void onFailure(int code, String msg) {
                got[0] = code + ":" + msg;
                done.countDown();
            }
        });
        // Either callback counts down, so a failure answer ends the wait as quickly as a success.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return got;
    }

    @Test
    public void carPlateIsTheTaggedCarAndAnErrorAnswerGivesItsNumber() throws Exception {
        // The car list travels Base64-encoded inside the data field; NO_WRAP keeps line breaks out
        // of the JSON string.
        String cars = Base64.encodeToString(json("{\"cars\":[{\"plate\":\"A1\",\"tag\":0},{\"plate\":\"B2\",\"tag\":1},"
                + "{\"plate\":\"C3\",\"tag\":0}]}"), Base64.NO_WRAP);
        server.route("/carownerui/api/car/get", (s, call, ex) -> new Object[]{200, "application/json",
                json("{\"error\":0,\"data\":\"" + cars + "\"}")});
        server.route("/carownerui/api/car/add", (s, call, ex) -> new Object[]{200, "application/json",
                json("{\"error\":12,\"msg\":\"plate exists\"}")});
        UserServiceImpl service = new UserServiceImpl();
        // B2 is the only one of the three cars with tag 1, and it is the plate returned.
        assertEquals("ok:B2", await(service::getCarPlate)[0]);
        // Error 12 with msg "plate exists" reaches the callback as code 12 and message "12_plate
        // exists", so the message carries the code as a prefix.
        assertEquals("12:12_plate exists", await(cb -> service.addCarPlate("B2", cb))[0]);
    }

    @Test
    public void loginStartsASession() {
        // login needs no server route here; isLogin is true right after it.
        UserServiceImpl service = new UserServiceImpl();
        service.login();
        assertTrue(service.isLogin());
    }
}
