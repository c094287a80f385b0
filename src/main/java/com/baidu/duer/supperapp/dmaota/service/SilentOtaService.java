/*
 * Runs a firmware update in the background without user interaction. A start intent supplies the
 * current version, product id and serial number. When the service is idle, it asks the update
 * helper for product info, or uses the test URL instead. It then downloads the image and hands it
 * to an OTA engine that transfers it to the device. otaStep records how far a run has got. Engine
 * callbacks, phone calls, device disconnection and a manual-OTA event all end the run by stopping
 * the service. onDestroy destroys the engine, resets the helper and unregisters everything.
 */
package com.baidu.duer.supperapp.dmaota.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.android.captain.Captain;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.utils.PreferenceUtil;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceDmaService;
import com.baidu.duer.superapp.core.device.bean.BtDeviceStateEvent;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.download.DownloadListener;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;
import com.baidu.duer.supperapp.dmaota.OtaListener;
import com.baidu.duer.supperapp.dmaota.OtaStateEngine;
import com.baidu.duer.supperapp.dmaota.event.OtaEvent;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaEngine;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;
import com.baidu.duer.supperapp.dmaota.otaengine.tws2.TwsBesOtaEngine;
import com.baidu.duer.supperapp.dmaota.otaengine.bes.SilentOtaEngine;
import com.baidu.duer.supperapp.dmaota.util.OtaPrefs;
import com.baidu.duer.supperapp.dmaota.util.OtaStatistics;
import com.baidu.duer.supperapp.dmaota.util.OtaUtils;
import com.baidu.duer.supperapp.dmaota.xbu.DownloadParams;
import com.baidu.duer.supperapp.dmaota.xbu.UpdateCheckCallback;
import com.baidu.duer.supperapp.dmaota.xbu.XbuSdkHelper;
import com.baidu.otasdk.ota.UpgradeInstaller;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SilentOtaService extends Service {

    // 固件bin文件下载地址，for test
    public static String testBinUrl;

    private String firmwareVersion;
    private String productId;
    private DownloadParams downloadParams;
    private ProductResult.ProductInfo productInfo;
    private String sn;
    // 0: idle, 1: request product info, 2: downloading, 3: exchanging, 4: transfer success, 5: paused
    private int otaStep = 0;
    private OtaEngine otaEngine;
    private DeviceDmaService deviceSelector;
    /**
     * Makes sure the phone-state receiver is registered once per service life and unregistered
     * only if it was registered.
     */
    private AtomicBoolean serviceRunning = new AtomicBoolean(false);
    /**
     * Set by the manual-OTA event so that a later engine error records no FAIL status. Cleared on
     * each start command.
     */
    private boolean manualStart;
    /**
     * Set by createEngine and forwarded to the engine's startOta.
     */
    private boolean useBesEngine = false;
    // 下载器
    private DownloadListener downloader;

    @Override
    public void onCreate() {
        super.onCreate();
        deviceSelector = DmaOtaManager.INSTANCE.getDeviceService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.t("silent_ota").d("ota service start.");
        if (intent != null) {
            firmwareVersion = intent.getStringExtra("intent_firmware_version");
            productId = intent.getStringExtra("intent_productId");
            sn = intent.getStringExtra("intent_sn");

            // onStartCommand can run many times, so registration is guarded against duplicates.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // A new run starts only from idle. Start commands during a run only log the current
            // step.
            if (otaStep == 0) {
                // This checks the manager's product info. The service's own productInfo is filled
                // in later, by the update check or the test path.
                if (DmaOtaManager.INSTANCE.getProductInfo() != null) {
                    startOta();
                } else {
                    Logger.t("silent_ota").d("productInfo is null.");
                }
            } else {
                Logger.d("silent_ota", "current step = " + otaStep);
            }

            if (serviceRunning.compareAndSet(false, true)) {
                registerPhoneStateReceiver();
            }
        } else {
            Logger.t("silent_ota").d("ota service start intent is null.");
        }

        // A manual start applies to one start command only.
        manualStart = false;

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Step 1. Failure stops the service; success keeps the product info and continues to the
     * download.
     */
    private void requestProductInfo() {
        otaStep = 1;
        downloadParams = new DownloadParams(productId, firmwareVersion);
        XbuSdkHelper.getInstance().checkUpdate(new UpdateCheckCallback() {
            @Override
            public void onFailed(int code) {
                stopSelf();
            }

            @Override
            public void onSuccess(ProductResult.ProductInfo info) {
                productInfo = info;
                startDownload();
                OtaStatistics.INSTANCE.recordEvent("b00004000401", firmwareVersion,
                        productInfo.getOtaFirmwareVersion(), "ota_product_request_success");
            }
        }, downloadParams);
    }

    private void startDownload() {
        otaStep = 2;

        // The product's bin URL is passed into the download parameters here, before the download
        // begins.
        downloadParams.setSavePath(productInfo.getBinUrl());
        downloader = new DownloadListener() {
            @Override
            public void onStart() {
                Logger.t("silent_ota").d("download start");
            }

            @Override
            public void onError(Throwable throwable) {
                // 更新失败
                onDownloadFailed();
            }

            @Override
            public void onSizeKnown(long size) {
                onDownloadFailed();
            }

            @Override
            public void onSuccess(File file) {
                // Only the first success while in step 2 proceeds. startDmaExchange moves the step
                // to 3, so a repeated callback is only logged.
                if (otaStep == 2) {
                    // 下载成功
                    String localPath = "";
                    String md5 = "";
                    // If the file is missing, an empty path and md5 are still passed on to the
                    // exchange.
                    if (file != null && file.exists()) {
                        localPath = file.getAbsolutePath();
                        md5 = productInfo.getExtendInfo().getMd5();
                    }
                    startDmaExchange(localPath, productInfo.getOtaFirmwareVersion(), md5);
                    OtaStatistics.INSTANCE.recordEvent("b00004000402", firmwareVersion,
                            productInfo.getOtaFirmwareVersion(), null);
                } else {
                    Logger.t("silent_ota").d("downloader complete callback duplicate");
                }
            }

            @Override
            public void onProgress(long bytesWritten, long contentLength) {
                // Prints a percentage with two decimals. For example, 512000 of 1024000 bytes
                // prints "50.00%".
                Logger.t("silent_ota").d("download progress:"+String.format(Locale.CHINA, "%.2f", bytesWritten*100.0/contentLength)+"%");
            }
        };
        XbuSdkHelper.getInstance().startDownload(this, downloader, downloadParams);
        reportStatus("START", firmwareVersion, productInfo.getOtaFirmwareVersion(), "");
    }

    /**
     * Returns the step to 1, records the failure, reports FAIL with DOWNLOAD_DATA_FAIL, and stops
     * the service. productInfo must be non-null here.
     */
    private void onDownloadFailed() {
        Logger.t("silent_ota").d("download failed.");
        otaStep = 1;
        OtaStatistics.INSTANCE.recordEvent("b00004000403", firmwareVersion,
                productInfo.getOtaFirmwareVersion(), "download_bin_fail");
        reportStatus("FAIL", firmwareVersion, productInfo.getOtaFirmwareVersion(), "DOWNLOAD_DATA_FAIL");
        stopSelf();
    }

    /**
     * A selected TWS device gets the TWS engine, which uses the OTA mode from the product's extend
     * info. Any other device gets the silent engine. Both report back through engineListener.
     */
    private OtaEngine createEngine(String productId) {
        if (deviceSelector.isTwsSelected()) {
            Logger.t("silent_ota").d("get TwsBesOtaEngine");
            useBesEngine = false;
            return new TwsBesOtaEngine(this, productId, false, productInfo.getExtendInfo().getOtaModeEnum(), engineListener);
        }

        Logger.t("silent_ota").d("get BesSilentOtaEngine");
        useBesEngine = true;
        return new SilentOtaEngine(this, productId, engineListener);
    }

    private void reportStatus(String status, String firmwareVersion, String targetVersion, String errorCode) {
        reportStatusWithProgress(status, firmwareVersion, targetVersion, errorCode, 0);
    }

    /**
     * Every status sent from this service is tagged "AUTO".
     */
    private void reportStatusWithProgress(String status, String firmwareVersion, String targetVersion, String errorCode, int percent) {
        OtaStatistics.INSTANCE.recordStatusChangeWithPercent(status, firmwareVersion, targetVersion, errorCode, "AUTO", percent);
    }

    private void registerPhoneStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(phoneStateReceiver, filter);
    }

    /**
     * An off-hook or ringing call stops the run unless it is already paused (5) or the transfer
     * has succeeded (4). For example, at step 3 a ringing call sets step 5 and calls
     * stopOta("tel_off_hook"). onDestroy later resets the step to 0. The IDLE call state is
     * ignored.
     */
    private BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                Logger.t("silent_ota").d("PhoneStateReceiver action: " + action);
                String extraState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                Logger.t("silent_ota").d("PhoneStateReceiver onReceive extraState: " + extraState);
                if (TextUtils.equals(extraState, TelephonyManager.EXTRA_STATE_OFFHOOK) ||
                        TextUtils.equals(extraState, TelephonyManager.EXTRA_STATE_RINGING)) {
                    if (otaStep != 5 && otaStep != 4) {
                        otaStep = 5;
                        Logger.t("silent_ota").d(otaStep + " receive phone state change, pause trans!");
                        stopOta("tel_off_hook");
                    }
                }
            }
        }
    };

    private OtaListener engineListener = new OtaListener() {
        @Override
        public void onStepStarted(OtaStepStatus step) {
            if (otaEngine != null) {
                otaEngine.destroy();
                otaEngine = null;
            }

            String errorCode = OtaUtils.INSTANCE.getOtaFailReason(deviceSelector, step);
            onOtaError(errorCode);
        }

        @Override
        public void onStepFinished(OtaStepStatus step) {
            // Only the end of transport counts as success. Other finished steps are ignored.
            if (step == OtaStepStatus.OTA_STEP_TRANSPORT_END) {
                onTransferSuccess(System.currentTimeMillis());
            }
        }

        @Override
        public void onProgress(float percent) {
            Logger.t("silent_ota").d("onProgress::" + percent);
            // Truncated to int, so 0.7 becomes 0 and does not yet mark the transfer as started.
            SilentOtaService.this.onProgress((int) percent);
        }
    };


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Synchronized so that overlapping calls cannot interleave setup of productInfo and
     * downloadParams.
     */
    private synchronized void startOta() {
        if (!TextUtils.isEmpty(testBinUrl)) {
            // 下载链接不为空，走测试流程
            Logger.t("silent_ota").d("bin url is not null, for test.");
            productInfo = new ProductResult.ProductInfo();
            productInfo.setOtaFirmwareVersion("9.9.9");
            productInfo.setBinUrl(testBinUrl);
            // Built here because the test path skips requestProductInfo, which normally creates
            // it.
            downloadParams = new DownloadParams(productId, firmwareVersion);
            startDownload();
        } else {
            //如果不为链接，则走正常流程
            requestProductInfo();
        }
    }

    /**
     * Step 3. transStarted is cleared so that the first positive progress of this exchange reports
     * BIN_TRANS_START. The serial number and both versions are then saved for later runs.
     */
    private void startDmaExchange(String imgPath, String stageVersion, String md5) {
        Logger.t("silent_ota").d("start dma exchange.");
        otaStep = 3;
        transStarted = false;

        startEngine(imgPath, stageVersion, md5);
        // startEngine assigns otaEngine before it checks for a device, so the engine is non-null
        // here even when no device is present.
        otaEngine.startUpgrade();
        OtaStatistics.INSTANCE.recordEvent("b00004000404", firmwareVersion,
                productInfo.getOtaFirmwareVersion(), "ota_product_request_success");

        // 保存每次升级的版本
        OtaPrefs.setDeviceSn(this, sn);
        OtaPrefs.setOldFvVersion(this, firmwareVersion);
        OtaPrefs.setAimFvVersion(this, productInfo.getOtaFirmwareVersion());
    }

    /**
     * Restarts the device's heartbeat socket if a device exists, then stops the service. onDestroy
     * does the remaining cleanup.
     */
    private void finishOta() {
        DmaDevice dmaDevice = DmaOtaManager.INSTANCE.getDmaDeviceValue();
        if (dmaDevice != null) {
            dmaDevice.startHeartSocket();
        }
        stopSelf();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTDeviceStateEvent(BtDeviceStateEvent event) {
        Logger.t("silent_ota").d(otaStep + " onBTDeviceStateEvent" + event.getState().name());

        // Both a destroyed connection and a fresh RFCOMM connect attempt end the run.
        if (event.getState() == ConnectionState.DESTROYED || event.getState() == ConnectionState.CONNECTING_RFCOMM) {
            stopOta("device_disconnected");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onManualOtaStartEvent(OtaEvent event) {
        Logger.t("silent_ota").d(otaStep + " ManualOtaStartEvent");

        // Must be set before finishOta, so that an error reported during teardown records no FAIL
        // status.
        manualStart = true;
        finishOta();
    }

    private boolean transStarted = false;

    /**
     * Reports BIN_TRANS_START once per exchange, at the first positive percent. For example, the
     * values 0, 0, 3 and 10 produce one report, carrying 3. No other progress is reported.
     */
    public void onProgress(int percent) {
        if (productInfo == null || transStarted) {
            return;
        }

        if (percent > 0) {
            transStarted = true;
            reportStatusWithProgress("BIN_TRANS_START", firmwareVersion,
                    productInfo.getOtaFirmwareVersion(), "", percent);
        }

    }

    public void onTransferSuccess(long costTime) {

        // Step 4 makes the phone-state receiver ignore calls from now on.
        otaStep = 4;

        reportStatus("BIN_TRANS_SUCCESS", firmwareVersion, productInfo.getOtaFirmwareVersion(), "");
        OtaStatistics.INSTANCE.recordEvent("b00004000405", firmwareVersion,
                productInfo.getOtaFirmwareVersion(), costTime + "");

        // Deletes the "roms" internal cache directory on a background task, so the main thread
        // does not wait on file removal.
        Captain.getInstance().newMissionFromRunnable(new Runnable() {
            @Override
            public void run() {
                PreferenceUtil.deleteAllFiles(PreferenceUtil.getInternalCacheDirSafely(SilentOtaService.this, "roms").getAbsolutePath());
            }
        }).start();

        finishOta();
        return;
    }

    /**
     * Requires a non-null productInfo. An empty error code is recorded as "dma_exchange_failed".
     * The shared OTA state returns to idle before the service stops.
     */
    public void onOtaError(String errorCode) {
        Logger.t("silent_ota").d("ota on error = " + errorCode);

        if (!manualStart) {
            reportStatus("FAIL", firmwareVersion, productInfo.getOtaFirmwareVersion(), errorCode);
        }

        if (TextUtils.isEmpty(errorCode)) {
            OtaStatistics.INSTANCE.recordEvent("b00004000406", firmwareVersion,
                    productInfo.getOtaFirmwareVersion(), "dma_exchange_failed");
        } else {
            OtaStatistics.INSTANCE.recordEvent("b00004000406", firmwareVersion,
                    productInfo.getOtaFirmwareVersion(), errorCode);
        }

        OtaStateEngine.INSTANCE.updateOtaState(false, OtaStateEngine.OtaState.STATE_IDLE);
        finishOta();
    }

    /**
     * The engine is created even without a connected device. In that case the method returns
     * before startOta and before the engine is set on the platform.
     */
    protected void startEngine(String imgPath, String stageVersion, String md5) {
        otaEngine = createEngine(productId);
        DmaDevice dmaDevice = DmaOtaManager.INSTANCE.getDmaDeviceValue();
        DeviceConnectionManager.getInstance().getSelectedDevice();
        if (dmaDevice == null) {
            return;
        }
        otaEngine.startOta(dmaDevice.getBtMac(), null, imgPath, stageVersion, md5, useBesEngine);
        // 将对应升级引擎设置到平台
        XbuSdkHelper.getInstance().setCustomUpgrade((UpgradeInstaller) otaEngine);
    }

    /**
     * The reason is recorded only once product info is known. The service is stopped in every
     * case.
     */
    public void stopOta(String reason) {
        if (productInfo != null) {
            OtaStatistics.INSTANCE.recordEvent("b00004000406", firmwareVersion, productInfo.getOtaFirmwareVersion(), reason);
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        Logger.t("silent_ota").d("ota service destroy.");

        // Resets to idle so that a later start of a new instance begins from step 0.
        otaStep = 0;
        if (otaEngine != null) {
            otaEngine.destroy();
        }
        XbuSdkHelper.getInstance().reset();
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Unregisters the receiver only if onStartCommand registered it. Unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        if (serviceRunning.compareAndSet(true, false)) {
            unregisterReceiver(phoneStateReceiver);
        }
    }

}
