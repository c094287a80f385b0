/*
 * Manages the app's single DMA Bluetooth connection: it wraps a DmaModule, decides when and how to
 * auto-connect the user's selected device, and reacts to the module's connection-state callbacks.
 * Triggers such as checkAndConnect, login and permission events, foreground transitions and
 * tryConnectByProfile lead into checkAndConnectInner or direct module connects.
 * checkA2dpThenConnect either connects at once or posts a message to a main-thread Handler, which
 * runs a five-second filtered scan before connecting. State callbacks track previousState, create
 * or release the BaseRuntimeDevice that takes audio and command data, tell the voice engine's
 * peripheral module about connects and disconnects, and post BtDeviceStateEvent over EventBus. All
 * state lives in one singleton whose constructor runs init, so the module and handler exist before
 * any public method is used.
 */
package com.baidu.duer.superapp.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import androidx.annotation.UiThread;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DeviceConnectContext;
import com.baidu.duer.dma.DmaModule;
import com.baidu.duer.dma.DmaNotify;
import com.baidu.duer.dma.IDmaDeviceFilterCallback;
import com.baidu.duer.dma.IDmaModule;
import com.baidu.duer.dma.OnDmaConnectionListener;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.channel.OnChannelScanListener;
import com.baidu.duer.dma.channel.ScanFilterResult;
import com.baidu.duer.dma.utils.PcmUtils;
import com.baidu.duer.dma.utils.PreferenceUtil;
import com.baidu.duer.superapp.appinfo.AppInfo;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceStateAdapter;
import com.baidu.duer.superapp.core.device.DeviceStateListener;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.BluetoothDevice;
import com.baidu.duer.superapp.core.device.bean.BtDeviceStateEvent;
import com.baidu.duer.superapp.core.event.BatteryReminderUpdateUIEvent;
import com.baidu.duer.superapp.core.event.QueryEvent;
import com.baidu.duer.superapp.core.permission.PermissionCallback;
import com.baidu.duer.superapp.core.permission.PermissionHelper;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.device.event.ChannelInfoEvent;
import com.baidu.duer.superapp.device.extensions.DeviceStateKt;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.peripheral.DmaPeripheralDeviceModule;
import com.baidu.duer.superapp.device.runtime.BaseRuntimeDevice;
import com.baidu.duer.superapp.device.test.monitor.ExceptionMsgManager;
import com.baidu.duer.superapp.device.util.ConnectionStatistics;
import com.baidu.duer.superapp.device.util.DeviceConfig;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.device.util.DmaDeviceFilter;
import com.baidu.duer.superapp.service.user.LoginSuccessEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;
import com.baidu.duer.superapp.service.user.UserService;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.duer.superapp.di.VoiceManager;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.orhanobut.logger.Logger;

/**
 * Process-wide singleton reached through getInstance. checkAndConnect, connect, getRuntimeDevice
 * and releaseRuntimeDevice synchronize on this instance, so those calls do not interleave with
 * each other.
 */
public class DeviceManager {
    /**
     * Read on each foreground transition by appStateListener; when false, returning to the
     * foreground triggers no auto-connect. It is volatile, so a write from any thread is seen by
     * the main-thread listener.
     */
    public static volatile boolean autoConnectEnabled;
    private Context context;
    private DmaModule dmaModule;
    /**
     * Created lazily on PAIRING_RFCOMM or CONNECTED and set back to null on DESTROYED through
     * releaseRuntimeDevice. It is volatile because connection callbacks and public getters may run
     * on different threads.
     */
    private volatile BaseRuntimeDevice runtimeDevice;
    private Handler handler;
    /**
     * Description passed to the last connect call that got past the OTA guard. It is reported with
     * every state change and error sent to ConnectionStatistics.
     */
    private String deviceName;
    /**
     * One-shot listener: checkAndConnect registers it when the device list is not loaded yet. When
     * loading finishes it runs the connect decision for the selected device, then posts its own
     * removal to the main handler, so removal happens after this callback has returned.
     */
    private DeviceStateListener deviceListLoadedListener = new DeviceStateAdapter() {
        @Override
        public void onDeviceListLoaded(List<BaseDevice> devices) {
            BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
            checkAndConnectInner(selectedDevice);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DeviceConnectionManager.getInstance().removeListener(DeviceManager.this.deviceListLoadedListener);
                }
            });
        }
    };
    /**
     * Last state delivered by the connection listener, starting at INITATED. handleStateChange
     * reads it before onDeviceState overwrites it, which is how a transition out of CONNECTED is
     * detected.
     */
    private ConnectionState previousState = ConnectionState.INITATED;
    /**
     * Copy-on-write, so notifyListeners can iterate while other threads add or remove listeners
     * without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<com.baidu.duer.superapp.device.DeviceStateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Maps a profile id such as A2DP or HEADSET to whether that profile last reported connected
     * for the selected device. A key never written reads false through SparseBooleanArray.get.
     */
    private SparseBooleanArray profileStates = new SparseBooleanArray();
    /**
     * Snapshot of the engine state taken by connect, reset to null once CONNECTED arrives. It can
     * also be set directly through setCurrentState.
     */
    private ConnectionState currentState;
    private ActivityLifecycleManager.AppStateListener appStateListener = new ActivityLifecycleManager.AppStateListener() {
        @Override
        public void onForeground() {
            if (runtimeDevice != null) {
                // Runs on every foreground transition, whether or not an auto-connect follows.
                runtimeDevice.ensureA2dpNormalWorkMode(true);
            }
            // Foreground auto-connect needs the flag set, no OTA in progress and no existing DMA
            // connection (isConnected).
            if (autoConnectEnabled && !DmaOtaManager.INSTANCE.isOtaInProgress() && !DeviceUtils.isConnected()) {
                checkAndConnect();
            }
        }

        @Override
        public void onBackToLauncher() {

        }

        @Override
        public void onHomeToLauncher() {

        }
    };


    public static DeviceManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Delegates to the module and drops the current DMA device there; runtimeDevice is released
     * later by the DESTROYED callback.
     */
    public void destroyCurrentDevice() {
        dmaModule.destroyCurrentDmaDevice();
    }

    /**
     * A new listener is built for each startScan call. Each scan result becomes at most one
     * ChannelInfoEvent on EventBus.
     */
    private OnChannelScanListener createScanListener() {
        return new OnChannelScanListener() {
            @Override
            public void onDeviceFound(ScanFilterResult scanResult) {
                Logger.t("DeviceManager").d("onDeviceFound::" + scanResult.toString());
                // With the configured channel set to BLE, the BLE entry is always used. Otherwise
                // a non-empty classic entry wins over BLE. Example: channel RFCOMM and a result
                // holding both entries gives one RFCOMM event with the classic MAC.
                if (Channel.BLE.equals(DeviceUtils.getChannel())) {
                    ScanFilterResult.Device bleDevice = scanResult.getBleDevice();
                    ChannelInfoEvent event = new ChannelInfoEvent(bleDevice.getName(), bleDevice.getMac(), Channel.BLE, scanResult.getDeviceType(), scanResult.getDeviceVersion());
                    // The event's kind field carries the TWS battery cover status taken from the
                    // scan result.
                    event.kind = scanResult.getTwsBatteryCoverStatus();
                    EventBus.getDefault().post(event);
                } else if (scanResult.getBtDevice() != null && !scanResult.getBtDevice().isEmpty()) {

                    ScanFilterResult.Device device = scanResult.getBtDevice();
                    ChannelInfoEvent event = new ChannelInfoEvent(device.getName(), device.getMac(), Channel.RFCOMM, scanResult.getDeviceType(), scanResult.getDeviceVersion());
                    event.kind = scanResult.getTwsBatteryCoverStatus();
                    EventBus.getDefault().post(event);
                } else if (scanResult.getBleDevice() != null && !scanResult.getBleDevice().isEmpty()) {
                    ScanFilterResult.Device device = scanResult.getBleDevice();
                    ChannelInfoEvent event = new ChannelInfoEvent(device.getName(), device.getMac(), Channel.BLE, scanResult.getDeviceType(), scanResult.getDeviceVersion());
                    event.kind = scanResult.getTwsBatteryCoverStatus();
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onError(DmaError dmaError) {
                Logger.t("DeviceManager").d("getChannelScanListener:::onError::" + dmaError.getErrorCode());
            }
        };
    }

    private OnDmaConnectionListener createConnectionListener() {
        return new OnDmaConnectionListener() {
            @Override
            public void onDeviceState(DeviceConnectContext deviceConnectContext) {
                // Must run before previousState is overwritten at the end of this method, because
                // it compares the old state with the new one.
                handleStateChange(deviceConnectContext);

                // Receives both the previous and the new state, so statistics record the
                // transition and not just the endpoint.
                ConnectionStatistics.getInstance()
                        .onConnectionStateChanged(deviceConnectContext.getConnectMac(), previousState, deviceConnectContext.getState(), deviceConnectContext.getError(), deviceName);

                Logger.t("DeviceManager").d("onDeviceState::" + deviceConnectContext.getConnectMac() + " ChannelState  " + deviceConnectContext.getState());
                if (ConnectionState.CONNECTED.equals(deviceConnectContext.getState())) {
                    // Clears the snapshot taken by connect, because the attempt it belonged to has
                    // finished.
                    currentState = null;
                    // The runtime device may already exist from an earlier PAIRING_RFCOMM
                    // callback; it is only created here if that step was skipped.
                    if (runtimeDevice == null) {
                        initRuntimeDevice();
                    }
                    // The event carries a product id only when the module currently holds a
                    // DmaDevice; otherwise no connected event is posted here.
                    if (getDmaDevice() != null) {
                        EventBus.getDefault().post(new BtDeviceStateEvent(deviceConnectContext, getDmaDevice().getInformation().getProductId()));
                    }
                    runtimeDevice.onDeviceConnected(deviceConnectContext);
                    // Persists the connected name and MAC through the module's device cache.
                    dmaModule.saveDmaDeviceCache(context, deviceConnectContext.getName(), deviceConnectContext.getConnectMac());
                    // A2DP normal work is forced only when the app is visible; otherwise
                    // appStateListener.onForeground does it on the next foreground transition.
                    if (ActivityLifecycleManager.getInstance().isAppForeground()) {
                        runtimeDevice.ensureA2dpNormalWork();
                    }
                } else {
                    // Every state other than CONNECTED posts an event with a null product id
                    // first, before the state-specific handling below.
                    EventBus.getDefault().post(new BtDeviceStateEvent(deviceConnectContext, null));
                    if (ConnectionState.DESTROYED.equals(deviceConnectContext.getState())) {
                        // On DESTROYED the runtime device is released, a second state event is
                        // posted and the OTA manager is told the DMA link is gone.
                        releaseRuntimeDevice();
                        EventBus.getDefault().post(new BtDeviceStateEvent(deviceConnectContext, null));
                        DmaOtaManager.INSTANCE.onDmaDisconnect();
                    } else if (ConnectionState.PAIRING_RFCOMM.equals(deviceConnectContext.getState())) {
                        // Creating the runtime device at pairing time attaches its audio and
                        // command listeners to the module before CONNECTED arrives.
                        initRuntimeDevice();
                    } else if (ConnectionState.CONNECTING_RFCOMM.equals(deviceConnectContext.getState())) {
                        EventBus.getDefault().post(
                                new BatteryReminderUpdateUIEvent(false)
                        );
                    }
                }
                // Recorded last, so every check above still sees the state before this callback.
                previousState = deviceConnectContext.getState();
            }

            @Override
            public void onError(DmaError dmaError) {
                Logger.t("DeviceManager").d("getChannelListener:::onError::" + dmaError.getErrorCode() + ",msg" + dmaError.getErrorMessage());
                // The MAC comes from the engine's current connect context and stays null when
                // there is none; the statistics call accepts that null.
                DeviceConnectContext connectContext = ConnectionStateEngine.getInstance().getConnectContext();
                String mac = null;
                if (connectContext != null) {
                    mac = connectContext.getConnectMac();
                }
                ConnectionStatistics.getInstance().reportTotalError(dmaError, mac, deviceName);

                // Debug builds also pass the error to the in-app exception monitor.
                if (AndroidUtils.isDebuggable()) {
                    ExceptionMsgManager.INSTANCE.reportDmaError(dmaError);
                }
            }

            @Override
            public void onNotify(DmaNotify dmaNotify) {
                // Notifications are only logged; they change no state here.
                Logger.t("DeviceManager").d("dmaNotify.getCode() == " + dmaNotify.getCode() + " dmaNotify.getMessage()==" + dmaNotify.getMessage());
            }
        };
    }

    private Handler createHandler() {
        // Bound to the main looper, so both message kinds are handled on the main thread whatever
        // thread sent them.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 检查A2DP连接后，扫描并连接已选择的Dma设备
                    case 32:
                        BaseDevice selectedDevice = null;

                        // The selection is read again when the message is handled, not when it was
                        // sent. Only devices carrying the bluetooth_dma type get the targeted
                        // scan.
                        selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
                        if (selectedDevice != null && selectedDevice.containsType("bluetooth_dma")) {
                            startConnectAfterScanBle((DmaDevice) selectedDevice);
                        }
                        break;
                    // 已连接的A2DP设备中没有已选择的Dma设备
                    case 25:
                        // msg.obj is the connected A2DP device list that checkA2dpThenConnect
                        // attaches when none of them is the selected device.
                        List<android.bluetooth.BluetoothDevice> connectedA2DPDevices = (List<android.bluetooth.BluetoothDevice>) msg.obj;
                        BluetoothDevice dmaDevice = DeviceUtils.findConnectedDmaDevice(connectedA2DPDevices);
                        if (dmaDevice != null) {//如果找到有普通的并且已经连接的Dma设备，就直接尝试连接
                            // The module connect is issued only when
                            // DeviceUtils.isDisconnectedState returns false; when it returns true
                            // the attempt is only logged.
                            if (!DeviceUtils.isDisconnectedState()) {
                                dmaModule.connect(dmaDevice.getConnectMac(), dmaDevice.getBluetoothName());
                            } else {
                                Logger.t("DeviceManager").d("MSG_SCAN_A2DP_DEVICE_UNSELCTED:: Dma connecting, don't need connect");
                            }

                        } else {//否则尝试连接所有已连接的设备是否是Dma设备
                            // No DMA device could be picked directly, so every connected A2DP MAC
                            // is scanned to find one.
                            scanAndConnectUnselected(connectedA2DPDevices);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void init(Context context) {
        Logger.t("DeviceManager").e("DeviceManager::init");
        // The handler is created first because listeners set up later post messages to it.
        handler = createHandler();
        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.context = context;
        dmaModule = new DmaModule();
        dmaModule.init(context);
        // The user credential is passed to the module before the connection listener and channel
        // are set.
        dmaModule.setBduss(Skeleton.getInstance().generateServiceInstance(UserService.class).getBduss());
        dmaModule.setOnDmaConnectionListener(createConnectionListener());
        dmaModule.setConnectChannel(DeviceUtils.getChannel());
        PcmUtils.getInstant().cancelWakeUpTrainingModel(context);
        ActivityLifecycleManager.getInstance().addOnAppStateChangeListener(appStateListener);
        // Runs on every construction and only updates a stored counter.
        checkFirstBoot();
    }

    private void initRuntimeDevice() {
        // Only the first call after a release creates a device. If the factory returns null, the
        // module's audio and command listeners are left unchanged and the next call tries again.
        if (runtimeDevice == null) {
            runtimeDevice = BaseRuntimeDevice.Companion.createRuntimeDevice(getDmaDevice());
            if (runtimeDevice != null) {
                dmaModule.setAudioDataListener(runtimeDevice.getAudioProcessor());
                dmaModule.setOnDmaCommandListener(runtimeDevice.getHandler());
            }
        }
    }

    /**
     * Oversea builds skip the login requirement. Otherwise the user must be logged in before any
     * auto-connect starts.
     */
    private boolean canConnect() {
        //海外不需要登录
        return Skeleton.getInstance().generateServiceInstance(AppInfo.class).isOverseaApp()
                || Skeleton.getInstance().generateServiceInstance(UserService.class).isLogin();
    }

    private void connectDmaDevice(DmaDevice selectedDmaDevice) {
        Channel channel = Channel.RFCOMM;
        // A stored channel of 1 selects BLE; every other value, including 0, keeps RFCOMM.
        // Example: channel 2 gives RFCOMM.
        if (selectedDmaDevice.getChannel() != 0 && selectedDmaDevice.getChannel() == 1) {
            channel = Channel.BLE;
        }
        String description = selectedDmaDevice.getDescription();
        // An empty description falls back to the device name, so connect and deviceName always get
        // the more readable label when one exists.
        if (TextUtils.isEmpty(description)) {
            description = selectedDmaDevice.getName();
        }
        // Goes through connect rather than the module, so the OTA guard and deviceName tracking
        // apply.
        connect(selectedDmaDevice.getConnectMac(), channel, description);
    }

    private void removeLocalFmState(String mac) {
        Logger.t("DeviceManager").d("removeLocalFmState:mac=" + mac);
        // The FM state key is the MAC as given plus the "-initFm" suffix, so the MAC's case must
        // match how it was stored.
        PreferenceUtil.remove(context, mac + "-initFm");
    }

    private void scanAndConnectUnselected(List<android.bluetooth.BluetoothDevice> unselectedA2DPDevices) {
        // A HashSet drops duplicate addresses; the order in which MACs are passed to the scan is
        // not kept.
        Set<String> macs = new HashSet<>();
        for (android.bluetooth.BluetoothDevice bluetoothDevice : unselectedA2DPDevices) {
            Logger.t("DeviceManager").d("scanBoundDeviceAndReconnectIfPresent : unselectedA2DPDevice mac=" + bluetoothDevice.getAddress());
            macs.add(bluetoothDevice.getAddress());
        }
        String[] macStrings = macs.toArray(new String[0]);
        scanDevices(new IDmaDeviceFilterCallback() {
            @Override
            public void onScuess(String name, String mac) {

                // Each match found during the scan can start a connect, subject to the same
                // isDisconnectedState check used elsewhere.
                if (!DeviceUtils.isDisconnectedState()) {
                    dmaModule.connect(mac, name);
                } else {
                    Logger.t("DeviceManager").d("onSuccess:: Dma connecting, don't need connect");
                }
            }

            @Override
            public void onFinished() {
                // Whether the scan ends normally or with an error, message 32 follows, so the
                // selected device still gets its own targeted scan afterwards.
                handler.sendEmptyMessage(32);
                Logger.t("DeviceManager").d("startScanBoundedDevice onFinished");
            }

            @Override
            public void onError(DmaError error) {
                handler.sendEmptyMessage(32);
                Logger.t("DeviceManager").d("startScanBoundedDevice scan error:" + error.toString());
            }
        }, macStrings);
    }

    private void handleStateChange(DeviceConnectContext context) {
        // CONNECTED notifies the voice engine on every delivery. A disconnect is reported only
        // when leaving CONNECTED for DESTROYED or CONNECTING_RFCOMM. Example: CONNECTING_RFCOMM
        // followed by DESTROYED sends no disconnect event.
        if (ConnectionState.CONNECTED.equals(context.getState())) {
            notifyConnected();
        } else if (ConnectionState.CONNECTED.equals(previousState) && (
                ConnectionState.DESTROYED.equals(context.getState()) || ConnectionState.CONNECTING_RFCOMM.equals(context.getState()))) {
            notifyDisconnected(context.getConnectMac());
        }
    }

    private void startConnectAfterScanBle(final DmaDevice selectedDmaDevice) {
        Logger.t("DeviceManager").d("startConnectAfterScanBLE ::selectedDmaDevice.mac=" + selectedDmaDevice.getConnectMac());
        // The scan is filtered to the selected MAC. On a match, the connect uses the stored
        // device's channel and description, not the name and MAC the scan reports.
        scanDevices(new IDmaDeviceFilterCallback() {
            @Override
            public void onScuess(String name, String mac) {
                Logger.t("DeviceManager").d("startScanSelectedDevice found:" + name + "::" + mac);
                DeviceManager.this.connectDmaDevice(selectedDmaDevice);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(DmaError error) {
                Logger.t("DeviceManager").d("startConnectAfterScanBLE scan error:" + error.toString());
            }
        }, selectedDmaDevice.getConnectMac());

    }

    private void tryConnectDmaDeviceWhenNoBound() {
        Logger.t("DeviceManager").d("tryConnectDmaDeviceWhenNoBound");
        // Both location and Bluetooth permissions are required; without either, the call returns
        // without touching the module.
        if (!PermissionUtils.isLocationPermissionGranted(context)) {
            Logger.t("DeviceManager").d("tryConnectDmaDeviceWhenNoBound, no permission");
            return;
        }
        if (PermissionUtils.hasMissingBluetoothPermissions(context)) {
            Logger.t("DeviceManager").d("tryConnectDmaDeviceWhenNoBound, no BLUETOOTH_CONNECT permission");
            return;
        }
        // The field is copied to a local so the null check and the call use the same reference.
        DmaModule dmaModule = this.dmaModule;
        if (dmaModule != null) {
            dmaModule.tryConnectDmaDevice();
        }
    }

    private void checkA2dpThenConnect(final DmaDevice selectedDevice) {
        // Three outcomes. Example: connected A2DP devices [X, Y] with Y selected connects Y
        // directly. [X] posts message 25 with the list. An empty list posts message 32 for a
        // targeted scan.
        DeviceUtils.getConnectedA2dpDevices(context, new DeviceUtils.A2dpProfileListener() {
            @Override
            public void onConnectedDevices(List<android.bluetooth.BluetoothDevice> a2dpDevices) {
                if (a2dpDevices.size() > 0) {//有一个设备已经连接
                    boolean find = false;
                    for (android.bluetooth.BluetoothDevice a2dpDevice : a2dpDevices) {
                        Logger.t("DeviceManager").d("Settings mac: " + a2dpDevice.getAddress() + " |dma mac: " + selectedDevice.getConnectMac());
                        // Exact, case-sensitive comparison of the A2DP address with the stored
                        // connect MAC.
                        if (TextUtils.equals(a2dpDevice.getAddress(), selectedDevice.getConnectMac())) {
                            find = true;
                            Logger.t("DeviceManager").d("A2DP connect::" + a2dpDevice.getAddress() + " then start dma connect ::" + DeviceUtils.isDisconnectedState());
                            if (!DeviceUtils.isDisconnectedState()) {
                                connectDmaDevice(selectedDevice);
                            }

                            break;
                        }
                    }

                    if (!find) {//已经连接的设备没有已经选择的Dma设备
                        // The list travels as the message's obj and is read back by the message 25
                        // handler.
                        handler.sendMessage(handler.obtainMessage(25, a2dpDevices));
                    }
                } else {
                    handler.sendEmptyMessage(32);
                }
            }


            @Override
            public void onServiceDisconnected(int profile) {

                Logger.t("DeviceManager").d("NO A2DP connect, then start ble scan");
                // Losing the A2DP profile service also falls back to the targeted scan of the
                // selected device.
                handler.sendEmptyMessage(32);
            }
        });
    }

    private void checkAndConnectInner(BaseDevice selectedDevice) {
        // With no selection, or a non-DMA selection, the module's own connect attempt is used,
        // which needs no selected device.
        if (selectedDevice == null) {
            tryConnectDmaDeviceWhenNoBound();
        } else if (!selectedDevice.containsType("bluetooth_dma")) {
            Logger.t("DeviceManager").d("Selected device is not a dma device!");
            tryConnectDmaDeviceWhenNoBound();
        } else {
            final DmaDevice selectedDmaDevice = (DmaDevice) selectedDevice;
            // Nothing is done if any DMA link already exists, even one to a device other than the
            // selection.
            if (DeviceUtils.isConnected()) {//已经有Dma发起连接了，不需要再次进行连接
                Logger.t("DeviceManager").d("Connected device is not selected device!");
            } else {
                //未连接已选择的Dma设备
                if (PermissionUtils.hasMissingBluetoothPermissions(context)) {
                    // The request is asynchronous. Only onGranted continues to the A2DP check;
                    // rationale and denial just show a toast.
                    PermissionHelper.requestBluetoothPermissions(context, new PermissionCallback() {
                        @Override
                        public void onRationaleNeeded(String[] permissions) {
                            Logger.t("DeviceManager").d("checkAndConnectInner request BLUETOOTH_CONNECT showRationale");
                            AndroidUtils.showToast(context, context.getResources().getString(R.string.device_request_bluetooth_permission_fail));
                        }

                        @Override
                        public void onGranted(String[] permissions) {
                            checkA2dpThenConnect(selectedDmaDevice);
                        }

                        @Override
                        public void onDenied(String[] permissions, boolean dontAskAgain, boolean allGranted) {
                            Logger.t("DeviceManager").d("checkAndConnectInner request BLUETOOTH_CONNECT onDenied");
                            AndroidUtils.showToast(context, context.getResources().getString(R.string.device_request_bluetooth_permission_fail));
                        }
                    });
                } else {
                    checkA2dpThenConnect(selectedDmaDevice);
                }
            }
        }
    }

    private void checkFirstBoot() {
        // Counter stored in device config, defaulting to 0. Trace: 0 becomes 1, 1 becomes 2, and
        // from 2 onward it stays, so it counts at most two launches.
        int times = (int) DeviceConfig.getDeviceConfig(BaseApplication.Companion.getAppContext(), "voice_cmd_is_oobe_show", 0);
        Logger.t("DeviceManager").d("checkFirstBoot:: times = " + times);
        if (times > 1) {
            return;
        }

        DeviceConfig.setDeviceConfig(BaseApplication.Companion.getAppContext(), "voice_cmd_is_oobe_show", times + 1);
    }

    public IDmaModule getDmaModule() {
        return dmaModule;
    }

    public synchronized BaseRuntimeDevice getRuntimeDevice() {
        return runtimeDevice;
    }

    public ConnectionState getCurrentState() {
        return currentState;
    }


    /**
     * Exact, case-sensitive comparison with two fixed strings; a null or any other value returns
     * false.
     */
    public boolean isSpecialDeviceMac(String mac) {
        return TextUtils.equals("DHIo75mKGxNF4cpxPVyroTV7hGReHBrL", mac) || TextUtils.equals("S40SHpMI3BMchWKr6Ph31I4EUKB3tnRY", mac);
    }


    public boolean isPodsName(String deviceName) {
        // Null or empty names return false. Otherwise it is a case-sensitive prefix match against
        // three fixed prefixes.
        return !TextUtils.isEmpty(deviceName) && (deviceName.startsWith("XPods") || deviceName.startsWith("DuerPods") || deviceName.startsWith("XiaoduPods"));
    }


    public void notifyListeners(Boolean isConnected, android.bluetooth.BluetoothDevice device) {
        // Listeners are called synchronously on the caller's thread, in the order they were added.
        for (com.baidu.duer.superapp.device.DeviceStateListener listener : listeners) {
            listener.onDeviceStateChanged(isConnected, device);
        }
    }

    /**
     * 释放与设备有关的资源。
     */
    public synchronized void releaseRuntimeDevice() {
        Logger.t("DeviceManager").d("releaseRuntimeDevice::");
        // Synchronized with getRuntimeDevice, so a caller never reads the field during a release.
        // A second call after release does nothing.
        if (runtimeDevice != null) {
            runtimeDevice.release();
            runtimeDevice = null;
        }
    }

    public void removeListener(com.baidu.duer.superapp.device.DeviceStateListener listener) {
        listeners.remove(listener);
    }

    public void unpairDevice(String mac) {

        if (!TextUtils.isEmpty(mac)) {
            // The preference key is the MAC upper-cased in the default locale, while the Bluetooth
            // lookup below uses Locale.US.
            PreferenceUtil.remove(BaseApplication.Companion.getAppContext(), mac.toUpperCase());
        }

        try {
            BluetoothAdapter localBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // An invalid or empty address makes getRemoteDevice throw IllegalArgumentException,
            // and a null MAC throws NullPointerException. Both are caught below, so the method
            // never throws.
            android.bluetooth.BluetoothDevice btDevice = localBluetoothAdapter.getRemoteDevice(mac.toUpperCase(Locale.US));
            Logger.t("DeviceManager").d("remoteDevice deviceName=" + btDevice.getName());
            // removeBond 为隐藏接口，需通过反射调用
            Method m = android.bluetooth.BluetoothDevice.class.getMethod("removeBond");
            // The Boolean result of removeBond is only logged; failure does not stop the caller.
            Boolean result = (Boolean) m.invoke(btDevice);
            Logger.t("DeviceManager").d("unPair ：： " + btDevice.getName() + " -------result:::" + result);
        } catch (IllegalAccessException e) {
            Logger.e(e, "get exception here");
        } catch (Exception e) {
            Logger.e(e, "get exception here");
        }
    }


    /**
     * The instance is created when this holder class is first loaded by getInstance. JVM class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static DeviceManager instance = new DeviceManager();
    }

    private DeviceManager() {
        // Always uses the application context, so the singleton never holds an activity.
        init(BaseApplication.Companion.getAppContext());
    }

    public com.baidu.duer.dma.DmaDevice getDmaDevice() {
        // Returns null until the module exists and while it holds no device.
        if (dmaModule != null) {
            return dmaModule.getDmaDevice();
        }
        return null;
    }

    public void notifyConnected() {
        // Skipped when the voice manager is not initialized yet or the engine has no DMA
        // peripheral module.
        if (!VoiceManager.getInstance().isInitialized()) {
            return;
        }
        DmaPeripheralDeviceModule deviceModule = VoiceManager.getInstance().getEngine().getDeviceModule(DmaPeripheralDeviceModule.class);
        if (deviceModule == null)
            return;
        deviceModule.sendDeviceConnectedEvent(null);
    }

    public void notifyDisconnected(String mac) {
        DmaPeripheralDeviceModule deviceModule = VoiceManager.getInstance().getEngine().getDeviceModule(DmaPeripheralDeviceModule.class);
        if (deviceModule == null)
            return;
        // The disconnect payload is built from the MAC by DeviceUtils.
        deviceModule.sendDeviceDisconnectedEvent(null, DeviceUtils.getDisconnectPayload(mac));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent logoutEvent) {
        Logger.t("DeviceManager").d("onLogoutEvent");
        // Logging out destroys the current DMA device; the DESTROYED callback then releases the
        // runtime device.
        dmaModule.destroyCurrentDmaDevice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        Logger.t("DeviceManager").d("onLoginSuccessEvent");
        // Runs before the device list reloads; if the list is not loaded, checkAndConnect waits
        // for it through deviceListLoadedListener.
        checkAndConnect();
        DeviceConnectionManager.getInstance().loadAfterLogin(); // the account's cloud devices (speakers)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionGrantedEvent(QueryEvent queryEvent) {// 在申请蓝牙权限之后，也检查定位权限
        Logger.t("DeviceManager").d("onPermissionGrantedEvent,permision =" + queryEvent.query);
        // Each permission path also requires the other permission. Example: location granted while
        // Bluetooth permissions are still missing does nothing until the BLUETOOTH_CONNECT event
        // arrives.
        if (queryEvent.query.equals("android.permission.ACCESS_FINE_LOCATION") && !PermissionUtils.hasMissingBluetoothPermissions(context)) {

            checkAndConnect();
        } else if (queryEvent.query.equals("android.permission.BLUETOOTH_CONNECT")
                && PermissionUtils.isLocationPermissionGranted(context)) {

            checkAndConnect();
        }
    }

    public void startScan() {
        // Without location permission the scan is not started and no error reaches the caller.
        if (!PermissionUtils.isLocationPermissionGranted(context)) {
            Logger.t("DeviceManager").i("#startScan failed coursed by no location permission!");
            return;
        }

        // The scan channel follows the build channel mode: "rfcomm" in any case gives RFCOMM,
        // anything else BLE. The connect channel set in init comes from DeviceUtils.getChannel
        // instead.
        if ("rfcomm".equalsIgnoreCase(DeviceUtils.getBuildChannelMode())) {
            dmaModule.startScan(Channel.RFCOMM, createScanListener());
        } else {
            dmaModule.startScan(Channel.BLE, createScanListener());
        }
    }

    public void stopScan() {
        dmaModule.stopScan();
    }

    public void addListener(com.baidu.duer.superapp.device.DeviceStateListener deviceStateListener) {
        listeners.add(deviceStateListener);
    }

    public synchronized void checkAndConnect() {
        Logger.t("DeviceManager").d("checkAndConnect");
        // Order: login check, then the Bluetooth-off prompt, then waiting for the device list,
        // then the connect decision.
        if (!canConnect()) {
            Logger.t("DeviceManager").e("checkAndConnect return ! because not login!");
            return;
        }
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        // Canonical name of the last activity, or an empty string when there is none. The check
        // below is a substring match.
        final String activityName = ActivityLifecycleManager.getInstance().getLastActivity() != null ? ActivityLifecycleManager.getInstance().getLastActivity().getClass().getCanonicalName() : "";
        // With Bluetooth off on the main screen, the user is prompted only when a DMA device is
        // selected, and the method returns in both cases. With Bluetooth off on other screens it
        // carries on.
        if (!DeviceUtils.isBluetoothOpened() && activityName.contains("MainActivity")) {
            if (selectedDevice instanceof DmaDevice) {
                //提示用户打开蓝牙，连接设备。
                DeviceUtils.startBluetoothActivity(new DeviceUtils.ResultCallback() {
                    @Override
                    public void onSuccess() {
                        // After Bluetooth is turned on, the whole check runs again from the start.
                        checkAndConnect();
                    }

                    @Override
                    public void onFail(final String error) {
                        AndroidUtils.showToast(context, error);
                    }
                });
            }
            return;
        }
        if (!DeviceConnectionManager.getInstance().isLoaded()) {
            //尚未加载。
            DeviceConnectionManager.getInstance().addListener(deviceListLoadedListener);
        } else {
            checkAndConnectInner(selectedDevice);
        }
    }

    public synchronized void connect(String mac, Channel channel, String description) {
        // The connect is refused while an OTA is in progress for a selected device whose product
        // type name matches the fixed TWS value.
        if(DeviceUtils.getSelectedDmaDevice()!= null && "bluetooth_tws_c" == DeviceStateKt.getProductTypeName(DeviceUtils.getSelectedDmaDevice().getProductId()) && DmaOtaManager.INSTANCE.isOtaInProgress()) {
            Logger.t("DeviceManager").d("is ManualOtaStart，connect::return  ");
            return;
        }


        // The engine state is saved before connecting; the CONNECTED callback clears it again.
        currentState = ConnectionStateEngine.getInstance() == null ? null : ConnectionStateEngine.getInstance().getState();

        Logger.t("DeviceManager").d("connect:: mac=" + mac + ",Channel=" + channel + ",name=" + description + "，currentState=" + currentState);

        if (!DeviceUtils.isDisconnectedState()) {
            dmaModule.connect(mac, channel, description);
        } else {
            Logger.t("DeviceManager").d("connect:: Dma connecting, don't need connect");
        }
        // Updated even when the connect is skipped, so later statistics use this description.
        deviceName = description;
    }

    public void disconnectDma() {
        // Only acts when both the module and a current device exist; otherwise it does nothing.
        if (dmaModule != null && dmaModule.getDmaDevice() != null) {
            dmaModule.getDmaDevice().disconnectDma();
        }
    }


    public void setCurrentState(ConnectionState currentState) {
        this.currentState = currentState;
    }


    @UiThread
    public void tryConnectByProfile(int profile, android.bluetooth.BluetoothDevice device, boolean connected) {
        if (!canConnect()) {
            Logger.t("DeviceManager").e("tryConnectDeviceByProfileIfNeed return ! because not login!");
            return;
        }
        BluetoothDevice selectedDmaDevice = DeviceUtils.getSelectedDmaDevice();
        Logger.t("DeviceManager").d("tryConnectDeviceByProfileIfNeed::" + profile + "::state::" + connected);
        // Profile flags are recorded only for the selected device's MAC, and before the
        // isConnected check, so they stay current even while a DMA link is up. append falls back
        // to put for an existing key, so a later event overwrites the earlier flag.
        if (selectedDmaDevice != null && selectedDmaDevice.getConnectMac().equalsIgnoreCase(device.getAddress())) {
            profileStates.append(profile, connected);
        }

        // Once a DMA link exists, the call returns after updating the profile flags, so no second
        // connect starts.
        if (DeviceUtils.isConnected()) {
            String connectMac = ConnectionStateEngine.getInstance().getConnectContext().getConnectMac();
            Logger.t("DeviceManager").d("Current select device already connected, connected mac::" + connectMac + ":a2dp or hfp mac:" + device.getAddress());
            return;
        }
        if (selectedDmaDevice == null) {
            // With no selection, only a newly connected A2DP device triggers the Bluetooth prompt
            // and DMA check; other profile events are ignored.
            if (connected && profile == BluetoothProfile.A2DP) {
                openBluetoothAndVerify(device);
            }
            return;
        }
        if (selectedDmaDevice.getConnectMac().equalsIgnoreCase(device.getAddress())) {
            // Both A2DP and HEADSET flags must be true. Example: an A2DP connect event alone only
            // records the flag; the HEADSET connect that follows finds both true and connects.
            if (profileStates.get(BluetoothProfile.A2DP) && profileStates.get(BluetoothProfile.HEADSET) && !DeviceUtils.isDisconnectedState()) {
                dmaModule.connect(selectedDmaDevice.getConnectMac(), selectedDmaDevice.getBluetoothName());
            } else {
                Logger.t("DeviceManager").e("tryConnectDeviceByProfileIfNeed return, because both A2DP and HFP not connected!");
            }
        } else {
            // An A2DP connect from a different device is checked with the module before
            // connecting, using the name and MAC the check returns.
            if (connected && profile == BluetoothProfile.A2DP) {
                //重新选择了蓝牙设备
                dmaModule.verifyDmaDevice(device.getAddress(), new IDmaDeviceFilterCallback() {
                    @Override
                    public void onScuess(String name, String mac) {
                        Logger.t("DeviceManager").d("onSuccess, name : " + name + ", mac : " + mac);

                        if (!DeviceUtils.isDisconnectedState()) {

                            dmaModule.connect(mac, name);
                        } else {
                            Logger.t("DeviceManager").d("onSuccess:: Dma connecting, don't need connect");
                        }
                    }

                    @Override
                    public void onFinished() {
                        Logger.t("DeviceManager").d("selected dma device not found!");
                    }

                    @Override
                    public void onError(DmaError dmaError) {
                        Logger.t("DeviceManager").d(dmaError.toString());
                    }
                });
            }
        }


    }

    private void openBluetoothAndVerify(final android.bluetooth.BluetoothDevice device) {
        // The DMA check starts only after the Bluetooth prompt succeeds. The connect then uses the
        // device's own address and name rather than the callback values.
        DeviceUtils.startBluetoothActivity(new DeviceUtils.ResultCallback() {
            @Override
            public void onSuccess() {
                dmaModule.verifyDmaDevice(device.getAddress(), new IDmaDeviceFilterCallback() {
                    @Override
                    public void onScuess(String name, String mac) {
                        Logger.t("DeviceManager").d("onSuccess, name : " + name + ", mac : " + mac);

                        if (!DeviceUtils.isDisconnectedState()) {

                            dmaModule.connect(device.getAddress(), device.getName());
                        } else {
                            Logger.t("DeviceManager").d("onSuccess:: Dma connecting, don't need connect");
                        }
                    }

                    @Override
                    public void onFinished() {
                        Logger.t("DeviceManager").d("selected dma device not found!");
                    }

                    @Override
                    public void onError(DmaError dmaError) {
                        Logger.t("DeviceManager").d(dmaError.toString());
                    }
                });
            }

            @Override
            public void onFail(String error) {
                // The rejection toast is shown only while the app is visible.
                if (ActivityLifecycleManager.getInstance().isAppForeground()) {
                    AndroidUtils.showToast(context, R.string.device_bt_open_reject_refer);
                }
            }
        });
    }

    private void scanDevices(IDmaDeviceFilterCallback callback, String... macs) {
        // Each call creates a new DmaDeviceFilter with a five-second window; the given MACs limit
        // which devices count as matches.
        new DmaDeviceFilter().startScan(5 * 1000L, callback, macs);
    }

    public void unBindDevice(String mac) {
        List<?> dmaDevices = DeviceConnectionManager.getInstance().getDevicesByType("bluetooth_dma");
        DmaDevice willBeRemovedDevice = null;
        // Exact, case-sensitive MAC match against the stored DMA devices; the first match wins.
        for (Object item : dmaDevices) {
            DmaDevice dmaDevice = (DmaDevice) item;
            if (mac.equals(dmaDevice.getConnectMac())) {
                willBeRemovedDevice = dmaDevice;
                break;
            }
        }
        if (willBeRemovedDevice == null) {
            Logger.t("DeviceManager").e("can not find the dmadevice to unbind...");
            return;
        }
        // A connection state of 2, which the log labels Connected, makes the module destroy and
        // unpair the device and shuts down OTA. Any other state unpairs through the Bluetooth
        // stack directly.
        if (willBeRemovedDevice.getConnectionState() == 2) {
            Logger.t("DeviceManager").d("unBindDevice:: currentState= Connected");
            dmaModule.destroyCurrentDmaDeviceAndUnPair();
            dmaModule.setOTAMode(false);
            DmaOtaManager.INSTANCE.unInit();
        } else {
            Logger.t("DeviceManager").d("unBindDevice:: currentState= DisConnected");
            unpairDevice(mac);
        }
        // In both branches the FM state and the stored device are removed, then the device list is
        // refreshed.
        removeLocalFmState(mac);
        DeviceConnectionManager.getInstance().removeDevice(willBeRemovedDevice);
        DeviceConnectionManager.getInstance().refreshDevices();
    }
}
