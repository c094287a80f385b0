package com.baidu.duer.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.orhanobut.logger.Logger;
import com.baidu.duer.webview.request.NativeRequestParser;
import com.baidu.duer.webview.utils.BridgeUtils;

@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView {
    private final String tag = "BridgeWebView";
    /**
     * Script file name handed to BridgeUtils.injectScript on each page finish and on each matching
     * .css or .js resource load.
     */
    private final String bridgeScriptName = "WebViewJavascriptBridge.js";
    /**
     * Pending one-shot callbacks keyed by callback id; an entry is removed once its answer is
     * delivered by handleReturnMessage or fetchQueue, and destroy clears the whole map.
     */
    private Map<String, JsCallback> responseCallbacks = new HashMap<>();
    /**
     * Handler lookup by name for messages from the page; a later registerHandler with the same
     * name replaces the earlier entry, and destroy sets the map to null.
     */
    private Map<String, MessageHandler> messageHandlers = new HashMap<>();
    /**
     * Used for incoming messages that carry no handler name; setDefaultHandler may replace it or
     * set it to null, and with null such messages are dropped.
     */
    private MessageHandler defaultHandler = new DefaultMessageHandler();
    /**
     * Receives the progress, title and file chooser events forwarded from the internal chrome
     * client.
     */
    private BridgeChromeClient chromeClientListener;
    private ErrorListener errorListener;
    private PageListener pageListener;
    private WebChromeClient chromeClient; // cached WebChromeClient
    private BridgeWebViewClient webViewClient;
    /**
     * When true, shouldInterceptRequest first asks interceptAssetRequest for a response.
     */
    private boolean assetCacheEnabled = false;
    boolean pageStarted;

    /**
     * Outgoing messages queued before the first onPageFinished; that method flushes them in order
     * and sets the list to null, after which dispatchMessage sends directly.
     */
    private List<BridgeMessage> startupMessages = new ArrayList<>();
    /**
     * Counter mixed into generated callback ids, so two ids made with the same time reading still
     * differ.
     */
    private long uniqueId = 0;

    /**
     * Each constructor ends with the same initialize call, so views created in code and views
     * inflated from XML are configured alike.
     */
    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initialize(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize(context);
    }

    public BridgeWebView(Context context) {
        super(context);
        this.initialize(context);
    }

    /**
     * Queues the message while startupMessages still exists, that is before the first page finish
     * has injected the bridge script and flushed the queue; afterwards the message is sent at
     * once.
     */
    private void dispatchMessage(BridgeMessage m) {
        if (startupMessages != null) {
            startupMessages.add(m);
        } else {
            sendMessageToJs(m);
        }
    }

    /**
     * Registers emptyHandler under each non-empty name from HandlerConfig, so configured names
     * resolve to a handler. Entries that are not objects or lack a name are skipped, and a failing
     * entry is logged without stopping the loop. A real handler registered later under the same
     * name replaces the placeholder.
     */
    private void registerConfiguredHandlers() {
        JSONArray handlers = HandlerConfig.getInstance().getHandlers(this.getContext());
        if (null == handlers || handlers.length() <= 0) return;
        final int N = handlers.length();
        for (int i = 0; i < N; i++) {
            try {
                JSONObject object = handlers.optJSONObject(i);
                if (null != object) {
                    String name = object.optString("name");
                    if (!TextUtils.isEmpty(name)) {
                        registerHandler(name, emptyHandler);
                    }
                }
            } catch (Exception e) {
                Logger.e(e, "get exception here");
            }
        }
    }

    /**
     * Sets the request's permission bit mask from HandlerConfig, stamps the current page URL and
     * hands the request to onNativeRequest. With no matching entry the mask stays 3 (both bits
     * set). A matching entry replaces it with its permission value, or with 0 when that field is
     * missing. If several entries share the name, the last one wins.
     */
    private void prepareRequest(NativeRequest request) {
        if (request == null) return;
        final int PERMISSION_THREAD = 0x1;
        final int PERMISSION_MAIN_THREAD = PERMISSION_THREAD << 1;
        int permission = PERMISSION_THREAD | PERMISSION_MAIN_THREAD;
        String name = request.getName();
        JSONArray handlers = HandlerConfig.getInstance().getHandlers(this.getContext());
        if (handlers != null && handlers.length() > 0) {
            final int N = handlers.length();
            for (int i = 0; i < N; i++) {
                try {
                    // getJSONObject throws on a non-object entry; the catch logs it and the loop
                    // moves on to the next index.
                    JSONObject object = handlers.getJSONObject(i);
                    if (object != null) {
                        String configuredName = object.optString("name");
                        if (!TextUtils.isEmpty(configuredName) && configuredName.equals(name)) {
                            permission = object.optInt("permission");
                        }
                    }
                } catch (Exception e) {
                    Logger.e(e, "get exception here");
                }
            }
        }
        request.setPermission(permission);
        request.setUrl(getUrl());
        onNativeRequest(request);
    }

    /**
     * Wraps the message JSON in a call to the page's bridge dispatcher. WebView must be driven
     * from the UI thread, so a call from another thread has the evaluation posted to it, while a
     * call on the main thread runs it right away.
     */
    private void sendMessageToJs(BridgeMessage m) {
        final String url = String.format("javascript:WebViewJavascriptBridge._handleMessageFromNative(%s);", m.toJson());
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            BridgeUtils.evaluateJavascript(this, url);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    BridgeUtils.evaluateJavascript(BridgeWebView.this, url);
                }
            });
        }
    }

    /**
     * Builds the outgoing message, setting data and handler name only when they are present. A
     * callback gets an id such as JAVA_CB_3_1520 (third callback, thread time 1520 ms). The id is
     * stored in responseCallbacks and attached to the message, so the page's answer can find the
     * callback.
     */
    private void sendMessageInternal(String handlerName, Object data, JsCallback callback) {
        BridgeMessage m = new BridgeMessage();
        if (data != null) {
            m.setData(data);
        }
        if (callback != null) {
            uniqueId += 1;
            String callbackId = String.format("JAVA_CB_%s", uniqueId + "_" + SystemClock.currentThreadTimeMillis());
            if (responseCallbacks != null) {
                responseCallbacks.put(callbackId, callback);
            }
            m.setCallbackId(callbackId);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        dispatchMessage(m);
    }

    private void handleReturnMessage(String url) {
        String functionName = BridgeUtils.getFunctionName(url);
        if (responseCallbacks == null || responseCallbacks.size() == 0)
            return;
        JsCallback callback = responseCallbacks.get(functionName);
        String data = BridgeUtils.getDataFromUrl(url);
        if (callback != null) {
            Object result = null;
            try {
                if (!TextUtils.isEmpty(data)) {
                    result = new JSONTokener(data).nextValue();
                }
            } catch (Exception e) {
                Logger.e(e, "get exception here");
            }
            callback.onResult(result);
            if (responseCallbacks != null && responseCallbacks.size() > 0)
                responseCallbacks.remove(functionName);
        }
    }

    @SuppressLint("NewApi")
    private void initialize(Context context) {
        // Placeholder handlers are registered in the constructor, before any page has loaded, so
        // configured names exist from the start.
        registerConfiguredHandlers();
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // Remote debugging of page contents is turned on only when the app is built debuggable;
        // this setting is static and applies to every WebView in the process.
        setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        WebSettings webSetting = this.getSettings();
        // All settings share one try block, so an exception from any call is logged and the
        // settings after it are left at their defaults.
        try {
            //禁止 file: 协议
            webSetting.setAllowFileAccess(false);
            //禁止 zoom
            webSetting.setSupportZoom(false);
            webSetting.setBuiltInZoomControls(false);
            //Layout Algorithm
            webSetting.setUseWideViewPort(true);
            //Storage settings
            webSetting.setDomStorageEnabled(true);
            webSetting.setLoadWithOverviewMode(true);
            webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSetting.setPluginState(WebSettings.PluginState.ON);
            //设置HTML5(存储)API可用
            webSetting.setDatabaseEnabled(true);
            // Geolocation permission data is stored in the app-private database directory.
            String dir = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            webSetting.setGeolocationDatabasePath(dir);
            webSetting.setGeolocationEnabled(true); //启用地理定位
            //Supports JavaScript API
            webSetting.setJavaScriptEnabled(true);
            // Lets pages start media playback without a user gesture.
            webSetting.setMediaPlaybackRequiresUserGesture(false);
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            //接受网站第三方Cookie
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        } catch (Exception e) {
            Logger.e(e, "get exception here");
        }
        // The client instance is kept so getWebViewClient can return it.
        webViewClient = new BridgeWebViewClient();
        this.setWebViewClient(webViewClient);

        // Only an Activity context supplies the content frame used for full-screen custom views;
        // otherwise both fields stay null.
        if (context instanceof Activity) {
            contentLayout = ((Activity) context).getWindow().findViewById(android.R.id.content);
            customViewContainer = new FrameLayout(context);
            customViewContainer.setBackgroundColor(0xFF000000);
        }

        // Chrome events are handled here and forwarded to chromeClientListener where one is set.
        chromeClient = new BridgeChromeClient() {
            @Override
            public void onHideCustomView() {
                // Reverses onShowCustomView: the WebView is shown again and the black container is
                // detached from the content frame.
                BridgeUtils.saveLoadState(getContext(), true);
                BridgeWebView.this.setVisibility(VISIBLE);
                if (contentLayout != null) {
                    contentLayout.removeView(customViewContainer);
                }
                super.onHideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (chromeClientListener != null) {
                    chromeClientListener.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (chromeClientListener != null) {
                    chromeClientListener.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Hides the WebView and attaches the page's custom view, full size, inside the
                // black container on top of the activity content. The container is emptied first,
                // so a repeated show does not stack views. Without a content frame the WebView is
                // still hidden.
                BridgeUtils.saveLoadState(getContext(), false);
                BridgeWebView.this.setVisibility(GONE);
                if (contentLayout != null && customViewContainer != null) {
                    customViewContainer.removeAllViews();
                    FrameLayout.LayoutParams layoutParameters = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    customViewContainer.addView(view, layoutParameters);
                    FrameLayout.LayoutParams parameters = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    contentLayout.addView(customViewContainer, parameters);
                }
                super.onShowCustomView(view, callback);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Without a listener this falls back to BridgeChromeClient, which declines by
                // returning false.
                if (chromeClientListener != null) {
                    return chromeClientListener.onShowFileChooser(webView, callback, params);
                }
                return super.onShowFileChooser(webView, callback, params);
            }
        };
        this.setWebChromeClient(chromeClient);
    }

    /**
     * Loads the URL and stores the callback under the key BridgeUtils derives from it, in the same
     * map that handleReturnMessage reads from.
     */
    public void loadUrlWithCallback(final String url, final JsCallback callback) {
        loadUrl(url);
        if (responseCallbacks != null)
            responseCallbacks.put(BridgeUtils.getCallbackKey(url), callback);
    }

    /**
     * A null handler is ignored rather than removing an existing entry; a repeated name
     * overwrites.
     */
    public void registerHandler(String handlerName, MessageHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    @Override
    public void destroy() {
        // After this the handler map is null and pending callbacks are discarded without being
        // called; the error and chrome listeners are kept.
        super.destroy();
        if (messageHandlers != null) {
            messageHandlers.clear();
        }
        messageHandlers = null;
        if (responseCallbacks != null) {
            responseCallbacks.clear();
        }
        pageListener = null;
    }

    /**
     * Returns the live map itself, not a copy; it is null after destroy.
     */
    public Map<String, MessageHandler> getMessageHandlers() {
        return messageHandlers;
    }

    @Override
    public BridgeWebViewClient getWebViewClient() {
        return webViewClient;
    }

    public WebChromeClient getWebViewChromeClient() {
        return chromeClient;
    }

    /**
     * onPageFinished compares each finished URL with this value to set urlChanged.
     */
    private String lastUrl = "";
    private String scratchText = "";
    private String scratchValue = "";
    private String mLoadUrl = "";
    private String pendingLoad = null;
    private boolean urlChanged = true;
    private boolean pageFinished = false;
    private boolean readyFlag = false;
    private boolean unusedFlag = false;

    public String getmLoadUrl() {
        return mLoadUrl;
    }

    /**
     * 响应Native的请求
     */
    private void onNativeRequest(final NativeRequest nativeRequest) {
    }

    //Native -> JS
    public void sendMessage(String handlerName, Object data) {
        // Sends without a callback, so nothing is stored in responseCallbacks.
        sendMessageInternal(handlerName, data, null);
    }

    /**
     * 设置默认 Handler
     */
    public void setDefaultHandler(MessageHandler handler) {
        this.defaultHandler = handler;
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        super.setDownloadListener(listener);
    }

    /**
     * 是否开启缓存
     */
    public void setEnableAssetCache(Boolean enable) {
        this.assetCacheEnabled = enable;
    }

    public void setWebChromeClientListener(BridgeChromeClient listener) {
        this.chromeClientListener = listener;
    }

    /**
     * 监听 WebviewClient 事件
     */
    public void setWebViewClientListen(PageListener listen) {
        this.pageListener = listen;
    }

    /**
     * 监听WebView Error事件
     */
    public void setWebViewErrorListener(ErrorListener listen) {
        this.errorListener = listen;
    }

    //回调
    public void sendMessageWithCallback(String handlerName, Object data, JsCallback callback) {
        // Same path as sendMessage, but the callback is stored and runs once with the page's
        // answer.
        sendMessageInternal(handlerName, data, callback);
    }

    /**
     * 接受JS请求队列并执行
     */
    public void fetchQueue() {
        // Acts only on the main thread; a call from another thread returns without fetching,
        // whereas sendMessageToJs posts to the main thread instead.
        Boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (isMainThread) {
            String url = "javascript:WebViewJavascriptBridge._fetchQueue();";
            // Asks the page's bridge for its queued messages; the reply is handed to the callback
            // below.
            loadUrlWithCallback(url, new JsCallback() {
                @Override
                public void onResult(Object messages) {
                    // Parses the reply into messages; a parse failure is logged and treated like
                    // an empty queue.
                    List<BridgeMessage> list = null;
                    try {
                        list = BridgeMessage.fromJsonList(messages);
                    } catch (Exception e) {
                        Logger.e(e, "get exception here");
                    }
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        BridgeMessage message = list.get(i);
                        // A message carrying a callback id is treated as the answer to an earlier
                        // native call. The stored callback gets the response data and is removed,
                        // so an answer that arrives twice is delivered once.
                        String responseId = message.getCallbackId();
                        if (!TextUtils.isEmpty(responseId)) {
                            JsCallback function = null;
                            if (responseCallbacks != null) {
                                function = responseCallbacks.get(responseId);
                            }
                            Object responseData = message.getResponseData();
                            if (function != null) {
                                function.onResult(responseData);
                            }
                            if (responseCallbacks != null && responseCallbacks.size() > 0)
                                responseCallbacks.remove(responseId);
                        } else {
                            JsCallback responseFunction = null;
                            // Otherwise the message is a request from the page. If it has a
                            // response id, the handler's callback sends a new message with that id
                            // and the handler's data back to the page; without one, the callback
                            // discards the data.
                            final String callbackId = message.getResponseId();
                            if (!TextUtils.isEmpty(callbackId)) {
                                responseFunction = new JsCallback() {
                                    @Override
                                    public void onResult(Object data) {
                                        BridgeMessage responseMsg = new BridgeMessage();
                                        responseMsg.setResponseId(callbackId);
                                        responseMsg.setResponseData(data);
                                        // Goes through dispatchMessage, so a reply made before the
                                        // first page finish is queued like any other message.
                                        dispatchMessage(responseMsg);
                                    }
                                };
                            } else {
                                responseFunction = new JsCallback() {
                                    @Override
                                    public void onResult(Object data) {
                                    }
                                };
                            }
                            MessageHandler handler;
                            // Named messages go only to the handler with that name; an unknown
                            // name is dropped, not passed to defaultHandler.
                            if (!TextUtils.isEmpty(message.getHandlerName())) {
                                handler = messageHandlers.get(message.getHandlerName());
                            } else {
                                handler = defaultHandler;
                            }
                            if (handler != null) {
                                handler.handle(message.getHandlerName(), message.getData(), responseFunction);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Hook for the asset cache. Returning null, as here, lets shouldInterceptRequest go on to
     * normal loading; a subclass can override it to serve a response.
     */
    public WebResourceResponse interceptAssetRequest(WebView view, String url) {
        return null;
    }

    /**
     * WebViewClient 提供给开发者调用
     */
    public interface PageListener {
        /**
         * 用于覆盖 WebViewClient 的  onPageFinished 事件，给予开发者处理修改和自定义的内容
         */
        void onPageFinished(WebView view, String url);

        /**
         * 用于给予开发者覆盖 WebViewClient 的 onPageStarted
         */
        void onPageStarted(WebView view, String url, Bitmap favicon);

        /**
         * 给予开发者自定义重载 url 的处理, 这里的权限默认为 LoadingWebStatus.STATUS_UNKNOW, 意味着 当前状态是未明确的状态, 交给系统继续处理
         */
        LoadingWebStatus shouldOverrideUrl(WebView view, String url);

        /**
         * 当 WebViewClient 的 onReceivedError调用时的事件回调方法
         */
        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    }

    /**
     * Gets only the failing URL, from both onReceivedError overloads; the newer overload passes
     * null when the request or its URL is null.
     */
    public interface ErrorListener {
        /**
         * 当 WebViewClient 的 onReceivedError调用时的事件回调方法
         */
        void onError(String failingUrl);
    }

    /**
     * WebViewClient型
     */
    public class BridgeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Decides in two passes. First, bridge URLs and the page listener set a status; then a
            // parsed native request or the xiaoduapp scheme can force interception over that
            // status. The final status becomes the return value, and STATUS_UNKNOW is left to
            // WebViewClient's default.
            Logger.t("webview").d("shouldOverrideUrlLoading::" + url);
            LoadingWebStatus status = LoadingWebStatus.STATUS_UNKNOW;//默认状态(交给系统继续处理)
            String decodeUrl;
            try {
                // Bridge prefixes are matched on the decoded form; if decoding fails, for example
                // on a stray % sign, the raw URL is used.
                decodeUrl = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.e(e, "get exception here");
                decodeUrl = url;
            } catch (IllegalArgumentException e) {
                Logger.e(e, "get exception here");
                decodeUrl = url;
            }
            if (decodeUrl.startsWith("yy://return/")) {
                handleReturnMessage(decodeUrl);
                status = LoadingWebStatus.STATUS_TRUE;
            } else if (decodeUrl.startsWith("yy://")) {
                fetchQueue();
                status = LoadingWebStatus.STATUS_TRUE;
            } else {
                if (pageListener != null) {
                    // The listener sees the original, undecoded URL.
                    status = pageListener.shouldOverrideUrl(view, url);
                }
            }

            //Native Api
            NativeRequest request = NativeRequestParser.parse(url);
            if (request != null) {
                BridgeWebView.this.prepareRequest(request);
                // Besides the normal request path, ext_open_intent also launches the URL as an
                // Android intent.
                if ("ext_open_intent".equals(request.getName())) {
                    openIntentUrl(url);
                }
                status = LoadingWebStatus.STATUS_TRUE;//拦截
            } else if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String scheme = uri.getScheme();
                    if ("xiaoduapp".equals(scheme)) {
                        status = LoadingWebStatus.STATUS_TRUE;//拦截
                    }
                }
            }

            if (LoadingWebStatus.STATUS_FALSE == status) {
                return false;
            } else if (LoadingWebStatus.STATUS_TRUE == status) {
                return true;
            } else
                return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Logger.t("webview").d("onLoadResource::" + url);
            // Substring test, so the bridge script is injected again for each matching resource,
            // and a URL such as data.json also matches because it contains .js.
            if (url.contains(".css") || url.contains(".js")) {
                BridgeUtils.injectScript(view, bridgeScriptName);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.t("webview").d("onPageStarted, url: " + url);
            pageStarted = false;
            if (pageListener != null) {
                pageListener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.t("webview").d("onPageFinished, url: " + url);
            // Injects the bridge before flushing, so queued messages reach a page that has the
            // dispatcher. The queue is flushed only on the first finish; later pages receive
            // messages sent directly.
            BridgeUtils.injectScript(view, bridgeScriptName);
            if (startupMessages != null) {
                for (BridgeMessage bridgeMessage : startupMessages) {
                    sendMessageToJs(bridgeMessage);
                }
                startupMessages = null;
            }
            if (pageListener != null) {
                pageListener.onPageFinished(view, url);
            }
            if (url != null && !url.equals(lastUrl)) {
                urlChanged = true;
                lastUrl = url;
            }
            pageFinished = true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This legacy overload notifies both pageListener and errorListener; the API 23
            // overload below notifies only errorListener.
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (pageListener != null) {
                pageListener.onReceivedError(view, errorCode, description, failingUrl);
            }
            if (errorListener != null) {
                errorListener.onError(failingUrl);
            }
            Logger.t("webview").d("onReceivedError, failingUrl: " + failingUrl);
        }

        @Override
        @TargetApi(23)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Logging here happens only when an error listener is set.
            if (errorListener != null) {
                String failingUrl = null;
                if (request != null && request.getUrl() != null) {
                    failingUrl = request.getUrl().toString();
                }
                Logger.t("webview").d("onReceivedError, failingUrl: " + failingUrl);
                errorListener.onError(failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The asset cache is asked first; a null answer falls through to the default lookup.
            if (assetCacheEnabled) {
                WebResourceResponse response = interceptAssetRequest(view, url);
                if (response != null) {
                    return response;
                }
            }

            try {
                // The default lookup receives the decoded URL; a decoding failure keeps the
                // original.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.e(e, "get exception here");
            } catch (IllegalArgumentException e) {
                Logger.e(e, "get exception here");
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * Parses an intent: URI and starts it as a browsable, implicit intent. Clearing the
         * component and selector leaves the target to be chosen by the intent's action, data and
         * categories, and FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context. Any
         * parse or start failure returns false instead of throwing.
         */
        private boolean openIntentUrl(String intentUrl) {
            try {
                Intent intent = null;
                intent = Intent.parseUri(intentUrl, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * 加载状态
     * 用来告知应用上一层加载状态
     */
    public enum LoadingWebStatus {
        /**
         * Makes shouldOverrideUrlLoading return false, so WebView loads the URL.
         */
        STATUS_FALSE,
        /**
         * Makes shouldOverrideUrlLoading return true, consuming the URL.
         */
        STATUS_TRUE,
        /**
         * Leaves the decision to WebViewClient's default handling.
         */
        STATUS_UNKNOW;
    }

    /**
     * Placeholder registered for configured names; it never calls its callback, so a page request
     * routed to it gets no reply.
     */
    private MessageHandler emptyHandler = new MessageHandler() {
        @Override
        public void handle(String handlerName, Object data, JsCallback callback) {

        }
    };

    /**
     * Both stay null unless the view was created with an Activity context.
     */
    FrameLayout contentLayout = null;
    FrameLayout customViewContainer = null;
}
