package com.baidu.duer.superapp.device;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.arialyy.aria.core.Aria;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.bootstrap.DeviceCardFactory;
import com.baidu.android.skeleton.bootstrap.DeviceContainerFactory;
import com.baidu.android.skeleton.bootstrap.DeviceServiceModule;
import com.baidu.android.skeleton.lifecycle.AppLifecycleListener;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.utils.PcmUtils;
import com.baidu.duer.superapp.appinfo.AppInfo;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.ProcessLifecycleManager;
import com.baidu.duer.superapp.core.WakeLockManager;
import com.baidu.duer.superapp.core.bridge.WakeupCenter;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceStateAdapter;
import com.baidu.duer.superapp.core.device.DeviceStateListener;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.BtDeviceStateEvent;
import com.baidu.duer.superapp.core.device.bean.DuerRouterDevice;
import com.baidu.duer.superapp.core.device.bean.ThirdPartySpeakerDevice;
import com.baidu.duer.superapp.core.dcs.audiorecord.SuperAudioRecorderImpl;
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent;
import com.baidu.duer.superapp.core.event.MarkerEvent;
import com.baidu.duer.superapp.core.image.AsrUtil;
import com.baidu.duer.superapp.core.scheme.SchemeDispatcher;
import com.baidu.duer.superapp.core.scheme.SchemeHandler;
import com.baidu.duer.superapp.device.extensions.DeviceStateKt;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.observer.BTObserver;
import com.baidu.duer.superapp.device.observer.ProcessLifecycleObserver;
import com.baidu.duer.superapp.device.oobe.BaseTwsOOBEActivity;
import com.baidu.duer.superapp.device.peripheral.DmaPeripheralDeviceModule;
import com.baidu.duer.superapp.device.peripheral.PeripheralStatePayloadFactory;
import com.baidu.duer.superapp.device.tracking.DeviceStatistics;
import com.baidu.duer.superapp.device.tws.connect.TwsPairActivity;
import com.baidu.duer.superapp.device.ui.BracketPairActivity;
import com.baidu.duer.superapp.device.ui.DmaDeviceListActivity;
import com.baidu.duer.superapp.device.util.DeviceListLoadHandler;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.device.voicecmd.window.VoiceCmdBatteryWindow;
import com.baidu.duer.superapp.drawable2.TtsAsrManager;
import com.baidu.duer.superapp.service.dma.TwsConnector;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.duer.superapp.utils.PrefsHelper;
import com.baidu.duer.superapp.di.VoiceManager;
import com.baidu.duer.superapp.voice.event.InitWakeUpSucceedEvent;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSkeletonModule implements AppLifecycleListener {
    private Context context;

    private BTObserver btObserver;
    private ProcessLifecycleObserver processLifecycleObserver;

    private Handler handler = new Handler(Looper.getMainLooper());

    // 初始化唤醒、音频通道状态
    private void changeWakeUpAndRecordStateForConnected() {
        SuperAudioRecorderImpl audioRecorder = (SuperAudioRecorderImpl) VoiceManager.getInstance().getEngine().getAudioRecorder();
        Dma.InitiatorType initiatorType = DeviceManager.getInstance().getDmaDevice().getInitiatorType();
        com.orhanobut.logger.Logger.t("DeviceModule").d("changeWakeUpAndRecordStateForConnected:: initiatorType=" + initiatorType);
        // Only TAP and PHONE_WAKEUP switch capture to Bluetooth PCM, and they differ only in
        // initiator mode, 0 versus 1. Any other type, WAIT_FOLLOW_WAKEUP included, leaves wakeup
        // and recorder as they were.
        if (initiatorType == null) {
            return;
        }
        switch (initiatorType) {
            case TAP:
                // Phone-side wakeup is stopped before the recorder is moved to the headset stream,
                // so local wakeup does not keep listening while capture comes from Bluetooth.
                WakeupCenter.getInstance().ensureWakeupStopped();
                // 切换为蓝牙音频流
                audioRecorder.switchRecorder(SuperAudioRecorderImpl.AudioRecorderType.PCM);
                VoiceManager.getInstance().getEngine().applyWakeUpConfigAndReinitWakeUp(0);
                EventBus.getDefault().post(new AudioControlEvent(AudioControlEvent.EventType.PLAY_BLUETOOTH));
                break;
            case PHONE_WAKEUP:
                WakeupCenter.getInstance().ensureWakeupStopped();
                // 切换为蓝牙音频流
                audioRecorder.switchRecorder(SuperAudioRecorderImpl.AudioRecorderType.PCM);
                VoiceManager.getInstance().getEngine().applyWakeUpConfigAndReinitWakeUp(1);
                EventBus.getDefault().post(new AudioControlEvent(AudioControlEvent.EventType.PLAY_BLUETOOTH));
                break;
            default:
                break;
        }
    }

    // 关闭唤醒、音频通道状态
    private void changeWakeUpAndRecordStateForDisconnected() {
        // Reverses the connected setup: wakeup stopped, capture back to the built-in microphone,
        // and initiator mode reset to 0.
        com.orhanobut.logger.Logger.t("DeviceModule").d("changeWakeUpAndRecordStateForDisconnected");
        SuperAudioRecorderImpl audioRecorder = (SuperAudioRecorderImpl) VoiceManager.getInstance().getEngine().getAudioRecorder();
        WakeupCenter.getInstance().ensureWakeupStopped();
        // 切换为本地麦克风
        audioRecorder.switchRecorder(SuperAudioRecorderImpl.AudioRecorderType.BUILD_IN);
        VoiceManager.getInstance().getEngine().applyWakeUpConfigAndReinitWakeUp(0);
        ConnectionState connectionState = DeviceManager.getInstance().getCurrentState();
        // Both branches post STOP_SELF. They differ only in whether the current device is cleared:
        // it is kept when the last state was DESTROYED and reset to null otherwise.
        if (connectionState != null && connectionState.equals(ConnectionState.DESTROYED)) {
            com.orhanobut.logger.Logger.t("DeviceModule").d("changeWakeUpAndRecordStateForDisconnected:设备上次为销毁态，不暂停音乐！");
            EventBus.getDefault().post(new AudioControlEvent(AudioControlEvent.EventType.STOP_SELF));
        } else {
            EventBus.getDefault().post(new AudioControlEvent(AudioControlEvent.EventType.STOP_SELF));
            DeviceManager.getInstance().setCurrentState(null);
        }
    }

    private void onDmaConnected(BtDeviceStateEvent event) {
        changeWakeUpAndRecordStateForConnected();
    }

    private void markDeviceDisconnected(BtDeviceStateEvent event) {
        String connectMac = event.getConnectMac();
        DmaDevice dmaDevice = DeviceUtils.findDmaDeviceByMac(connectMac);
        if (dmaDevice != null) {
            // State 0 is written only for a stored device that matches the event MAC. Unknown MACs
            // are ignored.
            DeviceConnectionManager.getInstance().setConnectionState(dmaDevice, 0);
        }
    }

    private void onDmaDisconnected(BtDeviceStateEvent event) {
        changeWakeUpAndRecordStateForDisconnected();
        markDeviceDisconnected(event);
        DmaError dmaError = ConnectionStateEngine.getInstance().getConnectContext().getError();
        Activity lastActivity = ActivityLifecycleManager.getInstance().getLastActivity();
        BaseDevice connectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        boolean useTws = connectedDevice != null && DeviceStateKt.isEarphoneDevice(connectedDevice);
        // The error dialog appears only for non-TWS devices, only when the connection engine
        // recorded an error, and only when the top activity is none of the listed list, pairing,
        // battery or OOBE screens.
        if (!useTws && dmaError != null
                && !(lastActivity instanceof DmaDeviceListActivity)
                && !(lastActivity instanceof BracketPairActivity)
                && !(lastActivity instanceof TwsPairActivity)
                && !(lastActivity instanceof VoiceCmdBatteryWindow)
                && !(lastActivity instanceof BaseTwsOOBEActivity)) {
            // The wake lock taken here is released only in the dismiss listener. Any path that
            // dismisses the dialog, auto-dismiss included, therefore balances this acquire.
            WakeLockManager.getInstance().acquireWakeLock(true);
            CommonDialog dialog = new CommonDialog.Builder(lastActivity)
                    .setTitle(StringResourceIds.dma_error_dialog_title)
                    .setMessage(DeviceUtils.getDmaErrorMessage(dmaError))
                    .setPositiveButton(StringResourceIds.confirm, null)
                    .setCountDown(5L, 1)
                    .create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WakeLockManager.getInstance().releaseWakeLock(true);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onCreate(Context context) {
        if (processLifecycleObserver == null) {
            processLifecycleObserver = new ProcessLifecycleObserver();
            ProcessLifecycleManager.INSTANCE.register(processLifecycleObserver);
        }
        AppInfo appInfo = Skeleton.getInstance().generateServiceInstance(AppInfo.class);
        if (!(appInfo != null && appInfo.isOverseaApp())) {
            ProcessLifecycleOwner.get().getLifecycle().addObserver(processLifecycleObserver);
        }
        // The null check prevents a second BTObserver from being registered if onCreate runs again
        // before onDestroy. onDestroy nulls the field so a later onCreate creates a new one.
        if (btObserver == null) {
            com.orhanobut.logger.Logger.t("DeviceModule").d("create BTObserver");
            btObserver = new BTObserver(context);
            btObserver.register();
        }
        // Registration pairs with the unregister in onDestroy. Both subscriber methods are
        // delivered on the main thread.
        if (!EventBus.getDefault().isRegistered(this)) { // Skeleton.onCreate runs again once the user agrees to the protocol
            EventBus.getDefault().register(this);
        }
        PcmUtils.getInstant().init(context);
        // Leftover PCM files are cleared on every module creation.
        PcmUtils.getInstant().clearPcmFiles();
        registerPageEvents();
    }

    @Override
    public void onDestroy() {
        // Failures while unregistering are swallowed. The finally block still clears the field, so
        // the rest of onDestroy always runs.
        try {
            if (btObserver != null) {
                btObserver.unregister();
            }
        } catch (Exception ignored) {
        } finally {
            btObserver = null;
        }
        EventBus.getDefault().unregister(this);
        DeviceConnectionManager.getInstance().removeListener(deviceListener);
        if (processLifecycleObserver != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(processLifecycleObserver);
            processLifecycleObserver = null;
        }
    }

    @Override
    public void onRegistered() {
        DeviceCardFactory deviceBaseModule = new DeviceCardFactory();
        deviceBaseModule.register();

        DeviceContainerFactory deviceContainerFactory = new DeviceContainerFactory();
        deviceContainerFactory.initialize();

        DeviceServiceModule deviceServiceModule = new DeviceServiceModule();
        deviceServiceModule.reload();
    }

    @Override
    public void onPreCreate(Context context) {
        // The stored context is used later by the device listener and the scheme handler. It is
        // assigned here, before the listener is added below, so callbacks never see it unset.
        this.context = context;
        String rootDir = MMKV.initialize(context);
        com.orhanobut.logger.Logger.t("DeviceModule").d("MMKV.initialize:: rootDir=" + rootDir);
        Aria.init(context);
        // Download thread count is cores plus one; for example, 8 cores give 9 threads.
        int threadNum = Runtime.getRuntime().availableProcessors() + 1;
        Aria.get(context).getDownloadConfig().setThreadNum(threadNum)
                .setMaxTaskNum(threadNum)
                .setMaxTaskNum(10);
        // These type keys must match the strings compared in the listeners. The casts to DmaDevice
        // elsewhere rely on "bluetooth_dma" mapping to DmaDevice.
        DeviceConnectionManager.getInstance().registerDeviceType("bluetooth_dma", DmaDevice.class);
        DeviceConnectionManager.getInstance().registerDeviceType("general_router", DuerRouterDevice.class);
        DeviceConnectionManager.getInstance().registerDeviceType("general_third_party_speaker", ThirdPartySpeakerDevice.class);
        // This listener is removed again in onDestroy.
        DeviceConnectionManager.getInstance().addListener(deviceListener);
    }

    @Override
    public void onPostCreate(Context context) {
        // After the background start-up has created the voice engine (BaseApplication.initServices).
        DmaPeripheralDeviceModule peripheralDeviceModule = new DmaPeripheralDeviceModule();
        peripheralDeviceModule.setPayloadSupplier(new PeripheralStatePayloadFactory());
        VoiceManager.getInstance().getEngine().putDeviceModule(peripheralDeviceModule);
    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    private void connectDmaDevice(DmaDevice dmaDevice) {
        // Drops any current DMA link before opening the new one, so the new connect does not run
        // alongside an existing session.
        DeviceManager.getInstance().disconnectDma();

        // Only channel value 1 selects BLE; 0 and every other value fall back to RFCOMM. For
        // example, 2 gives RFCOMM.
        Channel channel = Channel.RFCOMM;
        if (dmaDevice.getChannel() != 0) {
            if (dmaDevice.getChannel() == 1) {
                channel = Channel.BLE;
            }
        }

        // An empty or null connect MAC skips the connect, but the disconnect above has already
        // run.
        if (!TextUtils.isEmpty(dmaDevice.getConnectMac())) {
            DeviceManager.getInstance().connect(dmaDevice.getConnectMac(), channel, dmaDevice.getBluetoothName());
        }
    }

    private void ensureBluetoothAndConnect(DmaDevice dmaDevice) {
        int connectState = dmaDevice.getConnectionState();
        // Returns early for states 1 and 2, the same pair the selection listener excludes. State 1
        // is what onDmaConnecting sets, so a device already being connected is not connected a
        // second time.
        if (connectState == 1 || connectState == 2) {
            return;
        }
        // When the link is not ready, the connect waits for prepareToConnect. On failure its
        // message is only shown as a toast, and the device is never connected.
        if (!DeviceUtils.isBluetoothOpened()) {
            DeviceUtils.startBluetoothActivity(new DeviceUtils.ResultCallback() {

                @Override
                public void onFail(String s) {
                    AndroidUtils.showToast(BaseApplication.Companion.getInstance(), s);
                }

                @Override
                public void onSuccess() {
                    connectDmaDevice(dmaDevice);
                }
            });
        } else {
            connectDmaDevice(dmaDevice);
        }
    }

    // 注册页面跳转事件监听
    private void registerPageEvents() {
        // Each name registered here must equal a type string checked in the handler below.
        // Comparison there ignores case, registration here does not.
        SchemeDispatcher.getInstance().register("earphoneSetting", uiEventListener);
        SchemeDispatcher.getInstance().register("voiceNotes", uiEventListener);
        SchemeDispatcher.getInstance().register("callTranscription", uiEventListener);
        SchemeDispatcher.getInstance().register("translationChatting", uiEventListener);
        SchemeDispatcher.getInstance().register("translationDialogue", uiEventListener);
        SchemeDispatcher.getInstance().register("translationHearing", uiEventListener);
        SchemeDispatcher.getInstance().register("aiTab", uiEventListener);
        SchemeDispatcher.getInstance().register("callByDialPad", uiEventListener);
        SchemeDispatcher.getInstance().register("callByAsr", uiEventListener);
        SchemeDispatcher.getInstance().register("phoneSetting", uiEventListener);
        SchemeDispatcher.getInstance().register("ttsSetting", uiEventListener);
        SchemeDispatcher.getInstance().register("eqSetting", uiEventListener);
        SchemeDispatcher.getInstance().register("ota", uiEventListener);
        SchemeDispatcher.getInstance().register("earphoneMoreSetting", uiEventListener);
    }

    /**
     * DMA设备状态监听
     */
    private DeviceStateListener deviceListener = new DeviceStateAdapter() {
        @Override
        public void onConnectionStateChanged(BaseDevice device) {
            // Firmware version is cached only for a state-2 "bluetooth_dma" device with this one
            // product id. The key is the Bluetooth MAC plus a suffix, e.g.
            // "AA:BB:CC:DD:EE:FF_key_tws_firmware_version".
            if (device != null && device.getConnectionState() == 2
                    && "bluetooth_dma".equals(device.getType())
                    && "CAjXdvy44TBlEhrqNiGxMeE0GFLgfXg8".equals(device.getProductId())) {
                // 缓存耳机固件版本
                com.baidu.duer.dma.DmaDevice twsDevice = DeviceManager.getInstance().getDmaDevice();
                if (twsDevice != null) {
                    PrefsHelper.putString(context, twsDevice.getBtMac() + "_key_tws_firmware_version", twsDevice.getInformation().getFirmwareVersion());
                }
            }
        }

        @Override
        public void onDeviceListLoaded(List<BaseDevice> deviceList) {
            // The cast holds because every "bluetooth_dma" entry is registered as DmaDevice.
            // Product info is refreshed before the load handler runs.
            final List<BaseDevice> dmaList = DeviceConnectionManager.getInstance().getDevicesByType("bluetooth_dma");
            for (BaseDevice dmaDevice : dmaList) {
                DmaDevice dmaDeviceInfo = (DmaDevice) dmaDevice;
                DeviceUtils.setDeviceImages(dmaDeviceInfo, dmaDeviceInfo.getProductId());
            }
            com.orhanobut.logger.Logger.t("DeviceModule").d("DeviceModule#onDeviceListLoaded");
            DeviceListLoadHandler.handle(BaseApplication.Companion.getInstance());
        }

        @Override
        public void onDeviceSelected(@Nullable BaseDevice device, @Nullable BaseDevice oldDevice, @NonNull Boolean isUserSelected) {
            // Statistics count every DMA selection, programmatic ones included.
            if (device != null && "bluetooth_dma".equals(device.getType())) {
                DeviceStatistics.onDmaDeviceSelected();
            }
            // An automatic connect starts only when the user made the selection, the device is
            // DMA, and its state is neither 1 nor 2.
            if (device != null && device.getConnectionState() != 2
                    && device.getConnectionState() != 1
                    && isUserSelected && "bluetooth_dma".equals(device.getType())) {
                // 通知连接设备
                ensureBluetoothAndConnect((DmaDevice) device);
            }
        }
    };

    private SchemeHandler uiEventListener = new SchemeHandler() {
        @Override
        public void handle(String type, String status, HashMap<String, String> data) {
            DmaDevice dmaDeviceInfo = DeviceUtils.getSelectedDmaDevice();
            // Null data gives "" and a missing clientId gives null. Neither matches a non-empty
            // product id, so the per-product pages fall through to the tip toast.
            String productId = data == null ? "" : data.get("clientId");
            // Every scheme requires a connected TWS current device; without one, all of them end
            // in the same connect-device toast.
            if (dmaDeviceInfo != null && dmaDeviceInfo.isConnected() && DeviceStateKt.isEarphoneDevice(dmaDeviceInfo)) {
                if (type.equalsIgnoreCase("earphoneSetting")) {
                    //设备设置
                    ARouter.getInstance().build("/device/DmaSettingActivity").withSerializable("key_device_info", dmaDeviceInfo).navigation();
                } else if (type.equalsIgnoreCase("voiceNotes") || type.equalsIgnoreCase("translationChatting")
                        || type.equalsIgnoreCase("translationDialogue") || type.equalsIgnoreCase("callTranscription")
                        || type.equalsIgnoreCase("translationHearing") || type.equalsIgnoreCase("aiTab")
                        || type.equalsIgnoreCase("callByDialPad") || type.equalsIgnoreCase("callByAsr")
                        || type.equalsIgnoreCase("phoneSetting")) {
                    // Pages open only while the app is in the foreground. In the background a
                    // spoken tip replaces them: voiceNotes has its own tip, and every other type
                    // in this group speaks the translation tip.
                    if (ActivityLifecycleManager.getInstance().isAppForeground()) {
                        if (type.equalsIgnoreCase("voiceNotes")) {
                            //AI笔记
                            ARouter.getInstance().build("/voicenote/VoiceNoteListActivity").navigation();
                        } else if (type.equalsIgnoreCase("callTranscription")) {
                            //通话转写
                            TwsConnector connector = Skeleton.getInstance().generateServiceInstance(TwsConnector.class);
                            if (connector != null) {
                                connector.startService(context, false, "");
                            }
                        } else if (type.equalsIgnoreCase("translationChatting")) {
                            //AI翻译聊天
                            if (PrefsHelper.getBoolean(BaseApplication.Companion.getInstance(), "ear_habit_setting", false)) {
                                ARouter.getInstance().build("/trans/ChatGuideActivity").navigation();
                            } else {
                                ARouter.getInstance().build("/trans/EarHabitActivity").navigation();
                            }
                        } else if (type.equalsIgnoreCase("translationDialogue")) {
                            //AI翻译交谈
                            ARouter.getInstance().build("/trans/DialogueGuideActivity").navigation();
                        } else if (type.equalsIgnoreCase("translationHearing")) {
                            //AI翻译会议
                            ARouter.getInstance().build("/trans/MeetingGuideActivity").navigation();
                        } else if (type.equalsIgnoreCase("aiTab")) {
                            EventBus.getDefault().post(new MarkerEvent());
                        } else if (type.equalsIgnoreCase("callByDialPad")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                // Starting an activity from a non-Activity context needs
                                // FLAG_ACTIVITY_NEW_TASK; Android refuses the start without it.
                                if (!(context instanceof Activity)) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (type.equalsIgnoreCase("callByAsr")) {
                            // The hint override is set before ASR starts so the recognition screen
                            // shows the call-specific title and hint.
                            TtsAsrManager.HintOverride hintOverride = new TtsAsrManager.HintOverride();
                            hintOverride.title = context.getString(StringResourceIds.device_call_trans_card_asr_title);
                            hintOverride.content = context.getString(StringResourceIds.device_call_trans_card_asr_hint);
                            TtsAsrManager.getInstance().setHintOverride(hintOverride);
                            AsrUtil.requestAndStartAsr(context);
                        } else if (type.equalsIgnoreCase("phoneSetting")) {
                            DeviceUtils.openNotificationSettings(context);
                        }
                    } else {
                        String tips = null;
                        if (type.equalsIgnoreCase("voiceNotes")) {
                            tips = BaseApplication.Companion.getInstance().getResources().getString(StringResourceIds.device_tws_query_voice_note_tips);
                        } else {
                            tips = BaseApplication.Companion.getInstance().getResources().getString(StringResourceIds.device_tws_query_voice_trans_tips);
                        }
                        VoiceManager.getInstance().getEngine().speak(tips);
                    }
                } else if (type.equalsIgnoreCase("ttsSetting")) {
                    //TTS管理
                    if (!TextUtils.isEmpty(dmaDeviceInfo.getProductId()) && dmaDeviceInfo.getProductId().equalsIgnoreCase(productId)
                            && dmaDeviceInfo.getReplaceLocalSpeech() != 0) {
                        ARouter.getInstance().build("/ttschange/TTSChangeActivity").withSerializable("key_device_info", dmaDeviceInfo).navigation();
                    } else {
                        AndroidUtils.showToast(BaseApplication.appContext, getLocalPageTips(productId));
                    }
                } else if (type.equalsIgnoreCase("eqSetting")) {
                    //音效设置
                    if (!TextUtils.isEmpty(dmaDeviceInfo.getProductId()) && dmaDeviceInfo.getProductId().equalsIgnoreCase(productId)
                            && dmaDeviceInfo.getProductInfo()!=null && dmaDeviceInfo.getProductInfo().soundEffectsSupport
                            && dmaDeviceInfo.isSupportSoundEffects()) {
                        ARouter.getInstance().build("/equalizer/EqualizerActivity").navigation();
                    } else {
                        AndroidUtils.showToast(BaseApplication.appContext, getLocalPageTips(productId));
                    }
                } else if (type.equalsIgnoreCase("ota")) {
                    //OTA
                    if (!TextUtils.isEmpty(dmaDeviceInfo.getProductId()) && dmaDeviceInfo.getProductId().equalsIgnoreCase(productId)) {
                        DmaOtaManager.INSTANCE.startManualOta(BaseApplication.appContext);
                    } else {
                        AndroidUtils.showToast(BaseApplication.appContext, getLocalPageTips(productId));
                    }
                } else if (type.equalsIgnoreCase("earphoneMoreSetting")) {
                    //更多
                    if (!TextUtils.isEmpty(dmaDeviceInfo.getProductId()) && dmaDeviceInfo.getProductId().equalsIgnoreCase(productId)) {
                        ARouter.getInstance().build("/device/TwsProOtherSettingsActivity").withSerializable("key_device_info", dmaDeviceInfo).navigation();
                    } else {
                        AndroidUtils.showToast(BaseApplication.appContext, getLocalPageTips(productId));
                    }
                }
            } else {
                AndroidUtils.showToast(BaseApplication.Companion.getInstance(), BaseApplication.appContext.getString(StringResourceIds.device_tws_connect_device_tip));
            }
        }
    };

    private String getLocalPageTips(String productId) {
        // Uses the name of the first DMA device whose product info id matches, ignoring case, and
        // whose name is non-empty. An empty id or no match falls back to the generic settings
        // title.
        if (!TextUtils.isEmpty(productId)) {
            List<DmaDevice> dmaDeviceList = DeviceConnectionManager.getInstance().getDevicesByType("bluetooth_dma");
            for (DmaDevice device : dmaDeviceList) {
                if (device.getProductInfo() != null && productId.equalsIgnoreCase(device.getProductInfo().getId())
                        && !TextUtils.isEmpty(device.getProductInfo().getName())) {
                    return String.format(BaseApplication.appContext.getString(StringResourceIds.device_open_local_page_tips),
                            device.getProductInfo().getName());
                }
            }
        }
        return String.format(BaseApplication.appContext.getString(StringResourceIds.device_open_local_page_tips),
                BaseApplication.appContext.getString(StringResourceIds.device_tws_preference_setting_title));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTDeviceStateEvent(BtDeviceStateEvent event) {
        ConnectionState state = event.getState();
        com.orhanobut.logger.Logger.t("DeviceModule").d("onBTDeviceStateEvent::" + event);
        // isDmaConnected is written before the connected handling runs. States other than the
        // three handled here are ignored.
        if (state == ConnectionState.CONNECTED) {
            //蓝牙设备已连接
            WakeupCenter.getInstance().setWakeupFactor("isDmaConnected", true);
            onDmaConnected(event);
        } else if (state == ConnectionState.DESTROYED) {
            //蓝牙设备无连接
            WakeupCenter.getInstance().setWakeupFactor("isDmaConnected", false);
            onDmaDisconnected(event);

        } else if (state == ConnectionState.CONNECTING_RFCOMM) {
            //连接中
            onDmaConnecting(event);
        }

    }

    /**
     * Marks a known device as state 1 while RFCOMM is connecting. A MAC that matches no stored
     * device changes nothing.
     */
    private void onDmaConnecting(BtDeviceStateEvent event) {
        String connectMac = event.getConnectMac();
        DmaDevice dmaDevice = DeviceUtils.findDmaDeviceByMac(connectMac);
        if (dmaDevice != null) {
            DeviceConnectionManager.getInstance().setConnectionState(dmaDevice, 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitWakeUpSucceedEvent(InitWakeUpSucceedEvent event) {
        com.baidu.duer.dma.DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
        // Nothing is changed when no device is connected or its initiator type is still null.
        if (dmaDevice == null) {
            return;
        }
        Dma.InitiatorType initiatorType = dmaDevice.getInitiatorType();
        if (initiatorType == null) {
            return;
        }
        WakeupCenter.getInstance().refreshWakeup();

        // PHONE_WAKEUP and WAIT_FOLLOW_WAKEUP both count as wakeup mode. TAP and every other type
        // clear the flag.
        if (initiatorType.equals(Dma.InitiatorType.PHONE_WAKEUP) || initiatorType.equals(Dma.InitiatorType.WAIT_FOLLOW_WAKEUP)) {
            WakeupCenter.getInstance().setWakeupFactor("isWakeupMode", true);
        } else {
            WakeupCenter.getInstance().setWakeupFactor("isWakeupMode", false);
        }
    }
}
