/*
 * Drives a firmware update for a two-earbud device and then confirms the update took effect.
 * startOta must run before startUpgrade. It picks a transport based on the OTA mode, configures it
 * with the file and packet size, and registers a bond-state receiver. startUpgrade then connects
 * the transport after a delay. Transport callbacks arrive through otaStatusListener and lead to
 * onConnected, onOtaOver or onOtaFailed. After the transfer, a 50-second reconnect fallback waits
 * for ConnectedAfterOtaEvent; for TWS devices, the left and right firmware versions are then
 * polled until they match. The retry counters, stepStatus and the handler are shared across all of
 * these paths.
 */
package com.baidu.duer.supperapp.dmaota.otaengine.tws2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.superapp.core.device.bean.ProductResult.OtaMode;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;
import com.baidu.duer.supperapp.dmaota.OtaListener;
import com.baidu.duer.supperapp.dmaota.OtaStateEngine;
import com.baidu.duer.supperapp.dmaota.OtaStateEngine.OtaState;
import com.baidu.duer.supperapp.dmaota.event.ConnectedAfterOtaEvent;
import com.baidu.duer.supperapp.dmaota.event.OtaEvent;
import com.baidu.duer.supperapp.dmaota.otaengine.AbsOtaEngine;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;
import com.baidu.duer.supperapp.dmaota.otaengine.bluetooth.spp.AbstractOtaTransport;
import com.baidu.duer.supperapp.dmaota.otaengine.bluetooth.spp.BesOtaTransport;
import com.baidu.duer.supperapp.dmaota.otaengine.bluetooth.spp.DmaOtaTransport;
import com.baidu.duer.supperapp.dmaota.otaengine.bluetooth.spp.SppOtaEngine;
import com.baidu.duer.supperapp.dmaota.xbu.UpgradeCallback;
import com.baidu.duer.supperapp.dmaota.xbu.XbuSdkHelper;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * TWS耳机OTA引擎: 传输固件后等待DMA重连, 并校验左右耳版本.
 */
public class TwsBesOtaEngine extends AbsOtaEngine {
    /**
     * onReconnect increments reconnectCount first and fails only once it exceeds this limit. Calls
     * one to five reschedule a retry, and the sixth call ends the attempt.
     */
    protected final int maxRetryTimes = 5;
    protected int reconnectCount = 0;
    /**
     * A new transport is created on every startOta, and destroy releases it. startTransfer and
     * installForType3 use it without a null check, so startOta must have run first.
     */
    protected AbstractOtaTransport transportEngine;

    private Context appContext;
    protected int connectRetryCount = 0;
    protected long resendPacketCount = 0;
    protected int transferRetryCount = 0;
    protected int checkRetryCount = 0;
    /**
     * Incremented by both onOtaFailed and onOtaOver; failedOtaCount is incremented only by
     * onOtaFailed. Neither counter is ever reset, so both keep counting for the engine's whole
     * lifetime.
     */
    protected int totalOtaCount = 0;
    protected int failedOtaCount = 0;
    /**
     * Set in onConnecting and used for the duration in the logs. The logs use integer division by
     * 1000, so an elapsed time of 93500 ms is logged as 93 s.
     */
    protected long connectStartTime;
    protected String binPath;
    /**
     * Registration and unregistration both check this flag. Android's unregisterReceiver throws
     * for a receiver that is not registered, so the flag prevents that.
     */
    private boolean receiverRegistered;
    private String deviceAddress;
    /**
     * Number of left/right version checks done after reconnecting. startOta resets it, and
     * postCheckSuccess stops checking once it reaches 5.
     */
    private int postCheckCount;
    private OtaMode otaMode;

    public TwsBesOtaEngine(Context context, String deviceAddress, boolean dmaMode,
                           OtaMode otaMode, OtaListener otaListener) {
        super(context.getApplicationContext(), deviceAddress, dmaMode, otaListener);
        // unregisterReceiver must be called on the same Context that registered the receiver, so
        // this single application context is kept for both calls.
        appContext = context.getApplicationContext();
        this.otaMode = otaMode;
    }

    protected int getPacketSize() {
        // DMA mode uses 611-byte packets; every other mode uses 256 bytes. startOta passes this
        // value to the transport through initConfig.
        return dmaMode ? 611 : 256;
    }

    /**
     * Runs when the transport reports OTA_STEP_SPP_CONNECTED. In DMA mode with a TWS device
     * selected, it sends the OTA-mode command, and for TWSCOMMON_TTS it also sends the TTS
     * transfer state. The ACK callbacks only log, so nothing waits for them.
     */
    protected void onConnected() {
        reconnectCount = 0;
        com.orhanobut.logger.Logger.t("TwsBesOtaEngine").d("onConnected ");
        if (dmaMode && device.isTwsSelected()) {
            DmaOtaManager dmaOtaManager = DmaOtaManager.INSTANCE;
            // If there is no current DMA device value, both commands are skipped without any
            // report.
            if (dmaOtaManager.getDmaDeviceValue() != null) {
                dmaOtaManager.getDmaDeviceValue()
                        .sendOtaMode(true, new IDmaRequestCmdCallback() {
                            @Override
                            public void callback(BasePayload basePayload) {
                                Logger.t("TwsBesOtaEngine").i("sendOtaMode:: callback ACK!");
                            }
                        });
                if (otaMode == OtaMode.TWSCOMMON_TTS) {
                    dmaOtaManager.getDmaDeviceValue().getDataGateway()
                            .setState(FeatureBooleanType.ENTER_TTS_TRANSFER_MODE, true, new IDmaRequestCmdCallback() {
                                @Override
                                public void callback(BasePayload basePayload) {
                                    Logger.t("TwsBesOtaEngine")
                                            .i("sendTTSTransferMode:: TWSCOMMON_TTS callback ACK!");
                                }
                            });
                }
            }
        }
    }

    protected void onConnecting() {
        com.orhanobut.logger.Logger.t("TwsBesOtaEngine").d("onConnecting ");
        connectStartTime = System.currentTimeMillis();

    }

    protected void notifyOtaSuccess() {
        updateStepStatus(OtaStepStatus.OTA_STEP_SUCCESS);
    }

    /**
     * Ends the attempt as failed. It reports the last stepStatus through notifyStep, stops bond
     * monitoring and clears every retry counter. It then returns OtaStateEngine to STATE_IDLE,
     * undoing the STATE_OTA_ING that startOta set.
     */
    protected void onOtaFailed() {
        totalOtaCount++;
        failedOtaCount++;

        String logMsg = "升级失败" + " 耗时" + " " + (int)((System.currentTimeMillis() - connectStartTime) / 1000)
                + " s" + " 重发包数" + " " + resendPacketCount;
        Logger.t("TwsBesOtaEngine").d("onOtaFailed:" + logMsg);
        com.orhanobut.logger.Logger.t("TwsBesOtaEngine").d(logMsg);
        notifyStep(stepStatus);
        unregisterBondReceiver();

        reconnectCount = 0;
        transferRetryCount = 0;
        checkRetryCount = 0;
        connectRetryCount = 0;

        OtaStateEngine.INSTANCE.updateOtaState(dmaMode, OtaState.STATE_IDLE);
    }

    /**
     * Runs on OTA_STEP_TRANSPORT_END, when the transfer is complete but not yet verified. It sets
     * progress to 100 and schedules reconnectRunnable for 50 s later. If ConnectedAfterOtaEvent
     * arrives before then, reconectDmaAfterOta cancels that runnable.
     */
    protected void onOtaOver() {
        totalOtaCount++;

        String c = "升级统计结果：总升级次数 = " + totalOtaCount + "  失败次数 = " + failedOtaCount;
        Logger.t("TwsBesOtaEngine").i("onOtaOver:" + c);
        String logMsg = "升级成功" + " 耗时" + " " + (int)((System.currentTimeMillis() - connectStartTime) / 1000)
                + " s" + " 重发包数" + " " + resendPacketCount;
        com.orhanobut.logger.Logger.t("TwsBesOtaEngine").d(logMsg);

        Logger.t("TwsBesOtaEngine").i("onOtaOver:" + logMsg);

        notifyProgress(100);
        Logger.t("TwsBesOtaEngine").i("传输完成，正在重连中");
        unregisterBondReceiver();
        handler.postDelayed(reconnectRunnable, 50 * 1000);

        reconnectCount = 0;
        transferRetryCount = 0;
        checkRetryCount = 0;
        connectRetryCount = 0;
    }

    /**
     * Both versions must be non-empty and equal, ignoring case. For example, "1.2.3" and "1.2.3"
     * match, but an empty left version fails even when the right version is set.
     */
    private boolean isFirmwareVersionSame() {
        String rightVersion = device.getTwsRightFirmwareVersion();
        String leftVersion = device.getTwsLeftFirmwareVersion();
        return (!TextUtils.isEmpty(rightVersion)) && (!TextUtils.isEmpty(leftVersion))
                && rightVersion.equalsIgnoreCase(leftVersion);
    }

    /**
     * Waits 0 ms for TWSCOMMON_TTS and 5000 ms in every other mode, then resets progress to 0. If
     * binPath is empty, it starts an upgrade through XbuSdkHelper, and a failure reports the
     * current stepStatus. Otherwise it connects the prepared transport.
     */
    protected void startTransfer() {
        if (dmaMode) {
            // 发送升级信号
            EventBus.getDefault().post(new OtaEvent());
        }
        int delayTime;
        if (otaMode == OtaMode.TWSCOMMON_TTS) {
            delayTime = 0;
        } else {
            delayTime = 5000;
        }

        // The delayed start is posted to the handler, so destroy's removeCallbacksAndMessages
        // cancels it if it has not run yet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyProgress(0);
                if (TextUtils.isEmpty(binPath)) {
                    updateStepStatus(OtaStepStatus.OTA_STEP_GET_BIN_PATH);
                    XbuSdkHelper.getInstance().startUpgrade(new UpgradeCallback() {
                        @Override
                        public void onFail(String message) {
                            Logger.t("TwsBesOtaEngine").d("xbu_upgrade onFail::" + message);
                            notifyStep(stepStatus);
                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                } else {
                    transportEngine.connect();
                }
            }
        }, delayTime);
    }

    @Override
    public boolean isSppSupported() {
        return false;
    }

    /**
     * Unregisters the receiver. A second call does nothing, because the flag is cleared on the
     * first call.
     */
    public void unregisterBondReceiver() {
        if (receiverRegistered) {
            appContext.unregisterReceiver(bondStateReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Prepares the update without starting it. It releases any earlier transport and creates a new
     * one based on otaMode: DmaOtaTransport for TWSCOMMON, SppOtaEngine for TWSCOMMON_TTS and
     * BesOtaTransport for every other mode. It then configures the transport, records the address
     * and file path, resets postCheckCount and registers the bond receiver.
     */
    @Override
    public void startOta(String targetNodeForOta, Channel channel, String filePath,
                         String binVersion, String fileName, boolean thirdNeedWork) {
        OtaStateEngine.INSTANCE.updateOtaState(dmaMode, OtaState.STATE_OTA_ING);

        if (null != transportEngine) {
            transportEngine.release();
        }
        if (otaMode == OtaMode.TWSCOMMON) {
            transportEngine = new DmaOtaTransport(appContext, otaStatusListener, binVersion);
        } else if (otaMode == OtaMode.TWSCOMMON_TTS) {
            transportEngine = new SppOtaEngine(appContext, otaStatusListener, binVersion);
        } else {
            transportEngine = new BesOtaTransport(appContext, otaStatusListener);
        }
        transportEngine.initConfig(targetNodeForOta, filePath, binVersion, thirdNeedWork, getPacketSize());
        // The transport is asked to reboot the device after the transfer only in DMA mode.
        transportEngine.setRebootOnFinish(this.dmaMode);
        transportEngine.setOtaMode(otaMode);
        // onBondStateChanged upper-cases this address before comparing, so a lowercase address
        // passed in still matches bond events.
        this.deviceAddress = targetNodeForOta;
        this.binPath = filePath;
        postCheckCount = 0;

        Logger.t("TwsBesOtaEngine").i("initConfig mBinVersion: " + binVersion);
        registerBondReceiver();
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void startUpgrade() {
        Logger.t("TwsBesOtaEngine").i("startOta");
        updateStepStatus(OtaStepStatus.OTA_STEP_GET_BIN_PATH);
        startTransfer();
    }

    /**
     * Besides releasing the transport and the receiver, it clears every pending handler task. This
     * stops a queued transfer start, the reconnect fallback and any version checks still
     * scheduled.
     */
    @Override
    public void destroy() {
        super.destroy();
        destroyed = true;
        updateStepStatus(OtaStepStatus.OTA_STEP_IDLE);
        if (null != transportEngine) {
            transportEngine.release();
            transportEngine = null;
        }

        if (receiverRegistered) {
            appContext.unregisterReceiver(bondStateReceiver);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Switches the transport to the given firmware file and connects. It reports write-done for
     * the location at once and returns "upgrade_pending"; the real outcome arrives later through
     * otaStatusListener.
     */
    @Override
    public String installForType3(String location, File fw, boolean isFactoryFw) {
        String filePath = fw.getPath();
        transportEngine.setFilePath(filePath);
        transportEngine.connect();
        Logger.t("TwsBesOtaEngine").i("installSystem: " + filePath);
        getListener(location).onWriteDone(location);
        return "upgrade_pending";
    }

    /**
     * Only bond-state changes are handled; adapter state changes, which are also in the filter,
     * fall to the default case. If the bond-state extra is missing, the state defaults to
     * BOND_NONE, which is treated as unbonding.
     */
    private BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.t("TwsBesOtaEngine").d("OTA" + " onReceive::" + intent.getAction());
            String action = intent.getAction();
            switch (action) {
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    onBondStateChanged(
                            device,
                            intent.getIntExtra(
                                    BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE
                            ));
                    break;
                default:
                    break;
            }
        }
    };

    private void onBonded() {
    }

    /**
     * Losing the bond with the target device reports the current stepStatus.
     */
    private void onUnbonded() {
        notifyStep(stepStatus);
    }

    private void onConnectFailedAfterOta() {
        Logger.t("TwsBesOtaEngine").i("onConnectFailedAfterOta");
        reconnectCount = 0;
        transferRetryCount = 0;
        checkRetryCount = 0;
        connectRetryCount = 0;
        onOtaFailed();
    }

    /**
     * Android reports device addresses in upper case, so deviceAddress is upper-cased with
     * Locale.US before the comparison. States other than BONDED and NONE, such as BOND_BONDING,
     * are ignored.
     */
    private void onBondStateChanged(BluetoothDevice aDevice, int state) {

        if (!aDevice.getAddress().equals(deviceAddress.toUpperCase(Locale.US))) {
            return;
        }

        if (state == BluetoothDevice.BOND_BONDED) {
            onBonded();
        } else if (state == BluetoothDevice.BOND_NONE) {
            onUnbonded();
        }
    }

    /**
     * EventBus delivers this on the main thread. It cancels the 50-second fallback and resets the
     * counters. For a TWS device it then checks that both earbuds report the same version; any
     * other device succeeds at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reconectDmaAfterOta(ConnectedAfterOtaEvent connectedAfterOtaEvent) {
        Logger.t("TwsBesOtaEngine").i("onConnectSuccessfulAfterOta");
        handler.removeCallbacks(reconnectRunnable);
        reconnectCount = 0;
        transferRetryCount = 0;
        checkRetryCount = 0;
        connectRetryCount = 0;

        DmaOtaManager.INSTANCE.getDmaDeviceValue();
        if (device.isTwsSelected()) {
            Logger.t("TwsBesOtaEngine").i("postCheckSuccess");
            updateStepStatus(OtaStepStatus.OTA_STEP_CHECK_LEFT_RIGHT_VERSION);
            postCheckSuccess();
        } else {
            updateStepStatus(OtaStepStatus.OTA_STEP_SUCCESS);
            notifyOtaSuccess();
        }
    }

    /**
     * Checks run one second apart. With versions that never match, the calls at counts 0 to 4 each
     * schedule another check. The sixth call sees count 5 and fails through onOtaFailed. A match
     * reports success and schedules nothing further.
     */
    private void postCheckSuccess() {
        if (postCheckCount < 5) {
            if (isFirmwareVersionSame()) {
                Logger.t("TwsBesOtaEngine").i("postCheckSuccess:: Success");
                notifyOtaSuccess();
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        postCheckSuccess();
                    }
                }, 1000);
                Logger.t("TwsBesOtaEngine").i("postCheckSuccess:: checkOtaTime:" + postCheckCount);
            }
            postCheckCount++;
        } else {
            onOtaFailed();
            Logger.t("TwsBesOtaEngine").i("postCheckSuccess:: time out");
        }
    }

    /**
     * With maxRetryTimes 5, calls one to five each retry after 5 s. The sixth call ends the
     * attempt through onConnectFailedAfterOta.
     */
    @Override
    protected void onReconnect() {
        Logger.t("TwsBesOtaEngine").i("reconectDmaAfterOta:");
        reconnectCount++;
        if (reconnectCount > maxRetryTimes) {
            onConnectFailedAfterOta();
        } else {
            handler.postDelayed(reconnectRunnable, 5000);
        }
    }

    /**
     * Only moves the step to OTA_STEP_TRANSPORT_END_RECONNECT_DMA. onOtaOver posts it after 50 s,
     * and onReconnect posts it again after 5 s.
     */
    protected Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            updateStepStatus(OtaStepStatus.OTA_STEP_TRANSPORT_END_RECONNECT_DMA);
        }
    };

    private void registerBondReceiver() {
        if (receiverRegistered) {
            return;
        }

        IntentFilter f = new IntentFilter();
        f.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        f.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        appContext.registerReceiver(bondStateReceiver, f);
        receiverRegistered = true;
    }

    /**
     * Connects the transport's reports to this engine. Any onStepStarted report is stored as
     * stepStatus and handled as a failure. onStepFinished sends three specific steps to their
     * handlers and then publishes every step. Progress values pass straight through.
     */
    private OtaListener otaStatusListener = new OtaListener() {
        @Override
        public void onStepStarted(OtaStepStatus otaStepStatus) {
            stepStatus = otaStepStatus;
            onOtaFailed();
        }

        @Override
        public void onStepFinished(OtaStepStatus otaStepStatus) {
            Logger.t("TwsBesOtaEngine").i("onStatus:: current status::" + otaStepStatus);
            if (otaStepStatus == OtaStepStatus.OTA_STEP_TRANSPORT_END) {
                onOtaOver();
            } else if (otaStepStatus == OtaStepStatus.OTA_STEP_SPP_CONNECTING) {
                onConnecting();
            } else if (otaStepStatus == OtaStepStatus.OTA_STEP_SPP_CONNECTED) {
                onConnected();
            }

            // The step is published after its handler has run. For TRANSPORT_END, this means
            // progress is already 100 and the reconnect timer is already queued when the step
            // changes.
            updateStepStatus(otaStepStatus);
        }

        @Override
        public void onProgress(float progress) {
            notifyProgress(progress);
        }
    };
}
