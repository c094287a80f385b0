/*
 * Keeps a remote link to a device's server over plain HTTP. connect polls a server-status endpoint
 * until the device is online or the timeout passes, then opens a long-lived recvToClient request.
 * Its multipart body is parsed into ToClientOuter messages, which go to the listener and are
 * acknowledged one by one. A status payload of 0 marks the link connected and starts a 30-second
 * ping, and writes are sent only while connected. Delays run on a main-looper Handler while OkHttp
 * callbacks run on its dispatcher threads, so both sides share the shouldConnect,
 * flagOnIsConnected and shouldCallBack flags and the current stream.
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
import com.baidu.dueros.libdlp.error.ErrorResult;
import com.baidu.dueros.libdlp.error.NetUtil;
import com.baidu.dueros.libscan.DeviceInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RemoteDlpClient implements ILinkLayer {
    private static final String TAG = "RemoteDlpClient";

    public static final String JSON = "application/json";
    public static final String APPLICATION_JSON = "application/json; charset=UTF-8";
    public static final String BEARER = "Bearer ";

    /**
     * A 2000 ms delay used between status polls while waiting for the device, between recvToClient
     * retries, and before repolling after a -200 status payload.
     */
    private static final int WAIT_SERVER_ONLINE_RETRY_INTERVAL = 2 * 1000;
    /**
     * 定时ping的间隔
     */
    private static final int PING_INTERVAL = 30 * 1000;
    /**
     * 定时获取设备在线状态间隔
     */
    private static final int SERVER_STATUS_INTERVAL = 5 * 1000;
    /**
     * 24 h is 86,400,000 ms, used below for connect, write and read timeouts so OkHttp does not
     * cut the long-lived recvToClient stream on its default timeouts.
     */
    public static final long CONNECTION_TIMEOUT = 24 * 60 * 60 * 1000; // 24小时
    private ILinkLayer.Listener listener;
    private DeviceInfo mDevice;
    private String mBduss;
    private String uuid = null;
    private String accessToken = null;
    private OkHttpClient okHttpClient = null;
    /**
     * Set true only when state 0 is handled; states 1 and 2 and disconnect set it false.
     */
    private boolean flagOnIsConnected = false;
    /**
     * True from connect until disconnect; the async callbacks check it so that work arriving after
     * a disconnect is dropped.
     */
    private boolean shouldConnect = false;
    /**
     * Makes state 0 reach the listener once per connect: connect sets it and the first status-0
     * payload clears it.
     */
    private boolean shouldCallBack = false;
    /**
     * Reset to 0 by connect; counts re-requests of recvToClient after failed parses made before
     * the link is connected.
     */
    private int mRecvToClientRetryTimes;
    private final int MAX_RECV_RETRY_TIMES = 5;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Milliseconds derived from connect's seconds, e.g. connect(30) stores 30000; compared with
     * the time elapsed since connectStartTime.
     */
    private int waitServerOnlineTimeout;
    private long connectStartTime;
    private IServerStatusListener waitServerOnlineListener = new IServerStatusListener() {
        @Override
        public void onOffline() {
            long timeSpan = System.currentTimeMillis() - connectStartTime;
            // With a 10 s timeout, an offline answer schedules another poll 2 s later until 10000
            // ms have passed since connect, or until disconnect clears shouldConnect.
            if (timeSpan < waitServerOnlineTimeout && shouldConnect) {
                handler.postDelayed(waitServerOnlineRunnable, WAIT_SERVER_ONLINE_RETRY_INTERVAL);
            } else {
                Logger.i(TAG, "waitServerOnlineListener timeout:" + waitServerOnlineTimeout);
                // An already connected link is torn down through disconnect, which reports state
                // 1; otherwise state 2 is reported, which also clears the stream and timers.
                if (flagOnIsConnected) {
                    try {
                        disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    onConnectionStateChange(2);
                }
            }
        }

        @Override
        public void onOnline() {
            // An online answer that arrives after disconnect is ignored, so no stream is opened.
            if (!shouldConnect) {
                Logger.i(TAG, "onOnline should not Connect");
                return;
            }
            recvToClient();
        }
    };

    private Runnable waitServerOnlineRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.i(TAG, "waitServerOnlineListener retry");
            getServerStatus(waitServerOnlineListener);

        }
    };
    /**
     * Held so that clear can close the streaming response from any thread.
     */
    private Response toClientResponse = null;
    private MultipartParser multipartParser = null;
    /**
     * When posted, queries the server status every 5 s and disconnects on an offline answer; it
     * reposts itself whatever the answer, until stopMonitorServerStatus removes the pending post.
     */
    private Runnable mMonitorServerStatusRunnable = new Runnable() {

        @Override
        public void run() {
            getServerStatus(new IServerStatusListener() {
                @Override
                public void onOffline() {
                    try {
                        disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onOnline() {
                }
            });
            handler.postDelayed(this, SERVER_STATUS_INTERVAL);
        }
    };

    /**
     * Started by state 0 and stopped by disconnect or state 2; each run sends one ping and reposts
     * itself 30 s later.
     */
    private Runnable mPingRunnable = new Runnable() {
        @Override
        public void run() {
            ping();
            handler.postDelayed(this, PING_INTERVAL);
        }
    };

    public RemoteDlpClient(DeviceInfo device, String accessToken, String bduss, String uuid) {
        this.mDevice = device;
        this.accessToken = accessToken;
        this.mBduss = bduss;
        this.uuid = uuid;
        // Retries on connection failure are off, so a failed request reaches the enqueue
        // callbacks, which report state 2 or disconnect.
        this.okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
    }

    private Request buildRequest(String url, RequestBody requestBody) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // A BDUSS login in Account, or a missing token, makes the request carry client_id; only
        // otherwise is the bearer token sent.
        if (isLogin() || accessToken == null) {
            builder.header("client_id", mDevice.getClientId());
        } else {
            builder.header("authorization", BEARER + accessToken);
        }
        builder.header("dueros-device-id", mDevice.getDeviceId());
        builder.header("uuid", uuid);
        // The log id is the device id, an underscore and the current milliseconds, e.g.
        // "dev1_1234".
        builder.header("saiyalogid", getLogId());
        // Falls back to the Account BDUSS when the constructor's value is null or empty.
        builder.header("cookie", "BDUSS=" + (TextUtils.isEmpty(mBduss) ? Account.getInstance().getBduss() : mBduss));
        // With no body the builder keeps OkHttp's default GET, so ping, pushACK, status and
        // recvToClient are GETs and only sendToServer posts.
        if (requestBody != null) {
            builder.post(requestBody);
        }

        return builder.build();
    }

    /**
     * Synchronized because both the Handler thread and OkHttp threads call it; it closes the
     * current stream and removes the parser's listener before dropping the parser.
     */
    private synchronized void clear() {
        if (toClientResponse != null) {
            try {
                toClientResponse.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (multipartParser != null) {
            multipartParser.removeMultipartParserListener();
            multipartParser = null;
        }
    }

    private String getLogId() {
        return mDevice.getDeviceId() + "_" + System.currentTimeMillis();
    }

    /**
     * A fresh listener is created for each stream's parser.
     */
    private MultipartParser.IMultipartParserListener getMultipartParserListener() {
        return new MultipartParser.IMultipartParserListener() {

            @Override
            public void onClose() {
                Logger.i(TAG, "onClose");
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onParseFailed(String cause) {
                Logger.i(TAG, "onParseFailed: " + cause + ", isConnected : " + flagOnIsConnected);
                // Before the link is connected, no disconnect happens here; recvToClient's own
                // retry check handles that case.
                if (isConnected()) {
                    try {
                        disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponseBody(String payload) {
                Logger.i(TAG, "onResponseBody");
                Logger.i(TAG, "recvToClient IMultipartParserListener: " + toString());
                Logger.i(TAG, "recvToClient onResponseBody payload: " + payload);
                Logger.i(TAG, "remoteDlpClient: " + RemoteDlpClient.this.toString());
                // Text in front of the JSON is cut off, e.g. "xx{\"to_client\":{...}}" becomes
                // "{\"to_client\":{...}}".
                if (payload.contains("{\"to_client\":")) {
                    Logger.i(TAG, "payload.contains to_client ");
                    payload = payload.substring(payload.indexOf("{\"to_client\":"));
                } else {
                    try {
                        // Status payloads are handled here and then return without conversion. An
                        // exception while parsing or handling one is caught, and the payload falls
                        // through to the to_client conversion.
                        if (payload.contains("{\"status\":")) {
                            Logger.i(TAG, "payload.contains status ");
                            Gson gson = new Gson();
                            RawPayload rawPayload = gson.fromJson(payload, RawPayload.class);
                            // A status of 0 reports state 0 only the first time after connect,
                            // which starts the ping and marks the link connected.
                            if (rawPayload.getStatus() == 0) {
                                if (shouldCallBack) {
                                    onConnectionStateChange(0);
                                    shouldCallBack = false;
                                }
                                Logger.i(TAG, "rawPayload.getStatus() == 0");
                            } else if (rawPayload.getStatus() == -200) {
                                Logger.i(TAG, "rawPayload.getStatus() == -200");
                                // 轮询,2s一次
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        recvToClient();
                                    }
                                }, WAIT_SERVER_ONLINE_RETRY_INTERVAL);
                            } else {
                                Logger.i(TAG, "rawPayload.getStatus()不等于-200和0");
                                Logger.e(TAG, "recvToClient error , payload : " + payload);
                                // 其它情况都需要断开
                                disconnect();
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // When conversion yields a message, it is delivered first and then acknowledged
                // with its header's message id.
                ToClientOuter toClientOuter = DlpConverter.stringToToClientOuter(payload);
                Logger.i(TAG, "recvToClient toClientOuter==null " + (toClientOuter == null ? "true" : "false"));
                Logger.i(TAG, "recvToClient toClientOuter: " + new Gson().toJson(toClientOuter, ToClientOuter.class));

                if (toClientOuter != null) {
                    onRead(toClientOuter);
                    pushACK(toClientOuter.getToClient().getHeader().getMessageId());
                }
            }
        };
    }

    /**
     * Adapts the status request to online or offline: a request error, a null result and a false
     * device status all count as offline.
     */
    private void getServerStatus(IServerStatusListener remoteDlpServerStatusListener) {
        getServerStatus(new IResponseWithParamCallback<ServerStatus>() {

            @Override
            public void onError(long code, String cause) {
                ErrorResult errorResult = ErrorResult.TYPE_PASE_ERROR;
                Logger.i(TAG, "ErrorResult.TYPE_PASE_ERROR.getCode()=" + errorResult.getCode() + " ErrorResult.TYPE_PASE_ERROR.getMsg()=" + errorResult.getMsg());
                remoteDlpServerStatusListener.onOffline();
            }

            @Override
            public void onSuccess(ServerStatus result) {
                if (result != null && result.getDeviceStatus()) {
                    remoteDlpServerStatusListener.onOnline();
                } else {
                    remoteDlpServerStatusListener.onOffline();
                }
            }
        });
    }

    /**
     * State 1 only clears the connected flag. State 0 starts the ping and sets it. State 2 closes
     * the stream and stops the monitor, the ping and the pending wait poll, but leaves
     * shouldConnect unchanged.
     */
    private void onConnectionStateChange(int status) {
        Logger.e(TAG, "onConnectionStateChange : " + status);
        switch (status) {
            case 1:
                flagOnIsConnected = false;
                break;
            case 0:
                startPing();
                flagOnIsConnected = true;
                break;
            case 2:
                clear();
                stopMonitorServerStatus();
                stopPing();
                handler.removeCallbacks(waitServerOnlineRunnable);
                flagOnIsConnected = false;
                break;
            default:
                Logger.i(TAG, "无法识别的状态");
        }
        // The listener is notified for every status, unknown ones included, while one is
        // registered.
        ILinkLayer.Listener currentListener = listener;
        if (currentListener != null) {
            currentListener.onConnectionStateChange(status);
        }
    }

    private void onRead(ToClientOuter data) {
        Logger.i(TAG, "onRead data");
        // The listener is copied into a local first, so an unregister from another thread between
        // the null check and the call cannot cause a NullPointerException.
        ILinkLayer.Listener currentListener = listener;
        if (currentListener != null) {
            currentListener.onRead(data);
        }
    }

    private void onWrite(int status, ToServerOuter data) {
        ILinkLayer.Listener currentListener = listener;
        if (currentListener != null) {
            currentListener.onWrite(status, data);
        }
    }

    /**
     * Sends one ping. A network failure disconnects, and so does an HTTP 400 whose JSON status is
     * "-201". Other responses, and 400 bodies that fail to parse, are only logged.
     */
    private void ping() {
        String url = Config.returnPingUrl();
        Request request = buildRequest(url, null);
        Logger.i(TAG, "ping Request ");
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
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
                // ResponseBody.string reads the whole body and closes it, so the response needs no
                // separate close.
                String pingResponseString = response.body().string();
                Logger.i(TAG, "ping onResponse: code=" + response.code() + " body=" + pingResponseString);
                if (response.code() == 400) {
                    if (!TextUtils.isEmpty(pingResponseString)) {
                        Logger.e(TAG, "ping failed, notify disconnect : " + pingResponseString);
                        PingStatus pingStatus;
                        try {
                            pingStatus = new Gson().fromJson(pingResponseString, PingStatus.class);
                        } catch (Exception e) {
                            Logger.e(TAG, "ping response parse failed: " + e.getMessage());
                            return;
                        }
                        if (pingStatus != null && TextUtils.equals(pingStatus.getStatus(), "-201")) {
                            disconnect();
                        }
                    }

                }
            }
        });
    }

    /**
     * The message id is appended to the query without URL encoding. A failure is only logged, and
     * the response is closed to release the connection.
     */
    private void pushACK(String messageId) {
        Logger.i(TAG, "pushACK messageId:" + messageId);
        String url = Config.returnPushAckUrl() + "?messageId=" + messageId;
        Request request = buildRequest(url, null);
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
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
        // Closing any previous stream first keeps one recvToClient stream open at a time.
        clear();
        if (!shouldConnect) {
            Logger.i(TAG, "recvToClient should not Connect");
            return;
        }
        String url = Config.returnRecvToClientUrl();
        Request request = buildRequest(url, null);

        // Only this request carries the support: ACK header, matching the pushACK calls made for
        // each received message.
        Request requestToService = request.newBuilder().header("support", "ACK").build();
        Logger.i(TAG, "recvToClient Request; remoteDlpClient: " + RemoteDlpClient.this.toString());
        Call call = okHttpClient.newCall(requestToService);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure on the stream reports state 2, which tears down the stream and
                // timers.
                onConnectionStateChange(2);
                Logger.i(TAG, "recvToClient onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Stored before the shouldConnect check so that clear, here or in a later
                // disconnect, can close it.
                toClientResponse = response;
                if (!shouldConnect) {
                    Logger.i(TAG, "onResponse should not Connect");
                    clear();
                    return;
                }
                Logger.i(TAG, "recvToClient onResponse: code=" + response.code() + " message=" + response.message());
                try {
                    multipartParser = new MultipartParser(getMultipartParserListener());
                    boolean parseSuccess = multipartParser.parseStream(response.body().byteStream(), MultipartParser.getBoundary(response), 0);
                    // A failed parse before the link is connected is retried 2 s apart while the
                    // counter is below 5: failures seen with the counter at 0 to 4 retry, and the
                    // sixth consecutive failure reports state 2.
                    if (!parseSuccess && !isConnected()) {
                        if (mRecvToClientRetryTimes < MAX_RECV_RETRY_TIMES) {
                            Logger.e(TAG, "recvToClient Boundary is empty，retry request");
                            mRecvToClientRetryTimes++;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recvToClient();
                                }
                            }, WAIT_SERVER_ONLINE_RETRY_INTERVAL);
                        } else {
                            onConnectionStateChange(2);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from boundary lookup or parsing reports state 2.
                    onConnectionStateChange(2);
                }
            }
        });
    }

    private void startMonitorServerStatus() {
        handler.post(mMonitorServerStatusRunnable);
    }

    private void startPing() {
        handler.post(mPingRunnable);
    }

    private void stopMonitorServerStatus() {
        handler.removeCallbacks(mMonitorServerStatusRunnable);
    }

    private void stopPing() {
        handler.removeCallbacks(mPingRunnable);
    }

    @Override
    public void connect(int timeoutInSeconds) throws IOException {
        // A negative timeout, or no registered listener, makes connect return without doing
        // anything. A timeout of 0 fails on the first offline answer, because elapsed time is
        // never below 0.
        if (timeoutInSeconds < 0) {
            return;
        }
        if (listener == null) {
            Logger.i(TAG, "没有添加listener");
            return;
        }
        Logger.i(TAG, "建立remoteDlp长连接");
        waitServerOnlineTimeout = timeoutInSeconds * 1000;
        connectStartTime = System.currentTimeMillis();
        // Flags and counters are reset before the first status request, because that request's
        // callback reads them.
        mRecvToClientRetryTimes = 0;

        shouldConnect = true;
        // Both flags are set before the async status request is enqueued; its callback reads
        // shouldConnect.
        shouldCallBack = true;
        getServerStatus(waitServerOnlineListener);

    }

    @Override
    public void connectAtFirstTime(int timeoutInSeconds) throws IOException {

    }

    @Override
    public void disconnect() throws IOException {
        Logger.d(TAG, "disconnect");
        clear();
        stopPing();
        handler.removeCallbacks(waitServerOnlineRunnable);
        shouldConnect = false;
        flagOnIsConnected = false;
        onConnectionStateChange(1);
    }

    @Override
    public boolean isConnected() {
        return flagOnIsConnected;
    }

    /**
     * Reads the BDUSS held by Account, not this instance's mBduss.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(Account.getInstance().getBduss());
    }

    @Override
    public void registerListener(ILinkLayer.Listener listener) {
        this.listener = listener;
    }

    // @method: POST
    public void sendToServer(ToServerOuter data) {
        // Posts the message as UTF-8 JSON. HTTP 204 reports write status 5 to the listener, and
        // any other code or a network failure reports 6.
        String json = DlpConverter.toServerOuterToString(data);
        RequestBody requestBody = RequestBody.create(MediaType.parse(APPLICATION_JSON), json);
        String url = Config.returnSendToServerUrl();
        Request request = buildRequest(url, requestBody);
        Logger.i(TAG, "sendToServer data: " + json);
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.i(TAG, "sendToServer: " + e.getMessage());
                onWrite(6, data);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.i(TAG, "sendToServer response: " + response.toString());
                // Reading the body to log it also closes the response.
                Logger.i(TAG, "sendToServer response body: " + response.body().string());
                if (response.code() == 204) {
                    onWrite(5, data);
                } else {
                    onWrite(6, data);
                }
            }
        });
    }

    @Override
    public void unRegisterListener(ILinkLayer.Listener listener) {
        // Clears the held listener whatever listener is passed in.
        this.listener = null;
    }

    @Override
    public ToServerOuter write(@NonNull ToServerOuter data) {
        if (isConnected()) {
            sendToServer(data);
        } else {
            Logger.i(TAG, "dlp连接已断开");
            onWrite(6, data);
        }
        return data;
    }

    /**
     * Callback for one status query; exactly one of the two methods is called per query.
     */
    public interface IServerStatusListener {
        void onOffline();

        void onOnline();
    }

    /**
     * A null callback returns before any request. A network failure passes NetUtil's code and
     * message to onError, and a body that Gson cannot parse gives TYPE_PASE_ERROR.
     */
    private void getServerStatus(IResponseWithParamCallback<ServerStatus> responseWithParamCallback) {
        if (responseWithParamCallback == null) {
            return;
        }
        String url = Config.returnServerStatusUrl();
        Request request = buildRequest(url, null);
        Logger.i(TAG, "ServerStatus Request");
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                ErrorResult errorResult = NetUtil.getErrorCodeAndMsg(e);
                Logger.i(TAG, "errorResult.getCode()=" + errorResult.getCode() + " errorResult.getMsg()=" + errorResult.getMsg());
                if (responseWithParamCallback != null) {
                    responseWithParamCallback.onError(errorResult.getCode(), errorResult.getMsg());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String serverStatus = response.body().string();
                Logger.i(TAG, "ServerStatus Response: " + serverStatus);
                ServerStatus status = null;
                try {
                    // Gson returns null for an empty body, so onSuccess can receive null, which
                    // the adapter above treats as offline.
                    status = new Gson().fromJson(serverStatus, ServerStatus.class);
                    if (responseWithParamCallback != null) {
                        responseWithParamCallback.onSuccess(status);
                    }
                } catch (Exception e) {
                    Logger.i(TAG, serverStatus.toString() + e.toString());
                    if (responseWithParamCallback != null) {
                        responseWithParamCallback.onError(ErrorResult.TYPE_PASE_ERROR.getCode(), ErrorResult.TYPE_PASE_ERROR.getMsg());
                    }
                }
            }
        });
    }
}
