/*
 * Drives a firmware upgrade over a Bluetooth SPP link and reports progress and steps to the
 * OtaListener through the base class. The calls must come in order: first startOta, which stores
 * the package path and address, registers the Bluetooth state receiver, creates the SPP connection
 * and wires the b_2 callbacks. Then startUpgrade, which after one second either connects SPP or,
 * with no package path, starts the XbuSdkHelper upgrade; installForType3 can also supply a path
 * and connect. After SPP connects, the package is handed to the updater, and status 5 from it
 * leads to onTransportEnd, which then waits for EventBus reconnect events before reporting
 * success. Bluetooth turning off, an ACL or SPP drop, an updater error or exception and an Xbu
 * failure all end in retryConnection. connectState is shared by the listener, the receiver and the
 * step methods, and decides which disconnects count as failures.
 */
package com.baidu.duer.supperapp.dmaota.otaengine.tws;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.supperapp.dmaota.OtaListener;
import com.baidu.duer.supperapp.dmaota.OtaStateEngine;
import com.baidu.duer.supperapp.dmaota.event.ConnectedAfterOtaEvent;
import com.baidu.duer.supperapp.dmaota.otaengine.AbsOtaEngine;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;
import com.baidu.duer.supperapp.dmaota.ui.OtaActivity;
import com.baidu.duer.supperapp.dmaota.xbu.UpgradeCallback;
import com.baidu.duer.supperapp.dmaota.xbu.XbuSdkHelper;

import bits.b_2;
import app.bluetooth.device.BluetoothConnection;
import app.bluetooth.device.DeviceFactory;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * spp升级类
 */
public class SppOtaEngine extends AbsOtaEngine {

    /**
     * Built from getTagPrefix during field initialization, so a subclass overriding getTagPrefix
     * changes every log tag of this engine.
     */
    protected final String logTag = getTagPrefix() + "_Actions283xOtaHelper";

    /**
     * Created by startOta over the SPP connection's stream; null until then, which is why
     * releaseOta and sendOtaPackage check it.
     */
    private b_2 mOtaUpdater;

    /**
     * Created once by createSppConnection and reused by later startOta calls; released in destroy.
     */
    private BluetoothConnection sppConnection;

    /**
     * Application context taken from the activity, used to register and unregister stateReceiver.
     */
    protected Context appContext;

    // 0: 未连接 1: 连接中 2: 已连接 3: 已断开
    protected volatile int connectState = 0;

    /**
     * Set by startUpgrade and onConnecting; the elapsed seconds in the log messages are measured
     * from it.
     */
    protected long startTime;

    protected long resendCount = 0;

    /**
     * Counts both failed and finished transfers, while failCount counts only failures; two
     * failures and then a success log as total 3, failures 2.
     */
    protected int upgradeCount = 0;

    protected int failCount = 0;

    /**
     * Becomes true only in destroy, and isDestroyed reports it.
     */
    protected boolean upgradeDone = false;

    /**
     * onReconnect tolerates up to this many reconnect events before giving up.
     */
    protected final int maxReconnectCount = 5;

    protected int reconnectCount = 0;

    /**
     * Guards against registering stateReceiver twice and against unregistering it when it is not
     * registered, which Android rejects with an exception.
     */
    private boolean receiverRegistered;

    /**
     * Firmware file path from startOta or installForType3; when it is empty, the engine takes the
     * XbuSdkHelper route instead of sending a package.
     */
    private String packagePath;

    /**
     * Target device address, set only by startOta; connectSpp and disconnectSpp do nothing while
     * it is empty.
     */
    private String address;

    /**
     * 监听蓝牙开关及连接断开
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.t(logTag).d("OTA onReceive::" + intent.getAction());
            // Both actions can lead to retryConnection: Bluetooth turning off always does, and an
            // ACL disconnect does only for the target device while SPP is connected (state 2).
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra yields 0, which matches neither case and is ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            Logger.t(logTag).i("bluetooth off");
                            retryConnection();
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Logger.t(logTag).i("bluetooth open");
                            break;
                        default:
                            break;
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    BluetoothDevice aclDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // The null check comes first; a null address makes equalsIgnoreCase return
                    // false, so nothing happens before startOta sets the address.
                    if (connectState == 2 && aclDevice != null
                            && aclDevice.getAddress().equalsIgnoreCase(address)) {
                        Logger.t(logTag).i("device acl has  disconnect");
                        retryConnection();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Requires startOta to have created sppConnection. The DMA link is dropped first, then the SPP
     * connect is requested, and onConnecting marks state 1 and resets startTime.
     */
    private void connectSpp(){
        if (!TextUtils.isEmpty(address)) {
            Logger.t(logTag).d("connectSpp: " + address);
            device.disconnectDma();
            sppConnection.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
            onConnecting();
        }
    }

    /**
     * onConnected waits one second before starting the transfer; onDisconnected treats a drop as a
     * failure only while connecting or connected.
     */
    private BluetoothConnection.ConnectionListener sppListener = new BluetoothConnection.ConnectionListener() {
        @Override
        public void onConnected(BluetoothDevice bluetoothDevice) {
            Logger.t(logTag).v("onConnected");
            connectState = 2;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.t(logTag).v("start ota");
                    // With a package path the transfer starts through onConnect; without one the
                    // XbuSdkHelper upgrade starts, and its failure triggers retryConnection.
                    if (!TextUtils.isEmpty(packagePath)) {
                        onConnect();
                    } else {
                        XbuSdkHelper.getInstance().startUpgrade(new UpgradeCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFail(String errmsg) {
                                Logger.t(logTag).v("xbu upgrade onFail::" + errmsg);
                                retryConnection();
                            }
                        });
                    }
                }
            }, 1000);

        }

        @Override
        public void onDisconnected(BluetoothDevice bluetoothDevice) {
            Logger.t(logTag).v("onDisconnected");
            // disconnectSpp sets state 3 before disconnecting, so a deliberate disconnect does not
            // run onConnectFailed.
            if (connectState == 1 || connectState == 2) {
                onConnectFailed();
            }
        }
    };

    /**
     * Error code 0 is ignored, and any other code from the updater's c callback runs
     * handleUpgradeFailure; msg is not used.
     */
    private void onError(int errorCode, String msg) {
        Logger.t(logTag).d("ota onError:: errorCode:" + errorCode);
        switch (errorCode) {
            case 0:
                break;
            default:
                handleUpgradeFailure();
                break;
        }
    }

    /**
     * Only status 5 from the updater's d callback is acted on, by calling onTransportEnd; other
     * values are only logged.
     */
    private void onStatus(int status) {
        Logger.t(logTag).d("ota onStatus: " + status);
        switch (status) {
            case 5:
                onTransportEnd();
                break;
            default:
                break;
        }
    }

    /**
     * Counts the attempt as failed, logs the elapsed time, resets the link through
     * retryConnection, then releases the updater and stops listening for Bluetooth state.
     */
    private void handleUpgradeFailure() {
        upgradeCount++;
        failCount++;
        // Elapsed milliseconds are truncated to whole seconds, so 95,400 ms gives 95 s.
        int passedTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
        String msg = "升级失败 耗时 " + passedTime + " s 重发包数 " + resendCount;
        Logger.t(logTag).d(msg);
        retryConnection();
        reconnectCount = 0;
        releaseOta();
        unregisterStateReceiver();
    }

    private void registerStateReceiver() {
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        appContext.registerReceiver(stateReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * Does nothing before startOta has created the updater.
     */
    private void releaseOta() {
        Logger.t(logTag).v("releaseOta");
        if (mOtaUpdater != null) {
            mOtaUpdater.v();
            mOtaUpdater.G();
        }
    }

    /**
     * Runs only when there is an updater and a non-empty path; the updater calls run in this
     * order, and any exception from them is logged and answered with retryConnection.
     */
    private void sendOtaPackage() {
        if (mOtaUpdater != null && !TextUtils.isEmpty(packagePath)) {
            mOtaUpdater.G();
            try {
                mOtaUpdater.K(packagePath);
                mOtaUpdater.C();
                mOtaUpdater.M();
            } catch (Exception e) {
                Logger.t(logTag).v("sendOTAPackage exception::" + e.getMessage());
                retryConnection();
            }
        }
    }

    /**
     * Runs one second later on the main thread. It reports progress 0, then either announces the
     * GET_BIN_PATH step and starts the XbuSdkHelper upgrade, or connects SPP when a path is known.
     */
    private void scheduleUpgrade() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyProgress(0);
                if (TextUtils.isEmpty(packagePath)) {
                    updateStepStatus(OtaStepStatus.OTA_STEP_GET_BIN_PATH);
                    XbuSdkHelper.getInstance().startUpgrade(new UpgradeCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFail(String errmsg) {
                            Logger.e(logTag, "xbu_upgrade onFail::" + errmsg);
                            retryConnection();
                        }
                    });
                } else {
                    connectSpp();
                }
            }
        }, 1000);
    }

    protected void disconnectSpp() {
        if (!TextUtils.isEmpty(address)) {
            Logger.t(logTag).d("disconnectSpp: " + address);
            // State 3 is set before the disconnect request so that sppListener.onDisconnected and
            // the ACL branch of stateReceiver ignore the resulting drop.
            connectState = 3;
            sppConnection.disconnect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
        }
    }

    /**
     * Protected so subclasses can change the prefix used by logTag.
     */
    protected String getTagPrefix() {
        return "Actions";
    }

    @Override
    public boolean isSppSupported() {
        return true;
    }

    /**
     * Passes an empty init string to the base; the device address arrives later through startOta.
     */
    public SppOtaEngine(OtaActivity context, OtaListener otaListener) {
        this(context, "", otaListener);
    }

    /**
     * Returns the existing connection if there is one; otherwise it sets the service UUID from
     * getSppUuid and creates an SPP_ONLY device for either channel value.
     */
    public BluetoothConnection createSppConnection(Channel channel) {
        if (sppConnection == null) {
            if (Channel.BLE.equals(channel)) {
                DeviceFactory.setServiceUuid(UUID.fromString(getSppUuid()));
                sppConnection = DeviceFactory.createDevice(appContext, "SPP_ONLY");
            } else {
                DeviceFactory.setServiceUuid(UUID.fromString(getSppUuid()));
                sppConnection = DeviceFactory.createDevice(appContext, "SPP_ONLY");
            }
        }
        return sppConnection;
    }

    /**
     * Reached after more than maxReconnectCount reconnect events: it resets the counter, resets
     * the link and releases the updater.
     */
    protected void onConnectFailedAfterOta() {
        Logger.t(logTag).d("onConnectFailedAfterOta");
        reconnectCount = 0;
        retryConnection();
        releaseOta();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectSuccessfulAfterOta(ConnectedAfterOtaEvent event) {
        onReconnectAfterOta();
    }

    /**
     * Each TransEndReconnectEvent increments reconnectCount. Events 1 to 5 each schedule
     * reconnectTask five seconds later; the sixth calls onConnectFailedAfterOta, which sets the
     * count back to 0.
     */
    @Override
    protected void onReconnect() {
        reconnectCount++;
        if (reconnectCount > maxReconnectCount) {
            onConnectFailedAfterOta();
        } else {
            handler.postDelayed(reconnectTask, 5000);
        }
    }

    /**
     * Announces the last finished step as started again, disconnects SPP only when it is
     * connected, then calls the device service's checkAndConnect.
     */
    protected void retryConnection() {
        notifyStep(stepStatus);
        if (connectState == 2) {
            disconnectSpp();
        }
        device.checkAndConnect();
    }

    /**
     * Counts the success, logs the totals and elapsed time, and reports progress 100 and the
     * TRANSPORT_END step. It then schedules reconnectTask 50 seconds later unless
     * onReconnectAfterOta removes it first.
     */
    protected void onTransportEnd() {
        upgradeCount++;
        String msg = "升级统计结果：" + "总升级次数 = " + upgradeCount + "  失败次数 = " + failCount;
        Logger.t(logTag).d(msg);
        int passedTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
        msg = "升级成功 耗时 " + passedTime + " s 重发包数 " + resendCount;
        Logger.t(logTag).d(msg);
        notifyProgress(100);
        updateStepStatus(OtaStepStatus.OTA_STEP_TRANSPORT_END);
        handler.postDelayed(reconnectTask, 50 * 1000);
        // Bluetooth-off and ACL events no longer trigger retries once the transfer has ended.
        unregisterStateReceiver();
        reconnectCount = 0;
    }

    /**
     * Only reports the TRANSPORT_END_RECONNECT_DMA step; onTransportEnd and onReconnect can queue
     * it several times, and removeCallbacks in onReconnectAfterOta drops every pending copy.
     */
    protected Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            updateStepStatus(OtaStepStatus.OTA_STEP_TRANSPORT_END_RECONNECT_DMA);
        }
    };

    protected void onReconnectAfterOta() {
        Logger.t(logTag).d("onReconnectAfterOta");
        // Cancels pending reconnectTask posts so the SUCCESS step is not followed by a reconnect
        // step.
        handler.removeCallbacks(reconnectTask);
        reconnectCount = 0;
        updateStepStatus(OtaStepStatus.OTA_STEP_SUCCESS);
    }

    // ota连接失败
    protected void onConnectFailed() {
        // Setting state 3 first also stops retryConnection from calling disconnectSpp on a link
        // that has already dropped.
        connectState = 3;
        Logger.t(logTag).i("onConnectFailed " + (System.currentTimeMillis() - startTime) / 1000);
        retryConnection();
        releaseOta();
        Logger.t(logTag).v("onSppConnectFailed");
    }

    /**
     * Called one second after the SPP link reports connected; it resets reconnectCount and hands
     * the package to the updater.
     */
    protected void onConnect() {
        connectState = 2;
        updateStepStatus(OtaStepStatus.OTA_STEP_SPP_CONNECTED);
        reconnectCount = 0;
        Logger.t(logTag).i("onConnected ");
        Logger.t(logTag).v("onSppConnected");
        sendOtaPackage();
    }

    /**
     * State 1 makes an early SPP drop count as a failure; the elapsed-time clock restarts here.
     */
    protected void onConnecting() {
        connectState = 1;
        updateStepStatus(OtaStepStatus.OTA_STEP_SPP_CONNECTING);
        Logger.t(logTag).i("onConnecting ");
        startTime = System.currentTimeMillis();
        Logger.t(logTag).v("onSppConnecting");
    }

    public SppOtaEngine(OtaActivity ota, String address, OtaListener otaListener) {
        // The string reaches the base as initParams, not as this.address, and dmaMode is fixed to
        // true.
        super(ota, address, true, otaListener);
        this.appContext = ota.getApplicationContext();
    }

    @Override
    public void startOta(String address, Channel channel, String binPath,
                         String productId, String version, boolean isXbu) {
        OtaStateEngine.INSTANCE.setOtaState(OtaStateEngine.OtaState.STATE_OTA_ING);
        packagePath = binPath;
        this.address = address;
        registerStateReceiver();
        sppConnection = createSppConnection(channel);
        sppConnection.setListener(sppListener);
        // The updater works on the SPP connection's stream, so the connection must exist at this
        // point, and startOta must run before startUpgrade or installForType3.
        mOtaUpdater = new b_2(sppConnection.getStream());
        mOtaUpdater.J(new b_2.c_2() {
            @Override
            public void b(int progress, int total) {
                // Ignores zero, negative and out-of-range values; the percentage uses integer
                // division before widening to float, so 37 of 200 gives 3700 / 200 = 18.
                if ((progress > 0) && (total > 0) && (progress <= total)) {
                    Logger.t(logTag).d("onUpdateProgress progress: "
                            + progress + " : total: " + total);
                    notifyProgress(progress * 100 / total);
                }
            }

            @Override
            public void a(int blockIndex, int errCount, byte[] data) {

            }

            @Override
            public void e(f.a.a.a.c_2 info) {

            }

            @Override
            public void c(int code, String msg) {
                SppOtaEngine.this.onError(code, msg);
            }

            @Override
            public void d(int status) {
                SppOtaEngine.this.onStatus(status);
            }
        });
    }

    /**
     * Returns upgradeDone rather than the base's destroyed flag; destroy sets both to true.
     */
    @Override
    public boolean isDestroyed() {
        return upgradeDone;
    }

    @Override
    public void startUpgrade() {
        // Resets progress and the elapsed-time clock; the work itself starts one second later in
        // scheduleUpgrade.
        notifyProgress(0);
        startTime = System.currentTimeMillis();
        scheduleUpgrade();
    }

    @Override
    public void destroy() {
        // Base cleanup runs first; then the receiver, the SPP connection and the updater are
        // released and connectState returns to 0.
        super.destroy();
        upgradeDone = true;
        updateStepStatus(OtaStepStatus.OTA_STEP_IDLE);
        connectState = 0;
        if (receiverRegistered) {
            appContext.unregisterReceiver(stateReceiver);
            receiverRegistered = false;
        }
        if (sppConnection != null) {
            sppConnection.release();
        }
        releaseOta();
    }

    @Override
    public String installForType3(String deviceAddress, File otaPackageFile, boolean isForceInstall) {
        // Uses the given file as the package and starts the SPP connection. It reports the write
        // as done to the listener that getListener returns for this address and returns
        // "upgrade_pending" at once; the transfer continues in the callbacks.
        packagePath = otaPackageFile.getPath();
        Logger.t(logTag).d("installSystem: " + packagePath);
        connectSpp();
        getListener(deviceAddress).onWriteDone(deviceAddress);
        return "upgrade_pending";
    }

    protected String getSppUuid() {
        // Well-known Bluetooth Serial Port Profile UUID; subclasses may override it, and it is
        // read when createSppConnection builds the connection.
        return "00001101-0000-1000-8000-00805F9B34FB";
    }

    /**
     * Public counterpart to registerStateReceiver; it does nothing when the receiver is not
     * registered.
     */
    public void unregisterStateReceiver() {
        if (receiverRegistered) {
            appContext.unregisterReceiver(stateReceiver);
            receiverRegistered = false;
        }
    }
}
