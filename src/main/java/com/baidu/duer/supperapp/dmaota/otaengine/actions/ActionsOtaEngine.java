/*
 * Runs a firmware update over a Bluetooth SPP or BLE link and reports its progress and outcome to
 * the OTA screen. startOta loads the part config from assets, registers for ACL-disconnect
 * broadcasts and opens the connection. The connection's onConnected callback builds the manager
 * and the updater, then startUpdate hands the updater an UpdateConfig whose callback feeds
 * progress and failure codes back into the engine. Every result is turned into a message for a
 * main-looper Handler, which reads the shared state field to pick the step or error shown. After
 * the transfer, a timed reconnect task waits for ConnectedAfterOtaEvent; destroy releases
 * everything in reverse order.
 */
package com.baidu.duer.supperapp.dmaota.otaengine.actions;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.c_2;
import com.actions.ibluz.manager.h_2;
import com.actions.ibluz.manager.i_2;
import com.actions.ibluz.manager.j_2;
import com.actions.ibluz.manager.k_2;
import com.actions.ibluz.manager.l;
import com.actions.ibluz.manager.m;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.superapp.ids.ResourceIds;
import com.baidu.duer.supperapp.dmaota.OtaListener;
import com.baidu.duer.supperapp.dmaota.OtaStateEngine;
import com.baidu.duer.supperapp.dmaota.event.ConnectedAfterOtaEvent;
import com.baidu.duer.supperapp.dmaota.otaengine.AbsOtaEngine;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;
import com.baidu.duer.supperapp.dmaota.ui.OtaActivity;

import app.bluetooth.device.SppConnection;
import app.bluetooth.device.SppDeviceFactory;
import app.ota.update.FrameSender;
import app.ota.update.OtaUpdater;
import app.ota.update.PartConfig;
import app.ota.update.UpdateCallback;
import app.ota.update.UpdateConfig;

import lib.common.core.app.util.HexUtil;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActionsOtaEngine extends AbsOtaEngine {

    /***********OTA update lib*******************/
    public OtaUpdater updater;
    /**
     * Holds one of the OTA_* screen states defined at the bottom. It is volatile so that a write
     * made on any thread is visible to the main-thread handler that switches on it.
     */
    protected volatile int state = IDLE;
    /**
     * Holds one of the CONNECT_STATE_* values. onPartProgress reads it so that only the first
     * progress report while CONNECTING calls onConnected.
     */
    protected volatile int connectState = CONNECT_STATE_NONE;
    protected int errorCode = ERROR_CODE_NONE;
    protected long resendCount = 0;
    protected int updateCount = 0;
    protected int failCount = 0;
    protected long startTime;
    /**
     * onReconnect allows this many scheduled retries. The sixth call gives up.
     */
    protected final int maxRetryCount = 5;
    protected int retryCount = 0;
    protected boolean destroyed = false;
    /**
     * Guards registerReceiver and unregisterReceiver so that the receiver is registered at most
     * once and never unregistered twice.
     */
    private boolean receiverRegistered;
    private BluzManager bluzManager;
    private PartConfig otaConfig;
    private SppConnection connection;
    private BluetoothDevice connectedDevice;
    private String address;
    private String mac;
    private Context context;
    /**
     * Runs on the main looper, so every UI notification and every reconnect timeout happens on the
     * main thread, whatever thread posted the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by sendProgress. The message object is an Integer percentage.
                case MESSAGE_UPDATE_PROCEED:
                    // 展现升级进度
                    int proceed = (int) msg.obj;
                    notifyProgress(proceed);
                    // onUpdateSuccess sets OTA_UPDATE_FINISH before it sends progress 100.
                    // Handling that progress message therefore switches the screen to the
                    // reconnect step.
                    if (state == OTA_UPDATE_FINISH) {
                        Logger.t("ActionsOtaEngine").i("传输完成，正在重连中");
                        // 传输完成后，界面上显示升级状态改为重连中
                        updateStepStatus(OtaStepStatus.OTA_STEP_TRANSPORT_END);
                        // Starts a 50-second timeout. If ConnectedAfterOtaEvent arrives first,
                        // onConnectSuccessfulAfterOta removes it. Otherwise reconnectTask marks
                        // the reconnect as failed.
                        handler.postDelayed(reconnectTask, 50 * 1000);
                        retryCount = 0;
                    }
                    break;
                case MESSAGE_UPDATE_MESSAGE:
                case MESSAGE_UPDATE_STATUS:
                    // The step is chosen from the current state field, not from the message text.
                    // For example, the ACL-disconnect receiver sets OTA_ACL_DISCONNECT and then
                    // sends text, and this switch shows the ACL error. States not listed here show
                    // nothing.
                    switch (state) {
                        case OTA_CHECK_VERSION_FAILED:
                            showError(ResourceIds.dma_ota_error_check_fw_version);
                            break;
                        case OTA_UPDATE_FINISH_AFTER:
                            updateStepStatus(OtaStepStatus.OTA_STEP_SUCCESS);
                            break;
                        case OTA_TRANSFER_FAILED:
                        case OTA_TRANSFER_ERROR:
                            showError(ResourceIds.dma_ota_transfer_fail);
                            break;
                        case OTA_PARTINFO_ERROR:
                            showError(ResourceIds.dma_ota_part_checksum_fail);
                            break;
                        case OTA_CONNECT_FAILED:
                            showError(ResourceIds.dma_ota_exchange_fail);
                            break;
                        case OTA_FILE_COMPATIBILITY_ERROR:
                            showError(ResourceIds.dma_ota_error_updating_same_version);
                            break;
                        case OTA_FILE_FILLSIZE_ERROR:
                            showError(ResourceIds.dma_ota_fw_too_large);
                            break;
                        case OTA_PARTSIZE_ERROR:
                            showError(ResourceIds.dma_ota_error_updating_different_module);
                            break;
                        case OTA_FINISH_CONNECT_FAILED:
                            showError(ResourceIds.dma_ota_finish_connect_fail);
                            break;
                        case OTA_RECONNECT:
                            showError(ResourceIds.dma_ota_reset_dialog_message);
                            break;
                        case OTA_ACL_DISCONNECT:
                            showError(ResourceIds.dma_ota_acl_disconnect);
                            break;
                        default:
                            break;
                    }
                    // Every text or status message ends here, including plain progress text from
                    // showMessage; the global OTA state is reset to idle only once the update is
                    // no longer running.
                    if (state != IDLE && state != OTA_REQUEST_UPDATE && state != OTA_UPDATE_FINISH) {
                        OtaStateEngine.INSTANCE.setOtaState(OtaStateEngine.OtaState.STATE_IDLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Registered only between startOta and the end of the update, or until destroy. The Bluetooth
     * on/off action is received but ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.t("ActionsOtaEngine").d("OTA onReceive::" + intent.getAction());
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // 监听手机蓝牙开关
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    // 监听手机设备进行蓝牙连接、断开
                    BluetoothDevice aclDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Ignores disconnects of any device other than the one being updated. The
                    // addresses are compared case-insensitively, and a null mac never matches.
                    if (aclDevice == null || !aclDevice.getAddress().equalsIgnoreCase(mac)) {
                        break;
                    }
                    state = OTA_ACL_DISCONNECT;
                    sendMessage("device acl has  disconnect");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set as the connection's listener in startOta. It ties the lifetime of the manager and the
     * updater to the link.
     */
    private SppConnection.ConnectionListener connectionListener = new SppConnection.ConnectionListener() {

        @Override
        public void onDisconnected(BluetoothDevice bluetoothDevice) {
            Logger.t("ActionsOtaEngine").i("onDisconnected");
            // 释放 updater
            releaseUpdater();
            releaseBluzManager();
        }

        @Override
        public void onConnected(BluetoothDevice bluetoothDevice) {
            Logger.t("ActionsOtaEngine").i("onConnected");
            connectedDevice = bluetoothDevice;

            // A later connect callback on the same connection returns here while the manager
            // exists, so it cannot build a second manager and updater.
            if (bluzManager != null) {
                return;
            }

            //创建蓝智管理类，操作耳机
            initBluzManager();

            // 连接之后初始化 updater
            initUpdater();
            startUpdate();
        }
    };
    /**
     * Posted 50 seconds after the transfer finishes, or 5 seconds later by each onReconnect. It
     * only updates the screen and does not reconnect by itself.
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            // 重连超时，通知界面
            state = OTA_RECONNECT_FAILED;
            updateStepStatus(OtaStepStatus.OTA_STEP_TRANSPORT_END_RECONNECT_DMA);
        }
    };


    /**
     * Delegates with an empty mac. startOta later supplies the real address.
     */
    public ActionsOtaEngine(OtaActivity activity, OtaListener listener) {
        this(activity, "", listener);
    }

    public ActionsOtaEngine(OtaActivity activity, String mac, OtaListener listener) {
        super(activity, mac, true, listener);
        // The receiver is registered on this application context, the assets are read from it and
        // the string resources are resolved through it.
        context = activity.getApplicationContext();
    }

    /**
     * Needs the connection from startOta. With no connection, the manager is left null, and
     * initUpdater would then have no manager to attach its data listener to.
     */
    private void initBluzManager() {
        if (connection == null) {
            bluzManager = null;
        } else {
            bluzManager = new BluzManager(context, connection, new l() {
                @Override
                public void a() {
                    Logger.t("ActionsOtaEngine").i("BluzManager onReady: ");
                    // The manager may have been released, on disconnect or destroy, before this
                    // callback runs, so it returns instead of configuring a null manager.
                    if(bluzManager == null) {
                        return;
                    }
                    bluzManager.e0();
                    bluzManager.Y(false);
                    // The listeners set here only log events. The dialog listener answers each
                    // dialog through its handle.
                    bluzManager.d0(new m() {
                        @Override
                        public void a(int type, int id, c_2 handle) {
                            Logger.t("ActionsOtaEngine").v("onDialog show:::" + id);
                            handle.a(5);
                        }

                        @Override
                        public void b(int messageId) {
                            Logger.t("ActionsOtaEngine").d("messageId::" + messageId);
                        }

                        @Override
                        public void onCancel() {
                            Logger.t("ActionsOtaEngine").v("onCancel");
                        }
                    });

                    bluzManager.c0(new k_2() {
                        @Override
                        public void a(boolean uhost) {
                            //U盘音乐插入/变化
                            Logger.t("ActionsOtaEngine").d("onUhostChanged::" + uhost);
                        }

                        @Override
                        public void b(boolean usbSound) {
                            //USB MIC音乐插入/变化
                            Logger.t("ActionsOtaEngine").d("onUSBSoundChanged::" + usbSound);
                        }

                        @Override
                        public void c(boolean lineIn) {
                            //L/R音乐插入/变化
                            Logger.t("ActionsOtaEngine").d("onLineinChanged::" + lineIn);
                        }

                        @Override
                        public void d(boolean card) {
                            //SD卡音乐插入/变化
                            Logger.t("ActionsOtaEngine").d("onCardChanged::" + card);
                        }
                    });

                    bluzManager.b0(new j_2() {
                        @Override
                        public void a(int eq) {
                            Logger.t("ActionsOtaEngine").v("onEQChanged = " + eq);
                        }

                        @Override
                        public void b(int volume, boolean mute) {
                            Logger.t("ActionsOtaEngine").d("onVolumeChanged::volume：：" + volume + "---" + "mute--" + mute);

                        }

                        @Override
                        public void c(int mode) {
                            Logger.t("ActionsOtaEngine").v("onModeChanged = " + mode);
                        }

                        @Override
                        public void d(int battery, boolean enough) {
                            if (battery == 0 && !enough) {
                                Logger.t("ActionsOtaEngine").d("onBatteryChanged ::LowBattery");
                            }
                            Logger.t("ActionsOtaEngine").d("onBatteryChanged :battery===" + battery);
                        }
                    });

                    bluzManager.a0(new i_2() {
                        @Override
                        public void a(int mode) {
                            Logger.t("ActionsOtaEngine").d("onDAEModeChanged() called with: daeMode = [" + mode + "]");
                        }

                        @Override
                        public void b(byte option) {
                            Logger.t("ActionsOtaEngine").d("onDAEOptionChanged() called with: daeOption = [" + option + "]");
                        }
                    });
                }
            });
        }
    }

    /**
     * Each frame the updater produces is logged as hex and passed to the manager. If the manager
     * has already been released, the frame is dropped silently.
     */
    private FrameSender createOtaSender() {
        return new FrameSender() {
            @Override
            public void send(byte[] data) {
                Logger.t("ActionsOtaEngine").i("onSend " + HexUtil.toHex(data));
                if (bluzManager != null) {
                    bluzManager.X(data);
                }
            }
        };
    }

    /**
     * 升级文件是否兼容配置
     */
    private void loadOtaConfig() {
        // A missing or unreadable OTA.xml is only logged. otaConfig then keeps its previous value,
        // which is null on the first run, and that value is still passed to setPartConfig.
        InputStream is = null;
        try {
            AssetManager assets = context.getAssets();
            is = assets.open("OTA.xml");

            //工具类，封装了升级文件兼容性配置
            otaConfig = new PartConfig(is);
        } catch (IOException e) {
            Logger.e(e, e.getMessage());
        } catch (Exception e) {
            Logger.e(e, "get exception here");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.e(e, e.getMessage());
                }
            }
        }

    }

    /**
     * 通知界面当前步骤状态，参数未使用
     *
     * @param stringResId 错误内容的字符串资源
     */
    private void showError(final int stringResId) {
        // Forwards the inherited stepStatus field unchanged.
        notifyStep(stepStatus);
    }

    /**
     * 处理升级失败的情况
     */
    private void handleUpdateFailure(int error) {
        // Both counters grow on each failure. onUpdateSuccess later reports them as totals.
        ++updateCount;
        ++failCount;
        // 将升级库返回的错误码转换为界面状态
        switch (error) {
            case 1:
                state = OTA_FILE_FILLSIZE_ERROR;
                break;
            case 2:
                state = OTA_RECONNECT;
                break;
            case 3:
                state = OTA_MCU_SYSTEM_ERROR;
                break;
            case 4:
                state = OTA_PARTINFO_ERROR;
                break;
            case 5:
                state = OTA_FILE_COMPATIBILITY_ERROR;
                break;
            case 6:
                state = OTA_PARTSIZE_ERROR;
                break;
            case 7:
                state = OTA_CHECK_VERSION_FAILED;
                break;
            case 153:
                state = OTA_TRANSFER_FAILED;
                break;
            // An unlisted code leaves state as it was, so the handler shows whatever step matches
            // the earlier state.
            default:
                break;
        }
        // Whole seconds since startTime. For example, a failure 95,400 ms after the start logs 95
        // s.
        int mUseTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
        Logger.t("ActionsOtaEngine").d("升级失败 耗时 " + mUseTime + " s" + " 重发包数 " + resendCount);
        postStatus("升级失败 耗时 " + mUseTime + " s");
        // Clearing the retry count and the receiver ends this run. A later ACL disconnect no
        // longer overrides the failure state.
        retryCount = 0;
        unregisterReceiver();
    }

    /**
     * 注册广播接收端
     */
    private void registerReceiver() {
        // Calling this again, for example from a second startOta, is a no-op while the receiver is
        // still registered.
        if (receiverRegistered) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        context.registerReceiver(receiver, intentFilter);
        receiverRegistered = true;
    }

    /**
     * Clears the listener before the manager is torn down, then nulls the field. Callbacks and the
     * sender check that field for null.
     */
    private void releaseBluzManager() {
        if(bluzManager != null) {
            bluzManager.b0(null);
            bluzManager.W();
            bluzManager = null;
        }
    }

    private void releaseUpdater() {
        Logger.t("ActionsOtaEngine").i("releaseOta");
        if (updater == null) {
            return;
        }

        // Stops the updater's timeout before the reference is dropped, so the timeout does not
        // fire for an update that is gone.
        updater.stopTimeout();
        updater = null;
    }

    private void startUpdate() {
        UpdateConfig.UpdateBuilder updateBuilder = new UpdateConfig.UpdateBuilder();
        try {
            // With a null or empty path, no firmware path is set on the builder.
            if (address != null && address.length() > 0) {
                updateBuilder.setFirmwarePath(address);
            }
            updateBuilder.setCallback(new UpdateCallback() {
                @Override
                public void onComplete() {
                    // 升级成功
                    onUpdateSuccess();
                    startUpdater();
                }

                @Override
                public void onStateChanged(int error) {

                    Logger.t("ActionsOtaEngine").d("onUpdateError:::" + error);
                    handleUpdateFailure(error);
                }

                @Override
                public void onPartProgress(int index, int total, int allPkgSize) {
                    // The first progress report proves the link works, so the connect state moves
                    // from CONNECTING to CONNECTED once. Later reports skip this because the state
                    // is no longer CONNECTING.
                    if(connectState == CONNECT_STATE_CONNECTING) {
                        onConnected();
                    }

                    if (total > 0) {
                        // Integer percentage. Index 3 of 12 gives 25. A total of zero is skipped
                        // to avoid division by zero.
                        sendProgress(index * 100 / total);
                    }
                }
            });
            //设置OTA配置文件
            //如需要升级配置文件，请修改assets目录下的 OTA.xml 文件
            updateBuilder.setPartConfig(otaConfig);
            // The update is started before onConnecting records startTime, so the elapsed time is
            // measured from just after this call.
            UpdateConfig update = updateBuilder.build();
            setUpdateTask(update);
            onConnecting();
        } catch (Exception e) {
            // Any failure while building or starting the update is shown as a connect failure, and
            // the updater, if one exists, is suspended.
            Logger.t("ActionsOtaEngine").d("startUpdate", e);
            onConnectFailed();
            stopUpdater();
        }
    }

    public void startUpdater() {
        if (updater != null) {
            updater.cancelUpdate();
        }
    }

    /**
     * Created lazily and cached. A later call with a different channel type returns the connection
     * that already exists.
     */
    public SppConnection getConnection(Channel connType) {

        if (connection == null) {
            //BLE 类型升级时使用BLE连接，其他类型使用SPP连接
            if (Channel.BLE.equals(connType)) {
                connection = SppDeviceFactory.createDevice(context, "BLE");
            } else {
                connection = SppDeviceFactory.createSppDevice(context);
            }
        }

        return connection;
    }

    /**
     * Does nothing if an updater already exists. It relies on bluzManager having just been created
     * by initBluzManager.
     */
    public void initUpdater() {
        if (updater == null) {
            updater = new OtaUpdater(context, createOtaSender());

            //注意：收到的数据通知updater来处理
            bluzManager.Z(new h_2() {
                @Override
                public void a(byte[] data) {
                    // Every byte array the manager delivers is passed straight to the updater,
                    // which pairs the device's replies with the frames sent by createOtaSender.
                    updater.onDataReceived(data);
                }
            });
        }
    }

    /**
     * The elapsed time logged here is in whole seconds since the last onConnecting or
     * startUpgrade.
     */
    protected void onConnectFailed() {
        connectState = CONNECT_STATE_FAILED;
        Logger.t("ActionsOtaEngine").d("onConnectFailed " + (System.currentTimeMillis() - startTime) / 1000);
        showMessage(ResourceIds.dma_ota_connect_failed);
    }

    /**
     * Leads the handler to show the finish-connect failure and then to reset the global OTA state
     * to idle.
     */
    protected void onConnectFailedAfterOta() {
        Logger.t("ActionsOtaEngine").i("onConnectFailedAfterOta");
        retryCount = 0;
        state = OTA_FINISH_CONNECT_FAILED;
        postStatus(context.getString(ResourceIds.dma_ota_update_finish));
    }

    /**
     * Resets the retry counter so that a later reconnect cycle starts counting again from zero.
     */
    protected void onConnected() {
        connectState = CONNECT_STATE_CONNECTED;
        retryCount = 0;
        Logger.t("ActionsOtaEngine").d("onConnected ");
        showMessage(ResourceIds.dma_ota_connected);
    }

    protected void onConnecting() {
        connectState = CONNECT_STATE_CONNECTING;
        Logger.t("ActionsOtaEngine").d("onConnecting ");
        // The failure and success durations are measured from this moment.
        startTime = System.currentTimeMillis();
        showMessage(ResourceIds.dma_ota_connecting_device);
    }

    protected void onUpdateSuccess() {
        ++updateCount;
        postStatus("升级统计结果：总升级次数 = " + updateCount + "  失败次数 = " + failCount);
        int mUseTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
        String msg = "升级成功 耗时 " + mUseTime + " s 重发包数 " + resendCount;
        Logger.t("ActionsOtaEngine").d(msg);
        // Set before sendMessage and sendProgress so that the handler treats the coming progress
        // message as the end of the transfer. The status message posted first sees the previous
        // state.
        state = OTA_UPDATE_FINISH;
        sendMessage(msg);
        sendProgress(100);
        unregisterReceiver();
    }

    /**
     * Ignored if no updater exists yet, for example if startUpgrade runs before the connection
     * callback.
     */
    public void setUpdateTask(UpdateConfig update) {
        if (updater != null) {
            updater.startUpdate(update);
        }
    }

    public void stopUpdater() {
        if (updater != null) {
            updater.suspendUpdate();
        }
    }

    /**
     * Safe to call repeatedly. The flag makes every call after the first a no-op.
     */
    public void unregisterReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    @Override
    public boolean isSppSupported() {
        return true;
    }

    @Override
    public void startOta(String mac, Channel connType, String filePath,
                         String param1, String param2, boolean ota) {
        // The global state is set to in-progress first. The handler sets it back to idle when any
        // message arrives while the state is not IDLE, OTA_REQUEST_UPDATE or OTA_UPDATE_FINISH.
        OtaStateEngine.INSTANCE.setOtaState(OtaStateEngine.OtaState.STATE_OTA_ING);

        this.address = filePath;
        this.mac = mac;
        //加载配置文件
        loadOtaConfig();
        //注册广播接收端
        registerReceiver();
        //新建SPP 连接
        connection = getConnection(connType);
        // The listener must be set before connect, or the onConnected callback that builds the
        // manager and the updater would be missed.
        connection.setListener(connectionListener);

        // Only BLE connects here, to the device resolved from mac. Other channels get the
        // connection object but no connect call in this method.
        if (Channel.BLE.equals(connType)) {
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
            connection.connect(device);
        }
    }

    /**
     * The resource id is resolved to text immediately. The handler shows a step based on state,
     * not on this text.
     */
    protected void showMessage(final int id) {
        sendMessage(context.getString(id));
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    protected void sendMessage(String message) {
        Message msg = handler.obtainMessage(MESSAGE_UPDATE_MESSAGE);
        msg.obj = message;
        handler.sendMessage(msg);
    }

    @Override
    public void startUpgrade() {
        // OTA_REQUEST_UPDATE is one of the states that keep the handler from resetting the global
        // OTA state to idle while messages flow.
        state = OTA_REQUEST_UPDATE;
        sendProgress(0);
        startTime = System.currentTimeMillis();
        startUpdate();
    }

    protected void sendProgress(int proceed) {
        Message msg = handler.obtainMessage(MESSAGE_UPDATE_PROCEED);
        msg.obj = proceed;
        handler.sendMessage(msg);
    }

    protected void postStatus(String message) {
        Message msg = handler.obtainMessage(MESSAGE_UPDATE_STATUS);
        msg.obj = message;
        handler.sendMessage(msg);
    }

    @Override
    public void destroy() {
        // The reconnect timeout is removed first, then the updater is suspended before it is
        // released, and the manager is torn down before the link is closed.
        super.destroy();
        destroyed = true;
        state = IDLE;
        connectState = CONNECT_STATE_NONE;
        handler.removeCallbacks(reconnectTask);
        stopUpdater();
        releaseUpdater();
        releaseBluzManager();
        // Disconnects only if a device was ever reported as connected.
        if (connection != null && connectedDevice != null) {
            connection.disconnect(connectedDevice);
        }
        unregisterReceiver();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectSuccessfulAfterOta(ConnectedAfterOtaEvent event) {
        Logger.t("ActionsOtaEngine").i("onConnectSuccessfulAfterOta");
        // Cancels the pending reconnect timeout so that it cannot overwrite the success state set
        // next.
        handler.removeCallbacks(reconnectTask);
        retryCount = 0;
        state = OTA_UPDATE_FINISH_AFTER;
        postStatus(context.getString(ResourceIds.dma_ota_update_finish));
    }

    @Override
    protected void onReconnect() {
        // With maxRetryCount 5, calls 1 through 5 each post reconnectTask after 5 s. The sixth
        // call takes the failure path instead.
        retryCount++;

        if (retryCount > maxRetryCount) {
            onConnectFailedAfterOta();
        } else {
            handler.postDelayed(reconnectTask, 5 * 1000);
        }
    }

    /****************************OTA STEP STATUS**************************************/
    /**
     * 界面状态
     */
    private static final int IDLE = 0;
    /**
     * Screen states stored in state. The handler and the failure mapping compare only these
     * values, so each one must stay distinct.
     */
    private static final int OTA_REQUEST_UPDATE = 5;
    private static final int OTA_PARTINFO_ERROR = 9;
    private static final int OTA_FILE_COMPATIBILITY_ERROR = 11;//文件兼容性错误
    private static final int OTA_UPDATE_FINISH = 13;
    private static final int OTA_TRANSFER_FAILED = 10;
    private static final int OTA_CONNECT_FAILED = 4;
    private static final int OTA_TRANSFER_ERROR = 12;
    private static final int OTA_RECONNECT_FAILED = 14;
    private static final int OTA_FINISH_CONNECT_FAILED = 15;
    private static final int OTA_UPDATE_FINISH_AFTER = 16;
    private static final int OTA_FILE_FILLSIZE_ERROR = 7;
    private static final int OTA_PARTSIZE_ERROR = 17;
    private static final int OTA_CHECK_VERSION_FAILED = 18;
    private static final int OTA_RECONNECT = 6;
    private static final int OTA_MCU_SYSTEM_ERROR = 8;
    private static final int OTA_ACL_DISCONNECT = 19;
    /**
     * Values of connectState, kept apart from the screen states because they are held in a
     * separate field.
     */
    private static final int CONNECT_STATE_NONE = 0;
    private static final int CONNECT_STATE_CONNECTING = 1;
    private static final int CONNECT_STATE_CONNECTED = 2;
    private static final int CONNECT_STATE_FAILED = 3;
    private static final int ERROR_CODE_NONE = 0;
    /***************************** MESSAGEs for handler ***********************************/
    private static final int MESSAGE_UPDATE_MESSAGE = 0;
    /**
     * Handler message ids. MESSAGE_UPDATE_MESSAGE and MESSAGE_UPDATE_STATUS share one branch,
     * while progress has its own.
     */
    private static final int MESSAGE_UPDATE_PROCEED = 1;
    private static final int MESSAGE_UPDATE_STATUS = 3;
}
