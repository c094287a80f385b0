package com.baidu.duer.superapp.core.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.oversea.user.UserServiceImpl;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.BaseWebFragment;
import com.baidu.duer.superapp.core.fragment.H5WebFragment;
import com.baidu.duer.superapp.core.scheme.SchemeDispatcher;
import com.baidu.duer.superapp.core.webview.helper.WebLauncher;
import com.baidu.duer.superapp.service.user.BdussExpiredEvent;
import com.baidu.duer.superapp.service.user.UserService;
import com.baidu.duer.superapp.stub.ApiServer;
import com.baidu.duer.webview.BridgeWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The web page screen as the app opens it (WebLauncher), and the page's side of the JS bridge played
 * by hand: the URLs its script loads.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {
    private ApiServer server;
    private CommonWebActivity activity;
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onExpired(BdussExpiredEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.Companion.setAppContext(app);
        Skeleton.getInstance().registerService(UserService.class, UserServiceImpl.class.getName());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    private BridgeWebView open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        WebLauncher.INSTANCE.openWebUrl(app, url, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        BaseWebFragment fragment = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseWebFragment) {
                fragment = (BaseWebFragment) f;
            }
        }
        return fragment.getWebView();
    }

    /**
     * The page sends one bridge message: the bridge hands it to the handler registered under its name
     * (BridgeWebViewTest covers the queue the script uses; under Robolectric the javascript: URL of that
     * fetch would become the WebView's current URL, which a real WebView never reports).
     */
    private void pageSends(BridgeWebView view, String handler, Object data) {
        view.getMessageHandlers().get(handler).handle(handler, data, answer -> { });
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensTheGivenUrl() {
        String url = server.url() + "/help/faq.html";
        BridgeWebView view = open(url);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // CommonTitleActivity's title-bar template is around the page
        assertTrue(activity.findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_title) != null);
    }

    @Test
    public void h5FragmentEmbedsThePageOnceItIsShown() {
        String url = server.url() + "/cards/tab.html";
        H5WebFragment fragment = new H5WebFragment();
        Bundle args = new Bundle();
        args.putString("web_url", url);
        fragment.setArguments(args);
        fragment.setUserVisibleHint(false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        // BaseFragment's lazy load: nothing loads while the tab is hidden
        assertNull(shadowOf(fragment.getWebView()).getLastLoadedUrl());

        fragment.setUserVisibleHint(true);
        assertEquals(url, shadowOf(fragment.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void pageMessagesReachTheirHandlers() {
        BridgeWebView view = open(server.url() + "/help/faq.html");

        // callLogin: the page reports an expired session
        pageSends(view, "callLogin", new org.json.JSONObject());
        assertTrue(events.get(0) instanceof BdussExpiredEvent);

        // openScheme: a local-page link goes to the handler registered for its page
        List<String> opened = new ArrayList<>();
        SchemeDispatcher.getInstance().register("earphoneSetting", (type, status, d) -> opened.add(type + ":" + d.get("clientId")));
        pageSends(view, "openScheme", "xiaoduapp://open_local_page?page=earphoneSetting&clientId=c9");
        assertEquals("[earphoneSetting:c9]", opened.toString());
    }
}
