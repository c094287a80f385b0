/*
 * Wraps the DCS voice SDK behind VoiceEngine: it builds one DcsSdkImpl, attaches device modules
 * and listeners to it, logs it in, and then drives wake-up, voice requests, speech output and link
 * events through it. initWithListener must run first, because nearly every other method
 * dereferences sdk, and initSdk must come before registerDeviceModules, registerListeners and
 * initWakeUp2. A wake-up, either from the SDK's wake-up agent or from setRequestContext, goes
 * through an optional ding, cancels the running request and then begins a new one. The
 * cancelVoiceRequest flag can stop that chain before recording starts. Dialog state and wake-up
 * events are stored or fanned out to listener lists that callers register here, and login, logout
 * and user-info events arrive over EventBus on the main thread.
 */
package com.baidu.duer.superapp.core.bridge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.api.AbsDcsClient;
import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IConnectionStatusListener;
import com.baidu.duer.dcs.api.IDcsRequestBodySentListener;
import com.baidu.duer.dcs.api.IDialogStateListener;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.IOauth;
import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.api.IVoiceRequestListener;
import com.baidu.duer.dcs.api.OnInitListener;
import com.baidu.duer.dcs.api.config.DefaultSdkConfigProvider;
import com.baidu.duer.dcs.api.config.SdkConfigProvider;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.dcs.api.wakeup.BaseWakeup;
import com.baidu.duer.dcs.api.wakeup.IStopWakeupListener;
import com.baidu.duer.dcs.api.wakeup.IWakeupAgent;
import com.baidu.duer.dcs.api.wakeup.IWakeupProvider;
import com.baidu.duer.dcs.api.wakeup.KittWakeUpImpl;
import com.baidu.duer.dcs.api.wakeup.WakeUpConfig;
import com.baidu.duer.dcs.api.wakeup.WakeUpWord;
import com.baidu.duer.dcs.framework.AdjustVolumeStrategyMultiChannel;
import com.baidu.duer.dcs.framework.DcsSdkBuilder;
import com.baidu.duer.dcs.framework.DcsSdkImpl;
import com.baidu.duer.dcs.framework.DefaultInteractionStrategy;
import com.baidu.duer.dcs.framework.ILoginListener;
import com.baidu.duer.dcs.framework.MediaChannel;
import com.baidu.duer.dcs.framework.StopVoiceRequestInfo;
import com.baidu.duer.dcs.framework.StopVoiceRequestReason;
import com.baidu.duer.dcs.framework.internalapi.IDirectiveReceivedListener;
import com.baidu.duer.dcs.framework.internalapi.IErrorListener;
import com.baidu.duer.dcs.framework.internalapi.IInteractionStrategy;
import com.baidu.duer.dcs.framework.location.Location;
import com.baidu.duer.dcs.framework.upload.contact.IUpload;
import com.baidu.duer.dcs.tts.TtsImpl;
import com.baidu.duer.dcs.tts.TtsParam;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.dcs.util.message.DcsRequestBody;
import com.baidu.duer.dcs.util.message.DialogRequestIdHeader;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.util.PreferenceUtil;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.dcs.audiorecord.SuperAudioRecorderImpl;
import com.baidu.duer.superapp.core.dcs.audiorecord.BuiltInRecorderToggle;
import com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.AudioPlayerModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.CustomUserInteractionModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.page.NavigationDeviceModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.ScreenDevice;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.ScreenExtendedCardDeviceModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPayloadEvent;
import com.baidu.duer.superapp.core.dcs.devicemodule.speakercontroller.SpeakerControllerDeviceModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.speakercontroller.SpeakerControllerUtils;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceDmaService;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.dcs.framework.mediaplayer.LogicMediaPlayerImpl;
import com.baidu.duer.superapp.service.audio.AudioCallbackHandler;
import com.baidu.duer.superapp.voice.VoiceRequestContext;
import com.baidu.duer.superapp.voice.api.VoiceEngine;
import com.baidu.duer.superapp.voice.api.VolumeListener;
import com.baidu.duer.superapp.voice.event.AsrStartEvent;
import com.baidu.duer.superapp.voice.event.DcsInitEvent;
import com.baidu.duer.superapp.voice.event.InitWakeUpSucceedEvent;
import com.baidu.duer.superapp.voice.event.WakeUpSucceedEvent;
import com.baidu.duer.superapp.voice.sound.SoundPlayer;
import com.baidu.duer.superapp.service.user.GetDumiInfoEvent;
import com.baidu.duer.superapp.service.user.LoginSuccessEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;
import com.baidu.duer.superapp.service.user.UserService;
import com.baidu.duer.superapp.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * dueros sdk 管理器，初始化sdk， 注册相关事件回调
 */
public class DuerSdkManager implements VoiceEngine {

    /**
     * OauthTokenProvider, ContactsUploader and the config provider's clientId() all receive this
     * value, so they report the same client id.
     */
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";

    /**
     * Chooses the directory for native library files. It returns /system/lib when either of the
     * two tested bits in the application flags is set, and the app's own nativeLibraryDir
     * otherwise. It reads context, so it only works after initWithListener has stored a context.
     */
    private String getNativeLibraryPath() {
        ApplicationInfo appInfo = context.getApplicationInfo();
        if (((appInfo.flags & 1) != 0) || ((appInfo.flags & 128) != 0)) {
            return "/system/lib";
        } else {
            return appInfo.nativeLibraryDir;
        }
    }


    /**
     * 初始化离线语音合成
     */
    private void initLocalTts(Context ctx) {

        //1 初始化离线语音合成
        TtsImpl.getInstance();
        TtsParam param = new TtsParam();

        param.setPid("YOUR_TTS_PID");
        param.setKey("YOUR_TTS_APP_KEY");
        param.setAppId("YOUR_TTS_APP_ID");
        param.setLicenseFile("assets://bd_etts_license.txt");
        param.setMixmode(2);
        param.setSpeaker(100);
        param.setRate(5);
        param.setAue(1);
        param.setPitch(6);
        param.setVolume(9);
        // The speech model file is resolved inside the native library directory: for a directory D
        // the path becomes D/libbd_etts_speech_gezi.dat.so.
        param.setSpeechModelFile(String.format("%s/%s", getNativeLibraryPath()
            , "libbd_etts_speech_gezi.dat.so"));
    }

    private void startLocalTts(Context ctx) {

        // Runs on the background thread started in initWithListener, so it never blocks the caller
        // of init.
        initLocalTts(ctx);
        com.orhanobut.logger.Logger.t(TAG).d("initLocalTts end");
    }


    /**
     * 登出：断开连接并清除鉴权数据
     */
    private void logoutSdk() {
        com.orhanobut.logger.Logger.t(TAG).i("duersdkimpl:: sdkLogout");
        // The null check lets logout run even before initSdk has built the sdk. In that case only
        // the token and the stored oauth preferences are cleared.
        if (sdk != null) {
            sdk.getInternalApi().getDcsClient().endConnect();
        }

        // Clears the access token and the stored oauth preferences, so the next runSdk has to log
        // in again.
        HttpConfig.setAccessToken("");
        PreferenceUtil.clear(BaseApplication.Companion.getContext(), "oauth_config");
    }


    // sdk初始化成功回调
    private OnInitListener initListener;

    /**
     * Steps run in a fixed order. Context and the wake-up listener list are set up first, then the
     * SDK is built, modules and listeners are attached to it, local TTS starts on its own thread,
     * wake-up is initialised, and login is attempted last.
     */
    public void initWithListener(Context ctx, OnInitListener initListener) {

        com.orhanobut.logger.Logger.t(TAG).d("init start");

        this.context = ctx;
        // The wake-up listener list is created here and not at its declaration. addWakeupListener
        // and the agent listener added in initWakeUp2 both need it, so neither can be used before
        // this line.
        wakeupListeners = new CopyOnWriteArrayList<>();
        //初始化userService
        userService = Skeleton.getInstance().generateServiceInstance(UserService.class);
        deviceService = Skeleton.getInstance().generateServiceInstance(DeviceDmaService.class);

        // 注册 EventBus
        EventBus.getDefault().register(this);

        // Must come first: registerDeviceModules, registerListeners, initErrorListener and
        // initWakeUp2 all dereference the sdk that this call creates.
        initSdk();
        registerDeviceModules();
        registerListeners();

        // 单独的线程用来初始化本地合成
        new Thread(() -> startLocalTts(ctx))
            .start();

        initErrorListener();
        initWakeUp2();
        // If the user is not logged in, runSdk returns without storing the listener. The listener
        // is then lost, and a later GetDumiInfoEvent calls runSdk again with a fresh listener from
        // createInitListener.
        runSdk(initListener);
        com.orhanobut.logger.Logger.t(TAG).d("init end");
    }


    @Override
    public void init(Context ctx) {

        // Uses the default listener, which posts a DcsInitEvent once the connection reports
        // CONNECTED.
        initWithListener(ctx, createInitListener());
    }

    @Override
    public void addDialogStateListener(IDialogStateListener listener) {

        // The contains check uses equals, so adding the same listener twice does not make it fire
        // twice per state change.
        if (!dialogStateListeners.contains(listener)) {
            dialogStateListeners.add(listener);
        }
    }

    private static final String TAG = "DuerSdk";

    @Override
    public boolean isRunning() {

        // Turns true as soon as initSdk has built the SDK, before login or connection, and no
        // shown code resets it.
        return sdkReady.get();
    }

    @Override
    public void removeDialogStateListener(IDialogStateListener listener) {

        dialogStateListeners.remove(listener);
    }


    @Override
    public void putDeviceModule(BaseDeviceModule deviceModule) {

        // The module is put in both places. The local registry serves getDeviceModule by class,
        // and the sdk routes directives by namespace. sdk must already be built.
        deviceModules.registerModule(deviceModule);
        sdk.putDeviceModule(deviceModule);
    }

    @Override
    public BaseAudioRecorder getAudioRecorder() {
        return audioRecorder;
    }


    /**
     * @return IMessageSender messageSender
     */
    public IMessageSender getMessageSender2() {

        // Fetches the sender from the SDK on each call, so it needs sdk to be built.
        return sdk.getInternalApi().getMessageSender();
    }

    @Override
    public void applyWakeUpConfigAndReinitWakeUp(int wakeUpType) {

        com.orhanobut.logger.Logger.t(TAG).d("applyWakeUpConfigAndReinitWakeUp:: type="
            + wakeUpType);
        // The new type is stored before wake-up is rebuilt, because the wake-up provider's
        // wakeUpConfig(), wakeAlways() and warningSource() read wakeUpType when the agent is
        // created again.
        this.wakeUpType = wakeUpType;
        if (sdk.getInternalApi().getWakeupAgent() == null) {

            com.orhanobut.logger.Logger.t(TAG).d(
                "applyWakeUpConfigAndReinitWakeUp:: " + "wakeupAgent null, "
                    + "initWakeUp() run");
            initWakeUp2();
        } else {

            // When an agent already exists, it is uninitialised first and initWakeUp2 runs only in
            // the stop callback. A new agent, and its new listener, is therefore set up only after
            // the old one has stopped.
            sdk.getInternalApi().uninitWakeUp(new IStopWakeupListener() {
                @Override
                public void onStopWakeup() {

                    com.orhanobut.logger.Logger.t(TAG).d(
                        "applyWakeUpConfigAndReinitWakeUp:: " + "wakeupAgent "
                            + "not null, initWakeUp() run");
                    initWakeUp2();
                }
            });
        }
    }

    @Override
    public void stopRecording() {

        // Start and stop calls on the recorder share one lock, so startListening, stopRecording
        // and setLocationUpdateEnabled do not overlap.
        synchronized (lock) {

            audioRecorder.stopRecord();
        }
    }

    @Override
    public void cancel() {

        // Passes a null listener, so the caller gets no notice when wake-up has stopped.
        sdk.getInternalApi().stopWakeup(null);
    }

    @Override
    public void stopPlayback() {
        // Stops only the SPEAK channel player. The AUDIO channel used by AudioPlayerModule keeps
        // playing.
        sdk.getInternalApi()
            .stopChannelMediaPlayer(MediaChannel.SPEAK);
    }

    @Override
    public void setLocationUpdateEnabled(boolean flag) {

        // The recorder created in initSdk is a SuperAudioRecorderImpl, so after init this branch
        // is taken and startRecordIfAllowed(true) runs under the recorder lock.
        if (audioRecorder instanceof SuperAudioRecorderImpl) {
            synchronized (lock) {
                ((SuperAudioRecorderImpl) audioRecorder).startRecordIfAllowed(true);
            }
        }
    }

    @Override
    public void removeErrorListener(IErrorListener listener) {

        sdk.getInternalApi().removeErrorListener(listener);
    }

    @Override
    public void setVolumeListener(VolumeListener volumeListener2) {

        this.volumeListener = volumeListener2;
    }

    @Override
    public void release() {
        // Stops the SDK speaker. setRequestContext calls this before it plays the ding.
        sdk.getInternalApi().stopSpeaker();
    }

    @Override
    public void sendText(String text, IResponseListener listener) {
        // The text is sent as the url of a link-clicked event on the screen module, with needAnsi
        // false and no link token or type.
        sendLinkClickedEvent(text, listener, false);
    }

    /**
     * 初始化dcs sdk 主机， Initialize the dcs host
     */
    private void initSdk() {

        // The recorder is built before the builder, because createWakeupProvider wraps this same
        // audioRecorder and BuiltInRecorderToggle below casts it.
        audioRecorder =
            new SuperAudioRecorderImpl(SuperAudioRecorderImpl.AudioRecorderType.BUILD_IN, context);

        // Wraps the recorder so that the interaction strategy can start and stop it around each
        // voice request.
        voiceRequestCallback = new BuiltInRecorderToggle(
                (SuperAudioRecorderImpl)audioRecorder);
        deviceModules = new DeviceModuleRegistry();

        oauth = new OauthTokenProvider(CLIENT_ID);
        contactUploader = new ContactsUploader(context, CLIENT_ID);

        final LogicMediaPlayerImpl mediaPlayer = new LogicMediaPlayerImpl(context);

        // A non-empty mock_cuid preference overrides the real device id. For example, a stored
        // mock_cuid of "abc" makes the builder use "abc" instead of UserService.getCUID().
        String mockCuid = PrefsHelper.getValue(context, "mock_cuid", "");

        String deviceId;
        if (TextUtils.isEmpty(mockCuid)) {
            deviceId = Skeleton.getInstance().generateServiceInstance(UserService.class).getCUID();
        } else {
            deviceId = mockCuid;
        }

        DcsSdkBuilder builder = new DcsSdkBuilder().withSdkConfig(createSdkConfigProvider())
            .withProductVersion("264")
            .withOauth(oauth)
            .withUpload(contactUploader)
            .withDeviceId(deviceId)
            .withAudioRecorder(audioRecorder)
            .withWakeupProvider(createWakeupProvider())
            .withMediaPlayer(mediaPlayer)
            .withoutLongConnection()
            .withAppLogger(new AppLoggerAdapter())
            .withAppServerStatistics(new ServerStatisticsAdapter());

        // The built SDK is cast to DcsSdkImpl because later code uses its getFramework() and
        // internal fields, which the builder's return type does not expose.
        sdk = (DcsSdkImpl) builder.build();

        // 标记 sdk 已就绪
        sdkReady.set(true);

        sdk.getInternalApi().setAsrMode(1);
        // 不支持 oneshot
        sdk.getInternalApi().setSupportOneshot(false);

        // 设置语音输出音量。
        sdk.getInternalApi()
            .getDcsInternalProvider()
            .getVoiceOutputMediaPlayer(null)
            .setVolume(1.0f);


        sdk.getInternalApi().setMultiChannelStrategy(new AdjustVolumeStrategyMultiChannel(0.2f));

        // 注册音源
        registerAudioPlayerModule(mediaPlayer);
    }


    /**
     * Kept as a field and passed to the builder in initSdk.
     */
    private IOauth oauth;

    /**
     * Each method reads the currently selected device when the SDK calls it, so switching devices
     * changes the app key, pid and firmware values the next time they are read.
     */
    private SdkConfigProvider createSdkConfigProvider() {

        return new DefaultSdkConfigProvider() {
            @Override
            public String appKey() {

                // Precedence: a non-empty ASR key on the selected device wins, then a TWS device
                // gets the earphone key, and anything else, including no device, gets the default
                // key. A TWS device with an empty ASR key therefore gets the earphone key.
                BaseDevice selectedDevice =
                    DeviceConnectionManager.getInstance().getSelectedDevice();

                if (selectedDevice != null && !TextUtils.isEmpty(selectedDevice.getAsrKey())) {
                    com.orhanobut.logger.Logger.t(TAG).d("#getAsrKey=" + selectedDevice.getAsrKey());
                    return selectedDevice.getAsrKey();
                }

                //如果是TWS设备，使用耳机的appKey
                if (selectedDevice != null &&
                    Skeleton.getInstance().generateServiceInstance(DeviceDmaService.class).isTwsDevice(selectedDevice)) {
                    return "YOUR_EARPHONE_APP_KEY";
                }

                return "YOUR_APP_KEY";
            }

            @Override
            public int pid() {

                BaseDevice selectedDevice =
                    DeviceConnectionManager.getInstance().getSelectedDevice();
                // Falls back when there is no device or the device pid is 0. A TWS device with pid
                // 0 gets 1430, a null device gets 1431, and a device with pid 5 gets 5.
                if (selectedDevice == null || selectedDevice.getPid() == 0) {

                    com.orhanobut.logger.Logger.t(TAG).i("selectedDevice mybe NULL, mybe device has not init completed"
                        + "...selectedDevice=" + selectedDevice);

                    if (selectedDevice != null &&
                        Skeleton.getInstance().generateServiceInstance(DeviceDmaService.class).isTwsDevice(selectedDevice)) {
                        return 1430;
                    }

                    return 1431;
                }

                com.orhanobut.logger.Logger.t(TAG).d("#getPid=" + selectedDevice.getPid());
                return selectedDevice.getPid();
            }

            @Override
            public String clientId() {
                return CLIENT_ID;
            }

            @Override
            public boolean enableVad() {
                // Reads the vadEnabled field, which setWakeupEnabled sets.
                return vadEnabled;
            }

            @Override
            public String firmwareAuthId() {

                BaseDevice selectedDevice =
                    DeviceConnectionManager.getInstance().getSelectedDevice();
                // The selected device may be null here. What the three firmware values return in
                // that case depends on DeviceDmaService.
                return deviceService.getTriadId(selectedDevice);
            }

            @Override
            public String firmwareAuthToken() {

                BaseDevice selectedDevice =
                    DeviceConnectionManager.getInstance().getSelectedDevice();
                return deviceService.getFirmwareAuthToken(selectedDevice);
            }

            @Override
            public String firmwareVersion() {
                BaseDevice selectedDevice =
                    DeviceConnectionManager.getInstance().getSelectedDevice();

                return deviceService.getFirmwareVersion(selectedDevice);
            }

            @Override
            public String productId() {

                BaseDevice selectedDevice =
                    DeviceConnectionManager.getInstance().getSelectedDevice();
                // Without a selected device, the default provider's product id is used.
                if (selectedDevice != null) {
                    return selectedDevice.getProductId();
                }
                return super.productId();
            }

            @Override
            public int getStreamTimeout() {
                return 5000;
            }
        };
    }

    private IWakeupProvider createWakeupProvider() {

        // One wake-up implementation is made per provider and shares audioRecorder with the SDK,
        // so the recorder must already exist.
        final BaseWakeup wakeup = new KittWakeUpImpl(audioRecorder);

        return new IWakeupProvider() {
            @Override
            public WakeUpConfig wakeUpConfig() {
                return getWakeUpConfig();
            }

            @Override
            public boolean wakeAlways() {
                // Only wake-up type 1 reports wakeAlways true. Type 0 and any other value report
                // false.
                return wakeUpType == 1;
            }

            @Override
            public BaseWakeup wakeupImpl() {
                return wakeup;
            }

            @Override
            public String warningSource() {

                // The warning sound follows the wake-up type: type 1 uses ding_bumblebee.wav and
                // every other type uses ding.wav.
                if (wakeUpType == 1) {
                    return "assets://ding_bumblebee.wav";
                }
                return "assets://ding.wav";
            }

            @Override
            public boolean enableWarning() {
                // Read on each wake-up, so setPlayNotify takes effect without reinitialising.
                // onWakeupSucceed in initWakeUp2 uses the same flag to decide whether it starts
                // the request itself.
                return warningEnabled;
            }

            @Override
            public int audioType() {
                return 3;
            }

            @Override
            public float volume() {
                return 0.8f;
            }
        };
    }


    /**
     * Only a directive named Play produces a RenderPayloadEvent. Every other directive is logged
     * and then dropped here.
     */
    private void handleDirective(Directive directive) {

        if (directive != null && directive.header != null) {
            com.orhanobut.logger.Logger.t(TAG)
                .v("handleDirective:: " + directive.getName());
        }
        // This log line runs for every directive, including ones without a header.
        com.orhanobut.logger.Logger.t(TAG).v("handleDirective:: noHeaderRawMessage::" + directive);

        if (directive != null && "Play".equals(directive.getName())) {
            String dialogId = null;
            Header header = directive.header;
            // The dialog request id is sent only when the header is a DialogRequestIdHeader. Any
            // other header, or none, posts the event with a null id.
            if (header != null && header instanceof DialogRequestIdHeader) {
                dialogId = ((DialogRequestIdHeader) header).getDialogRequestId();
            }
            EventBus.getDefault()
                .post(new RenderPayloadEvent(directive.payload, dialogId));
        }
    }

    private void registerListeners() {

        sdk.getInternalApi().addDirectiveReceivedListener(new IDirectiveReceivedListener() {
            @Override
            public void onDirective(Directive directive) {

                // The null guard here means handleDirective's own null checks are only reached if
                // it is called from somewhere else.
                if (directive == null) {
                    return;
                }

                handleDirective(directive);
            }
        });

        // 监听错误码信息
        sdk.getInternalApi().addErrorListener(new IErrorListener() {
            @Override
            public void onErrorCode(DcsErrorCode dcsErrorCode) {

                // Only this exact error and sub-error pair triggers a new runSdk. It passes null,
                // so the retry sets initListener to null and no onInit or DcsInitEvent follows
                // that connection.
                if (dcsErrorCode.error == 10000 &&
                    dcsErrorCode.subError == 10002) {
                    runSdk(null);
                }
            }
        });

        // 音量回调转发
        sdk.getInternalApi().getDcsClient()
            .addVolumeListener(new AbsDcsClient.IVolumeListener() {
                @Override
                public void onVolume(int i, int max) {
                    // volumeListener stays null until setVolumeListener is called, so volume
                    // callbacks before that are dropped.
                    if (volumeListener != null) {
                        volumeListener.onVolume(i, max);
                    }
                }
            });

        // dcs 上行请求体日志，过长时分两段打印
        sdk.getInternalApi().addRequestBodySentListener(new IDcsRequestBodySentListener() {
            @Override
            public void onDcsRequestBody(DcsRequestBody dcsRequestBody) {
                com.orhanobut.logger.Logger.t(TAG).v(
                    "onDcsRequestBody:: " + dcsRequestBody.getEventName());

                String json = dcsRequestBody.toJsonBody();
                // Long bodies are split once at 3900 characters. A 5000-character body logs a
                // 3900-character head and an 1100-character tail, and the tail itself is not split
                // again.
                if (json.length() > 3900) {
                    com.orhanobut.logger.Logger.t(TAG).d("onDcsRequestBody:: head:" +
                        json.substring(0, 3900));
                    com.orhanobut.logger.Logger.t(TAG).d("onDcsRequestBody:: tail:" +
                        json.substring(3900));
                } else {
                    com.orhanobut.logger.Logger.t(TAG).d("onDcsRequestBody:: " + json);
                }
            }
        });

        // Forwards each SDK dialog state to dialogStateListeners and records it for
        // isAsrListening.
        sdk.getVoiceRequest().addDialogStateListener(createDialogStateForwarder());

    }

    private IDialogStateListener createDialogStateForwarder() {

        return new IDialogStateListener() {
            @Override
            public void onDialogStateChanged(DialogState dialogState) {

                com.orhanobut.logger.Logger.t(TAG).d("onDialogStateChanged:: " + dialogState);
                // The state is stored before subscribers are notified, so a subscriber that calls
                // speak or setAudioScene already sees the new state.
                DuerSdkManager.this.dialogState = dialogState;

                // The copy-on-write list lets subscribers add or remove listeners during this loop
                // without a ConcurrentModificationException. Null entries are skipped.
                for (IDialogStateListener sub : dialogStateListeners) {
                    if (sub != null) {
                        sub.onDialogStateChanged(dialogState);
                    }
                }
            }
        };
    }

    @Override
    public void addDirectiveListener(IDirectiveReceivedListener directiveListener) {
        // These listeners go straight to the SDK, next to the one from registerListeners, and are
        // not tracked here.
        sdk.getInternalApi().addDirectiveReceivedListener(directiveListener);
    }

    @Override
    public void removeDirectiveListener(IDirectiveReceivedListener directiveListener) {
        sdk.getInternalApi().removeDirectiveReceivedListener(directiveListener);
    }

    @Override
    public void sendEvent(Event event, IResponseListener responselistener) {
        sdk.getInternalApi().postEvent(event, responselistener);
    }


    /**
     * Each module goes through putDeviceModule, so it is both routed by namespace in the SDK and
     * found by class through getDeviceModule. Each constructor gets its own getMessageSender2()
     * call.
     */
    private void registerDeviceModules() {

        putDeviceModule(new NavigationDeviceModule(getMessageSender2()));
        // 展示模块
        putDeviceModule(new ScreenExtendedCardDeviceModule(getMessageSender2()));
        // ScreenDevice is also found by its namespace in sendScreenLinkEvent. Both it and
        // CustomUserInteractionModule receive the SDK's dialog request id handler.
        putDeviceModule(new ScreenDevice(getMessageSender2(),
            sdk.getInternalApi().getDcsInternalProvider().getDialogRequestIdHandler()));


        //扬声器模块的初始化
        putDeviceModule(new SpeakerControllerDeviceModule(getMessageSender2(), context,
            new SpeakerControllerUtils(context)));
        putDeviceModule(new CustomUserInteractionModule(getMessageSender2(),
            sdk.getInternalApi().getDcsInternalProvider().getDialogRequestIdHandler()));
    }

    private void initErrorListener() {

        // Added after registerListeners, so the SDK holds this handler alongside the reconnect
        // listener added there.
        errorListener = new DcsErrorHandler(context, sdk);
        sdk.getInternalApi().addErrorListener(errorListener);
    }


    @Override
    public Location.LocationHandler getLocationHandler() {
        return sdk.getInternalApi().getLocationHandler();
    }


    /**
     * Null until the first dialog state callback, and isAsrListening treats null as not listening.
     */
    private IDialogStateListener.DialogState dialogState;

    private void registerAudioPlayerModule(IMediaPlayer mediaPlayer) {

        // AudioPlayerModule goes straight into sdk and not through putDeviceModule. It can be
        // found by namespace with getDeviceModuleByName, but not by getDeviceModule.
        sdk.getProvider().getAudioMediaPlayer(mediaPlayer);

        // The audio callback handler comes from the service container and is passed to the module
        // with the AUDIO channel player and the framework.
        AudioCallbackHandler audioCallbackHandler =
            Skeleton.getInstance()
                .generateServiceInstance(AudioCallbackHandler.class);
        AudioPlayerModule audioPlayerModule = new AudioPlayerModule(
            sdk.getFramework().multiChannelMediaPlayer.getChannelMediaPlayer(MediaChannel.AUDIO),
            sdk.internal.getMessageSender(),
            sdk.getFramework(),
            audioCallbackHandler);
        sdk.putDeviceModule(audioPlayerModule);
    }

    private void restartVoiceRequest(boolean peripheralWakeUp, String initiatorType,
        String asrScene, String twsDmaStatus) {

        // The cancel flag is cleared first, so only an addVoiceRequestListener call made during
        // the cancel below can stop beginVoiceRequestNow.
        cancelVoiceRequest = false;
        //cancel voice
        sdk.getVoiceRequest().cancelVoiceRequest(createStopInfo(StopVoiceRequestReason.CLOSED_BY_REWAKE_UP),
            !peripheralWakeUp,
            () -> beginVoiceRequestNow(peripheralWakeUp, initiatorType, asrScene, twsDmaStatus));
    }

    private StopVoiceRequestInfo createStopInfo(StopVoiceRequestReason reason) {
        // Every stop info is tagged with this class's log tag as the source.
        return new StopVoiceRequestInfo(reason, TAG);
    }

    @Override
    public void addWakeupListener(IWakeupAgent.IWakeupAgentListener listener) {
        // Duplicates are ignored. The list must have been created by initWithListener first.
        if (!wakeupListeners.contains(listener)) {
            wakeupListeners.add(listener);
        }
    }

    @Override
    public void removeWakeupListener(IWakeupAgent.IWakeupAgentListener listener) {
        wakeupListeners.remove(listener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {

        // Clears the isNotLogin factor in WakeupCenter. onLogoutEvent sets it again.
        WakeupCenter.getInstance().setWakeupFactor("isNotLogin", false);
    }

    /**
     * volatile because it is written by setPlayNotify and read by wake-up callbacks that the SDK
     * may run on another thread.
     */
    private volatile boolean warningEnabled = true;

    private boolean vadEnabled = false;

    @Override
    public void setPlayNotify(boolean b) {
        // Sets whether the wake-up warning sound plays. This also changes which wake-up callback
        // begins the voice request.
        warningEnabled = b;
    }

    @Override
    public void setWakeupEnabled(boolean b) {

        // Only sets the value that the config provider's enableVad() returns.
        vadEnabled = b;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {

        // The wake-up factor is set before the connection is ended and the tokens are cleared.
        WakeupCenter.getInstance().setWakeupFactor("isNotLogin", true);
        logoutSdk();
    }

    /**
     * 通过自定义交互模块发送 speak 请求，正在收音时忽略
     *
     * @param tts 请求文本
     */
    @Override
    public void setAudioScene(String tts) {

        com.orhanobut.logger.Logger.t(TAG).d("speakRequest: " + tts);
        // A speak request sent while the SDK is listening is dropped with no callback.
        if (isAsrListening()) {
            return;
        }
        // Looked up in the local registry, where registerDeviceModules put
        // CustomUserInteractionModule.
        getDeviceModule(CustomUserInteractionModule.class).sendSpeakRequested
            (tts);
    }

    /**
     * 根据回调dialogState 判断当前是否处于listening状态
     */
    private boolean isAsrListening() {

        return dialogState != null && dialogState == IDialogStateListener.DialogState.LISTENING;
    }

    @Override
    public void setRequestContext(VoiceRequestContext voiceRequestContext) {

        com.orhanobut.logger.Logger.t(TAG).d("beginVoiceRequest::voiceRequestContext=" + voiceRequestContext);
        // With playWarning set, the speaker is stopped and a ding is played first, and the request
        // restarts only after the ding ends. Without it, the restart happens at once.
        if (voiceRequestContext.playWarning) {
            release();
            SoundPlayer.getInstance().playDing(context, new SoundPlayer.PlayCallback() {
                @Override
                public void onCompletion() {
                    com.orhanobut.logger.Logger.t(TAG).d("playWarning::onCompletion");
                    restartVoiceRequest(voiceRequestContext.peripheralWakeUp,
                        voiceRequestContext.initiatorType,
                        voiceRequestContext.asrScene,
                        voiceRequestContext.twsDmaStatus);
                }

                @Override
                public void onError() {
                    com.orhanobut.logger.Logger.t(TAG).d("playWarning::onError");
                    restartVoiceRequest(voiceRequestContext.peripheralWakeUp,
                        voiceRequestContext.initiatorType,
                        voiceRequestContext.asrScene,
                        voiceRequestContext.twsDmaStatus);
                }
            });
        } else {
            restartVoiceRequest(voiceRequestContext.peripheralWakeUp,
                voiceRequestContext.initiatorType,
                voiceRequestContext.asrScene,
                voiceRequestContext.twsDmaStatus);
        }
    }

    /**
     * Wake-up starts only if the SDK exists, the user is logged in, and the wake-up setting is on.
     * The setting defaults to true when it has never been stored.
     */
    private void startWakeupIfLoggedIn() {
        com.orhanobut.logger.Logger.t(TAG).d("doRealStartWakeup");
        if (sdk != null && sdk.getInternalApi() != null) {
            if (userService.isLogin()) {
                com.orhanobut.logger.Logger.t(TAG).d("doRealStartWakeup enter");
                if (PrefsHelper.getValue(context, "key_settings_wakeup_status", true)) {
                    com.orhanobut.logger.Logger.t(TAG).d("startWakeUp  mDcsSdk.getInternalApi().startWakeup()");
                    sdk.getInternalApi().startWakeup();
                }
            }

        }
    }

    private void beginVoiceRequestNow(boolean peripheralWakeUp, String initiatorType,
        String asrScene, String twsDmaStatus) {

        com.orhanobut.logger.Logger.t(TAG)
            .d("cancelVoiceRequest::"
                + cancelVoiceRequest);
        // Set by addVoiceRequestListener. If that ran after restartVoiceRequest cleared the flag,
        // this pending start is dropped and nothing is recorded.
        if (cancelVoiceRequest) {
            return;
        }

        // The recorder starts before AsrStartEvent is posted and before the SDK begins the
        // request.
        startListening();

        AsrStartEvent event = new AsrStartEvent(peripheralWakeUp, initiatorType, asrScene);
        EventBus.getDefault().post(event);
        com.orhanobut.logger.Logger.t(TAG).d("real beginVoiceRequest");

        // Only initiatorType and twsDmaStatus are passed on. peripheralWakeUp and asrScene reach
        // listeners only through AsrStartEvent.
        sdk.getVoiceRequest().beginVoiceRequest(null, true, initiatorType,
            null, twsDmaStatus);
    }

    /**
     * Atomic so that isRunning sees the value set in initSdk on any thread.
     */
    private AtomicBoolean sdkReady = new AtomicBoolean(false);

    private void runSdk(OnInitListener listener) {

        com.orhanobut.logger.Logger.t(TAG).d("sdkRun:: BdussIsEmpty=" + TextUtils.isEmpty(userService.getBduss()));

        // Without a login nothing happens: no listener is stored and no login is attempted.
        if (!userService.isLogin()) {
            com.orhanobut.logger.Logger.t(TAG).i("sdkRun:: not login, perhaps first run");
            return;
        }
        // The current login value is stored in preferences and in HttpConfig before login, so the
        // SDK's HTTP requests carry it.
        PreferenceUtil.put(context, "dueros_bduss",
            userService.getBduss());
        HttpConfig.setBDUSS(userService.getBduss());


        // Overwritten on every call, so the connection listener always uses the listener from the
        // most recent runSdk, which may be null.
        this.initListener = listener;

        // The connection listener is created once and reused across calls to runSdk.
        if (connectionStatusListener == null) {

            connectionStatusListener = new IConnectionStatusListener() {
                @Override
                public void onConnectStatus(ConnectionStatus status) {
                    // onInit fires only on CONNECTED with a non-null initListener, and the
                    // listener then removes itself. After a runSdk(null), CONNECTED does not
                    // remove it.
                    if (status == ConnectionStatus.CONNECTED && initListener != null) {
                        com.orhanobut.logger.Logger.t(TAG).d("DcsSdk long connection ready");
                        initListener.onInit();
                        sdk.removeConnectionStatusListener(connectionStatusListener);
                    }
                }
            };
        }

        sdk.addConnectionStatusListener(connectionStatusListener);

        // On success the SDK is started with run(null). Failure is only logged and cancel does
        // nothing, so a retry has to come from a later runSdk, such as the error listener or
        // GetDumiInfoEvent.
        sdk.login(new ILoginListener() {
            @Override
            public void onFailed(String s) {

                com.orhanobut.logger.Logger.t(TAG).e("mDcsSdk login onFailed:: " + s);
            }

            @Override
            public void onSucceed(String s) {

                com.orhanobut.logger.Logger.t("mDcsSdk login onSucceed");
                sdk.run(null);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private IConnectionStatusListener connectionStatusListener;


    /**
     * Each call creates the agent again, resets the interaction strategy, and adds one new
     * listener to the current agent.
     */
    private void initWakeUp2() {

        sdk.getInternalApi().initWakeUp();
        sdk.getInternalApi().setInteractionStrategy(createInteractionStrategy());

        // When the SDK provides no agent, no listener is added and wake-up events are not
        // forwarded.
        if (sdk.getInternalApi().getWakeupAgent() != null) {
            sdk.getInternalApi().getWakeupAgent().addWakeupAgentListener(
                new IWakeupAgent.IWakeupAgentListener() {
                    @Override
                    public void onInitWakeUpSucceed() {

                        com.orhanobut.logger.Logger.t(TAG).d(
                            "onInitWakeUpSucceed");

                        EventBus.getDefault()
                            .post(new InitWakeUpSucceedEvent());
                        notifyInitWakeUpSucceed();
                    }

                    @Override
                    public void onInitWakeUpFailed(String s) {

                        com.orhanobut.logger.Logger.t(TAG)
                            .d("onInitWakeUpFailed");
                        notifyInitWakeUpFailed(s);
                    }

                    @Override
                    public void onStartWakeupSuccess(List<WakeUpWord> list, boolean b,
                        boolean b1, String s) {

                    }

                    @Override
                    public void onWakeupSucceed(WakeUpWord wakeUpWord) {

                        com.orhanobut.logger.Logger.t(TAG).d(
                            "onWakeupSucceed");

                        String initiatorType = "WAKEWORD";
                        // With the warning off, the request starts here. With it on,
                        // onWarningCompleted or onWarningError starts it once the warning sound
                        // ends, so a single wake-up starts one request either way.
                        if (!warningEnabled) {

                            VoiceRequestContext voiceRequestContext =
                                new VoiceRequestContext.Builder()
                                    .setInitiatorType(initiatorType)
                                    .setAsrScene("SCENE_QUERY")
                                    .build();
                            setRequestContext(voiceRequestContext);
                        }

                        // Listeners are notified after the request has been started. A sticky
                        // event is posted so that subscribers registering later still receive the
                        // last wake-up.
                        notifyWakeupSucceed(wakeUpWord);
                        EventBus.getDefault().postSticky(new WakeUpSucceedEvent
                            ());
                    }

                    @Override
                    public void onWakeupFailed(DcsErrorCode dcsErrorCode,
                        HashMap<String, Object> map) {

                    }

                    @Override
                    public void onWarningCompleted() {

                        com.orhanobut.logger.Logger.t(TAG).d(
                            "onWarningCompleted");
                        String initiatorType = "WAKEWORD";
                        // Builds the same WAKEWORD and SCENE_QUERY context as the no-warning path
                        // in onWakeupSucceed.
                        VoiceRequestContext voiceRequestContext =
                            new VoiceRequestContext.Builder()
                                .setInitiatorType(initiatorType)
                                .setAsrScene
                                    ("SCENE_QUERY")
                                .build();
                        setRequestContext(voiceRequestContext);
                        notifyWarningCompleted();
                    }

                    @Override
                    public void onWarningError(String s, IMediaPlayer.ErrorType errorType) {

                        com.orhanobut.logger.Logger.t(TAG).d(
                            "onWarningError:: " + s);
                        String initiatorType = "WAKEWORD";
                        // A failed warning sound still starts the request, the same way a
                        // completed one does.
                        VoiceRequestContext voiceRequestContext =
                            new VoiceRequestContext.Builder()
                                .setInitiatorType(initiatorType)
                                .setAsrScene
                                    ("SCENE_QUERY")
                                .build();
                        setRequestContext(voiceRequestContext);
                        notifyWarningError(s, errorType);
                    }

                    // Each notify helper walks the shared copy-on-write list and skips null
                    // entries.
                    private void notifyWakeupSucceed(WakeUpWord wakeUpWord) {
                        for (IWakeupAgent.IWakeupAgentListener ip : wakeupListeners) {
                            if (ip != null) {
                                ip.onWakeupSucceed(wakeUpWord);
                            }
                        }
                    }

                    private void notifyInitWakeUpSucceed() {
                        for (IWakeupAgent.IWakeupAgentListener ip : wakeupListeners) {
                            if (ip != null) {
                                ip.onInitWakeUpSucceed();
                            }
                        }
                    }

                    private void notifyInitWakeUpFailed(String s) {
                        for (IWakeupAgent.IWakeupAgentListener ip : wakeupListeners) {
                            if (ip != null) {
                                ip.onInitWakeUpFailed(s);
                            }
                        }
                    }

                    private void notifyWarningCompleted() {
                        for (IWakeupAgent.IWakeupAgentListener ip : wakeupListeners) {
                            if (ip != null) {
                                ip.onWarningCompleted();
                            }
                        }
                    }

                    private void notifyWarningError(String s,
                        IMediaPlayer.ErrorType errorType) {
                        for (IWakeupAgent.IWakeupAgentListener ip : wakeupListeners) {
                            if (ip != null) {
                                ip.onWarningError(s, errorType);
                            }
                        }
                    }
                });
        }
    }

    public WakeUpConfig getWakeUpConfig() {

        // Type 1 selects the bumblebee config and every other value selects the default. Each
        // config is built once and cached.
        WakeUpConfig config = wakeUpType == 1 ?
            createBumblebeeWakeUpConfig() : createDefaultWakeUpConfig();
        com.orhanobut.logger.Logger.d("current WakeUpConfig is : " + (wakeUpType == 1 ?
                "bumblebee" : "default"));
        return config;
    }

    /**
     * 普通唤醒配置
     */
    private WakeUpConfig createDefaultWakeUpConfig() {

        // The config is built on first use and the same instance is returned after that, so
        // changes to the values below need a new manager.
        if (this.defaultWakeUpConfig != null) {
            return this.defaultWakeUpConfig;
        }

        // 将唤醒词ID和唤醒词在这里一一对应，唤醒词切换需要修改
        List<WakeUpWord> wakeUpWords = new ArrayList<>();
        // Word ids 1 to 3 all map to the same wake word.
        wakeUpWords.add(new WakeUpWord(1, "小度小度"));
        wakeUpWords.add(new WakeUpWord(2, "小度小度"));
        wakeUpWords.add(new WakeUpWord(3, "小度小度"));
        List<String> umdlList = new ArrayList<>();
        umdlList.add("assets://snowboy/xiaodu_l12r10_sen_35_35_32_highsen_40_40_39_0104_kuanyang.umdl");
        defaultWakeUpConfig =
            new WakeUpConfig.Builder().wakeUpWords(wakeUpWords)
                .resPath("assets://snowboy/common.res")
                .umdlPath(umdlList)
                .sensitivity("0.37,0.37,0.36")
                .highSensitivity("0.42,0.42,0.41")
                .build();
        return defaultWakeUpConfig;
    }

    /**
     * bumblebee方案 的WakeupConfig
     */
    private WakeUpConfig createBumblebeeWakeUpConfig() {

        // Cached like the default config. Switching the type back and forth reuses both instances.
        if (bumblebeeWakeUpConfig != null) {
            return bumblebeeWakeUpConfig;
        }
        List<WakeUpWord> wakeUpWords = new ArrayList<>();
        wakeUpWords.add(new WakeUpWord(1, "小度小度"));
        wakeUpWords.add(new WakeUpWord(2, "小度小度"));
        wakeUpWords.add(new WakeUpWord(3, "小度小度"));
        wakeUpWords.add(new WakeUpWord(4, "小度小度"));
        List<String> umdlList = new ArrayList<>();
        umdlList.add("assets://snowboy/xiaoduxiaodu-bee-20181115-8d1d4f6cc2619492573a7fab034a8fd4.umdl");
        bumblebeeWakeUpConfig =
            new WakeUpConfig.Builder().wakeUpWords(wakeUpWords)
                .resPath("assets://snowboy/common.res")
                .umdlPath(umdlList)
                .sensitivity("0.47,0.47,0.47,0.47")
                .highSensitivity("0.52,0.52,0.52,0.52")
                .build();

        return bumblebeeWakeUpConfig;
    }

    /**
     * Hooks the voice request start and end to the built-in recorder toggle. The wake-up finished
     * and init finished hooks do nothing.
     */
    private IInteractionStrategy createInteractionStrategy() {

        IInteractionStrategy interactionStrategy = new DefaultInteractionStrategy(sdk) {
            @Override
            public void onWakeUpFinished(WakeUpWord wakeUpWord) {
            }

            @Override
            public void onVoiceRequestStart() {
                // Starts the recorder through the toggle built in initSdk when the SDK begins a
                // voice request.
                voiceRequestCallback.startIfBuiltIn();
            }

            @Override
            public void onVoiceRequestFinished() {
                voiceRequestCallback.stopIfBuiltIn();
            }

            @Override
            public void onInitWakeUpFinished() {
            }
        };

        return interactionStrategy;
    }


    @Override
    public void startListening() {
        // Recording starts under the same lock as stopRecording.
        synchronized (lock) {
            audioRecorder.startRecord();
        }

    }

    @Override
    public void stopListening() {
        com.orhanobut.logger.Logger.t(TAG).d("endVoiceRequest");
        // Ends the current voice request through the SDK. It does not stop the recorder directly.
        sdk.getVoiceRequest().endVoiceRequest(null);
    }

    @Override
    public void speak(String text) {
        com.orhanobut.logger.Logger.t(TAG).d("speakLocalRequest: " + text);
        if (isAsrListening()) {
            com.orhanobut.logger.Logger.t(TAG).d("speakLocalRequest" +
                ":: isAsrListening, return");
            return;
        }
        // If the SDK is not built yet, the text is only logged and nothing is spoken.
        if (sdk == null || sdk.getInternalApi() == null) {
            com.orhanobut.logger.Logger.t(TAG).d("speakLocalRequest" +
                ":: dcs init not finish yet, return");
        } else {
            sdk.getInternalApi().speakOfflineRequest(text, false);
        }
    }

    @Override
    public <T extends BaseDeviceModule> T getDeviceModule(Class<T> tClass) {
        // Returns only modules registered through putDeviceModule. A class that was never
        // registered yields whatever the registry returns for an unknown key.
        return deviceModules.getModule(tClass);
    }

    @Override
    public BaseDeviceModule getDeviceModuleByName(String directiveNamespace) {
        // Looks the module up in the SDK by namespace, so it also finds modules added directly to
        // the SDK.
        return sdk.getInternalApi().getDeviceModule(directiveNamespace);
    }

    @Override
    public void addErrorListener(IErrorListener errorListener) {
        sdk.getInternalApi().addErrorListener(errorListener);
    }

    @Override
    public void addMediaPlayerListener(IMediaPlayer.IMediaPlayerListener mediaPlayerListener) {
        sdk.getInternalApi().addAudioPlayListener(mediaPlayerListener);
    }

    @Override
    public void removeMediaPlayerListener(IMediaPlayer.IMediaPlayerListener mediaPlayerListener) {
        sdk.getInternalApi().removeAudioPlayListener(mediaPlayerListener);
    }

    @Override
    public void pauseListening() {
        // Starts wake-up listening under the same conditions as startWakeupIfLoggedIn.
        startWakeupIfLoggedIn();
    }

    @Override
    public void addVoiceRequestListener(IVoiceRequestListener listener) {
        com.orhanobut.logger.Logger.t(TAG).d("cancelVoiceRequest");
        // Sets the cancel flag before cancelling as a click, so a pending beginVoiceRequestNow
        // from restartVoiceRequest returns without recording.
        cancelVoiceRequest = true;
        sdk.getVoiceRequest().cancelVoiceRequest(createStopInfo(StopVoiceRequestReason.CLOSED_BY_CLICK), listener);
    }

    public void sendScreenLinkEvent(String url, String linkToken, String linkType,
        IResponseListener responseListener, boolean needAnsi) {

        com.orhanobut.logger.Logger.t(TAG).d("sendLinkClickedEvent:: " + url);
        // If no module is registered for the screen namespace, nothing is sent and
        // responseListener is never called.
        ScreenDevice screenDeviceModule =
            (ScreenDevice) sdk.getInternalApi().getDeviceModule("ai.dueros.device_interface.screen");
        if (screenDeviceModule != null) {
            screenDeviceModule.sendLinkClicked(url, linkToken, linkType, responseListener,
                needAnsi);
        }
    }

    public void sendLinkClickedEvent(String url, IResponseListener responseListener,
        boolean needAnsi) {
        // Sends the url with no link token or link type.
        sendScreenLinkEvent(url, null, null, responseListener, needAnsi);
    }

    // 1 为 bumblebee 唤醒方案
    private volatile int wakeUpType = 0;

    /**
     * Built once in initSdk. Most public methods dereference it without a null check.
     */
    private DcsSdkImpl sdk;

    // modules
    private DeviceModuleRegistry deviceModules;

    // listeners
    private DcsErrorHandler errorListener;
    /**
     * Built in initSdk around the built-in recorder and used only by the interaction strategy.
     */
    private BuiltInRecorderToggle voiceRequestCallback;

    private Context context;
    private BaseAudioRecorder audioRecorder;

    private IUpload contactUploader;

    private VolumeListener volumeListener;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetDumiInfoEvent(GetDumiInfoEvent event) {
        com.orhanobut.logger.Logger.t(TAG).d("onGetDumiInfoEvent,sdkRun");
        // Each GetDumiInfoEvent makes a new init listener and tries the login and run sequence
        // again.
        runSdk(createInitListener());
    }

    private UserService userService;

    private DeviceDmaService deviceService;

    /**
     * Created at declaration, so dialog state listeners can be added before init, unlike wake-up
     * listeners.
     */
    private List<IDialogStateListener> dialogStateListeners = new CopyOnWriteArrayList<>();

    private List<IWakeupAgent.IWakeupAgentListener> wakeupListeners;

    /**
     * Guards recorder start and stop calls.
     */
    private final Object lock = new Object();

    private OnInitListener createInitListener() {
        return new OnInitListener() {
            @Override
            public void onInit() {

                // The default init callback only posts a DcsInitEvent on EventBus.
                DcsInitEvent
                    event = new DcsInitEvent();
                EventBus.getDefault().post(event);
            }
        };
    }

    /**
     * volatile because it is written from caller threads and read in the SDK's cancel callback.
     */
    private volatile boolean cancelVoiceRequest;

    /**
     * Lazily built caches for the two wake-up configs, filled by createDefaultWakeUpConfig and
     * createBumblebeeWakeUpConfig.
     */
    private WakeUpConfig defaultWakeUpConfig;

    private WakeUpConfig bumblebeeWakeUpConfig;
}
