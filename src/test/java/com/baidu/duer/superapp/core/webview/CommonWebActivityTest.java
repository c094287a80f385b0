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
import com.baidu.duer.superapp.core.fragment.H5WebFragment;
import com.baidu.duer.superapp.host.StartHost;
import com.baidu.duer.superapp.core.scheme.SchemeDispatcher;
import com.baidu.duer.superapp.core.webview.helper.WebLauncher;
import com.baidu.duer.superapp.service.user.BdussExpiredEvent;
import com.baidu.duer.superapp.service.user.UserService;
import com.baidu.duer.superapp.stub.ApiServer;
import com.baidu.duer.superapp.testing.Earbuds;
import com.baidu.duer.superapp.voice.event.PlaceholderEvent;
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

    /** EventBus is instrumented (robolectric.properties): subscribers live in a nested class. */
    public class Collector {
        @Subscribe
        public void onExpired(BdussExpiredEvent event) {
            events.add(event);
        }
    }

    private final Collector collector = new Collector();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        com.baidu.duer.superapp.core.network.ApiUrls.baseUrl = server.url(); // the app's API host setting, as ./start sets it
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.Companion.setAppContext(app);
        Skeleton.getInstance().registerService(UserService.class, UserServiceImpl.class.getName());
        EventBus.getDefault().register(collector);
        // this Application's voice engine is set up (its start-up posts PlaceholderEvent then): VoiceManager is one per
        // class loader, and a phone's process starts the engine once, so its flag may still be the previous test's
        Earbuds.waitFor(() -> EventBus.getDefault().getStickyEvent(PlaceholderEvent.class) != null, 10000);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(collector);
        server.stop();
    }

    private BridgeWebView open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        WebLauncher.INSTANCE.openWebUrl(app, url, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        return StartHost.webPage(activity.getSupportFragmentManager()).getWebView();
    }

    /**
     * The page sends one bridge message: the bridge hands it to the handler registered under its name
     * (BridgeWebViewTest covers the queue the script uses; under Robolectric the javascript: URL of that
     * fetch would become the WebView's current URL, which a real WebView never reports).
     */
    private List<Object> pageSends(BridgeWebView view, String handler, Object data) {
        List<Object> answers = new ArrayList<>();
        view.getMessageHandlers().get(handler).handle(handler, data, answers::add);
        ShadowLooper.idleMainLooper();
        return answers;
    }

    /** The last message the bridge handed to the page's script. */
    private org.json.JSONObject lastMessageToPage(BridgeWebView view) throws Exception {
        String js = shadowOf(view).getLastEvaluatedJavascript();
        return new org.json.JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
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
    public void h5TabsOfAMultiTabScreenLoadTheirPageWhenShown() {
        String first = server.url() + "/cards/tab1.html", second = server.url() + "/cards/tab2.html";
        // A multi-tab screen's tabs as a container's data gives them: H5 tabs carry an open_link data URL
        com.baidu.duer.superapp.core.container.info.MultiTabFragmentInfo<Object> tabs =
                new com.baidu.duer.superapp.core.container.info.MultiTabFragmentInfo<>();
        for (String url : new String[]{first, second}) {
            com.baidu.duer.superapp.core.container.info.CommonListInfo info = new com.baidu.duer.superapp.core.container.info.CommonListInfo();
            info.setDataUrl("xiaoduapp://open_link?link=" + android.net.Uri.encode(url));
            info.setTitle("tab");
            tabs.getList().add(new com.baidu.duer.superapp.core.container.info.MultiTabFragmentInfo.TabInfo(H5WebFragment.class, info));
        }
        com.baidu.duer.superapp.core.fragment.MultiTabFragment screen = new com.baidu.duer.superapp.core.fragment.MultiTabFragment();
        Bundle args = new Bundle();
        args.putSerializable("info", tabs);
        screen.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        ShadowLooper.idleMainLooper();

        List<H5WebFragment> pages = new ArrayList<>();
        for (androidx.fragment.app.Fragment f : screen.getChildFragmentManager().getFragments()) {
            pages.add((H5WebFragment) f);
        }
        assertEquals(2, pages.size());
        assertEquals(first, shadowOf(pages.get(0).getWebView()).getLastLoadedUrl());
        // BaseFragment's lazy load: the hidden tab loads nothing until it is shown
        assertNull(shadowOf(pages.get(1).getWebView()).getLastLoadedUrl());
        ((androidx.viewpager.widget.ViewPager) screen.getView().findViewById(com.baidu.duer.superapp.core.ViewIds.multi_tab_viewpager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(second, shadowOf(pages.get(1).getWebView()).getLastLoadedUrl());
    }

    @Test
    public void pageMessagesReachTheirHandlers() throws Exception {
        String url = server.url() + "/help/faq.html";
        BridgeWebView view = open(url);
        view.getWebViewClient().onPageFinished(view, url);

        // getUserInfo: login state and user info
        org.json.JSONObject user = new org.json.JSONObject((String) pageSends(view, "getUserInfo", new org.json.JSONObject()).get(0));
        assertEquals(false, user.getBoolean("isLogin"));
        assertTrue(user.has("cuid"));

        // setCommentInput: the comment bar shows the page's placeholder; a sent comment goes back to the page
        pageSends(view, "setCommentInput", new org.json.JSONObject("{\"id\":\"onComment\",\"placeholder\":\"Say something\"}"));
        android.widget.TextView bar = activity.findViewById(com.baidu.duer.superapp.core.ViewIds.tv_text);
        assertEquals("Say something", bar.getText().toString());
        StartHost.tap((android.view.View) bar.getParent());
        ShadowLooper.idleMainLooper(); // the input bar is laid out over the page
        ((android.widget.EditText) activity.findViewById(com.baidu.duer.superapp.core.ViewIds.et_input)).setText("Nice");
        StartHost.tap(activity.findViewById(com.baidu.duer.superapp.core.ViewIds.tv_send));
        org.json.JSONObject comment = lastMessageToPage(view);
        assertEquals("onComment", comment.getString("handlerName"));
        assertEquals("Nice", comment.getJSONObject("data").getJSONObject("data").getString("content"));

        // callLogin: the page reports an expired session
        pageSends(view, "callLogin", new org.json.JSONObject());
        assertTrue(events.get(0) instanceof BdussExpiredEvent);

        // openScheme: a local-page link goes to the handler registered for its page
        List<String> opened = new ArrayList<>();
        SchemeDispatcher.getInstance().register("earphoneSetting", (type, status, d) -> opened.add(type + ":" + d.get("clientId")));
        pageSends(view, "openScheme", "xiaoduapp://open_local_page?page=earphoneSetting&clientId=c9");
        pageSends(view, "openLocalPageFromJS", "{\"schemeUrl\":\"xiaoduapp://open_local_page?page=earphoneSetting&clientId=c10\"}");
        assertEquals("[earphoneSetting:c9, earphoneSetting:c10]", opened.toString());
    }

    /** A page of another site gets nothing from the bridge: only the app's own pages reach its handlers. */
    @Test
    public void pageOfAnotherSiteGetsNoAnswerFromTheBridge() throws Exception {
        String url = "https://shop.example/item/7";
        BridgeWebView view = open(url);
        view.getWebViewClient().onPageFinished(view, url);
        assertTrue(pageSends(view, "getUserInfo", new org.json.JSONObject()).isEmpty());
        pageSends(view, "callLogin", new org.json.JSONObject());
        assertTrue(events.isEmpty());
    }

    @Test
    public void provisionDeviceAnswersThePageOnce() throws Exception {
        BridgeWebView view = open(server.url() + "/help/faq.html");
        List<Object> answers = pageSends(view, "provisionDevice", new org.json.JSONObject());
        assertEquals(1, answers.size());
        assertEquals(2, new org.json.JSONObject(answers.get(0).toString()).getInt("status"));
    }

    @Test
    public void contactsRequestCancelledAtItsPurposeDialogAnswersStatus2() throws Exception {
        BridgeWebView view = open(server.url() + "/help/faq.html");
        List<Object> answers = pageSends(view, "addressBook", new org.json.JSONObject());
        // The permission flow first says what the contacts are for; the user cancels
        android.app.Dialog purpose = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StartHost.tap(purpose.findViewById(com.baidu.duer.superapp.core.R.id.tv_cancel));
        ShadowLooper.idleMainLooper();
        assertEquals("{\"status\":2}", answers.get(0).toString());
    }

    @Test
    public void contactsRequestAllowedAtTheSystemPromptAnswersThePhonesContacts() throws Exception {
        StartHost.contacts("Ann=123");
        BridgeWebView view = open(server.url() + "/help/faq.html");
        List<Object> answers = pageSends(view, "addressBook", new org.json.JSONObject());
        StartHost.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.baidu.duer.superapp.core.R.id.tv_confirm));
        ShadowLooper.idleMainLooper();
        // the system's prompt over PermissionActivity: the user allows
        Intent asking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<?> prompt = Robolectric.buildActivity(com.baidu.duer.superapp.core.permission.PermissionActivity.class, asking).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        prompt.get().onRequestPermissionsResult(1, new String[] {android.Manifest.permission.READ_CONTACTS}, new int[] {0});
        prompt.pause().stop().destroy(); // the system ends the finished prompt screen
        Earbuds.waitFor(() -> !answers.isEmpty(), 5000); // the contacts are read on a worker thread
        assertEquals("{\"status\":0,\"data\":[{\"id\":\"1\",\"name\":\"Ann\",\"mobile\":\"123\"}]}", answers.get(0).toString());
    }

    /** A tel: link the user taps: the system asks for CALL_PHONE; refused, no call; allowed, the dialer gets the number. */
    @Test
    public void telLinkCallsTheNumberOnceTheCallPermissionIsAllowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BridgeWebView view = open(server.url() + "/help/faq.html");
        for (boolean allowed : new boolean[] {false, true}) {
            assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, "tel:5551234")); // the app takes the link
            Intent asking = shadowOf(activity).getNextStartedActivity();
            org.robolectric.android.controller.ActivityController<?> prompt = Robolectric.buildActivity(com.baidu.duer.superapp.core.permission.PermissionActivity.class, asking).setup();
            assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(prompt.get()).getNextStartedActivity().getAction());
            if (allowed && java.util.Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions).contains(android.Manifest.permission.CALL_PHONE)) {
                shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE); // a phone grants only what the manifest declares
            }
            prompt.get().onRequestPermissionsResult(1, new String[] {android.Manifest.permission.CALL_PHONE}, new int[] {allowed ? 0 : -1});
            prompt.pause().stop().destroy(); // the system ends the finished prompt screen
            ShadowLooper.idleMainLooper();
            Intent call = shadowOf(activity).getNextStartedActivity(); // to the phone's dialer
            assertEquals(allowed ? Intent.ACTION_CALL + " tel:5551234" : null, call == null ? null : call.getAction() + " " + call.getDataString());
        }
    }

    /** Through the host's phone: the camera covers the page until it takes the picture, and the page that asked uploads it. */
    @Test
    @org.robolectric.annotation.Config(shadows = {StartHost.InstallStep.class, StartHost.SizedWebView.class}, qualifiers = "w360dp-h800dp-xxhdpi")
    public void pictureTheCameraTakesForThePictureDialogsCameraRowIsUploadedWhenThePageIsBack() throws Exception {
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "selfie.jpg");
        java.nio.file.Files.write(photo.toPath(), "JPEG-bytes".getBytes());
        System.setProperty("start.out", RuntimeEnvironment.getApplication().getCacheDir().getPath()); // the host's PNGs
        List<String> page = new ArrayList<>(); // what the web page screen goes through
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(android.app.Activity a, Bundle saved) { }
            public void onActivityStarted(android.app.Activity a) { note(a, "started"); }
            public void onActivityResumed(android.app.Activity a) { note(a, "resumed"); }
            public void onActivityPaused(android.app.Activity a) { }
            public void onActivityStopped(android.app.Activity a) { note(a, "stopped"); }
            public void onActivitySaveInstanceState(android.app.Activity a, Bundle out) { }
            public void onActivityDestroyed(android.app.Activity a) { }
            private void note(android.app.Activity a, String what) {
                if (a instanceof CommonWebActivity) {
                    page.add(what);
                }
            }
        });
        StartHost phone = new StartHost();
        phone.run(); // the app starts
        com.baidu.duer.superapp.core.network.ApiUrls.baseUrl = server.url(); // the upload goes to this stand-in
        phone.step("scheme:" + server.url() + "/feedback/form.html");
        phone.step("page:selectImageUpload:{}");
        phone.step("text:Pick dialog camera"); // the camera row; the permission flow first says what the camera is for
        phone.step("text:Permission purpose dialog confirm");
        phone.step("grant"); // the camera opens over the page
        assertEquals("stopped", page.get(page.size() - 1));
        page.clear();
        phone.step("picture:" + photo.getPath());
        assertEquals("[started, resumed]", page.toString()); // restarted (the page's refreshUI), then shown
        Earbuds.waitFor(() -> server.files.values().stream().anyMatch(b -> new String(b).equals("JPEG-bytes")), 10000);
    }

    @Test
    @org.robolectric.annotation.Config(shadows = StartHost.InstallStep.class) // the album page's route, as the installed app has it
    public void pictureTappedOnTheAlbumPageOfThePictureDialogsGalleryRowIsUploaded() throws Exception {
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
        java.nio.file.Files.write(photo.toPath(), "JPEG-bytes".getBytes());
        StartHost.picture(RuntimeEnvironment.getApplication(), photo);
        com.baidu.duer.superapp.core.network.ApiUrls.baseUrl = server.url(); // the upload goes to this stand-in
        BridgeWebView view = open(server.url() + "/feedback/form.html");
        List<Object> answers = pageSends(view, "selectImageUpload", "{}");
        StartHost.tap(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().getChildAt(0)); // the gallery row
        Intent pick = shadowOf(activity).getNextStartedActivity();
        android.app.Activity album = Robolectric.buildActivity(com.baidu.duer.superapp.album.PhoneAlbumSelectActivity.class, pick).setup().get();
        android.widget.GridView grid = album.findViewById(com.baidu.duer.superapp.R.id.album_grid);
        assertEquals(0, grid.getCount()); // none before the pictures permission is allowed
        // the system's prompt over PermissionActivity: the user allows what it asks
        org.robolectric.android.controller.ActivityController<?> prompt = Robolectric.buildActivity(com.baidu.duer.superapp.core.permission.PermissionActivity.class,
                shadowOf(album).getNextStartedActivity()).setup();
        String[] asked = shadowOf(prompt.get()).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        prompt.get().onRequestPermissionsResult(1, asked, new int[] {0});
        prompt.pause().stop().destroy(); // the system ends the finished prompt screen
        ShadowLooper.idleMainLooper(); // the grid lays out its rows
        StartHost.tap(album.findViewById(com.baidu.duer.superapp.R.id.album_item_name)); // the picture
        shadowOf(activity).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        String stored = "upload/" + new java.io.File(shadowOf(album).getResultIntent().getStringExtra("singleResult")).getName();
        Earbuds.waitFor(() -> server.files.containsKey(stored), 10000);
        assertEquals("JPEG-bytes", new String(server.files.get(stored)));
        Earbuds.waitFor(() -> !answers.isEmpty(), 10000); // the answer comes once the server has answered
        assertEquals(0, new org.json.JSONObject(answers.get(0).toString()).getInt("status"));
    }

    /** The page's answer to selectImageUpload carries the address the server gave the uploaded picture. */
    @Test
    public void pageLearnsTheAddressOfThePictureItUploaded() throws Exception {
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "cat.jpg");
        java.nio.file.Files.write(photo.toPath(), "JPEG-bytes".getBytes());
        BridgeWebView view = open(server.url() + "/feedback/form.html");
        List<Object> answers = pageSends(view, "selectImageUpload", "{}");
        activity.onActivityResult(3, android.app.Activity.RESULT_OK, new Intent().putExtra("singleResult", photo.getPath())); // the album's pick
        Earbuds.waitFor(() -> !answers.isEmpty(), 10000);
        assertEquals(server.url() + "/__stub/files/upload/cat.jpg", new org.json.JSONObject(answers.get(0).toString()).getString("url"));
    }

    @Test
    public void spokenChoiceOnTheListTellsThePageWhichAudioToPlay() throws Exception {
        String url = server.url() + "/audio/list.html";
        BridgeWebView view = open(url);
        view.getWebViewClient().onPageFinished(view, url);
        // The page says how many items it lists; the speech cloud answers "play the 2nd" with a ClickLink
        pageSends(view, "updateMax", new org.json.JSONObject("{\"max\":3}"));
        activity.voiceHandler.onClickLink(new com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.ClickLinkPayload(
                android.net.Uri.encode("audio://superapp?index=2&audio_type=audio_type_music&action_type=0&audio_action=audio_action_play"), null));
        org.json.JSONObject message = lastMessageToPage(view);
        assertEquals("notifyAudioIndex", message.getString("handlerName"));
        assertEquals(1, message.getJSONObject("data").getInt("index"));
        assertEquals(0, message.getJSONObject("data").getInt("type"));
    }

    /** Member state (hasAdminAuth): a family-circle member the page reports (sendData type 12) buys no membership. */
    @Test
    public void familyMemberThePageReportsIsNoMembership() throws Exception {
        String url = server.url() + "/family/members.html";
        BridgeWebView view = open(url);
        assertEquals(false, pageSends(view, "hasAdminAuth", "{}").get(0));
        pageSends(view, "sendData", "{\"type\":12,\"data\":{\"circleId\":7,\"dumiProfileId\":\"p1\"}}");
        assertEquals(false, pageSends(view, "hasAdminAuth", "{}").get(0));
    }

    @Test
    public void smartHomePageGetsTheAppAndAccountItRunsIn() throws Exception {
        BridgeWebView view = open(server.url() + "/smarthome/index.html");
        org.json.JSONObject info = new org.json.JSONObject((String) pageSends(view, "getSmartHomeAppInfo", "{}").get(0));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), info.getString("packageName"));
        assertEquals(false, info.getBoolean("isLogin"));
    }

    /** makeCallSelectedDevice: the dial pad opens only with a connected selected device. */
    @Test
    public void callFromThePageNeedsAConnectedDevice() throws Exception {
        BridgeWebView view = open(server.url() + "/help/faq.html");
        com.baidu.duer.superapp.core.device.DeviceConnectionManager devices = com.baidu.duer.superapp.core.device.DeviceConnectionManager.getInstance();
        devices.setSelectedDevice(null);
        pageSends(view, "makeCallSelectedDevice", "{}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        com.baidu.duer.superapp.core.device.bean.BaseDevice earbuds = new com.baidu.duer.superapp.core.device.bean.BaseDevice();
        earbuds.setConnectionState(2);
        devices.setSelectedDevice(earbuds);
        pageSends(view, "makeCallSelectedDevice", "{}");
        devices.setSelectedDevice(null);
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** checkUpdate: the XBU update server is asked for the device's product, version and key. */
    @Test
    public void firmwareCheckOfThePageGoesToTheUpdateServer() throws Exception {
        proto.stub.UpdateServer updates = proto.stub.UpdateServer.start(0);
        proto.ServerConfig.setDefaultHost(updates.domainName());
        BridgeWebView view = open(server.url() + "/mesh/device.html");
        List<Object> answers = pageSends(view, "checkUpdate", "{\"initVersion\":\"0.1.0.1\",\"deviceId\":\"101\"}");
        assertEquals(2, new org.json.JSONObject(answers.get(0).toString()).getInt("status"));
        pageSends(view, "checkUpdate", "{\"initVersion\":\"0.1.0.1\",\"deviceId\":\"101\",\"xbuPid\":\"101\",\"xbuSecret\":\"c3RhbmQtaW4ta2V5\"}");
        for (int i = 0; i < 100 && updates.checks.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        updates.stop();
        assertEquals(1, updates.checks.size());
    }

    /** The page's video capture: the camera app answers OK with no data, and the page's chooser gets none. */
    @Test
    public void videoCaptureAnsweredWithoutDataGivesThePageNoFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE), camera);
        BridgeWebView view = open(server.url() + "/feedback/form.html");
        List<Object> files = new ArrayList<>();
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, files::add, new android.webkit.WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"video/*"}; }
            public boolean isCaptureEnabled() { return true; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        shadowOf(activity).receiveResult(capture.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(1, files.size());
        assertNull(files.get(0));
    }

    /** isMeshProxyEnabled with the user service there: the page gets its answer (no mesh proxy) instead of waiting. */
    @Test
    public void meshProxyQueryIsAnsweredWithTheUserServiceThere() throws Exception {
        BridgeWebView view = open(server.url() + "/mesh/index.html");
        assertEquals("[false]", pageSends(view, "isMeshProxyEnabled", "{}").toString());
    }

    /** The page's mesh: scan, enable the network, provision a scanned device; an unseen one is refused. */
    @Test
    public void meshDeviceFoundByTheScanJoinsTheNetwork() throws Exception {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        BridgeWebView view = open(server.url() + "/mesh/index.html");
        pageSends(view, "startLeScan", "{}");
        android.bluetooth.le.ScanResult found = new android.bluetooth.le.ScanResult(adapter.getRemoteDevice("AA:BB:CC:00:00:01"), null, -50, 0);
        for (android.bluetooth.le.ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, found);
        }
        assertEquals("stop scan succeed", pageSends(view, "stopLeScan", "{}").get(0));
        assertEquals(0, new org.json.JSONObject(pageSends(view, "enableMesh", "{\"netKey\":\"n1\",\"appKey\":\"a1\"}").get(0).toString()).getInt("status"));
        org.json.JSONObject node = new org.json.JSONObject(pageSends(view, "provisionDevice", "{\"mac\":\"AA:BB:CC:00:00:01\"}").get(0).toString());
        assertEquals(0, node.getInt("status"));
        assertEquals(2, node.getInt("unicastAddress"));
        assertEquals(4, new org.json.JSONObject(pageSends(view, "provisionDevice", "{\"mac\":\"AA:BB:CC:00:00:02\"}").get(0).toString()).getInt("status"));
        assertEquals("true", pageSends(view, "isMeshConnected", "{}").get(0));
    }
}
