package com.baidu.duer.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's side of the bridge is played by hand: the URLs its script loads, as the script would.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewTest {
    /**
     * The view and client are rebuilt in `setUp`, so no queued messages or handlers carry over
     * between tests.
     */
    private BridgeWebView view;
    private BridgeWebView.BridgeWebViewClient client;

    @Before
    public void setUp() {
        // The view gets a started Activity as its context; the threading test later casts that
        // context back to attach the view to the window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new BridgeWebView(activity);
        client = view.getWebViewClient();
    }

    /**
     * Takes the JSON argument between the first "(" and the last ")" of the last evaluated script:
     * "WebViewJavascriptBridge._handleMessageFromNative({...})" yields "{...}". The assertion
     * fails, showing the script, if anything else was evaluated last.
     */
    private JSONObject lastMessageToPage() throws Exception {
        String js = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("WebViewJavascriptBridge._handleMessageFromNative("));
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
    }

    @Test
    public void pageMessageGetsTheHandlersAnswer() throws Exception {
        List<Object> received = new ArrayList<>();
        // The handler records what the page sent and answers through the callback with a JSON
        // string.
        view.registerHandler("getLoginState", (name, data, callback) -> {
            received.add(data);
            callback.respond("{\"isLogin\":false}");
        });
        client.onPageFinished(view, "http://127.0.0.1/page.html");

        // The page signals a queued message; the bridge asks for the queue.
        assertTrue(client.shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/"));
        // The bridge answers the page's signal by loading the fetch-queue script as a
        // `javascript:` URL rather than evaluating it.
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(view).getLastLoadedUrl());

        // The page hands its queue back.
        assertTrue(client.shouldOverrideUrlLoading(view,
                "yy://return/_fetchQueue/[{\"handlerName\":\"getLoginState\",\"data\":{\"from\":\"h5\"},\"callbackId\":\"cb_7\"}]"));

        // The page's "data" arrives as an object whose string form matches the JSON the page sent.
        assertEquals("{\"from\":\"h5\"}", received.get(0).toString());
        JSONObject answer = lastMessageToPage();
        // The answer is addressed by `responseId`, which echoes the page's `callbackId` "cb_7",
        // and carries the handler's string unchanged as `responseData`.
        assertEquals("cb_7", answer.getString("responseId"));
        assertEquals("{\"isLogin\":false}", answer.getString("responseData"));
    }

    @Test
    public void nativeMessageWaitsForThePageAndItsAnswerReachesTheCallback() throws Exception {
        List<Object> answers = new ArrayList<>();
        // The callback collects each answer, so the test can check that exactly this send's reply
        // reached it.
        view.sendMessageWithCallback("notifyCurrentAudioId", new JSONObject("{\"audioItemId\":\"1\"}"), answers::add);
        // Not sent before the page has loaded.
        assertNull(shadowOf(view).getLastEvaluatedJavascript());

        client.onPageFinished(view, "http://127.0.0.1/page.html");
        JSONObject sent = lastMessageToPage();
        assertEquals("notifyCurrentAudioId", sent.getString("handlerName"));
        // The bridge generates the callback id; the page's reply must echo it as `responseId` for
        // the answer to reach `answers`.
        String callbackId = sent.getString("callbackId");

        client.shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/");
        client.shouldOverrideUrlLoading(view,
                "yy://return/_fetchQueue/[{\"responseId\":\"" + callbackId + "\",\"responseData\":\"ok\"}]");
        // The reply is matched to the stored callback by its id and delivered as the plain string
        // "ok".
        assertEquals("ok", answers.get(0));
    }

    @Test
    public void unknownHandlerGetsNoAnswerAndAppSchemeIsKept() throws Exception {
        client.onPageFinished(view, "http://127.0.0.1/page.html");
        client.shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/");
        client.shouldOverrideUrlLoading(view,
                "yy://return/_fetchQueue/[{\"handlerName\":\"noSuchHandler\",\"data\":{},\"callbackId\":\"cb_1\"}]");
        // Nothing is evaluated at all, even though the page supplied a `callbackId`: an
        // unregistered handler name produces no reply.
        assertNull(shadowOf(view).getLastEvaluatedJavascript());
        // Links into the app are not loaded by the page.
        assertTrue(client.shouldOverrideUrlLoading(view, "xiaoduapp://open_local_page?page=earphoneSetting"));
    }

    @Test
    public void messageSentFromAnotherThreadReachesTheLoadedPage() throws Exception {
        ((Activity) view.getContext()).setContentView(view);
        client.onPageFinished(view, "http://127.0.0.1/page.html");
        // The send runs on a background thread, and `join` ensures it has returned. Idling the
        // main looper then runs anything the send posted there before the page's last script is
        // read.
        Thread sender = new Thread(() -> view.sendMessage("buildConnectStatus", "connected"));
        sender.start();
        sender.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("buildConnectStatus", lastMessageToPage().getString("handlerName"));
    }
}
