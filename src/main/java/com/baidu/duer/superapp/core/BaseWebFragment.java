/*
 * Hosts a bridged WebView that loads a page named in the fragment arguments and lets that page
 * call native features by name. onCreateView reads the URL and device ids, adjusts the user agent,
 * registers every action name with this fragment as handler, installs page listeners, creates the
 * helper objects, and then loads the page from the network or, when offline, only from cache. Each
 * page call enters handle, is dropped unless the current page URL passes isValidUrl, and is then
 * routed by dispatchJsAction to one handle method, which may reply through its JsCallback. Data
 * flows the other way through EventBus subscriptions, a DLP read listener active only between
 * resume and pause, and sendDataToH5. State shared across calls includes the resolved device, the
 * mesh and open-scheme flags, the query list and the one-time load statistics flag.
 */
package com.baidu.duer.superapp.core;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.baidu.android.captain.Captain;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.bean.ImageInfo;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceTypesKt;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.UnderControlDevice;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.core.event.LabelEvent;
import com.baidu.duer.superapp.core.event.MessageEvent;
import com.baidu.duer.superapp.core.hardcoder.HardcoderUtil;
import com.baidu.duer.superapp.core.image.ImageJsonTask;
import com.baidu.duer.superapp.core.iqiyi.IqiyiBridge;
import com.baidu.duer.superapp.core.log.AudioLog;
import com.baidu.duer.superapp.core.permission.PermissionHelper;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.core.audio.AudioPlayerClient;
import com.baidu.duer.superapp.core.scheme.SchemeDispatcher;
import com.baidu.duer.superapp.core.speaker.bean.IqiyiDeviceInfo;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.webview.ResultCallback;
import com.baidu.duer.superapp.core.webview.WebBridgeCallback;
import com.baidu.duer.superapp.core.webview.helper.H5Downloader;
import com.baidu.duer.superapp.core.webview.helper.JsBridgeLocalPageHelper;
import com.baidu.duer.superapp.core.webview.helper.SpeakerEventHandler;
import com.baidu.duer.superapp.core.webview.helper.StatisticsBridgeHelper;
import com.baidu.duer.superapp.core.webview.helper.WebActivityStack;
import com.baidu.duer.superapp.core.webview.helper.WebCommandHandler;
import com.baidu.duer.superapp.core.webview.helper.WebViewUserInfoHelper;
import com.baidu.duer.superapp.dlp.client.IOnOriginalReadListener;
import com.baidu.duer.superapp.activity.ActivityListener;
import com.baidu.duer.superapp.config.ConfigRepository;
import com.baidu.duer.superapp.item.ItemProvider;
import com.baidu.duer.superapp.feedback.FeedbackService;
import com.baidu.duer.superapp.viewmodel.PayloadHolder;
import com.baidu.duer.superapp.viewmodel.SessionController;
import com.baidu.duer.superapp.token.TokenConsumer;
import com.baidu.duer.superapp.auth.AuthCallback;
import com.baidu.duer.superapp.auth.AuthRequester;
import com.baidu.duer.superapp.service.audio.AudioPlayerController;
import com.baidu.duer.superapp.service.member.MemberService;
import com.baidu.duer.superapp.service.share.ShareProvider;
import com.baidu.duer.superapp.service.share.ShareTarget;
import com.baidu.duer.superapp.service.speaker.SpeakerText;
import com.baidu.duer.superapp.service.user.BdussExpiredEvent;
import com.baidu.duer.superapp.service.user.UserService;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.duer.superapp.utils.AppInfoHelper;
import com.baidu.duer.superapp.utils.KeyboardUtils;
import com.baidu.duer.superapp.utils.ShareTypeUtils;
import com.baidu.duer.webview.BridgeChromeClient;
import com.baidu.duer.webview.BridgeWebView;
import com.baidu.duer.webview.InterceptBridgeWebView;
import com.baidu.duer.webview.JsCallback;
import com.baidu.duer.webview.MessageHandler;
import com.orhanobut.logger.Logger;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing MessageHandler lets registerBridgeHandler pass this fragment as the target for
 * every registered name, so handle is the single entry point for page calls. Host activities
 * extend the bridge by implementing WebBridgeCallback or ResultCallback, which onAttach picks up.
 */
public class BaseWebFragment extends BaseFragment implements MessageHandler {

    /**
     * Applied only inside initWebView, so setChromeClientListener must be called before
     * onCreateView to take effect.
     */
    private BridgeChromeClient chromeClient;
    /**
     * Set only when the host context implements ResultCallback; when present, every sendData
     * payload goes to it and none of the in-fragment sendData handling runs.
     */
    private ResultCallback resultCallback;
    /**
     * Host hooks for title bar buttons, the mini player, comment input and similar UI; stays null
     * when the host does not implement the interface, which is why most callers null-check it.
     */
    private com.baidu.duer.superapp.core.webview.WebBridgeCallback webBridgeCallback;
    /**
     * Read at the moment each page event fires rather than captured when the listener is
     * installed, so setPageListener may be called before or after initWebView.
     */
    private BridgeWebView.PageListener pageListener;
    /**
     * The helpers are created in onCreateView after the handlers are registered; before that they
     * are null, and handlers that use them would fail if called that early.
     */
    protected WebCommandHandler webCommandHandler;
    protected SpeakerEventHandler speakerEventHandler;
    protected WebViewUserInfoHelper userInfoHelper;
    protected JsBridgeLocalPageHelper localPageHelper;
    protected StatisticsBridgeHelper statisticsHelper;
    /**
     * Bound to the main looper, so delayed navigation, the delayed finish after unbinding, the
     * enableMesh work and ImageJsonTask replies all run on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Assigned in onCreateView; sendMessageWithCallback, reloadPage and handle dereference it
     * without a null check, so they are only usable once the view exists.
     */
    protected InterceptBridgeWebView webView;
    /**
     * Comes from the "web_url" argument; it is both the initial page and the key H5Downloader uses
     * for cache checks and marking, and reloadPage falls back to it when the web view has no URL
     * yet.
     */
    protected String url;
    /**
     * True only when the device had no network and the page was found in the H5Downloader cache
     * and loaded with LOAD_CACHE_ONLY; isOnline reports its negation.
     */
    protected boolean offlineMode = false;
    /**
     * Set when any page starts and cleared by a load error, so onPageFinished marks the initial
     * URL as cached only after a start that was not followed by an error.
     */
    private boolean pageStarted = false;

    /**
     * Set when the page starts a scan or rebuilds the mesh connection; onDestroy uses it to reset
     * the SessionController only if this fragment took part in a session.
     */
    private boolean meshScanActive = false;

    //get the visibility of Fragment
    private Boolean fragmentVisible = false;

    /**
     * Guarantees the load time statistics are sent once per fragment, on the first onPageFinished,
     * even when the page later navigates or reloads.
     */
    private boolean statsReported = false;

    /**
     * Null until the page registers a non-empty queryList; later registrations with an empty or
     * missing list leave the previous value in place.
     */
    private List<String> queryList;

    /**
     * Hosts of the app's own web pages, which the bridge answers besides its API hosts.
     */
    private static final List<String> APP_PAGE_HOSTS = Arrays.asList("app.example", "assistant.example",
            "feedback.example", "guide.example", "help.example", "legal.example", "smarthome.example",
            "vip.example", "web.example");

    /**
     * Both ids come from the arguments and are needed together to look up the device; they are
     * also passed unchanged, possibly null, with every sendCommand.
     */
    private String clientId;
    private String deviceId;
    /**
     * Null when either id is missing or the lookup fails; onOriginalRead and getListGrayStatus
     * then fall back to the selected device, while getUserInfo and getDeviceToken pass it on as it
     * is.
     */
    private BaseDevice device;

    /**
     * Captured once when the view is created; a non-zero mode makes the first page finish report
     * that mode and log the second load-time event id instead of the first.
     */
    protected int hardcoderMode = 0;
    /**
     * Load time is the first onPageFinished minus this value; for example a start at 1000 ms and a
     * finish at 2500 ms report time "1500".
     */
    protected long pageStartTime;

    /**
     * Subclasses may supply another layout, but it must contain a view with id webView that is an
     * InterceptBridgeWebView, because onCreateView casts it without checking.
     */
    protected int getLayoutId() {
        return R.layout.common_base_web_layout;
    }

    @Override
    public void onAttach(Context context) {
        // Either, both or neither interface may be implemented by the host; each is checked
        // separately.
        super.onAttach(context);
        if (context instanceof WebBridgeCallback) {
            webBridgeCallback = (WebBridgeCallback) context;
        }
        if (context instanceof ResultCallback) {
            resultCallback = (ResultCallback) context;
        }

    }

    /**
     * Forwards an EventBus payload to the page using its tag as the message name. Because && binds
     * tighter than ||, the condition reads as (visible and web view present) or tag equals
     * "buildConnectStatus", so that one tag is forwarded even while the fragment is paused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothMeshCallH5Event(final PayloadHolder payloadHolder) {
        if (fragmentVisible && getWebView() != null || TextUtils.equals(payloadHolder.getTag(), "buildConnectStatus")) {
            getWebView().sendMessage(payloadHolder.getTag(), payloadHolder.getPayload());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus refuses a second registration of the same subscriber, so the guard keeps a
        // recreated onCreate from failing; onDestroy unregisters with the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Taken before any other setup so the reported load time includes inflation, settings and
        // handler registration.
        pageStartTime = System.currentTimeMillis();
        hardcoderMode = HardcoderUtil.getMode();
        // Runs before any loadUrl below, so whatever it writes is in place before the first page
        // request goes out.
        Skeleton.getInstance().generateServiceInstance(UserService.class).syncBdussToCookie();
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent; the fragment framework attaches the returned view itself.
        View view = inflater.inflate(getLayoutId(), null);

        // Every argument key is optional; a missing key leaves the corresponding field as it was,
        // which is null on first creation.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("web_url")) {
                url = bundle.getString("web_url");
            }
            if (bundle.containsKey("clientId")) {
                clientId = bundle.getString("clientId");
            }
            if (bundle.containsKey("deviceId")) {
                deviceId = bundle.getString("deviceId");
            }
            // The device lookup is skipped unless both ids are present, leaving device null.
            if (clientId != null && deviceId != null) {
                device = DeviceConnectionManager.getInstance().findDevice(clientId, deviceId);
            }
        }
        webView = (InterceptBridgeWebView) view.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // The default user agent string is kept and app markers plus the app version name are
        // appended after it, so pages can detect they run inside this app.
        String userAgent = settings.getUserAgentString() + " FromApp/SampleApp oneapp/"
                + AppInfoHelper.getVersionName(getContext()) + " sdk/0.7.0";
        settings.setUserAgentString(userAgent);

        // Handlers are registered before initWebView and before any page is loaded, so the first
        // page can call them as soon as it runs.
        registerJsHandlers();
        initWebView();

        webCommandHandler = new WebCommandHandler();
        speakerEventHandler = new SpeakerEventHandler();
        userInfoHelper = new WebViewUserInfoHelper();
        localPageHelper = new JsBridgeLocalPageHelper();
        statisticsHelper = new StatisticsBridgeHelper();
        // Reset on every view creation so a recreated view does not inherit offline state from an
        // earlier load.
        offlineMode = false;
        // With an empty URL nothing is loaded and the web view stays blank.
        if (!TextUtils.isEmpty(url)) {
            if (AndroidUtils.isNetworkConnected(getContext())) {
                // Online, the asset cache is switched on only when H5Downloader already has this
                // page, and normal cache rules apply.
                if (H5Downloader.instance.hasPage(url)) {
                    webView.setEnableAssetCache(true);
                } else {
                    webView.setEnableAssetCache(false);
                }

                statisticsHelper.addInFlowEvent("app_loadurl", null);
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                webView.loadUrl(url);

                // Only URLs accepted by the statistics helper start a tracked flow; other pages
                // load the same way but without the flow events that follow.
                if (statisticsHelper.isDuerUrl(url)) {
                    statisticsHelper.beginFlow();
                    statisticsHelper.addInFlowEvent("app_init_webview", null);
                }

            } else {
                // Offline, the page loads only if an earlier online visit marked it cached;
                // otherwise the view stays blank. In both cases the offline statistics event is
                // queued.
                if (H5Downloader.instance.isCached(url)) {
                    webView.setEnableAssetCache(false);
                    offlineMode = true;
                    webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
                    webView.loadUrl(url);
                }
                StatisticsUtil.reportCESEventWhenReady("4006", "1220", new HashMap<String, String>(), false);
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed first; the statistics flow is then closed, the mesh session
        // reset if this fragment started one, and the EventBus subscription removed last.
        if (webView != null) {
            webView.destroy();
        }
        if (statisticsHelper != null) {
            statisticsHelper.endFlow();
        }

        // Only fragments that sent startLeScan or rebuildMeshConnect reset the shared
        // SessionController, so closing an unrelated page does not disturb a running session.
        if (meshScanActive) {
            SessionController controller = Skeleton.getInstance().generateServiceInstance(SessionController.class);
            if (null != controller) {
                controller.reset();
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Removing the same listener instance that onFragmentResume added stops DLP data from
        // reaching a page that is not visible.
        DlpClientManager.getInstance().removeOnOriginalReadListener(originalReadListener);
        fragmentVisible = false;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // The order is listener, then an immediate player status push, then the visibility flag;
        // notifyDataToH5 does not read the flag, so its place in the order only affects mesh
        // events.
        DlpClientManager.getInstance().addOnOriginalReadListener(originalReadListener);
        notifyDataToH5();
        fragmentVisible = true;
    }

    /**
     * Kept in a field so add and remove use the same object; a new lambda at each call would leave
     * the old registration behind.
     */
    private IOnOriginalReadListener originalReadListener = (s, logId, w) -> onOriginalRead(s, logId, w);

    /**
     * Passes DLP data to the page only when logId equals the device client id and w equals its
     * serial number, using the argument device or, if none, the selected one.
     */
    private void onOriginalRead(String content, String logId, String w) {
        BaseDevice baseDevice;
        if (null != this.device) {
            baseDevice = this.device;
        } else {
            baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        }
        if (baseDevice != null && TextUtils.equals(logId, baseDevice.getClientId()) && TextUtils.equals(w, baseDevice.getSn())) {
            // The raw content is wrapped without parsing, so it must be valid JSON value text; for
            // example content {"a":1} becomes {"to_client":{"a":1}}, while malformed content makes
            // the JSONObject constructor throw and the message is dropped.
            String result = "{\"to_client\":" + content + "}";
            if (!TextUtils.isEmpty(result) && webView != null) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    sendMessageWithCallback("dispatchDlpFromNative", jsonObject, null);
                } catch (JSONException e) {
                    //ignored
                }
            }
        }
    }

    private void notifyDataToH5() {
        // Sends type 0 with an offset that depends only on whether the audio player client reports
        // paused.
        JSONObject json = new JSONObject();
        try {
            json.put("type", 0);
            if (AudioPlayerClient.getInstance().isPaused()) {
                json.put("offset", 56);
            } else {
                json.put("offset", 0);
            }
            sendDataToH5("notifyData", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void logLoadFinished() {
        Logger.t("webview").i("load_finished:" + System.currentTimeMillis());
    }

    /**
     * Forwards a LabelEvent label as openSchemeResponse, but only after the page has called
     * openScheme; the flag is never cleared, so every later labelled event is forwarded too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSchemeActionEvent(LabelEvent labelEvent) {
        if (pendingOpenScheme && webView != null && labelEvent != null
                && !TextUtils.isEmpty(labelEvent.label)) {
            sendMessageWithCallback("openSchemeResponse", labelEvent.label, null);
        }
    }

    /**
     * Set by the openScheme action and read by onSchemeActionEvent.
     */
    private boolean pendingOpenScheme = false;

    /**
     * Protected so subclasses can change command handling; the ids come from the arguments and may
     * be null.
     */
    protected void handleSendCommand(String msg, JsCallback callback) {
        webCommandHandler.handleCommand(deviceId, clientId, msg, callback, this.webBridgeCallback);
    }

    private void handleGetDeviceToken(BaseDevice device, JsCallback callback) {
        userInfoHelper.getDeviceToken(device, callback);
    }

    /**
     * With a host ResultCallback the data goes only to the host. Otherwise type 7 closes the page,
     * and types 11 and 12 remove or add a member when circleId is positive and the profile id is
     * non-empty; for example {"type":12,"data":{"circleId":5,"dumiProfileId":"p"}} calls
     * addMember(5, "p").
     */
    private void handleSendData(String data) {
        if (resultCallback != null) {
            resultCallback.onResult(data);
            return;
        }
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                int type = json.optInt("type");
                JSONObject dataJson = json.optJSONObject("data");

                if (type == 7) {
                    handleCloseWebView(null);
                } else if ((type == 11 || type == 12) && dataJson != null) {
                    long circleId = dataJson.optLong("circleId");
                    String dumiProfileId = dataJson.optString("dumiProfileId");
                    MemberService memberService = Skeleton.getInstance().generateServiceInstance(MemberService.class);
                    if (null != memberService) {
                        if (circleId > 0 && !TextUtils.isEmpty(dumiProfileId)) {
                            if (type == 11) {
                                memberService.removeMember(circleId, dumiProfileId);
                            } else if (type == 12) {
                                memberService.addMember(circleId, dumiProfileId);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                Logger.t("BaseWebFragment").w("get exception here");
            }
        }
        // Reached for every non-host payload, including closing types and text that failed to
        // parse, so the speaker handler sees all sendData traffic.
        speakerEventHandler.handleSpeakerMessage(data);
    }

    /**
     * Uses the application context, so the toast still shows when the fragment has no activity; an
     * empty or missing toastMessage shows nothing.
     */
    private void handleNativeToast(String data) {
        try {
            JSONObject json = new JSONObject(data);
            String toastMessage = json.optString("toastMessage");
            if (!TextUtils.isEmpty(toastMessage)) {
                AndroidUtils.showToast(BaseApplication.Companion.getAppContext(), toastMessage);
            }
        } catch (JSONException e) {
            Logger.e(e, "get exception here");
        }
    }

    /**
     * Replies with the helper's gray status parameters plus "music" set to the play mode and
     * "unicast" set to the play state, both 0 when no AudioPlayerController exists. Any exception
     * is swallowed and the page then gets no reply.
     */
    private void handleGetListGrayStatus(JsCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            BaseDevice device = this.device == null
                    ? DeviceConnectionManager.getInstance().getSelectedDevice() : this.device;
            Map<String, String> result = userInfoHelper.getGrayStatusParams(device);
            JSONObject jsonObject = new JSONObject(result);

            AudioPlayerController audioPlayerController = Skeleton.getInstance().generateServiceInstance(AudioPlayerController.class);
            int playMode = 0;
            int playState = 0;
            if (audioPlayerController != null) {
                playMode = audioPlayerController.getPlayMode();
                playState = audioPlayerController.getPlayState();
            }

            jsonObject.put("music", playMode);
            jsonObject.put("unicast", playState);
            callback.respond(jsonObject.toString());
        } catch (Exception e) {
            //ignored
        }
    }

    private void handleOnFlowEvent(String msg) {
        statisticsHelper.onFlowEvent(msg);
    }

    private void handleOnEvent(String msg) {
        statisticsHelper.onEvent(msg);
    }

    /**
     * Only posts the event, tagged with this class name; whatever login flow follows is up to its
     * subscribers.
     */
    private void handleCallLogin() {
        EventBus.getDefault().post(new BdussExpiredEvent("BaseWebFragment"));
    }

    private boolean isValidUrl(String url) {
        if (url == null) {
            return false;
        }
        if (url.equals("file:///android_asset/web/error.html")) {
            return true;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return host != null && (statisticsHelper.isDuerUrl(url) || APP_PAGE_HOSTS.contains(host));
    }

    private void handleH5BaiduMobState(String msg) {
        statisticsHelper.onBaiduMobState(msg);
    }

    /**
     * 反馈事件
     */
    private void handleOpenFeedback(String msg) {
        // Opens feedback only when the message has a "type" key and an activity exists; a type
        // value that cannot be read as an int falls back to 1.
        if (!TextUtils.isEmpty(msg) && getActivity() != null) {
            try {
                JSONObject json = new JSONObject(msg);
                if (json.has("type")) {
                    int type = json.optInt("type", 1);
                    Skeleton.getInstance().generateServiceInstance(FeedbackService.class).openFeedback(getActivity(), type);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取地址簿数据
     */
    private void handleAddressBook(JsCallback callback) {
        // A missing callback ends the call at once. If contacts permission is missing it is
        // requested first: denial replies status 2, a grant runs the same query as the
        // already-granted path.
        if (callback == null) {
            return;
        }
        String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};
        String[] deniedPermissions = PermissionHelper.getDeniedPermissions(getActivity(), permissions);
        if (deniedPermissions.length > 0) {
            PermissionHelper.requestPermissionsWithCallback(getActivity(), deniedPermissions, new SuperPermissionCallback(getActivity()) {
                @Override
                public void onGranted(String[] permissions) {
                    queryContacts(callback);
                }

                @Override
                public void onDenied(String[] permissions, boolean grantAllAfterAsking, boolean onlyFailedNeverAskAgain) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("status", 2);
                        callback.respond(jsonObject);
                    } catch (JSONException e) {
                        Logger.t("BaseWebFragment").i("handleAddressBook no permission exception");
                    }
                }
            });
        } else {
            queryContacts(callback);
        }
    }

    /**
     * Runs the contacts query on a background task and replies on the UI thread with status 0 and
     * a data array holding one {id, name, mobile} entry per phone number. A contact with two
     * numbers yields two entries, and one without numbers yields none. A failure of the whole
     * query replies status 1 if an activity is still attached.
     */
    private void queryContacts(final JsCallback callback) {
        Captain.getInstance().newMissionFromRunnable(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    ContentResolver cr = getContext().getContentResolver();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("status", 0);

                    JSONArray dataArray = new JSONArray();
                    // The array is attached before it is filled; the JSONObject keeps a reference,
                    // so entries added later still appear in the reply.
                    jsonObject.put("data", dataArray);

                    //query the contact info
                    cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
                            new String[]{ContactsContract.Contacts._ID,
                                    ContactsContract.Contacts.DISPLAY_NAME},
                            null,
                            null,
                            null);

                    if (cursor != null) {
                        int nameColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                        int idColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                        // If the display name column is missing the loop stops at once and the
                        // reply carries an empty array.
                        while (cursor.moveToNext() && nameColumnIndex > -1) {
                            String contactId = cursor.getString(idColumnIndex);
                            String displayName = cursor.getString(nameColumnIndex);
                            Cursor phoneCursor = null;
                            try {
                                phoneCursor = getContext().getContentResolver()
                                        .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                                                        ContactsContract.CommonDataKinds.Phone.TYPE},
                                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
                                                null,
                                                null);
                                // Numbers are queried per contact by its id; a failure here only
                                // drops that contact, and the finally block closes its cursor
                                // before the next contact.
                                if (phoneCursor != null && phoneCursor.getCount() > 0) {
                                    while (phoneCursor.moveToNext()) {
                                        int numberIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                                        if (numberIndex > -1) {
                                            String phoneNumber = phoneCursor.getString(numberIndex);
                                            if (!TextUtils.isEmpty(phoneNumber)) {
                                                // Spaces are removed, so "138 0000 0000" is sent as
                                                // "13800000000".
                                                phoneNumber = phoneNumber.replaceAll(" ", "");
                                                JSONObject object = new JSONObject();
                                                object.put("id", contactId);
                                                object.put("name", displayName);
                                                object.put("mobile", phoneNumber);
                                                dataArray.put(object);
                                            }
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                Logger.t("BaseWebFragment").i("convertNameToContactInfo query exception");
                            } finally {
                                AndroidUtils.closeQuietly(phoneCursor);
                            }
                        }
                    }
                    // JsCallback replies are delivered on the UI thread, so the finished result is
                    // handed back there rather than from the worker.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.respond(jsonObject);
                        }
                    });
                } catch (Exception e) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("status", 1);
                                    callback.respond(jsonObject);
                                } catch (JSONException e) {
                                    Logger.t("BaseWebFragment").i("handleAddressBook no permission exception");
                                }
                            }
                        });
                    }
                } finally {
                    // The outer cursor is closed on every path, including failures before or
                    // during the loop.
                    AndroidUtils.closeQuietly(cursor);
                }
            }
        }).start();
    }

    private void handlePassAddressInfo(String type, JsCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(type);
            int velType = json.optInt("type");
            UserService userService = Skeleton.getInstance().generateServiceInstance(UserService.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the activity because delayed callers may run after the fragment has been detached.
     */
    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * An empty message, text that does not parse or an empty object such as "{}" finishes only
     * this activity; any non-empty object is handed to WebActivityStack to decide which web
     * activities close.
     */
    private void handleCloseWebView(String info) {
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(info)) {
            try {
                jsonObject = new JSONObject(info);
            } catch (Exception e) {
                //ignored
            }
        }

        if (jsonObject == null || jsonObject.length() == 0) {
            finishActivity();
        } else {
            WebActivityStack.getInstance().closeWebActivities(getActivity(), jsonObject);
        }
    }

    /**
     * Navigates to the main screen with CLEAR_TOP. A "tab" value is passed on when present; a
     * missing key makes getString throw, the error is ignored and the plain route is used.
     */
    private void handleGoBackHome(String msg) {
        Logger.t("BaseWebFragment").i("handleGoBackHome:: goto MainActivity, msg : " + msg);

        String tab = null;
        if (!TextUtils.isEmpty(msg)) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                tab = jsonObject.getString("tab");
            } catch (Exception e) {
                //ignored
            }
        }

        if (tab == null) {
            ARouter.getInstance().build("/app/MainActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(getActivity());

        } else {
            ARouter.getInstance().build("/app/MainActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .withString("tab", tab)
                    .navigation(getActivity());
        }
    }

    private void handleOpenBLWebView(String msg) {
        // The fast double click guard drops repeated taps, so a page firing this twice in quick
        // succession opens one screen.
        if (AndroidUtils.isFastDoubleClick()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.has("url")) {
                String url = jsonObject.getString("url");
                ARouter.getInstance().build("/smarthome/BroadLinkActivity")
                        .withString("url", url)
                        .navigation(getActivity());
            }
        } catch (Exception e) {

        }
    }

    private void handleHasAdminAuth(JsCallback callback) {
        callback.respond(webBridgeCallback.isReady());
    }

    /**
     * 儿童绘本
     */
    private void handleOpenBabyWebView(String msg) {
        // Same guard as the other openers; the route is given "web_url" and a "webview_type" that
        // defaults to 0, and navigates without an explicit context.
        if (AndroidUtils.isFastDoubleClick()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.has("url")) {
                String url = jsonObject.getString("url");
                int type = jsonObject.optInt("type", 0);
                ARouter.getInstance().build("/childrenstory/ChildrenWebActivity")
                        .withString("web_url", url)
                        .withInt("webview_type", type)
                        .navigation();
            }
        } catch (Exception e) {
            Logger.t("BaseWebFragment").i("handleOpenBabyWebView:: illegal msg format");
        }

    }

    /**
     * Opens a new web screen whose bundle uses the same "web_url" key that onCreateView reads,
     * plus type, open id and close-button flag. The host's audio state is added only when a host
     * callback exists. A message without "url" opens nothing.
     */
    private void handleOpenWebView(String msg) {
        if (AndroidUtils.isFastDoubleClick()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.has("url")) {
                String url = jsonObject.optString("url");
                boolean hiddenCloseFork = jsonObject.optBoolean("hiddenCloseFork", false);
                int type = jsonObject.optInt("type", 0);
                String openId = jsonObject.optString("id");

                Bundle bundle = new Bundle();
                bundle.putString("web_url", url);
                bundle.putInt("webview_type", type);
                bundle.putString("webview_open_id", openId);
                bundle.putBoolean("hiddenCloseFork", hiddenCloseFork);

                if (webBridgeCallback != null) {
                    bundle.putInt("audio_type", webBridgeCallback.getState());
                }

                ARouter.getInstance().build("/core/CommonWebActivity")
                        .with(bundle)
                        .navigation();

            }
        } catch (Exception e) {

        }
    }

    /**
     * Opens the user creation screen only when "nextPage" is present and passes it through
     * unchanged.
     */
    private void handleCreateUserForSmartHome(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.has("nextPage")) {
                String nextPage = jsonObject.getString("nextPage");
                ARouter.getInstance().build("/member/SmartHomeCreateUserActivity")
                        .withString("nextPage", nextPage)
                        .navigation(getActivity());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Stores the query list sent by the page.
     */
    private void handleRegisterCustomUserInteraction(String msg) {
        // Each call with a non-empty "queryList" replaces the stored list with a new one in array
        // order; entries are read with optString, so non-string items become their string form.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(msg);
            JSONArray queryStringArray = jsonObject.optJSONArray("queryList");
            if (queryStringArray != null && queryStringArray.length() > 0) {
                queryList = new ArrayList<>();
                int length = queryStringArray.length();
                for (int i = 0; i < length; i++) {
                    String queryItem = queryStringArray.optString(i);
                    queryList.add(queryItem);
                }
            }
        } catch (JSONException e) {
            Logger.e(e, "get exception here");
        }
    }

    /**
     * 显示播放器
     */
    protected void handleShowMiniPlayer(String msg, JsCallback callback) {
        // The callback is never answered; an empty message or a missing host shows nothing, and a
        // missing "type" gives 0.
        try {
            if (!TextUtils.isEmpty(msg)) {
                int type = new JSONObject(msg).optInt("type");
                if (webBridgeCallback != null) {
                    webBridgeCallback.showMiniPlayer(type);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开跳转本地Activity,Fragment
     */
    protected void handleOpenLocalPageFromJs(String msg, JsCallback callback) {
        // Guards against calls arriving before onCreateView has created the helper.
        if (localPageHelper == null) {
            return;
        }
        localPageHelper.openLocalPageFromJS(msg, getActivity(), webBridgeCallback);
    }

    /**
     * Runs only when an AuthRequester exists; without one the page gets no reply. All four fields
     * must be non-empty, otherwise the reply is status 2 with "Parameter error", and unparsable
     * input replies status 2 with a parse error message.
     */
    private void handleCheckUpdate(String data, JsCallback callback) {
        AuthRequester requester = Skeleton.getInstance().generateServiceInstance(AuthRequester.class);
        if (requester != null) {
            try {
                JSONObject object = new JSONObject(data);
                String initVersion = object.optString("initVersion");
                String deviceId = object.optString("deviceId");
                String xbuPid = object.optString("xbuPid");
                String xbuSecret = object.optString("xbuSecret");
                if (TextUtils.isEmpty(initVersion)
                        || TextUtils.isEmpty(deviceId)
                        || TextUtils.isEmpty(xbuPid)
                        || TextUtils.isEmpty(xbuSecret)) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("status", 2);
                    result.put("msg", "Parameter error");
                    callback.respond(new JSONObject(result));
                    return;
                }
                requester.requestAuth(initVersion, deviceId, xbuPid, xbuSecret, new AuthCallback() {
                });
            } catch (Exception e) {
                Map<String, Object> result = new HashMap<>();
                result.put("status", 2);
                result.put("msg", "Parameter Resolution Exception");
                callback.respond(new JSONObject(result));
            }
        }
    }

    /**
     * Opens the OTA screen with eleven fields; all except mac and firmwareDescription must be
     * non-empty, otherwise the reply is status 1 with "Parameter error". A successful start gives
     * no reply, and parse errors are only logged.
     */
    private void handleStartOta(String data, JsCallback callback) {
        try {

            JSONObject object = new JSONObject(data);
            String initVersion = object.optString("initVersion");
            String mac = object.optString("mac");
            String deviceId = object.optString("deviceId");
            String xbuPid = object.optString("xbuPid");
            String xbuSecret = object.optString("xbuSecret");
            String random = object.optString("random");
            String authValue = object.optString("authValue");
            String guideUrl = object.optString("guideUrl");
            String guideContent = object.optString("guideContent");
            String firmwareDescription = object.optString("firmwareDescription");
            String firmwareVersion = object.optString("firmwareVersion");
            if (TextUtils.isEmpty(initVersion)
                    || TextUtils.isEmpty(deviceId)
                    || TextUtils.isEmpty(xbuPid)
                    || TextUtils.isEmpty(xbuSecret)
                    || TextUtils.isEmpty(random)
                    || TextUtils.isEmpty(authValue)
                    || TextUtils.isEmpty(guideUrl)
                    || TextUtils.isEmpty(guideContent)
                    || TextUtils.isEmpty(firmwareVersion)) {
                Map<String, Object> result = new HashMap<>();
                result.put("status", 1);
                result.put("msg", "Parameter error");
                callback.respond(new JSONObject(result));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("initVersion", initVersion);
            bundle.putString("mac", mac);
            bundle.putString("deviceId", deviceId);
            bundle.putString("xbuPid", xbuPid);
            bundle.putString("xbuSecret", xbuSecret);
            bundle.putString("random", random);
            bundle.putString("authValue", authValue);

            bundle.putString("guideUrl", guideUrl);
            bundle.putString("guideContent", guideContent);
            bundle.putString("firmwareDescription", firmwareDescription);
            bundle.putString("firmwareVersion", firmwareVersion);

            ARouter.getInstance().build("/blemeshota/OTAActivity").with(bundle).navigation();
        } catch (Exception e) {
            Log.e("BaseWebFragment", "startOTA", e);
        }
    }

    /**
     * Changes the host's back button style only when the message contains "type"; a value that
     * cannot be read as an int falls back to 0.
     */
    private void handleSetBackImageType(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.has("type")) {
                int type = jsonObject.optInt("type", 0);
                if (webBridgeCallback != null) {
                    webBridgeCallback.setLevel(type);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Types 0 to 2 first send the default share event. Type 0 copies "content" to the clipboard
     * and replies code 0, type 1 opens a share dialog for "imagePath", and type 2 shares through
     * the most recent activity when channel is 0, 1 or 2, passing channel plus one, so channel 0
     * becomes 1.
     */
    private void handleDesignatedChannelShare(String msg, JsCallback callback) {
        if (AndroidUtils.isFastDoubleClick()) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        ShareProvider shareProvider = Skeleton.getInstance().generateServiceInstance(ShareProvider.class);
        if (shareProvider == null) {
            return;
        }
        shareProvider.setShareCallback(new ShareTarget() {
        });

        try {
            JSONObject jsonObject = new JSONObject(msg);
            int type = jsonObject.optInt("type");
            JSONObject data = jsonObject.optJSONObject("data");
            int channel = jsonObject.optInt("channel");
            if (type == 0 || type == 1 || type == 2) {
                shareProvider.sendEvent("WEB", "DEFAULT");
            }

            if (type == 0) {
                String content = data.optString("content");
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(
                        Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("share_text", content);
                clipboard.setPrimaryClip(clip);
                try {
                    JSONObject object = new JSONObject();
                    object.put("code", 0);
                    if (callback != null) {
                        callback.respond(object);
                    }
                } catch (JSONException e) {
                    Logger.t("BaseWebFragment").i("handleDesignatedChannelShare json exception");
                }
            } else if (type == 1) {
                String imageUrl = data.optString("imagePath");
                shareProvider.openShareDialog(getActivity(), imageUrl);
            } else if (type == 2) {
                String title = data.optString("title");
                String targetUrl = data.optString("targetUrl");
                String content = data.optString("content");
                String iconUrl = data.optString("imagePath");
                Activity currentActivity = ActivityLifecycleManager.getInstance().getLastActivity();
                if (channel == 0 || channel == 1 || channel == 2) {
                    shareProvider.shareImage(currentActivity, channel + 1, title, content, targetUrl, iconUrl);
                }
            }
        } catch (JSONException e) {
            Logger.e(e, "handleDesignatedChannelShare json exception");
        }
    }

    /**
     * Type 0 shares text, 1 opens the image dialog and 2 shares a link, each after the default
     * share event. Type 3 shares a file to the comma separated "platforms", for example "1,3"
     * becomes {1, 3}, skips the default event, sends a fromPage event when given, and previews the
     * image unless showPreviewImage is other than "1".
     */
    private void handleNativeShare(String msg, JsCallback callback) {
        if (AndroidUtils.isFastDoubleClick()) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        ShareProvider shareProvider = Skeleton.getInstance().generateServiceInstance(ShareProvider.class);
        if (shareProvider == null) {
            return;
        }
        shareProvider.setShareCallback(new ShareTarget() {
        });
        try {
            JSONObject jsonObject = new JSONObject(msg);
            int type = jsonObject.optInt("type");
            JSONObject data = jsonObject.optJSONObject("data");
            if (type == 0 || type == 1 || type == 2) {
                shareProvider.sendEvent("WEB", "DEFAULT");
            }

            if (type == 0) {
                String content = data.optString("content");
                shareProvider.shareText(getActivity(), content);

            } else if (type == 1) {
                String imageUrl = data.optString("imagePath");
                shareProvider.openShareDialog(getActivity(), imageUrl);
            } else if (type == 2) {
                String title = data.optString("title");
                String targetUrl = data.optString("targetUrl");
                String content = data.optString("content");
                String iconUrl = data.optString("imagePath");
                shareProvider.shareLink(getActivity(), title, content, iconUrl, targetUrl);

            } else if (type == 3) {
                String filePath = data.optString("imagePath");
                String channel = data.optString("platforms");
                String fromPage = data.optString("fromPage");
                String showImagePreview = data.optString("showPreviewImage", "1");

                int[] channelArrays = null;
                if (!TextUtils.isEmpty(channel)) {
                    channelArrays = ShareTypeUtils.toIntArray(channel.split(","));
                }

                if (!TextUtils.isEmpty(fromPage)) {
                    shareProvider.sendEvent("WEB", fromPage);
                }
                shareProvider.shareFile(getActivity(), channelArrays, filePath, showImagePreview.equals("1"),""
                );
            }

        } catch (JSONException e) {
            Logger.e(e, "get exception here");
        }
    }

    private void handleSelectImageUpload(String content, JsCallback callback) {
        if (webBridgeCallback != null) {
            webBridgeCallback.selectImageUpload(content, callback);
        }
    }

    private void handleSetCommentInput(String content) {
        if (webBridgeCallback != null) {
            webBridgeCallback.showCommentInput(content);
        }
    }

    /**
     * The reply comes through the WebViewDelegateR wrapper when TokenConsumer delivers; if the
     * service is absent the page gets no reply.
     */
    private void handleGetSmartHomeAppInfo(JsCallback callback) {
        if (callback == null) {
            return;
        }
        TokenConsumer smartHomeUserComponent = Skeleton.getInstance().generateServiceInstance(TokenConsumer.class);
        if (smartHomeUserComponent != null) {
            smartHomeUserComponent.consume(new WebViewDelegateR(callback));
        }

    }

    private void handleIsMeshProxyEnabled(final JsCallback callback) {
        // UserService offers no mesh proxy, so the page gets false whether or not the service is there.
        callback.respond(Boolean.FALSE);
    }

    /**
     * 开启mesh
     */
    private void handleEnableMesh(String data, final JsCallback callback) {
        // Posted to the main looper so the SessionController is used on the UI thread. It replies
        // with the controller's result when an activity and fragment manager exist, and with an
        // empty string otherwise or when there is no controller.
        handler.post(new Runnable() {
            @Override
            public void run() {
                SessionController controller = Skeleton.getInstance().generateServiceInstance(SessionController.class);
                if (null != controller) {
                    if (getActivity() != null && getFragmentManager() != null) {
                        // This fragment is passed for both of the first two parameters, filling
                        // both roles the controller asks for.
                        String msg = controller.resolveToken(BaseWebFragment.this, BaseWebFragment.this, data);
                        Logger.t("BaseWebFragment").i("handleEnableMesh result :" + msg);
                        callback.respond(msg);
                        return;
                    } else {
                        Logger.t("BaseWebFragment").w("handleEnableMesh getActivity or getFragmentManager is null");
                    }
                }
                callback.respond("");
            }
        });
    }

    /**
     * Replies with the controller's formatLabel result, or an empty string when no
     * SessionController exists, so the page always gets an answer.
     */
    private void handleProvisionDevice(String data, final JsCallback callback) {
        SessionController controller = Skeleton.getInstance().generateServiceInstance(SessionController.class);
        if (null != controller) {
            String msg = controller.formatLabel(data);
            Logger.t("BaseWebFragment").i("handleMeshProvisionDevice result :" + msg);
            callback.respond(msg);
            return;
        }
        callback.respond("");
    }

    /**
     * Forces the soft keyboard for the web view; failures are only logged.
     */
    private void handleSetKeyboardRequiresUserInteraction() {
        try {
            KeyboardUtils.showKeyboard(webView);
        } catch (Exception e) {
            Logger.t("BaseWebFragment").i("handleSetKeyboardRequiresUserInteraction error");
        }
    }

    /**
     * This and the following mesh handlers each pass the raw page data to one SessionController
     * method and give the page no reply; with no controller they do nothing.
     */
    private void handleRemoveMeshDevice(String data) {
        SessionController controller = Skeleton.getInstance().generateServiceInstance(SessionController.class);
        if (null != controller) {
            controller.hideHint(data);
        }
    }

    /**
     * 删除mesh订阅关系
     */
    private void handleDeleteMeshSubscription(String data) {
        SessionController controller = Skeleton.getInstance().generateServiceInstance(SessionController.class);
        if (null != controller) {
            controller.onSuccess(data);
        }
    }

    /**
     * 增加mesh订阅关系
     */
    private void handleAddMeshSubscription(String data) {
        SessionController controller = Skeleton.getInstance().generateServiceInstance(SessionController.class);
        if (null != controller) {
            controller.setAccount(data);
        }
    }

    /**
     * 更新mesh订阅关系
     */
    private void handleUpdateMeshSubscription(String data) {
        SessionController controller = Skeleton.getInstance().generateServiceInstance(SessionController.class);
        if (null != controller) {
            controller.showHint(data);
        }
    }

    private void handleGotoApplianceDetail(String data) {
        SessionController controller = Skeleton.getInstance().generateServiceInstance(SessionController.class);
        if (null != controller) {
            controller.notifyChange(data);
        }
    }

    /**
     * Replies with the controller's getAccount value; with no controller the page gets no reply.
     */
    private void handleIsMeshConnected(final JsCallback callback) {
        SessionController controller = Skeleton.getInstance().generateServiceInstance(SessionController.class);
        if (null != controller) {
            callback.respond(controller.getAccount());
        }
    }

    private void handleRebuildMeshConnect(String data) {
        SessionController controller = Skeleton.getInstance().generateServiceInstance(SessionController.class);
        if (null != controller) {
            controller.showDialog(data);
        }
    }

    /**
     * 设置设备状态
     */
    private void handleSetMeshState(String data) {
        SessionController controller = Skeleton.getInstance().generateServiceInstance(SessionController.class);
        if (null != controller) {
            controller.onError(data);
        }
    }

    private void handleGetMeshState(String data) {
        SessionController controller = Skeleton.getInstance().generateServiceInstance(SessionController.class);
        if (null != controller) {
            controller.getState(data);
        }
    }

    /**
     * 下发透传mesh
     */
    private void handleSendMeshData(String data) {
        SessionController controller = Skeleton.getInstance().generateServiceInstance(SessionController.class);
        if (null != controller) {
            controller.dismissDialog(data);
        }
    }

    /**
     * showType 1 builds the share dialog from the same message; any other value, including a
     * missing one, hands the whole message to the host as a "shareBtnImg" right image.
     */
    private void handleSetRightShareButton(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(msg);
            int compositeType = jsonObject.optInt("showType", 0);
            if (compositeType == 1) {
                showShareDialog(msg);
            } else {
                if (webBridgeCallback != null) {
                    webBridgeCallback.setRightImage("shareBtnImg", msg);
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * A non-empty label wins over an image; the event name comes from rightBtnEvent.name and stays
     * null without that object. For example
     * {"rightLabelName":"Save","rightBtnEvent":{"name":"save"}} sets a "Save" label that fires
     * "save". With neither label nor image nothing changes.
     */
    private void handleSetHeaderRightBtn(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String rightLabelName = jsonObject.optString("rightLabelName");
            String rightLabelColor = jsonObject.optString("rightLabelColor");
            String rightImage = jsonObject.optString("rightImage");
            JSONObject rightBtnEvent = jsonObject.optJSONObject("rightBtnEvent");
            String eventName = null;
            if (rightBtnEvent != null) {
                eventName = rightBtnEvent.optString("name");
            }
            if (!TextUtils.isEmpty(rightLabelName)) {
                if (webBridgeCallback != null) {
                    webBridgeCallback.setRightLabel(rightLabelName, rightLabelColor, eventName);
                }
            } else if (!TextUtils.isEmpty(rightImage)) {
                if (webBridgeCallback != null) {
                    webBridgeCallback.setRightImage(rightImage, eventName);
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Mirrors the right-hand button: a label takes priority over an image, and the event name
     * comes from leftBtnEvent.name.
     */
    private void handleSetHeaderLeftBtn(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String leftLabelName = jsonObject.optString("leftLabelName");
            String leftLabelColor = jsonObject.optString("leftLabelColor");
            String leftImage = jsonObject.optString("leftImage");
            JSONObject leftBtnEvent = jsonObject.optJSONObject("leftBtnEvent");
            String eventName = null;
            if (leftBtnEvent != null) {
                eventName = leftBtnEvent.optString("name");
            }
            if (!TextUtils.isEmpty(leftLabelName)) {
                if (webBridgeCallback != null) {
                    webBridgeCallback.setLeftLabel(leftLabelName, leftLabelColor, eventName);
                }
            } else if (!TextUtils.isEmpty(leftImage)) {
                if (webBridgeCallback != null) {
                    webBridgeCallback.setLeftImage(leftImage, eventName);
                }
            }

        } catch (JSONException e) {

        }
    }

    /**
     * Passes the argument device, which may be null, unlike handlers that fall back to the
     * selected device.
     */
    private void handleGetUserInfo(final BaseDevice device, final JsCallback callback) {
        userInfoHelper.getUserInfo(device, callback);
    }

    private void handleShowVoicePrintDetail(String info) {
        if (webBridgeCallback != null) {
            webBridgeCallback.showVoicePrintDetail(info);
        }
    }

    /**
     * This and the following bridge handlers look up IqiyiBridge, wrap the callback in a delegate
     * class that answers the page, and do nothing without the service, so the page then gets no
     * reply.
     */
    private void handleFetchIqiyiBindedDevicesInfo(JsCallback callback) {
        IqiyiBridge iqiyiBridge = Skeleton.getInstance().generateServiceInstance(IqiyiBridge.class);
        if (iqiyiBridge != null) {
            iqiyiBridge.loadCover(getContext(), new WebViewDelegateB(callback));
        }
    }

    private void handleGetIqiyiCompatibleToken(JsCallback callback) {
        IqiyiBridge iqiyiBridge = Skeleton.getInstance().generateServiceInstance(IqiyiBridge.class);
        if (iqiyiBridge != null) {
            iqiyiBridge.loadDefault(new WebViewDelegateC(callback));
        }
    }

    private void handleIsIqiyiLogined(JsCallback callback) {
        IqiyiBridge iqiyiBridge = Skeleton.getInstance().generateServiceInstance(IqiyiBridge.class);
        if (iqiyiBridge != null) {
            iqiyiBridge.loadAlbum(getContext(), new WebViewDelegateD(callback));
        }
    }

    /**
     * Missing request fields become empty strings in the device info; input that does not parse is
     * ignored and the page gets no reply.
     */
    private void handleBindIqiyiDeviceInfo(String requestData, JsCallback callback) {
        try {
            JSONObject requestObject = new JSONObject(requestData);
            IqiyiBridge iqiyiBridge = Skeleton.getInstance().generateServiceInstance(IqiyiBridge.class);

            if (iqiyiBridge != null) {
                IqiyiDeviceInfo deviceInfo = new IqiyiDeviceInfo();
                deviceInfo.deviceAppId = requestObject.optString("deviceAppId");
                deviceInfo.iqiyiAuthId = requestObject.optString("iqiyiAuthId");
                deviceInfo.deviceName = requestObject.optString("deviceName");
                deviceInfo.deviceId = requestObject.optString("deviceId");
                iqiyiBridge.loadDeviceInfo(deviceInfo, new WebViewDelegateF(callback));
            }
        } catch (Exception e) {

        }
    }

    /**
     * The authorization id is read from the "authorizationId" key, not "iqiyiAuthId" as in the
     * bind handlers.
     */
    private void handleUnBindIqiyiDeviceInfo(String requestData, JsCallback callback) {
        try {
            JSONObject requestObject = new JSONObject(requestData);
            String iqiyiAuthId = requestObject.optString("authorizationId");
            IqiyiBridge iqiyiBridge = Skeleton.getInstance().generateServiceInstance(IqiyiBridge.class);
            if (iqiyiBridge != null) {
                iqiyiBridge.loadByKey(iqiyiAuthId, new WebViewDelegateG(callback));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only type 0 acts: it cancels the bridge's accounts and finishes the activity 800 ms later on
     * the main looper. Other types do nothing, and the callback is never answered.
     */
    protected void handleUnbindAccount(String requestData, JsCallback callback) {
        try {
            JSONObject requestObject = new JSONObject(requestData);
            int type = requestObject.optInt("type");
            if (type == 0) {
                IqiyiBridge iqiyiBridge = Skeleton.getInstance().generateServiceInstance(IqiyiBridge.class);
                if (iqiyiBridge != null) {
                    iqiyiBridge.cancelAll();
                    handler.postDelayed(() -> {
                        finishActivity();
                    }, 800);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleUnbindIqiyiDeviceAndGetToken(String requestData, JsCallback callback) {
        try {
            JSONObject requestObject = new JSONObject(requestData);
            String iqiyiAuthId = requestObject.optString("authorizationId");
            IqiyiBridge iqiyiBridge = Skeleton.getInstance().generateServiceInstance(IqiyiBridge.class);
            if (iqiyiBridge != null) {
                iqiyiBridge.loadByName(iqiyiAuthId, new WebViewDelegateI(callback));
            }
        } catch (Exception e) {

        }
    }

    private void handleBindIqiyiDeviceAndGetToken(String requestData, JsCallback callback) {
        try {
            JSONObject requestObject = new JSONObject(requestData);
            IqiyiBridge iqiyiBridge = Skeleton.getInstance().generateServiceInstance(IqiyiBridge.class);
            if (iqiyiBridge != null) {
                IqiyiDeviceInfo deviceInfo = new IqiyiDeviceInfo();
                deviceInfo.deviceAppId = requestObject.optString("deviceAppId");
                deviceInfo.iqiyiAuthId = requestObject.optString("iqiyiAuthId");
                deviceInfo.deviceName = requestObject.optString("deviceName");
                deviceInfo.deviceId = requestObject.optString("deviceId");
                iqiyiBridge.loadDeviceDetail(deviceInfo, new WebViewDelegateN(callback));
            }
        } catch (Exception e) {

        }
    }

    /**
     * A missing "visible" defaults to 1 and means true; any other value, for example 0, means
     * false.
     */
    private void handleSetMiniPlayerUiVisible(String data) {
        if (webBridgeCallback != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int visible = jsonObject.optInt("visible", 1);
                webBridgeCallback.setFlag(visible == 1 ? true : false);
            } catch (JSONException e) {
                Logger.t("BaseWebFragment").i("handle keep screen on message error");
            }
        }
    }

    /**
     * Replies with the list of open web pages from WebActivityStack.
     */
    private void handleGetWebviewStack(JsCallback callback) {
        if (callback == null) {
            return;
        }
        callback.respond(WebActivityStack.getInstance().getOpenPages());
    }

    /**
     * Replies status -1 when no ConfigRepository exists, otherwise status 0. Both paths first open
     * the main screen and then, 100 ms later, the device list, so it lands on top; the local flag
     * chooses a native page via a scheme or a web page.
     */
    private void handleGoBackDeviceAdd(String data, JsCallback callback) {
        ConfigRepository repository = Skeleton.getInstance().generateServiceInstance(ConfigRepository.class);
        JSONObject result = new JSONObject();
        JSONObject defaultResult = new JSONObject();
        try {
            result.put("status", 0);
            defaultResult.put("status", -1);
        } catch (JSONException e) {
            return;
        }
        if (repository == null) {
            callback.respond(defaultResult);
            return;
        }

        if (repository.loadAppConf().getValue().getLocal().isAddIotFromNative()) {
            ARouter.getInstance()
                    .build("/app/MainActivity")
                    .navigation();
            handler.postDelayed(() -> SchemeDispatcher.getInstance().open(
                    "exampleapp://open_flutter_page?page=DeviceListMainPage&pageAnim=top_bottom&exitPageAnim=bottom_top"),
                    100L);
        } else {
            ARouter.getInstance().build("/app/MainActivity")
                    .navigation();
            handler.postDelayed(() -> ARouter.getInstance()
                            .build("/core/CommonWebActivity")
                            .withString("web_url", "https://smarthome.example/index.html?from=oneapp#/?fullPage=1")
                            .withInt("webview_type", 1)
                            .navigation(),
                    100L);
        }
        // The flag is cleared after one use, so the next call takes the web page path unless
        // something sets it again.
        repository.loadAppConf().getValue().getLocal().setAddIotFromNative(false);
        callback.respond(result);
    }

    /**
     * 检查电话拨打权限
     */
    private boolean callPhoneIfTel(String phoneUrl) {
        // Any tel: URL returns true at once, before the permission result, so the web view never
        // loads it; the call is placed only after CALL_PHONE is granted, and denial does nothing.
        if (!TextUtils.isEmpty(phoneUrl) && phoneUrl.startsWith("tel:")) {
            PermissionHelper.requestPermissionsWithCallback(getActivity(), new String[]{
                            Manifest.permission.CALL_PHONE},
                    new SuperPermissionCallback(getActivity()) {

                        @Override
                        public void onGranted(String[] permissions) {
                            try {
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                callIntent.setData(Uri.parse(phoneUrl));
                                // Android requires CALL_PHONE to be granted when ACTION_CALL
                                // starts, so the grant is checked again before the intent is sent.
                                if (ContextCompat.checkSelfPermission(BaseWebFragment.this.getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                BaseWebFragment.this.startActivity(callIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the web view directly, so it may only be called after onCreateView.
     */
    public void sendMessageWithCallback(@NotNull String msg, @Nullable Object data, @Nullable JsCallback callback) {
        webView.sendMessageWithCallback(msg, data, callback);
    }

    /**
     * Protected so subclasses can add names. A name only has an effect if dispatchJsAction has a
     * branch for it; a registered name without one reaches handle and is then ignored.
     */
    protected void registerJsHandlers() {
        registerBridgeHandler("openWebView");
        registerBridgeHandler("clearWebHistory");
        registerBridgeHandler("openurl");
        registerBridgeHandler("reload");
        registerBridgeHandler("setHeaderRightBtn");
        registerBridgeHandler("setHeaderLeftBtn");
        registerBridgeHandler("setRightShareButton");
        registerBridgeHandler("setBackImageType");
        registerBridgeHandler("refreshUI");
        registerBridgeHandler("closeWebView");
        registerBridgeHandler("goBackHome");
        registerBridgeHandler("openBLWebView");
        registerBridgeHandler("openBabyWebView");
        registerBridgeHandler("showMiniPlayer");
        registerBridgeHandler("openLocalPageFromJS");
        registerBridgeHandler("unbindAccount");
        registerBridgeHandler("openFeedback");
        registerBridgeHandler("openScheme");
        registerBridgeHandler("notifyUserGuidanceFeedResult");
        registerBridgeHandler("getWebviewStack");
        registerBridgeHandler("goBackDeviceAdd");
        registerBridgeHandler("getUserInfo");
        registerBridgeHandler("callLogin");
        registerBridgeHandler("notifyThirdPartyAccountInfoChanged");
        registerBridgeHandler("getDeviceToken");
        registerBridgeHandler("hasAdminAuth");
        registerBridgeHandler("h5BaiduMobState");
        registerBridgeHandler("onEvent");
        registerBridgeHandler("onFlowEvent");
        registerBridgeHandler("loadFinished");
        registerBridgeHandler("pageFinished");
        registerBridgeHandler("sendCommand");
        registerBridgeHandler("sendData");
        registerBridgeHandler("nativeToast");
        registerBridgeHandler("updateMax");
        registerBridgeHandler("getListGrayStatus");
        registerBridgeHandler("registerCustomUserInteraction");
        registerBridgeHandler("addressBook");
        registerBridgeHandler("passAddressInfo");
        registerBridgeHandler("nativeShare");
        registerBridgeHandler("designatedChannelShare");
        registerBridgeHandler("selectImageUpload");
        registerBridgeHandler("setCommentInput");
        registerBridgeHandler("getSmartHomeAppInfo");
        registerBridgeHandler("createUserForSmartHome");
        registerBridgeHandler("showVoicePrintDetail");
        registerBridgeHandler("bindIqiyiDeviceInfo");
        registerBridgeHandler("fetchIqiyiBindedDevicesInfo");
        registerBridgeHandler("unBindIqiyiDeviceInfo");
        registerBridgeHandler("isIqiyiLogined");
        registerBridgeHandler("getIqiyiCompatibleToken");
        registerBridgeHandler("bindIqiyiDeviceAndGetToken");
        registerBridgeHandler("unbindIqiyiDeviceAndGetToken");
        registerBridgeHandler("showOfflineToast");
        registerBridgeHandler("startLeScan");
        registerBridgeHandler("stopLeScan");
        registerBridgeHandler("isMeshProxyEnabled");
        registerBridgeHandler("enableMesh");
        registerBridgeHandler("provisionDevice");
        registerBridgeHandler("gotoApplianceDetail");
        registerBridgeHandler("rebuildMeshConnect");
        registerBridgeHandler("setMeshState");
        registerBridgeHandler("getMeshState");
        registerBridgeHandler("sendMeshData");
        registerBridgeHandler("removeMeshDevice");
        registerBridgeHandler("addMeshSubscription");
        registerBridgeHandler("deleteMeshSubscription");
        registerBridgeHandler("updateMeshSubscription");
        registerBridgeHandler("isMeshConnected");
        registerBridgeHandler("checkUpdate");
        registerBridgeHandler("startOTA");
        registerBridgeHandler("getCourseInfo");
        registerBridgeHandler("imgToBase64");
        registerBridgeHandler("keepScreenOn");
        registerBridgeHandler("makeCallSelectedDevice");
        registerBridgeHandler("setKeyboardRequiresUserInteraction");
        registerBridgeHandler("setMiniPlayerUiVisible");
        registerBridgeHandler("iotDeviceUnbind");
        registerBridgeHandler("iotDeviceUpdate");
    }

    protected void showOfflineToast() {
        // Posts to the UI thread, because page calls may arrive on another thread and toasts must
        // be shown from the UI thread.
        AndroidUtils.runOnUiThread(() ->
                AndroidUtils.showToast(
                        BaseApplication.Companion.getAppContext(),
                        BaseApplication.Companion.getAppContext().getString(R.string.core_network_disconnect)
                ));
    }

    /**
     * Passes this fragment for both owner parameters together with the activity and raw data.
     */
    private void handleStartLeScan(String data) {
        SessionController controller = Skeleton.getInstance().generateServiceInstance(SessionController.class);
        if (null != controller) {
            controller.startLogin(this, this, getActivity(), data, null, true);
        }
    }

    /**
     * requireActivity throws when the fragment is detached; dispatchJsAction catches that and
     * replies null.
     */
    private void handleMakeCallSelectedDevice() {
        ActivityListener activityListener = Skeleton.getInstance().generateServiceInstance(ActivityListener.class);
        activityListener.handleActivity(requireActivity());
    }

    /**
     * Clears the session if a controller exists and always replies "stop scan succeed";
     * meshScanActive stays set.
     */
    private void handleStopLeScan(final JsCallback callback) {
        SessionController controller = Skeleton.getInstance().generateServiceInstance(SessionController.class);
        if (null != controller) {
            controller.clearSession();
        }
        callback.respond("stop scan succeed");
    }

    @Override
    public void handle(String handleStr, Object data, JsCallback jsCallback) {
        // nativeShare calls are left out of this log line.
        if (!"nativeShare".equals(handleStr)) {
            Logger.t("BaseWebFragment").i("on Js call:handler:" + handleStr);
        }
        // A missing payload is treated as an empty JSON object, so handlers that parse it see no
        // keys instead of null.
        if (data == null) {
            data = "{}";
        }

        // Calls from a page that fails isValidUrl are dropped without any reply, so the page's
        // callback never fires.
        if (!isValidUrl(webView.getUrl())) {
            return;
        }

        String msg = data.toString();
        if (!TextUtils.isEmpty(msg)) {
            dispatchJsAction(handleStr, msg, jsCallback);
        }
    }

    /**
     * Expects a JSON array of image descriptors; entries that are not valid are dropped and the
     * rest go to ImageJsonTask with the main handler. An empty array or text that does not parse
     * replies null, while an array whose entries are all invalid still starts the task with an
     * empty list.
     */
    private void handleImgToBase64(String data, final JsCallback callback) {
        JSONArray jsonArray = null;

        try {
            jsonArray = new JSONArray(data);
            if (jsonArray.length() > 0) {
                List<ImageInfo> infoList = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    ImageInfo image = new ImageInfo(json);
                    if (image.isValid()) {
                        infoList.add(image);
                    }
                }
                ImageJsonTask.execute(infoList, callback, handler);
            } else {
                callback.respond(null);
            }
        } catch (JSONException e) {
            callback.respond(null);
        }
    }

    /**
     * Empty text posts nothing.
     */
    private void handleNotifyUserGuidanceFeedResult(String text) {
        if (!TextUtils.isEmpty(text)) {
            SpeakerText speakerText = new SpeakerText(text);
            EventBus.getDefault().post(speakerText);
        }
    }

    /**
     * The payload is ignored; every call triggers a full reload of the device list.
     */
    private void handleIotDeviceUpdate(String data) {
        DeviceConnectionManager.getInstance().loadGeneralDevices(null);
    }

    /**
     * Acts only when the selected device is an UnderControlDevice, a door lock, and its
     * applianceId matches. It is removed from the general list and the list refreshed when that
     * list has entries, otherwise removed from the under-control list, which is then saved.
     */
    private void handleIotDeviceUnbind(String data) {
        try {

            JSONObject object = new JSONObject(data);

            String applianceId = object.optString("applianceId");

            BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
            if (baseDevice != null && baseDevice instanceof UnderControlDevice) {
                if (DeviceTypesKt.isDoorLockOrScale(baseDevice) && DeviceTypesKt.isDoorLock(baseDevice)) {
                    if (TextUtils.equals(((UnderControlDevice) baseDevice).getApplianceId(), applianceId)) {
                        if (DeviceConnectionManager.getInstance().getDevicesCopy().size() > 0) {
                            DeviceConnectionManager.getInstance().removeDevice(baseDevice);
                            DeviceConnectionManager.getInstance().refreshDevices();
                        } else if (DeviceConnectionManager.getInstance().getApplianceListPayload().getUnderControlDevices().size() > 0) {
                            DeviceConnectionManager.getInstance().removeUnderControlDevice(baseDevice);
                            DeviceConnectionManager.getInstance().saveIotDeviceList();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every name gets this fragment as handler, so all calls meet in handle.
     */
    private void registerBridgeHandler(String method) {
        webView.registerHandler(method, this);
    }

    /**
     * One branch per action name; unknown names do nothing. Any exception thrown by a handler is
     * caught here, logged with the action name, and answered with null when a callback exists, so
     * one failing action does not stop later calls.
     */
    private void dispatchJsAction(String action, String msg, JsCallback jsCallback) {
        try {
            if ("openWebView".equals(action)) {
                handleOpenWebView(msg);
            } else if ("clearWebHistory".equals(action)) {
                clearWebHistory();
            } else if ("openurl".equals(action) || "reload".equals(action)) {
                // handled by the page itself
            } else if ("closeWebView".equals(action)) {
                handleCloseWebView(msg);
            } else if ("goBackHome".equals(action)) {
                handleGoBackHome(msg);
            } else if ("openBLWebView".equals(action)) {
                handleOpenBLWebView(msg);
            } else if ("openBabyWebView".equals(action)) {
                handleOpenBabyWebView(msg);
            } else if ("getUserInfo".equals(action)) {
                handleGetUserInfo(device, jsCallback);
            } else if ("callLogin".equals(action)) {
                handleCallLogin();
            } else if ("h5BaiduMobState".equals(action)) {
                handleH5BaiduMobState(msg);
            } else if ("onEvent".equals(action)) {
                handleOnEvent(msg);
            } else if ("onFlowEvent".equals(action)) {
                handleOnFlowEvent(msg);
            } else if ("loadFinished".equals(action)) {
                logLoadFinished();
            } else if ("pageFinished".equals(action)) {
                handlePageFinished();
            } else if ("sendCommand".equals(action)) {
                handleSendCommand(msg, jsCallback);
            } else if ("sendData".equals(action)) {
                handleSendData(msg);
            } else if ("nativeToast".equals(action)) {
                handleNativeToast(msg);
            } else if ("getListGrayStatus".equals(action)) {
                handleGetListGrayStatus(jsCallback);
            } else if ("registerCustomUserInteraction".equals(action)) {
                handleRegisterCustomUserInteraction(msg);
            } else if ("showMiniPlayer".equals(action)) {
                handleShowMiniPlayer(msg, jsCallback);
            } else if ("openLocalPageFromJS".equals(action)) {
                handleOpenLocalPageFromJs(msg, jsCallback);
            } else if ("nativeShare".equals(action)) {
                handleNativeShare(msg, jsCallback);
            } else if ("designatedChannelShare".equals(action)) {
                handleDesignatedChannelShare(msg, jsCallback);
            } else if ("unbindAccount".equals(action)) {
                handleUnbindAccount(msg, jsCallback);
            } else if ("notifyThirdPartyAccountInfoChanged".equals(action)) {
                notifyThirdPartyAccountInfoChanged(msg);
            } else if ("openFeedback".equals(action)) {
                handleOpenFeedback(msg);
            } else if ("addressBook".equals(action)) {
                handleAddressBook(jsCallback);
            } else if ("passAddressInfo".equals(action)) {
                handlePassAddressInfo(msg, jsCallback);
            } else if ("notifyUserGuidanceFeedResult".equals(action)) {
                handleNotifyUserGuidanceFeedResult(msg);
            } else if ("openScheme".equals(action)) {
                // The flag is set before dispatching, so a LabelEvent produced by the dispatch
                // already finds it set.
                pendingOpenScheme = true;
                SchemeDispatcher.getInstance().dispatch(msg);
            } else if ("getDeviceToken".equals(action)) {
                handleGetDeviceToken(device, jsCallback);
            } else if ("hasAdminAuth".equals(action)) {
                handleHasAdminAuth(jsCallback);
            } else if ("getWebviewStack".equals(action)) {
                handleGetWebviewStack(jsCallback);
            } else if ("getSmartHomeAppInfo".equals(action)) {
                handleGetSmartHomeAppInfo(jsCallback);
            } else if ("createUserForSmartHome".equals(action)) {
                handleCreateUserForSmartHome(msg);
            } else if ("showVoicePrintDetail".equals(action)) {
                handleShowVoicePrintDetail(msg);
            } else if ("fetchIqiyiBindedDevicesInfo".equals(action)) {
                handleFetchIqiyiBindedDevicesInfo(jsCallback);
            } else if ("unBindIqiyiDeviceInfo".equals(action)) {
                handleUnBindIqiyiDeviceInfo(msg, jsCallback);
            } else if ("bindIqiyiDeviceInfo".equals(action)) {
                handleBindIqiyiDeviceInfo(msg, jsCallback);
            } else if ("isIqiyiLogined".equals(action)) {
                handleIsIqiyiLogined(jsCallback);
            } else if ("getIqiyiCompatibleToken".equals(action)) {
                handleGetIqiyiCompatibleToken(jsCallback);
            } else if ("bindIqiyiDeviceAndGetToken".equals(action)) {
                handleBindIqiyiDeviceAndGetToken(msg, jsCallback);
            } else if ("unbindIqiyiDeviceAndGetToken".equals(action)) {
                handleUnbindIqiyiDeviceAndGetToken(msg, jsCallback);
            } else if ("setHeaderRightBtn".equals(action)) {
                handleSetHeaderRightBtn(msg);
            } else if ("setHeaderLeftBtn".equals(action)) {
                handleSetHeaderLeftBtn(msg);
            } else if ("setRightShareButton".equals(action)) {
                handleSetRightShareButton(msg);
            } else if ("setBackImageType".equals(action)) {
                handleSetBackImageType(msg);
            } else if ("updateMax".equals(action)) {
                handleUpdateMax(msg);
            } else if ("selectImageUpload".equals(action)) {
                handleSelectImageUpload(msg, jsCallback);
            } else if ("setCommentInput".equals(action)) {
                handleSetCommentInput(msg);
            } else if ("showOfflineToast".equals(action)) {
                showOfflineToast();
            } else if ("startLeScan".equals(action)) {
                // Set before the scan starts, so onDestroy resets the session even if the start
                // fails.
                meshScanActive = true;
                handleStartLeScan(msg);
            } else if ("stopLeScan".equals(action)) {
                handleStopLeScan(jsCallback);
            } else if ("isMeshProxyEnabled".equals(action)) {
                handleIsMeshProxyEnabled(jsCallback);
            } else if ("enableMesh".equals(action)) {
                handleEnableMesh(msg, jsCallback);
            } else if ("provisionDevice".equals(action)) {
                handleProvisionDevice(msg, jsCallback);
            } else if ("gotoApplianceDetail".equals(action)) {
                handleGotoApplianceDetail(msg);
            } else if ("rebuildMeshConnect".equals(action)) {
                // Marks the session for reset in onDestroy, the same as startLeScan.
                meshScanActive = true;
                handleRebuildMeshConnect(msg);
            } else if ("setMeshState".equals(action)) {
                handleSetMeshState(msg);
            } else if ("getMeshState".equals(action)) {
                handleGetMeshState(msg);
            } else if ("sendMeshData".equals(action)) {
                handleSendMeshData(msg);
            } else if ("addMeshSubscription".equals(action)) {
                handleAddMeshSubscription(msg);
            } else if ("deleteMeshSubscription".equals(action)) {
                handleDeleteMeshSubscription(msg);
            } else if ("updateMeshSubscription".equals(action)) {
                handleUpdateMeshSubscription(msg);
            } else if ("removeMeshDevice".equals(action)) {
                handleRemoveMeshDevice(msg);
            } else if ("isMeshConnected".equals(action)) {
                handleIsMeshConnected(jsCallback);
            } else if ("startOTA".equals(action)) {
                handleStartOta(msg, jsCallback);
            } else if ("checkUpdate".equals(action)) {
                handleCheckUpdate(msg, jsCallback);
            } else if ("goBackDeviceAdd".equals(action)) {
                handleGoBackDeviceAdd(msg, jsCallback);
            } else if ("getCourseInfo".equals(action)) {
                handleGetCourseInfo(msg, jsCallback);
            }

            /**
             * 图片base64
             */
            else if ("imgToBase64".equals(action)) {
                handleImgToBase64(msg, jsCallback);
            }
            /**
             * 阻止设备进入休眠模式
             */
            else if ("keepScreenOn".equals(action)) {
                handleKeepScreenOn(msg);
            } else if ("makeCallSelectedDevice".equals(action)) {
                handleMakeCallSelectedDevice();
            } else if ("setKeyboardRequiresUserInteraction".equals(action)) {
                handleSetKeyboardRequiresUserInteraction();
            } else if ("setMiniPlayerUiVisible".equals(action)) {
                handleSetMiniPlayerUiVisible(msg);
            } else if ("iotDeviceUnbind".equals(action)) {
                handleIotDeviceUnbind(msg);
            } else if ("iotDeviceUpdate".equals(action)) {
                handleIotDeviceUpdate(msg);
            }
        } catch (Exception ignore) {
            Logger.e(ignore, "dispatchJsAction error: " + action);
            if (jsCallback != null) {
                jsCallback.respond(null);
            }
        }
    }

    /**
     * 获取课程信息。
     */
    private void handleGetCourseInfo(String data, JsCallback callback) {
        ItemProvider imageCourseProvider = Skeleton.getInstance().generateServiceInstance(ItemProvider.class);
        if ((imageCourseProvider != null ? imageCourseProvider.getItem() : null) != null) {
            throw null;
        }
        callback.respond(null);
    }


    /**
     * A missing or unreadable "max" becomes 0; without a host nothing changes.
     */
    private void handleUpdateMax(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int max = jsonObject.optInt("max", 0);
            if (webBridgeCallback != null) {
                webBridgeCallback.setMaxCount(max);
            }
        } catch (JSONException e) {
            //ignored
        }
    }

    /**
     * Null data is not sent; the page's answer is only logged.
     */
    protected void sendDataToH5(String method, JSONObject data) {
        if (data == null) {
            return;
        }
        if (getWebView() != null) {
            getWebView().sendMessageWithCallback(method, data, new JsCallback() {
                @Override
                public void onResult(Object data) {
                    AudioLog.audioInfo("BaseWebFragment", "data " + data);
                }
            });
        }
    }

    /**
     * Shows the share dialog, then also sends the same share string to the page as a message name
     * with no data.
     */
    public void handleShareRequest(String share) {
        if (!TextUtils.isEmpty(share)) {
            showShareDialog(share);
            sendMessageWithCallback(share, null, null);
        }
    }

    /**
     * Maps the page type to the event name used by showShareDialog; for example the default of -1
     * gives "DEFAULT".
     */
    String mallPageTypeName(int pageType) {
        switch (pageType) {
            case 0:
                return "MALL_PRODUCT_DETAIL";
            case 1:
                return "MALL_ACTIVITY";
            case 2:
                return "MALL_ACTIVITY_WORD_MOUTH";
            default:
                return "DEFAULT";
        }
    }

    /**
     * Turns the page's share type into the channel code passed to initShare: 0, 1 and 2 become 1,
     * 2 and 3, and anything else, including the default of -1, becomes 5.
     */
    int shareChannelCode(int type) {
        switch (type) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
        }
        return 5;
    }

    /**
     * Builds five parallel arrays indexed by share item; an item without "data" leaves nulls at
     * its index. For example two items of type 0 and 2 give codes {1, 3}. No items means no dialog
     * and no event.
     */
    private void showShareDialog(String shareMsg) {
        try {
            JSONObject object = new JSONObject(shareMsg);
            int pageType = object.optInt("pageType", -1);
            int showType = object.optInt("showType", -1);
            JSONArray shareItems = object.optJSONArray("shareItems");
            if (shareItems == null || shareItems.length() < 1) {
                return;
            }
            int shareCount = shareItems.length();
            int[] shareType = new int[shareCount];
            String[] titleArray = new String[shareCount];
            String[] contentArray = new String[shareCount];
            String[] targetUrlArray = new String[shareCount];
            String[] imageUrlArray = new String[shareCount];
            for (int i = 0; i < shareItems.length(); i++) {
                // Each item is parsed again from its string form, so an item that is not an object
                // throws and the whole dialog is skipped.
                JSONObject jsonObject = new JSONObject(shareItems.opt(i).toString());
                shareType[i] = shareChannelCode(jsonObject.optInt("type", -1));
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    titleArray[i] = data.optString("title");
                    contentArray[i] = data.optString("description");
                    targetUrlArray[i] = data.optString("webpageUrl");
                    imageUrlArray[i] = data.optString("image");
                }
            }
            ShareProvider shareProvider = Skeleton.getInstance().generateServiceInstance(ShareProvider.class);
            if (shareProvider != null) {
                shareProvider.sendEvent("MALL", mallPageTypeName(pageType));
                shareProvider.initShare(getActivity(), shareType, titleArray, contentArray, targetUrlArray, imageUrlArray);
                shareProvider.setShareCallback(new ShareTarget() {
                });
            }

        } catch (JSONException e) {
            Logger.t("BaseWebFragment").i("parse share button callback error");
        }
    }

    private void clearWebHistory() {
        if (webView != null) {
            webView.clearHistory();
        }
    }

    /**
     * Does nothing offline; otherwise reloads the current page, or the initial URL when none has
     * been loaded yet.
     */
    public void reloadPage() {
        if (AndroidUtils.isNetworkConnected(getContext())) {
            String targetUrl = webView.getUrl();
            if (TextUtils.isEmpty(targetUrl)) {
                targetUrl = url;
            }
            webView.loadUrl(targetUrl);
        }
    }

    /**
     * Takes effect only if called before onCreateView, which runs initWebView.
     */
    public void setChromeClientListener(BridgeChromeClient client) {
        chromeClient = client;
    }

    protected void initWebView() {
        // Download links open in an external browsable app, and only when a page is already
        // showing.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                if (!TextUtils.isEmpty(webView.getUrl())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
        });

        if (null != chromeClient) {
            webView.setWebChromeClientListener(chromeClient);
        }

        webView.setWebViewClientListen(new BridgeWebView.PageListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                BaseWebFragment.this.pageStarted = true;
                if (pageListener != null) {
                    pageListener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Errors for the bridge's internal URL are ignored so they do not clear
                // pageStarted or reach the page listener.
                if (failingUrl.contains("https://__bridge_loaded__/")) {
                    return;
                }
                Logger.t("BaseWebFragment").i("onReceivedError " + errorCode + ": " + description);
                BaseWebFragment.this.pageStarted = false;
                if (pageListener != null) {
                    pageListener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public BridgeWebView.LoadingWebStatus shouldOverrideUrl(WebView view, String url) {
                // tel: links are handled first and override any pageListener decision; without a
                // listener other URLs load normally.
                if (BaseWebFragment.this.callPhoneIfTel(url)) {
                    return BridgeWebView.LoadingWebStatus.STATUS_TRUE;
                } else {
                    if (pageListener == null) {
                        return BridgeWebView.LoadingWebStatus.STATUS_FALSE;
                    } else {
                        return pageListener.shouldOverrideUrl(view, url);
                    }
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                Logger.t("BaseWebFragment").i("onPageFinishedLis：" + url);
                if (!statsReported) {
                    statsReported = true;
                    // The load time is recorded only where HardcoderUtil reports support, yet
                    // statsReported is already set, so no later page finish reports it.
                    if (HardcoderUtil.isSupported()) {
                        final long time = System.currentTimeMillis() - pageStartTime;
                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("time", String.valueOf(time));
                        if (hardcoderMode != 0) {
                            HardcoderUtil.reportMode(hardcoderMode);
                            StatisticsUtil.logEvent("a0000000088", properties);
                        } else {
                            StatisticsUtil.logEvent("a0000000087", properties);
                        }
                        Logger.t("BaseWebFragment").i("onPageFinishedLis time:" + time + ", hardcoder open:" + (hardcoderMode != 0));
                    }
                }
                // Marks the fragment's initial URL, not the finished one, so offline loads later
                // find it with isCached.
                if (BaseWebFragment.this.pageStarted) {
                    H5Downloader.instance.markCached(BaseWebFragment.this.url);
                }
                if (BaseWebFragment.this.pageListener != null) {
                    pageListener.onPageFinished(webView, url);
                }

            }
        });

        // WebView errors go through onWebViewError, which skips the bridge's own URL in the same
        // way as onReceivedError.
        webView.setWebViewErrorListener((msg) -> onWebViewError(msg));
    }

    private void onWebViewError(String msg) {
        if (msg != null && msg.contains("https://__bridge_loaded__/")) {
            return;
        }
        // The exception event is added and then flushed at once, so it is sent even if the page
        // never finishes.
        statisticsHelper.addInFlowEvent("app_exception", null);
        statisticsHelper.flushFlow();
    }

    /**
     * May be replaced at any time, since the installed listener reads the field for each event.
     */
    public void setPageListener(BridgeWebView.PageListener listener) {
        this.pageListener = listener;
    }

    private void handlePageFinished() {
        // Flushes the tracked flow when the page itself reports it has finished.
        statisticsHelper.flushFlow();
        Logger.t("webview").i("H5PageFinished:" + System.currentTimeMillis());
    }

    private void handleKeepScreenOn(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            // A missing status reads as 0, so an empty message keeps the screen on; 1 clears the
            // flag and any other value does nothing.
            int status = json.optInt("status");
            if (status == 0) {
                //保持亮屏
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (status == 1) {
                //取消保持亮屏
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (JSONException e) {
            Logger.t("BaseWebFragment").i("handle keep screen on message error");
        }
    }

    /**
     * Posts a MessageEvent carrying the provider name, or an empty string when the key is missing;
     * empty or unparsable input posts nothing.
     */
    protected void notifyThirdPartyAccountInfoChanged(String msg) {
        try {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            JSONObject object = new JSONObject(msg);
            String providerName = object.optString("providerName");
            EventBus.getDefault().post(new MessageEvent(providerName));
        } catch (JSONException e) {

        }
    }

    public boolean isOnline() {
        return !this.offlineMode;
    }

    /**
     * Returns null until the page has registered a non-empty list.
     */
    public List<String> getQueryList() {
        return queryList;
    }

    /**
     * Null before onCreateView has run.
     */
    public BridgeWebView getWebView() {
        return webView;
    }
}
