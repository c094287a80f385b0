/*
 * Keeps one long-lived downstream HTTP stream open to the server and sends each outgoing message
 * as a separate POST, reporting results to a single registered listener. connect starts
 * recvToClient, whose streamed multipart body is fed through a MultipartParser; each part reaches
 * onResponseBody, which can report the connected state, hand payloads to onRead and acknowledge
 * them, schedule a new stream, or disconnect. Once connected, a runnable on the main looper pings
 * every 30 seconds and disconnects on certain ping failures. The current response and parser are
 * shared between OkHttp callback threads and disconnect, so they are swapped and released under
 * the object's monitor in clear, and shouldConnect is re-checked after each network step so that a
 * stream arriving after disconnect is dropped.
 */
package com.baidu.dueros.libdlp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.dueros.common.Config;
import com.baidu.dueros.common.Logger;
import com.baidu.dueros.libaccount.Account;
import com.baidu.dueros.libdlp.bean.RawPayload;
import com.baidu.dueros.libdlp.bean.ToClientOuter;
import com.baidu.dueros.libdlp.bean.ToServerOuter;
import com.baidu.dueros.libscan.DeviceInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RemoteDlpClientImpl implements ILinkLayer {
    private static final String TAG = "RemoteDlpClientImpl";
    private static final int CONNECT_EVENT = 1;
    private static final int CONNECT_SUCCESS_EVENT = 2;
    private static final int CONNECT_FAIL_EVENT = 3;
    /**
     * Milliseconds between pings: 30 × 1000 = 30,000. The next ping is queued as soon as one is
     * sent, not when its response returns.
     */
    private static final int PING_INTERVAL = 30 * 1000;
    /**
     * 86,400 × 1000 = 86,400,000 ms, i.e. 24 hours. It is used for connect, read and write
     * timeouts, so OkHttp's read timeout does not end the downstream stream while it sits idle
     * between pushes.
     */
    public static final long CONNECTION_TIMEOUT = 86400 * 1000;
    private static final String BEARER = "Bearer ";
    private static final String JSON = "application/json";
    private static final String APPLICATION_JSON = "application/json; charset=UTF-8";
    private DeviceInfo mDevice;
    private String uuid = null;
    private String accessToken = null;
    private String mBduss;
    private Listener listener;
    private IStatisticsListener statisticsListener;
    private OkHttpClient okHttpClient = null;

    /**
     * True only after reason 0 is reported, which happens on the first status-0 payload; reasons 1
     * and 2 set it back to false.
     */
    private boolean flagOnIsConnected = false;
    /**
     * Cleared by disconnect. recvToClient and its callback check it before and after the network
     * call, so a stream that completes after a disconnect is closed instead of used.
     */
    private boolean shouldConnect = false;
    /**
     * Makes reason 0 reach the listener once per connect call, on the first status-0 payload
     * rather than on every such payload.
     */
    private boolean shouldCallBack = false;
    /**
     * These three flags are armed only by connectAtFirstTime; each lets its matching statistics
     * event fire once and is cleared when that event is sent.
     */
    private boolean isConnectAtFirstTime = false;
    private boolean isFailedAtFirstTime = false;
    private boolean isSuccessAtFirstTime = false;
    /**
     * Reset by connect; counts stream restarts caused by parseStream returning false before the
     * connection is up, capped at MAX_RECV_RETRY_TIMES.
     */
    private int mRecvToClientRetryTimes;
    private final int MAX_RECV_RETRY_TIMES = 5;
    /**
     * Response and parser of the current downstream stream; both are replaced only under the
     * monitor and are released by clear.
     */
    private Response toClientResponse = null;
    private MultipartParser multipartParser = null;

    /**
     * Bound to the main looper, so the ping loop and every delayed stream restart run on the main
     * thread, not on OkHttp's callback threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean isSupportRtcPlatform = true;

    public RemoteDlpClientImpl(DeviceInfo deviceInfo, String accessToken, String bduss, String uuid,
            boolean isSupportRtcPlatform) {
        this.mDevice = deviceInfo;
        this.accessToken = accessToken;
        this.mBduss = bduss;
        this.uuid = uuid;
        this.isSupportRtcPlatform = isSupportRtcPlatform;
        // With connection retries off, OkHttp does not reattempt a failed connection itself; the
        // failure goes straight to onFailure, which reports reason 2 for the stream or code 8 for
        // a write.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().retryOnConnectionFailure(false);
        this.okHttpClient = builder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS).writeTimeout
                (CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS).readTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS).build();
    }

    @Override
    public void connect(int timeoutInSeconds) throws IOException {
        // onRead, onWrite and onConnectionStateChange deliver only to a registered listener, so
        // connecting without one is refused.
        if (listener == null) {
            Logger.e(TAG, "没有添加listener");
            return;
        }
        Logger.i(TAG, "建立remoteDlp长连接");
        // Each explicit connect gets the full budget of five restarts.
        mRecvToClientRetryTimes = 0;
        shouldConnect = true;
        shouldCallBack = true;
        // Returns once the request is queued; the connected state is reported later, when the
        // first status-0 payload is parsed.
        recvToClient();
    }

    @Override
    public void connectAtFirstTime(int timeoutInSeconds) throws IOException {
        // All three one-shot statistics are armed before connecting, so the connect, success and
        // failure of this first attempt can each be reported once.
        isConnectAtFirstTime = true;
        isFailedAtFirstTime = true;
        isSuccessAtFirstTime = true;
        Logger.i(TAG, "connectAtFirstTime");
        connect(timeoutInSeconds);
    }

    @Override
    public void disconnect() throws IOException {
        Logger.d(TAG, "disconnect");
        // Cleared before anything is closed so an in-flight stream callback sees it and drops its
        // response instead of parsing it.
        shouldConnect = false;
        clear();
        stopPing();
        flagOnIsConnected = false;
        // Reason 1 only clears the flag and notifies the listener; the stream and ping were
        // already stopped above.
        onConnectionStateChange(1);

    }

    @Override
    public boolean isConnected() {
        return flagOnIsConnected;
    }

    @Override
    public void registerListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void unRegisterListener(Listener listener) {
        this.listener = null;
    }

    public void registerStatisticsListener(IStatisticsListener statisticsListener) {
        Logger.i(TAG, "registerStatisticsListener");
        this.statisticsListener = statisticsListener;
    }

    public void unRegisterStatisticsListener() {
        this.statisticsListener = null;
    }

    @Override
    public ToServerOuter write(@NonNull ToServerOuter data) {
        // Returns at once with the same object. The outcome arrives later through onWrite, and by
        // then the response text may have been stored into data.
        sendToServer(data);
        return data;
    }

    private void sendToServer(final ToServerOuter data) {
        String requestBodyString = DlpConverter.toServerOuterToString(data);
        RequestBody body = RequestBody.create(MediaType.parse(APPLICATION_JSON), requestBodyString);
        // The "support" header lists NAC only when RTC platform support was requested in the
        // constructor; recvToClient sends the same header.
        Request request = buildRequest(Config.returnSendToServerUrl(), body).newBuilder()
                .header("support", isSupportRtcPlatform ? "ACK,P2P,NAC" : "ACK,P2P")
                .build();
        Logger.i(TAG, "sendToServer data: " + requestBodyString);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.i(TAG, "sendToServer: " + e.getMessage());
                // A failed request produces no server body, so a fixed JSON with status -1 is
                // stored in data before code 8 is reported.
                data.setToServerResponse("{\"status\":-1,\"body\":{\"message\":\"no network\"}}");
                onWrite(8, data);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.i(TAG, "sendToServer response: " + response.toString());
                String content = response.body().string();
                Logger.i(TAG, "sendToServer response body: " + content);
                // HTTP 204 and 200 both report code 5, and only 200 stores the body. A 400 with a
                // non-empty body is parsed as ServerStatus; every other case reports 100. Example:
                // a 400 whose body has status "-207" reports 10, "-201" reports 9, and any other
                // status reports 100.
                if (response.code() == 204) {
                    onWrite(5, data);
                } else if (response.code() == 200) {
                    data.setToServerResponse(content);
                    onWrite(5, data);
                } else if (response.code() == 400 && !TextUtils.isEmpty(content)) {
                    ServerStatus serverStatus;
                    try {
                        // A body Gson cannot parse is treated like an unknown status and reported
                        // as code 100.
                        serverStatus = new Gson().fromJson(content, ServerStatus.class);
                    } catch (JsonParseException e) {
                        serverStatus = null;
                    }
                    data.setToServerResponse(content);
                    if (serverStatus == null) {
                        onWrite(100, data);
                    } else if (TextUtils.equals(serverStatus.getStatus(), "-207")) {
                        onWrite(10, data);
                    } else if (TextUtils.equals(serverStatus.getStatus(), "-201")) {
                        onWrite(9, data);
                    } else {
                        onWrite(100, data);
                    }
                } else {
                    onWrite(100, data);
                }
            }
        });
    }

    /**
     * A GET with no body. A failed request disconnects, and so does a 400 whose body carries
     * status "-201". Every other response is read and ignored.
     */
    private void ping() {
        Request request = buildRequest(Config.returnPingUrl(), null);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                try {
                    disconnect();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body with string() consumes and closes the response.
                String content = response.body().string();
                if (response.code() == 400 && !TextUtils.isEmpty(content)) {
                    Logger.e(TAG, "ping failed, notify disconnect : " + content);
                    PingStatus pingStatus;
                    try {
                        pingStatus = new Gson().fromJson(content, PingStatus.class);
                    } catch (JsonParseException e) {
                        pingStatus = null;
                    }
                    if (pingStatus != null && TextUtils.equals(pingStatus.getStatus(), "-201")) {
                        disconnect();
                    }
                }
            }
        });
    }

    /**
     * Acknowledges one delivered message by its id in the query string. The result is only logged,
     * and the response is closed to release the connection.
     */
    private void pushACK(String messageId) {
        String url = Config.returnPushAckUrl() + "?messageId=" + messageId;
        Request request = buildRequest(url, null);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.i(TAG, "pushACK onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.i(TAG, "pushACK onResponse: code=" + response.code() + " message=" + response.message());
                response.close();
            }
        });
    }

    private void recvToClient() {
        // Closes the previous stream and detaches the previous parser before a new request starts,
        // so two streams never feed this client together.
        clear();
        if (!shouldConnect) {
            Logger.i(TAG, "recvToClient should not Connect");
            return;
        }
        // Only has an effect when connectAtFirstTime armed it; later restarts send no statistics.
        onStatisticsEvent(CONNECT_EVENT, null);
        Request request = buildRequest(Config.returnRecvToClientUrl(), null).newBuilder()
                .header("support", isSupportRtcPlatform ? "ACK,P2P,NAC" : "ACK,P2P")
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onStatisticsEvent(CONNECT_FAIL_EVENT, e.getMessage());
                onConnectionStateChange(2);
                Logger.e(TAG, "recvToClient onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Stored under the monitor so that clear, called from disconnect on another
                // thread, can close this stream.
                synchronized (RemoteDlpClientImpl.this) {
                    toClientResponse = response;
                }
                onStatisticsEvent(CONNECT_SUCCESS_EVENT, null);
                // Disconnect may have run while the request was in flight; the new response is
                // then closed instead of parsed.
                if (!shouldConnect) {
                    Logger.i(TAG, "onResponse should not Connect");
                    clear();
                    return;
                }
                Logger.i(TAG, "recvToClient onResponse: code=" + response.code() + " message=" + response.message());
                try {
                    // The parser is built outside the lock, and shouldConnect is checked again
                    // inside it, so a disconnect that ran clear just before cannot miss a parser
                    // installed afterwards.
                    final MultipartParser parser = new MultipartParser(getMultipartParserListener());
                    synchronized (RemoteDlpClientImpl.this) {
                        if (!shouldConnect) {
                            response.close();
                            return;
                        }
                        multipartParser = parser;
                    }
                    // If parseStream returns false while nothing has yet marked the connection up,
                    // the stream is restarted after 2 seconds. Example: with the counter at 0
                    // through 4 it retries and increments, and at 5 it reports reason 2 instead.
                    if (!parser.
                            parseStream(response.body().byteStream(), MultipartParser.getBoundary(response), 0)) {
                        if (!isConnected() && shouldConnect) {
                            if (mRecvToClientRetryTimes < MAX_RECV_RETRY_TIMES) {
                                Logger.e(TAG, "recvToClient Boundary is empty，retry request");
                                mRecvToClientRetryTimes++;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        recvToClient();
                                    }
                                }, 2000);
                            } else {
                                onConnectionStateChange(2);
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception here, including one caused by clear closing the stream, reports
                    // reason 2 only while a connection is still wanted, so a deliberate disconnect
                    // does not also report a failure.
                    if (shouldConnect) {
                        onConnectionStateChange(2);
                    }
                }
            }
        });
    }

    /**
     * Posts the runnable with no delay, so the first ping goes out as soon as the connection is
     * reported up.
     */
    private void startPing() {
        handler.post(mPingRunnable);
    }

    private void stopPing() {
        handler.removeCallbacks(mPingRunnable);
    }

    /**
     * Reschedules itself after each ping; stopPing removes whichever posting is pending, which
     * ends the loop.
     */
    private Runnable mPingRunnable = new Runnable() {
        @Override
        public void run() {
            ping();
            handler.postDelayed(this, PING_INTERVAL);
        }
    };

    private void onRead(ToClientOuter toClientOuter) {
        // The listener is copied to a local first so that an unregister on another thread between
        // the null check and the call cannot cause a null dereference; onWrite and
        // onConnectionStateChange do the same.
        final Listener current = listener;
        if (current != null) {
            current.onRead(toClientOuter);
        }
    }

    private void onWrite(int code, ToServerOuter data) {
        final Listener current = listener;
        if (current != null) {
            current.onWrite(code, data);
        }
    }

    private void onConnectionStateChange(int reason) {
        Logger.e(TAG, "onConnectionStateChange : " + reason);
        // Reason 0 starts pinging and marks the link connected, reason 1 only clears the flag, and
        // reason 2 also closes the stream and stops the ping. Any other value is only logged, but
        // the listener is still notified.
        switch (reason) {
            case 0: {
                startPing();
                flagOnIsConnected = true;
                break;
            }
            case 1: {
                flagOnIsConnected = false;
                break;
            }
            case 2: {
                clear();
                stopPing();
                flagOnIsConnected = false;
                break;
            }
            default: {
                Logger.i(TAG, "无法识别的状态");
                break;
            }
        }
        final Listener current = listener;
        if (current != null) {
            current.onConnectionStateChange(reason);
        }
    }

    private void onStatisticsEvent(int event, String message) {
        Logger.i(TAG, "onStatisticsEvent : " + event);
        switch (event) {
            case CONNECT_EVENT: {
                // Each event needs both its armed flag and a statistics listener; if no statistics
                // listener is registered, the flag stays armed for a later attempt.
                if (isConnectAtFirstTime && statisticsListener != null) {
                    statisticsListener.onConnectEvent();
                    isConnectAtFirstTime = false;
                }
                break;
            }
            case CONNECT_FAIL_EVENT: {
                if (isFailedAtFirstTime && statisticsListener != null) {
                    statisticsListener.onConnectFailedEvent(message);
                    isFailedAtFirstTime = false;
                }
                break;
            }
            case CONNECT_SUCCESS_EVENT: {
                if (isSuccessAtFirstTime && statisticsListener != null) {
                    statisticsListener.onConnectSuccessEvent();
                    isSuccessAtFirstTime = false;
                }
                break;
            }
        }
    }

    private Request buildRequest(String url, RequestBody requestBody) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // Bearer authorization is used only when the account has no BDUSS and an access token was
        // given; otherwise only client_id identifies the client.
        if (!isLogin() && accessToken != null) {
            builder.header("authorization", BEARER + accessToken);
        } else {
            builder.header("client_id", mDevice.getClientId());
        }
        // An exception while adding these headers skips the headers that follow it, but a request
        // is still built and sent.
        try {
            builder.header("dueros-device-id", mDevice.getDeviceId());
            builder.header("uuid", uuid);
            builder.header("saiyalogid", getLogId());
            // The BDUSS passed to the constructor takes priority; the account's current BDUSS is
            // used only when that one is empty.
            builder.header("cookie", "BDUSS=" + (TextUtils.isEmpty(mBduss) ?
                    Account.getInstance().getBduss() : mBduss));
        } catch (Exception e) {
            Logger.e(TAG, "buildRequest exception:" + e.getMessage());
        }
        // A null body leaves the builder's default GET, which is how ping, pushACK and
        // recvToClient issue their requests.
        if (requestBody != null) {
            builder.post(requestBody);
        }
        return builder.build();
    }

    /**
     * Device id and current time in milliseconds joined by "_", e.g. device "abc" at 123 ms gives
     * "abc_123".
     */
    private String getLogId() {
        return mDevice.getDeviceId() + "_" + System.currentTimeMillis();
    }

    private boolean isLogin() {
        return !TextUtils.isEmpty(Account.getInstance().getBduss());
    }

    private MultipartParser.IMultipartParserListener getMultipartParserListener() {
        return new MultipartParser.IMultipartParserListener() {
            @Override
            public void onClose() {
                Logger.i(TAG, "onClose");
                // The server closing the stream is handled as a full disconnect: ping stops and
                // the listener gets reason 1.
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onParseFailed(String reason) {
                Logger.i(TAG, "onParseFailed: " + reason + ", isConnected : " + flagOnIsConnected);
                // Before the link is up, a parse failure does not disconnect; recvToClient's retry
                // path handles that case once parseStream returns false.
                if (isConnected()) {
                    try {
                        disconnect();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponseBody(String unicodePayload) {
                Logger.i(TAG, "recvToClient onResponseBody payload: " + unicodePayload);
                // Any text before the to_client object is cut off, and the payload then goes to
                // the generic conversion below, where it is delivered and acknowledged.
                if (unicodePayload.contains("{\"to_client\":")) {
                    unicodePayload = unicodePayload.substring(unicodePayload.indexOf("{\"to_client\":"));
                } else {
                    try {
                        // Status wrappers are handled here and never reach the generic path.
                        // Status 0 reports the connection once and delivers the converted payload
                        // without an ACK; -200 opens a new stream after 2 seconds without touching
                        // the retry counter; any other status disconnects.
                        if (unicodePayload.contains("{\"status\":")) {
                            RawPayload rawPayload = new Gson().fromJson(unicodePayload, RawPayload.class);
                            if (rawPayload.getStatus() == 0) {
                                if (shouldCallBack) {
                                    onConnectionStateChange(0);
                                    shouldCallBack = false;
                                }
                                ToClientOuter toClientOuter = DlpConverter.rawpayloadToToClientOuter(rawPayload);
                                RemoteDlpClientImpl.this.onRead(toClientOuter);
                            } else if (rawPayload.getStatus() == -200) {
                                Logger.i(TAG, "rawPayload.getStatus() == -200");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        recvToClient();
                                    }
                                }, 2000);
                            } else {
                                Logger.i(TAG, "rawPayload.getStatus()不等于-200和0");
                                Logger.e(TAG, "recvToClient error , payload : " + unicodePayload);
                                disconnect();
                            }
                            return;
                        }
                    } catch (Exception e) {
                        // If a status wrapper cannot be parsed, execution falls through to the
                        // generic conversion below.
                        e.printStackTrace();
                    }
                }
                // The conversion can return null; only a non-null result is delivered to the
                // listener and acknowledged by its message id.
                ToClientOuter toClientOuter = DlpConverter.stringToToClientOuter(unicodePayload);
                Logger.i(TAG, "recvToClient toClientOuter==null? " + (toClientOuter == null ? "true" : "false"));
                Logger.i(TAG, "recvToClient toClientOuter: " +
                        new Gson().toJson(toClientOuter, ToClientOuter.class));
                if (toClientOuter != null) {
                    onRead(toClientOuter);
                    pushACK(toClientOuter.getToClient().getHeader().getMessageId());
                }
            }
        };
    }

    /**
     * Synchronized with the blocks in recvToClient's callback, so the stream response and parser
     * are never swapped and released at the same moment.
     */
    private synchronized void clear() {
        if (toClientResponse != null) {
            try {
                toClientResponse.close();
            } catch (Exception e) {
                Logger.d(TAG, "close exception:" + e.getMessage());
            }
        }
        if (multipartParser != null) {
            // Detaches this client's listener from the old parser before dropping the reference.
            multipartParser.removeMultipartParserListener();
            multipartParser = null;
        }
    }
}
