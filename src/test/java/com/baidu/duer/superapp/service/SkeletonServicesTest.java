/*
 * Exercises services that the web page's bridge, the scanner and the debug screen get from the
 * skeleton, against the ApiServer whose address comes from the superapp.api.host property. Most
 * tests open a page through WebLauncher, build CommonWebActivity from the started intent, and hand
 * a message straight to a named bridge handler. They then follow its effects through the answers
 * list, the next started intents or the server's /__stub endpoints. open stores the activity field
 * that later checks read, so it must run before any use of activity. Background work is awaited by
 * polling loops around idle.
 */
package com.baidu.duer.superapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.config.ConfigRepository;
import com.baidu.duer.superapp.core.scheme.SchemeDispatcher;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.core.webview.helper.WebLauncher;
import com.baidu.duer.superapp.drawable.ViewIds;
import com.baidu.duer.superapp.host.StartHost;
import com.baidu.duer.superapp.qrscan.activity.CaptureActivity;
import com.baidu.duer.superapp.test.DebugActivity;
import com.baidu.duer.webview.BridgeWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The services the web page, the scanner and the debug screen look up through the skeleton, as the app registers them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartHost.InstallStep.class)
public class SkeletonServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String api = System.getProperty("superapp.api.host");
    private CommonWebActivity activity;

    /**
     * The short real sleep lets background threads progress before fake looper time is advanced
     * and queued main-thread work runs.
     */
    private static void idle(int millis) throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Drains the main looper first so activities started by queued tasks are recorded. Returns
     * null once no started activity remains.
     */
    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * WebLauncher only records a started intent, so the test builds CommonWebActivity from that
     * intent itself and reaches the web view through the page fragment.
     */
    private BridgeWebView open(String url) throws InterruptedException {
        WebLauncher.INSTANCE.openWebUrl(app, url, null);
        activity = Robolectric.buildActivity(CommonWebActivity.class, next()).setup().get();
        return StartHost.webPage(activity.getSupportFragmentManager()).getWebView();
    }

    /**
     * Calls the handler registered under the given name directly, as a page message would, with
     * each answer added to the returned list. A name that has no handler makes get return null,
     * and the call then throws.
     */
    private List<Object> pageSends(BridgeWebView view, String handler, String data) throws Exception {
        java.lang.reflect.Field last = com.baidu.duer.superapp.utils.AndroidUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L); // the bridge's double-tap guard reads the real clock: a page's message each time
        List<Object> answers = new ArrayList<>();
        view.getMessageHandlers().get(handler).handle(handler, data, answers::add);
        // Answers that arrive after background work are caught by giving one second of looper time
        // before returning.
        idle(1000);
        return answers;
    }

    /**
     * A body is sent only when one is given, with output enabled first. getInputStream throws
     * FileNotFoundException on a 404 reply, which the upload poll treats as not uploaded yet.
     */
    private String http(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(api + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void pageShareOpensTheShareSheetWithThePagesLink() throws Exception {
        BridgeWebView view = open(api + "/mall/item.html");
        pageSends(view, "nativeShare", "{\"type\":2,\"data\":{\"title\":\"Earbuds\",\"content\":\"Try them\","
                + "\"targetUrl\":\"https://shop.example/item/7\",\"imagePath\":\"https://shop.example/7.png\"}}");
        // The share arrives as a chooser wrapping an ACTION_SEND. Its text joins the title,
        // content and target URL with newlines and leaves out the image path.
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Earbuds\nTry them\nhttps://shop.example/item/7", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void videoProviderCallsAnswerThePageThatItIsUnavailable() throws Exception {
        BridgeWebView view = open(api + "/video/bind.html");
        List<Object> answers = pageSends(view, "isIqiyiLogined", "{}");
        // The answer is a JSON string, so it is parsed before its status is read.
        assertEquals(-1, new JSONObject(answers.get(0).toString()).getInt("status"));
    }

    @Test
    public void backToDeviceAddAnswersAndOpensTheMainScreenThenTheDevicePage() throws Exception {
        BridgeWebView view = open(api + "/iot/add.html");
        List<Object> answers = pageSends(view, "goBackDeviceAdd", "{}");
        assertEquals(0, new JSONObject(answers.get(0).toString()).getInt("status"));
        List<String> opened = new ArrayList<>();
        // Collects every started activity until none remain, because the order of the main screen
        // and the device page is not asserted.
        for (Intent i = next(); i != null; i = next()) {
            opened.add(i.getComponent().getClassName() + " " + i.getStringExtra("web_url"));
        }
        assertTrue(opened.toString(), opened.contains("com.baidu.duer.superapp.MainActivity null"));
        assertTrue(opened.toString(), opened.contains("com.baidu.duer.superapp.core.webview.CommonWebActivity https://smarthome.example/index.html?from=oneapp#/?fullPage=1"));
    }

    @Test
    public void swanLinkIsHeldUntilThePageSaysItIsActive() throws Exception {
        BridgeWebView view = open(api + "/speaker/home.html");
        pageSends(view, "openLocalPageFromJS", "{\"schemeUrl\":\"xiaoduapp://open_swan_app?link=app42\"}");
        // Checked before the type-6 message, so the event found later must come from that message
        // and not from the link alone.
        assertFalse(http("GET", "/__stub/events", null).contains("app42"));
        pageSends(view, "sendData", "{\"type\":6}");
        String events = "";
        for (int i = 0; i < 100 && !events.contains("app42"); i++) {
            idle(50);
            events = http("GET", "/__stub/events", null);
        }
        assertTrue(events, events.contains("\"event\":\"app42\""));
    }

    @Test
    public void callLinkAndClosingSpeakerPageOpenTheLinksTheyName() throws Exception {
        List<String> opened = new ArrayList<>();
        // The registered callbacks record each page type in order, with the clientId appended for
        // earphoneSetting.
        SchemeDispatcher.getInstance().register("callByDialPad", (type, status, d) -> opened.add(type));
        SchemeDispatcher.getInstance().register("earphoneSetting", (type, status, d) -> opened.add(type + ":" + d.get("clientId")));
        BridgeWebView view = open(api + "/speaker/home.html");
        pageSends(view, "openLocalPageFromJS", "{\"schemeUrl\":\"xiaoduapp://open_local_page?page=openFishCall\"}");
        pageSends(view, "sendData", "{\"type\":10,\"data\":{\"schemeUrl\":\"xiaoduapp://open_local_page?page=earphoneSetting&clientId=c7\"}}");
        // openFishCall reaches the callByDialPad page, and the clientId c7 is carried through from
        // the second link.
        assertEquals("[callByDialPad, earphoneSetting:c7]", opened.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraPictureForThePageIsUploaded() throws Exception {
        // a camera app on the phone
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // A resolver for ACTION_IMAGE_CAPTURE and the granted CAMERA permission let the page's
        // camera choice go ahead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        BridgeWebView view = open(api + "/feedback/form.html");
        List<Object> answers = pageSends(view, "selectImageUpload", "{}");
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1); // Camera
        Intent capture = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture target is created in the external cache's image folder before the camera
        // starts. The test takes the first file there and fills it; if the folder is empty, the
        // indexing throws.
        File photo = new File(app.getExternalCacheDir(), "image");
        photo = photo.listFiles()[0];
        Files.write(photo.toPath(), "JPEG-bytes".getBytes(StandardCharsets.UTF_8)); // what the camera took
        // Delivering RESULT_OK for the capture intent is what sets off the upload.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        String stored = "";
        for (int i = 0; i < 100 && (!stored.equals("JPEG-bytes") || answers.isEmpty()); i++) { // the page's answer follows the server's
            idle(50);
            try {
                stored = http("GET", "/__stub/files/upload/" + photo.getName(), null);
            } catch (java.io.FileNotFoundException notYet) {
                // not uploaded yet
            }
        }
        assertEquals("JPEG-bytes", stored);
        assertEquals(0, new JSONObject(answers.get(0).toString()).getInt("status"));
    }

    @Test
    public void scannerShowsTheServersScanGuideForItsClientType() throws Exception {
        // Seeds the server's client-type configuration for speaker through its gateway path, so
        // the scanner has a guide list to show.
        http("POST", "/appserver/gateway/app/v1", "{\"url\":\"assistant://appserver.example/assistantapp/v1/client/setClientTypeConf\","
                + "\"params\":{\"joinInfo\":{\"qrCode\":{\"scanIntro\":{\"list\":[\"Open the speaker's app\",\"Scan its code\"]}}}}}");
        Intent intent = new Intent(app, CaptureActivity.class).putExtra("param_client_type", "speaker");
        // The first open only starts the request. The repository's value is polled until it
        // arrives, and a second CaptureActivity is built to show it.
        Robolectric.buildActivity(CaptureActivity.class, intent).setup(); // the first open asks the server
        ConfigRepository repository = Skeleton.getInstance().generateServiceInstance(ConfigRepository.class);
        for (int i = 0; i < 100 && repository.loadClientTypeConf("speaker").getValue() == null; i++) {
            idle(50);
        }
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        // The expected guide text starts with a newline and puts each list item on its own line.
        assertEquals("\nOpen the speaker's app\nScan its code", ((TextView) scan.findViewById(ViewIds.scan_guide_tv)).getText().toString());
    }

    @Test
    public void debugRouterButtonOpensTheLinkThroughTheSystem() throws Exception {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        StartHost.tap(debug.findViewById(com.baidu.duer.superapp.oversea.R.id.btn_open_router));
        // The router button's link goes out as an ACTION_VIEW intent whose data is the scheme URL
        // itself.
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("xiaoduapp://open_flutter_page?page=RouterTestList", view.getDataString());
    }
}
