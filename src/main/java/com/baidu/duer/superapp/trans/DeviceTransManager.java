/*
 * Keeps one translation session in step with the connected headset. Activities register their
 * classes through addActivity and removeActivity. An add while mode is END starts translation:
 * wake-up stops, media pauses, and the manager attaches as the device's command interceptor and
 * audio callback. Removing the last entry reverses this. While mode is START, check() blocks
 * speech commands, and device audio goes to whatever BaseTransSession was handed to setTranslator.
 * A2DP and DMA connection changes arrive from profile queries, device-state callbacks and EventBus
 * events, and are fanned out to TransStateListeners. The class also counts DMA data errors for
 * statistics and caches the audio formats from the TWS config.
 */
package com.baidu.duer.superapp.trans;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.IDmaModule;
import com.baidu.duer.dma.channel.IProfileStateCallback;
import com.baidu.duer.dma.data.DmaDataError;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.bean.BtDeviceStateEvent;
import com.baidu.duer.superapp.core.permission.PermissionHelper;
import com.baidu.duer.superapp.core.permission.PermissionListener;
import com.baidu.duer.superapp.core.bridge.WakeupCenter;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.DeviceStateListener;
import com.baidu.duer.superapp.device.callback.BooleanCallback;
import com.baidu.duer.superapp.device.DmaAudioCallback;
import com.baidu.duer.superapp.device.card.entity.IntelligenceTransCardInfo;
import com.baidu.duer.superapp.device.config.TwsConfigInfoList;
import com.baidu.duer.superapp.device.config.TwsConfigManager;
import com.baidu.duer.superapp.device.config.TwsConfigUpdatedEvent;
import com.baidu.duer.superapp.device.runtime.RuntimeModules;
import com.baidu.duer.superapp.device.tracking.DeviceStatistics;
import com.baidu.duer.superapp.device.test.monitor.ExceptionMsgManager;
import com.baidu.duer.superapp.device.util.ConnectionStatistics;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.service.dma.TwsConnector;
import com.baidu.duer.superapp.trans.data.db.TransDatabase;
import com.baidu.duer.superapp.trans.model.ValueHolder;
import com.baidu.duer.superapp.trans.session.BaseTransSession;
import com.baidu.duer.superapp.trans.session.ChatSession;
import com.baidu.duer.superapp.utils.AndroidUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceTransManager implements BooleanCallback, DmaAudioCallback, DeviceStateListener {
    private final static String TAG = tagFor("DeviceTransManager");
    /**
     * Volatile so the unlocked first check in getInstance sees a fully built object once another
     * thread has published it.
     */
    private static volatile DeviceTransManager instance = null;
    private IntelligenceTransCardInfo cardInfo;
    /**
     * Guards activityStack and the START/END switch that addActivity and removeActivity make on
     * it.
     */
    private Object lock = new Object();
    private ArrayList<TransStateListener> listeners = new ArrayList<>();
    /**
     * Entries are counted, not deduplicated: a class added twice must be removed twice before
     * translation stops, because ArrayList.remove drops one occurrence.
     */
    private ArrayList<Class<? extends Activity>> activityStack = new ArrayList<>();
    private TranslationMode mode = TranslationMode.END;
    /**
     * The session that receives device audio and decides canSpeak and getTransMode. Null means
     * audio is dropped, canSpeak is true and the stored transMode is used.
     */
    private BaseTransSession translator;
    private boolean a2dpConnected = false;
    /**
     * Running total of package counts from code 17 errors, held until flushErrorCount reports and
     * resets it.
     */
    private int errorPackageCount;
    private TwsConnector dmaService;
    private TransDatabase transDatabase;
    private String transMode = "MEETING";

    /**
     * Debuggable builds prefix the name, so DeviceTransManager becomes Trans_DeviceTransManager.
     * Other builds keep the bare name.
     */
    public static String tagFor(String clzName) {
        if (AndroidUtils.isDebuggable()) {
            return "Trans_" + clzName;
        }
        return clzName;
    }

    private DeviceTransManager() {
        dmaService = Skeleton.getInstance().generateServiceInstance(TwsConnector.class);
        // The isRegistered guard matters because EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        transDatabase = new TransDatabase();
    }

    /**
     * Double-checked locking: the second null test inside the class lock stops two threads that
     * both passed the first test from building two managers.
     */
    public static DeviceTransManager getInstance() {
        if (instance == null) {
            synchronized (DeviceTransManager.class) {
                if (instance == null) {
                    instance = new DeviceTransManager();
                }
            }
        }
        return instance;
    }

    /**
     * When there is no DMA module the callback is never invoked, so a2dpConnected keeps its
     * previous value.
     */
    public void queryA2dpState(IProfileStateCallback callback) {
        IDmaModule dmaModule = DeviceManager.getInstance().getDmaModule();
        if (dmaModule != null) {
            dmaModule.getA2dpConnectState(callback);
        }
    }

    /**
     * Each of the three profile outcomes writes a2dpConnected before notifying. Both onDisconnect
     * and onNotConnected count as not connected.
     */
    private void registerProfileCallback() {
        queryA2dpState(new IProfileStateCallback() {
            @Override
            public void onConnected(BluetoothDevice bluetoothDevice) {
                a2dpConnected = true;
                notifyA2dpState(a2dpConnected);
            }

            @Override
            public void onDisconnect() {
                a2dpConnected = false;
                notifyA2dpState(a2dpConnected);
            }

            @Override
            public void onNotConnected(BluetoothDevice device) {
                a2dpConnected = false;
                notifyA2dpState(a2dpConnected);
            }
        });
    }

    /**
     * The handler and the audio processor are checked separately because either may be absent.
     * Attaching to the processor is what feeds onDataStream and onData.
     */
    private void registerDeviceListeners() {
        RuntimeModules runtimeDevice = DeviceManager.getInstance().getRuntimeDevice();
        if (runtimeDevice != null) {
            if (runtimeDevice.getHandler() != null) {
                runtimeDevice.getHandler().addCommandInterceptor(this);
            }
            if (runtimeDevice.getAudioProcessor() != null) {
                runtimeDevice.getAudioProcessor().setCallback(this);
            }
        }
    }

    private void unregisterDeviceListeners() {
        RuntimeModules runtimeDevice = DeviceManager.getInstance().getRuntimeDevice();
        if (runtimeDevice != null) {
            if (runtimeDevice.getHandler() != null) {
                runtimeDevice.getHandler().removeCommandInterceptor(this);
            }
            if (runtimeDevice.getAudioProcessor() != null) {
                runtimeDevice.getAudioProcessor().setCallback(null);
            }
        }
    }

    public void startTranslation() {
        // Mode is set before anything is registered, so a profile answer arriving during startup
        // already passes the isTranslating gate in notifyA2dpState.
        mode = TranslationMode.START;
        //停止wakeup
        WakeupCenter.getInstance().stopWakeupByDefault();

        // The A2DP state is only queried when the engine is connected. Otherwise a2dpConnected
        // keeps whatever it held.
        if (DeviceUtils.isEngineConnected()) {
            registerProfileCallback();
        }

        DeviceUtils.pauseMediaPlayback();

        registerDeviceListeners();
        DeviceManager.getInstance().addListener(this);
        com.orhanobut.logger.Logger.t(TAG).d("startTranslation: " + mode);

    }

    /**
     * The translator is cleared first, so audio callbacks that race with the unregister below find
     * no session and drop their data.
     */
    public void stopTranslation() {
        mode = TranslationMode.END;
        translator = null;

        //恢复唤醒
        WakeupCenter.getInstance().startWakeupByDefault();

        unregisterDeviceListeners();
        DeviceManager.getInstance().removeListener(this);
        com.orhanobut.logger.Logger.t(TAG).d("endTranslation: " + mode);

    }

    /**
     * Interceptor hook: returning true blocks the command, and false lets it through when not
     * translating. The toast and the reason reported to statistics depend on the mode: VOICE_NOTES
     * gets the voice-note warning, and any other mode gets the translation warning.
     */
    @Override
    public boolean check() {
        if (isTranslating()) {
            int tts = com.baidu.duer.superapp.device.R.string.device_trans_mode_warning_tts;
            String block = "TRANSLATION_ING";
            if ("VOICE_NOTES".equalsIgnoreCase(getTransMode())) {
                tts = com.baidu.duer.superapp.device.R.string.device_voice_note_mode_warning_tts;
                block = "VOICE_NOTE_ING";
            }
            AndroidUtils.showToast(BaseApplication.instance, tts);
            com.orhanobut.logger.Logger.t(TAG).d("block start speech because translation");

            // Speech is only stopped when the session is idle (or absent) and the runtime device
            // exposes a provider. Otherwise the command is still blocked but nothing is stopped.
            if (canSpeak() && DeviceManager.getInstance().getRuntimeDevice() != null && DeviceManager.getInstance().getRuntimeDevice().getProvider() != null) {
                DeviceManager.getInstance().getRuntimeDevice().getProvider().stopSpeech();
            }
            DeviceStatistics.reportEarlyReturnReason(block);
            return true;
        }
        return false;
    }

    /**
     * The primary stream (the single voice stream, or the left beam) goes to the left channel and the
     * secondary one (the right beam) to the right, as the audio processor splits them. translator is read
     * once into a local, so a concurrent stopTranslation cannot null it between the check and the
     * write. offset is not used, and the whole array is written.
     */
    @Override
    public void onDataStream(@NonNull byte[] data, int offset) {
        BaseTransSession session = translator;
        if (session != null) {
            session.writeLeftAudio(data);
        }
    }

    @Override
    public void onData(@NonNull byte[] data, int offset) {
        BaseTransSession session = translator;
        if (session != null) {
            session.writeRightAudio(data);
        }
    }

    @Override
    public void onDeviceStateChanged(boolean paired, @NonNull BluetoothDevice device) {
        if (paired) {
            String mac = device.getAddress();
            com.baidu.duer.superapp.core.device.bean.BluetoothDevice selectedDmaDevice = DeviceUtils.getSelectedDmaDevice();
            if (TextUtils.isEmpty(mac) || selectedDmaDevice == null) {
                return;
            }
            if (mac.equalsIgnoreCase(selectedDmaDevice.getConnectMac())) {
                a2dpConnected = true;
                notifyA2dpState(a2dpConnected);
            }
        } else {
            String mac = device.getAddress();
            com.baidu.duer.superapp.core.device.bean.BluetoothDevice selectedDmaDevice = DeviceUtils.getSelectedDmaDevice();
            if (TextUtils.isEmpty(mac) || selectedDmaDevice == null) {
                return;
            }
            if (mac.equalsIgnoreCase(selectedDmaDevice.getConnectMac())) {
                a2dpConnected = false;
                notifyA2dpState(a2dpConnected);
            }
        }
    }

    /**
     * Callers update a2dpConnected before calling, so the field stays current even when this gate
     * suppresses the listener calls.
     */
    public void notifyA2dpState(boolean connected) {
        com.orhanobut.logger.Logger.t(TAG).v("A2dpConnectState: " + connected);
        // Listeners are only notified while translating or while the DMA service is connected
        if (dmaService == null || (!isTranslating() && !dmaService.isConnected())) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            TransStateListener listener = listeners.get(i);
            listener.onA2dpStateChanged(connected);
        }
    }

    /**
     * Same gate as the A2DP notification: with no DMA service, or when neither translating nor
     * DMA-connected, listeners miss the state change.
     */
    public void notifyDmaState(ConnectionState state) {
        com.orhanobut.logger.Logger.t(TAG).v("DmaConnectState: " + state);
        if (dmaService == null || (!isTranslating() && !dmaService.isConnected())) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            TransStateListener listener = listeners.get(i);
            listener.onDmaStateChanged(state);
        }
    }

    /**
     * Duplicates are rejected by equals, so registering the same listener twice gives one callback
     * per event.
     */
    public void addListener(TransStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TransStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Example: adding A starts translation; adding B makes the size 2; removing A leaves 1 and
     * translation runs on; removing B reaches 0 and stops it.
     */
    public void addActivity(Class<? extends Activity> activityClass) {
        synchronized (lock) {
            activityStack.add(activityClass);
            if (mode == TranslationMode.END) {
                startTranslation();
            }

        }
        com.orhanobut.logger.Logger.t(TAG).d("add stack size: " + activityStack.size() + " ActivityClass: " + activityClass.getSimpleName());
    }

    public void removeActivity(Class<? extends Activity> activityClass) {
        synchronized (lock) {
            activityStack.remove(activityClass);
            // The mode check keeps a remove on an already stopped manager from calling
            // stopTranslation again and restarting wake-up twice.
            if (mode == TranslationMode.START && activityStack.size() <= 0) {
                stopTranslation();
            }
        }
        com.orhanobut.logger.Logger.t(TAG).d("remove stack size: " + activityStack.size() + " ActivityClass: " + activityClass.getSimpleName());
    }

    public boolean isHeadsetConnected() {
        return DeviceUtils.isEngineConnected();
    }

    /**
     * With no session there is nothing to interrupt, so speaking is allowed.
     */
    public boolean canSpeak() {
        BaseTransSession session = translator;
        if (session != null) {
            return session.isIdle();
        }
        return true;
    }

    public boolean isTranslating() {
        return mode == TranslationMode.START;
    }

    public boolean isA2dpConnected() {
        return a2dpConnected;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTDeviceStateEvent(BtDeviceStateEvent event) {
        ConnectionState state = event.getState();

        if (state == ConnectionState.CONNECTED) {
            if (isTranslating()) {
                registerDeviceListeners();
            }
            registerProfileCallback();
        } else if (state == ConnectionState.DESTROYED) {
            unregisterDeviceListeners();
        }
        notifyDmaState(state);
    }

    @Override
    public void onDataError(DmaDataError error) {
        if (translator instanceof ChatSession) {
            if (error != null) {
                if (error.getErrorCode() == 18) {
                    if (error.getPackageNum() > 50) {
                        EventBus.getDefault().post(new ValueHolder(error.getPackageNum()));
                    }
                    ConnectionStatistics.getInstance().reportCount("b00004000411", error.getPackageNum());
                } else if (error.getErrorCode() == 17) {
                    errorPackageCount += error.getPackageNum();
                }
            }
        }

        // In debuggable builds every error goes to the exception monitor, whatever the session
        // type, including null errors.
        if (AndroidUtils.isDebuggable()) {
            ExceptionMsgManager.INSTANCE.reportDmaDataError(error);
        }
    }

    /**
     * A zero total reports nothing. Otherwise the total is sent once and reset, so a second call
     * without new errors is a no-op.
     */
    public void flushErrorCount() {
        if (errorPackageCount > 0) {
            ConnectionStatistics.getInstance().reportCount("b00004000412", errorPackageCount);
            errorPackageCount = 0;
        }
    }

    public void clearTransData(){
        transDatabase.clear();
    }

    /**
     * If the permission is already held, onSuccess runs synchronously on the caller's thread. A
     * rationale request and a denial both end in onFail with the same localized message.
     */
    public void requestRecordPermission(Context activity, final PermissionCallback callback) {
        String[] permissionHint = new String[]{Manifest.permission.RECORD_AUDIO};
        String[] deniedPermission = PermissionHelper.getDeniedPermissions(activity, permissionHint);
        if (deniedPermission.length > 0) {
            PermissionHelper.requestPermissionsWithListener(activity, permissionHint, new PermissionListener() {

                @Override
                public void onRationaleNeeded(String[] permissions) {
                    callback.onFail(activity.getResources().getString(R.string.device_trans_request_record_permission_failed));
                }

                @Override
                public void onGranted(String[] permissions) {
                    callback.onSuccess();
                }

                @Override
                public void onDenied(String[] permissions, boolean beenNotDeniedBefore, boolean foreverDenied) {
                    callback.onFail(activity.getResources().getString(R.string.device_trans_request_record_permission_failed));
                }
            });
        } else {
            callback.onSuccess();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTwsConfigEvent(TwsConfigUpdatedEvent event) {
        com.orhanobut.logger.Logger.t(TAG).d("#onTwsConfigEvent:");
        TwsConfigInfoList.TwsConfigInfo dialogueInfo = TwsConfigManager.getInstance().getConfigInfo("dialogue-zh-en");
        String dialogueAudioFormat = dialogueInfo == null || TextUtils.isEmpty(dialogueInfo.audioformat) ? "OPUS_16KHZ_16KBPS_CBR_0_20MS" : dialogueInfo.audioformat;
        TwsConfigInfoList.TwsConfigInfo chatInfo = TwsConfigManager.getInstance().getConfigInfo("chat-zh-en");
        String chatAudioFormat = chatInfo == null || TextUtils.isEmpty(chatInfo.audioformat) ? "MODEL_BEAMFORMING_ASR" : chatInfo.audioformat;
        storeAudioFormat(dialogueAudioFormat, chatAudioFormat);
    }

    private void storeAudioFormat(String dialogueAudioFormat, String chatAudioFormat) {
        com.orhanobut.logger.Logger.t(TAG).d("#storeAudioformat ::  # dialogue=" + dialogueAudioFormat + " # chat=" + chatAudioFormat);
        AudioformatCache.getInstance().updateTransAudioFormatCache(dialogueAudioFormat, chatAudioFormat);
    }

    public void setCardInfo(IntelligenceTransCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public IntelligenceTransCardInfo getCardInfo() {
        return cardInfo;
    }

    public void clearTranslator() {
        translator = null;
    }

    public TransDatabase getTransDatabase(){
        return transDatabase;
    }

    public void setTranslator(BaseTransSession translator) {
        this.translator = translator;
    }

    /**
     * A live session's mode wins. Otherwise the stored value is used, and null or empty maps to
     * MEETING.
     */
    public String getTransMode() {
        BaseTransSession session = translator;
        if (session != null) {
            return session.getMode();
        }
        return TextUtils.isEmpty(transMode) ? "MEETING" : transMode;
    }

    public void setTransMode(String mode) {
        transMode = mode;
    }

    public enum TranslationMode {
        START,
        END
    }

    public interface TransStateListener {
        void onDmaStateChanged(ConnectionState state);

        void onA2dpStateChanged(boolean connected);
    }

    public interface PermissionCallback {
        void onSuccess();

        void onFail(String desc);
    }
}
