/*
 * Runs a firmware update of a connected DMA device from one screen. It checks for a newer version
 * through XbuSdkHelper, downloads the bin, and for non-TWS devices first puts the device into OTA
 * mode. It then hands the file to an OtaEngine chosen by OTA mode and shows progress, failure or
 * success in DmaOtaPageView. The static otaStage field drives the flow: the click listener from
 * showOtaView reads it to check, confirm and download, retry or exit, and the check, download,
 * start and result paths each advance it. Engine events arrive through otaCallback and Bluetooth
 * state through the EventBus subscriber, and both share the transportEnd, stepStatus and progress
 * fields. The global OtaStateEngine is OTA_ING while an upgrade runs, and onExitRequested will not
 * close the page in that state.
 */
package com.baidu.duer.supperapp.dmaota.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.IOtaCmdCallback;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.bridge.WakeupCenter;
import com.baidu.duer.superapp.core.device.DeviceDmaService;
import com.baidu.duer.superapp.core.device.bean.BtDeviceStateEvent;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.ids.LayoutIds;
import com.baidu.duer.superapp.ids.ResourceIds;
import com.baidu.duer.superapp.download.DownloadListener;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;
import com.baidu.duer.supperapp.dmaota.OtaListener;
import com.baidu.duer.supperapp.dmaota.OtaStateEngine;
import com.baidu.duer.supperapp.dmaota.OtaStateEngine.OtaState;
import com.baidu.duer.supperapp.dmaota.callback.OtaCallback;
import com.baidu.duer.supperapp.dmaota.event.ConnectedAfterOtaEvent;
import com.baidu.duer.supperapp.dmaota.event.TransEndReconnectEvent;
import com.baidu.duer.supperapp.dmaota.otaengine.AbsOtaEngine;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaEngine;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;
import com.baidu.duer.supperapp.dmaota.otaengine.tws.SppOtaEngine;
import com.baidu.duer.supperapp.dmaota.otaengine.tws.TwsOtaCheckStep;
import com.baidu.duer.supperapp.dmaota.otaengine.actions.ActionsOtaEngine;
import com.baidu.duer.supperapp.dmaota.otaengine.tws2.TwsBesOtaEngine;
import com.baidu.duer.supperapp.dmaota.otaengine.bes.BesOtaEngine;
import com.baidu.duer.supperapp.dmaota.util.OtaPrefs;
import com.baidu.duer.supperapp.dmaota.util.OtaStatistics;
import com.baidu.duer.supperapp.dmaota.util.OtaUtils;
import com.baidu.duer.supperapp.dmaota.xbu.DownloadParams;
import com.baidu.duer.supperapp.dmaota.xbu.UpdateCheckCallback;
import com.baidu.duer.supperapp.dmaota.xbu.XbuSdkHelper;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtaActivity extends CommonTitleActivity {
    /**
     * Static, so the stage is shared by every instance of this activity and outlives one of them;
     * onDestroy puts it back to 0. It becomes 1 in checkUpdate, onCreate and the failure resets, 2
     * in downloadBin, 3 in startDmaExchange, 4 in showErrorMessage or on an OTA-mode failure, and
     * 5 in onOtaSuccess.
     */
    private static int otaStage = 0; // 0 为初始, 1  表示有新版本， 2 开始下载bin，3 为开始升级， 4 为升级失败， 5 为升级成功
    private ProductResult.ProductInfo productInfo;
    private OtaEngine otaEngine;
    private String firmwareVersion;
    private DownloadParams xbuTask;
    private String productId;
    private DeviceDmaService deviceManager;
    private DmaOtaPageView otaView;
    /**
     * Simulated percentage advanced by progressRunnable; it is not updated from real engine
     * reports, and stopProgressTimer sets it back to 0.
     */
    private float progress = 0;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String newFirmwareVersion;
    private String macAddress;
    private String serialNumber;
    private Channel channel;
    private boolean halfBin;
    private String deviceName;
    /**
     * Volatile because it is written from engine listener callbacks and read in the main-thread
     * EventBus handler, which uses it to split events before and after the bin transfer.
     */
    private volatile boolean transportEnd; // 是否传输了bin文件
    private volatile OtaStepStatus stepStatus;
    /**
     * Guards against sending BIN_TRANS_START more than once per run; startDmaExchange clears it.
     */
    private boolean startReported = false; // ota开始状态上报
    private ProductResult.OtaMode otaMode;
    /**
     * Read from the intent extra; value 1 preloads product info in onCreate, sends the user to the
     * main screen on exit and shows a success dialog.
     */
    private int otaFrom = 0;

    /**
     * Exit warning shown while an upgrade is running, with a separate text for TWS selections.
     */
    private int getExitTipsRes() {
        if (isTwsSelected()) {
            return ResourceIds.dma_ota_exit_tips_tws;
        }
        return ResourceIds.dma_ota_exit_tips;

    }

    /**
     * A non-empty otaAlertMessage from the server's product info takes precedence; otherwise a
     * resource string is picked by whether a TWS device is selected.
     */
    private String getStartTips() {
        if (productInfo != null && !TextUtils.isEmpty(productInfo.ota.otaAlertMessage)) {
            return productInfo.ota.otaAlertMessage;
        }
        if (isTwsSelected()) {
            return getResources().getString(ResourceIds.dma_ota_start_tips_tws);
        }
        return getResources().getString(ResourceIds.dma_ota_exit_tips);
    }

    private void gotoMainActivity(Context context) {
        Logger.t("OtaActivity").i("gotoHomeTab:: goto MainActivity");
        // Devices above API 23 (M) clear the back stack only; on M and below
        // FLAG_ACTIVITY_NEW_TASK is added as well.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            ARouter.getInstance().build("/app/MainActivity").
                    withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(context);
        } else {
            ARouter.getInstance().build("/app/MainActivity").
                    withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation(context);
        }

    }

    private boolean isOtaIdle() {
        // Every state other than STATE_OTA_ING counts as idle, so the page may be closed.
        return OtaStateEngine.INSTANCE.getOtaState() != OtaState.STATE_OTA_ING;
    }

    private boolean isTwsSelected() {
        return deviceManager.isTwsSelected();
    }

    /**
     * Receives step, failure and progress callbacks from whichever engine initEngine created.
     */
    private OtaListener otaCallback = new OtaListener() {
        @Override
        public void onStepFinished(OtaStepStatus step) {
            // Recorded before the switch so onBTDeviceStateEvent can later check whether the last
            // step was the reconnect step.
            stepStatus = step;
            switch (step) {
                case OTA_STEP_SUCCESS:
                    // The finished engine is destroyed and dropped before onOtaSuccess, so
                    // onDestroy does not destroy it again.
                    if (otaEngine != null) {
                        otaEngine.destroy();
                        otaEngine = null;
                    }
                    onOtaSuccess();

                    break;
                case OTA_STEP_TRANSPORT_END:
                    // 完成bin文件传输
                    transportEnd = true;
                    reportTransportSuccess();
                    break;
                case OTA_STEP_TRANSPORT_END_RECONNECT_DMA:
                    // Clears OTA_ING so the page can be left while the device reconnects. The
                    // reconnect runs only when the engine is still alive and
                    // ConnectionStateEngine.isEmpty() is true.
                    OtaStateEngine.INSTANCE.setOtaState(OtaState.STATE_IDLE);
                    if (otaEngine != null && !otaEngine.isDestroyed() && ConnectionStateEngine.isEmpty()) {
                        deviceManager.connect(macAddress, channel, deviceName);
                    }
                    hideProgress();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onStepStarted(OtaStepStatus step) {
            // Every call here is handled as a failure. The message depends on the selected TWS
            // type: "bluetooth_tws_c" gets its own text, and a bracket device whose type is not
            // "bluetooth_tws" gets the transfer-fail text. Any other selection keeps the default
            // TWS text.
            int errorMsgId = ResourceIds.dma_ota_fail_tws;
            if ("bluetooth_tws_c".equalsIgnoreCase(deviceManager.getSelectTwsType())) {
                errorMsgId = ResourceIds.dma_ota_fail_tws_c;

            } else if (!"bluetooth_tws".equalsIgnoreCase(deviceManager.getSelectTwsType()) && deviceManager.isBracketDeviceSelected()) {
                errorMsgId = ResourceIds.dma_ota_transfer_fail;
            }
            // The engine is destroyed before the error is shown, so a retry always builds a fresh
            // one in initEngine.
            if (otaEngine != null) {
                otaEngine.destroy();
                otaEngine = null;
            }
            showError(errorMsgId, OtaUtils.INSTANCE.getOtaFailReason(deviceManager, step));
        }

        @Override
        public void onProgress(float percent) {
            Logger.t("OtaActivity").i("onProgress::" + percent);

            OtaActivity.this.onProgress(percent);
        }
    };

    private void reportStatus(String state, String oldVer, String newVer, String reason) {
        // Plain status reports carry a progress of 0; every report is tagged with the "MANUAL"
        // trigger.
        reportStatusWithProgress(state, oldVer, newVer, reason, 0);
    }

    private void reportStatusWithProgress(String state, String oldVer, String newVer, String reason, int progress) {
        OtaStatistics.INSTANCE.recordStatusChangeWithPercent(state, oldVer, newVer, reason, "MANUAL", progress);
    }

    private void onNoUpdate() {
        otaView.resetState();
    }

    private void reportTransportSuccess() {
        OtaStatistics.INSTANCE.recordStatusChange("BIN_TRANS_SUCCESS", firmwareVersion, productInfo.getOtaFirmwareVersion(), "", "MANUAL");
        otaView.showRebooting();
    }

    private void resetUpdateView() {
        otaView.showReadyToUpdate();
    }

    private void startDmaExchange(String binPath) {
        Logger.t("OtaActivity").d("#startDmaExchange, mOtaHelper=" + otaEngine);
        // Entry point once the bin is on disk. It resets the per-run flags so a retry does not
        // carry over transportEnd or a spent startReported from the previous attempt.
        otaStage = 3;
        stepStatus = OtaStepStatus.OTA_STEP_IDLE;
        startReported = false;
        transportEnd = false;
        DmaOtaManager.INSTANCE.setOtaModeActive(false);//每次ota开始,认为没有进入ota模式
        // TWS selections go straight to the engine without the OTA-mode command.
        if (isTwsSelected()) {
            OtaStateEngine.INSTANCE.setOtaState(OtaState.STATE_OTA_ING);
            startOta(binPath);
            return;
        }
        //非一体贴，进入ota升级模式
        DmaOtaManager.INSTANCE.startOtaMode(new IOtaCmdCallback() {
            @Override
            public void onCallback(boolean isSuccess) {
                if (isSuccess) {
                    OtaStateEngine.INSTANCE.setOtaState(OtaState.STATE_OTA_ING);
                    startOta(binPath);
                } else {
                    // Stage 4 is set before showError, so showErrorMessage skips its generic
                    // update-error toast and only the dma_ota_error toast below appears.
                    otaStage = 4;
                    showError(ResourceIds.dma_ota_exchange_fail, "ota_failed_enter_ota_mode");
                    AndroidUtils.showToast(getApplicationContext(), ResourceIds.dma_ota_error);
                }
            }
        });
    }

    private void startOta(String binPath) {
        OtaStateEngine.INSTANCE.setOtaState(OtaState.STATE_OTA_ING);
        // initEngine can leave otaEngine null, or create one and then call showError, which sets
        // stage 4. A BLE channel with no SPP support is one such case. Both cases end here, before
        // the view or the timer change.
        initEngine(binPath);
        if (otaEngine == null || otaStage == 4) {
            return;
        }
        otaView.showInstalling(productInfo);
        otaEngine.startUpgrade();
        startProgressTimer();
        // The pre-upgrade firmware version is saved only after the upgrade has been started.
        OtaPrefs.setOldFvVersion(OtaActivity.this, firmwareVersion);
    }

    private void setDownloadPercent(int percent) {
        otaView.showDownloadStart(percent);
    }


    private void onProgress(float percent) {
        if (isDmaConnected()) { // 如果连接了停止定时器
            // For TWS selections, real reports win only when they pass the simulated value.
            // Example: timer at 3.2 and a report of 2.0 is ignored; a report of 5.0 stops the
            // timer, which resets progress to 0, so every later positive report is shown.
            if (percent > progress) { // 只在进度增加时更新
                stopProgressTimer();
                setProgressView(percent);
            }
        } else { // 如果没有连接，不暂停计数了
            setProgressView(percent);
        }
        // Truncated so the start event fires on the first report whose integer part is 1 to 100.
        // For example, 0.7 gives 0 and is skipped, while 1.3 gives 1 and is reported once.
        int newPercent = (int) percent;
        if (!startReported && newPercent > 0 && newPercent <= 100) {
            startReported = true;
            reportStatusWithProgress("BIN_TRANS_START", firmwareVersion, productInfo.getOtaFirmwareVersion(), "", newPercent);
        }
    }

    private void initView() {
        otaView = new DmaOtaPageView(this);

    }

    private void startProgressTimer() {
        // Only TWS selections get the simulated progress, because isDmaConnected returns true only
        // for them.
        if (isDmaConnected()) {
            mainHandler.postDelayed(progressRunnable, 0);
        }
    }

    // 每秒把模拟进度加0.1，直到99.9
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // One tick per second adds 0.1, so the simulated bar needs about 1000 seconds to pass
            // 99.9, and the loop ends by not re-posting itself.
            progress += 0.1;
            if (progress <= 99.9f) {
                setProgressView(progress);
                mainHandler.postDelayed(this, 1000);
            }
        }
    };

    private void showProductInfo() {
        otaView.showNewVersion(productInfo);
    }

    private void showOtaView(boolean showCheckUpdatehButton) {
        // One click listener serves every stage. Stage 2 and stage 3 have no branch, so clicks
        // during download or install do nothing.
        otaView.showCheckUpdate(this, productInfo != null ? productInfo.ota.otaDeviceImage : "",
                firmwareVersion, serialNumber,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (otaStage == 0) {
                            otaView.showChecking();
                            checkUpdate();
                        } else if (otaStage == 1) {
                            // Before starting, the device must be connected, and
                            // checkTwsDeviceState must pass with its flag set to false.
                            if (!OtaUtils.INSTANCE.isDeviceConnected()) {
                                AndroidUtils.showToast(OtaActivity.this, getString(ResourceIds.dma_error_dialog_title));
                                Logger.t("OtaActivity").i("ota return ::dma device disconnect");
                                return;
                            }
                            // 能点升级而且传了xbu的默认就是每次都需要先通过dma查询设备状态
                            DmaOtaManager.INSTANCE.checkTwsDeviceState(new OtaCallback() {
                                @Override
                                public void onSuccess() {
                                    // 判断xbu是正常的，如果不正常防止空指针
                                    if (productInfo == null) {
                                        // The device check can finish after productInfo was
                                        // cleared or never set, so the dialog is not built without
                                        // it.
                                        return;
                                    }
                                    View.OnClickListener okListener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            OtaStatistics.INSTANCE.recordUpgradeStart(firmwareVersion,
                                                    productInfo.getOtaFirmwareVersion());
                                            reportStatus("START",
                                                    firmwareVersion,
                                                    productInfo.getOtaFirmwareVersion(),
                                                    "");
                                            // Marks OTA as running for wake-up handling; onDestroy
                                            // sets the same factor back to false.
                                            WakeupCenter.getInstance().setWakeupFactor("isOtaRunning", true);
                                            otaView.showDownloading();
                                            checkUpdateAndDownload();
                                        }
                                    };
                                    CommonDialog commonDialog = new CommonDialog.Builder(OtaActivity.this)
                                            .setTitle(ResourceIds.core_common_dialog_title)
                                            .setMessage(getStartTips())
                                            .setPositiveButton(ResourceIds.common_ui_confirm, okListener)
                                            .setNegativeButton(ResourceIds.common_ui_cancel, new View.OnClickListener() {
                                                // The cancel button has an empty listener, so
                                                // confirming is the only way to start.
                                                @Override
                                                public void onClick(View v) {

                                                }
                                            })
                                            .create();
                                    commonDialog.show();
                                    commonDialog.setCanceledOnTouchOutside(false);
                                }

                                @Override
                                public void onFail(String message) {
                                    AndroidUtils.showToastWithDuration(OtaActivity.this, message, Toast.LENGTH_SHORT);
                                    Logger.t("OtaActivity").i("ota return ::checkTwsDeviceState fail");
                                }
                            }, false);
                        } else if (otaStage == 4) {
                            // Retry after a failure is allowed only when product info exists. It
                            // runs the device check with the flag set to true and then fetches and
                            // downloads again.
                            if (productInfo != null) {
                                if (!OtaUtils.INSTANCE.isDeviceConnected()) {
                                    AndroidUtils.showToast(OtaActivity.this, getString(ResourceIds.dma_ota_disconnect_tips));
                                    Logger.t("OtaActivity").i("ota return ::dma device disconnect");
                                    return;
                                }
                                //重试的时候默认都先开始检测设备是否可用
                                DmaOtaManager.INSTANCE.checkTwsDeviceState(
                                        new OtaCallback() {
                                            @Override
                                            public void onSuccess() {
                                                otaView.showReleaseNotes(productInfo);
                                                checkUpdateAndDownload();
                                            }

                                            @Override
                                            public void onFail(String message) {
                                                AndroidUtils.showToastWithDuration(OtaActivity.this, message, Toast.LENGTH_SHORT);
                                                Logger.t("OtaActivity").i("ota return ::checkTwsDeviceState fail");
                                            }

                                        },
                                        true);


                            }

                        } else if (otaStage == 5) {
                            // After success, the button acts as exit.
                            onExitRequested();
                        }
                    }
                }, showCheckUpdatehButton);
    }

    /**
     * True exactly when OtaUtils.INSTANCE.isTwsSelected(deviceManager) is true. The simulated timer and the
     * progress filtering therefore apply only to TWS selections.
     */
    private boolean isDmaConnected() {
        if (!OtaUtils.INSTANCE.isTwsSelected(deviceManager)) {
            return false;
        }
        return true;
    }


    private void checkUpdate() {
        // Stage moves to 1 at once; the no-update and failure paths set it back to 0 so the next
        // click checks again.
        otaStage = 1;
        xbuTask = new DownloadParams(productId, firmwareVersion);
        XbuSdkHelper.getInstance().checkUpdate(new UpdateCheckCallback() {
            @Override
            public void onSuccess(ProductResult.ProductInfo info) {
                if (isUpdateAvailable(OtaActivity.this, firmwareVersion, info)) {
                    productInfo = info;
                    newFirmwareVersion = productInfo.getOtaFirmwareVersion();
                    halfBin = productInfo.getExtendInfo().isHalfBin();
                    // Results are posted to mainHandler so the view is touched on the main looper,
                    // whichever thread the callback uses.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProductInfo();

                        }
                    });
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            otaStage = 0;
                            onNoUpdate();
                            AndroidUtils.showToast(OtaActivity.this, ResourceIds.dma_ota_already_new_version);
                        }
                    });
                }
            }

            @Override
            public void onFailed(int code) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        otaStage = 0;
                        onNoUpdate();
                        AndroidUtils.showToast(OtaActivity.this, ResourceIds.dma_ota_already_new_version);
                    }
                });
            }
        }, xbuTask);
    }

    private void resolveFirmwareVersion() {

        // Applies only when a TWS pair is selected and both earbuds' firmware info is complete. If
        // verionCompare(left, right) is zero or positive the right version is used, otherwise the
        // left. Outside that case the intent's version stands.
        if (isTwsSelected() && OtaUtils.INSTANCE.isFirmwareInfoComplete(deviceManager)) {
            String left = deviceManager.getTwsLeftFirmwareVersion();
            String right = deviceManager.getTwsRightFirmwareVersion();
            if ((OtaUtils.INSTANCE.verionCompare(left, right) >= 0)) {
                firmwareVersion = right;
            } else {
                firmwareVersion = left;
            }
        }
    }

    private void checkUpdateAndDownload() {
        // Checks again right before downloading so productInfo, the target version and halfBin
        // come from the latest server answer. On success the download starts directly from the
        // callback.
        xbuTask = new DownloadParams(productId, firmwareVersion);
        XbuSdkHelper.getInstance().checkUpdate(new UpdateCheckCallback() {
            @Override
            public void onSuccess(ProductResult.ProductInfo info) {
                Logger.t("OtaActivity").d("#checkupdateAndDownload, checkUpdate onSuccess");
                if (isUpdateAvailable(OtaActivity.this, firmwareVersion, info)) {
                    productInfo = info;
                    newFirmwareVersion = productInfo.getOtaFirmwareVersion();
                    halfBin = productInfo.getExtendInfo().isHalfBin();
                    downloadBin();
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            otaStage = 0;
                            onNoUpdate();
                            AndroidUtils.showToast(OtaActivity.this, ResourceIds.dma_ota_already_new_version);
                        }
                    });
                }
            }

            @Override
            public void onFailed(int code) {
                Logger.t("OtaActivity").d("#checkupdateAndDownload, checkUpdate onFail::" + code);
                reportStatus("FAIL",
                        firmwareVersion,
                        productInfo.getOtaFirmwareVersion(),
                        "ota_failed_checkupdate");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Back to stage 1 so the next click goes through the confirm-and-download
                        // branch again.
                        otaStage = 1;
                        resetUpdateView();
                    }
                });
            }
        }, xbuTask);
    }

    private void setProgressView(float progress) {
        otaView.setProgress(progress);
    }

    private void downloadBin() {
        otaStage = 2;
        // The bin URL from product info is passed to setSavePath on the shared task before the
        // download starts.
        xbuTask.setSavePath(productInfo.getBinUrl());
        XbuSdkHelper.getInstance().startDownload(OtaActivity.this, new DownloadListener() {
            @Override
            public void onSizeKnown(long l) {
                // XbuSdkHelper reports a paused (cancelled) download here.
                onDownloadFail();
            }

            @Override
            public void onProgress(long progress, long total) {
                // Cast to float before dividing, so integer division cannot truncate to zero.
                // Example: 512 of 2048 bytes gives (512/2048)*100 = 25.
                final int percent = (int) (((float) progress / total) * 100);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setDownloadPercent(percent);
                    }
                });
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File downloadedFile) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null or missing file leaves the path empty, and that empty path is
                        // still handed to startDmaExchange.
                        String downloadedPath = "";
                        if (downloadedFile != null && downloadedFile.exists()) {
                            downloadedPath = downloadedFile.getAbsolutePath();
                        }

                        startDmaExchange(downloadedPath);
                    }
                });

            }

            @Override
            public void onError(Throwable throwable) {
                onDownloadFail();

            }
        }, xbuTask);


    }

    private void onDownloadFail() {
        reportStatus("FAIL",
                firmwareVersion, productInfo.getOtaFirmwareVersion(),
                "ota_failed_download_bin");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Stage 1 lets the user retry the download from the same button.
                otaStage = 1;
                resetUpdateView();
                AndroidUtils.showToast(OtaActivity.this, ResourceIds.dma_ota_download_bin_fail);
            }
        });
    }


    private void onExitRequested() {
        if (isOtaIdle()) {
            // Inside this branch the state was just read as not OTA_ING, so the second clause
            // holds. A page opened with otaFrom 1 therefore opens the main screen before
            // finishing.
            if (otaFrom == 1 && (otaStage == 4 || OtaStateEngine.INSTANCE.getOtaState() != OtaState.STATE_OTA_ING)) {
                gotoMainActivity(this);
            }
            OtaStateEngine.INSTANCE.setOtaState(OtaState.STATE_IDLE);//可以退出activity时
            finish();
        } else {
            // While an upgrade runs, the user only sees a warning and the activity stays open.
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            CommonDialog commonDialog = builder.setTitle(ResourceIds.core_common_dialog_title)
                    .setMessage(getExitTipsRes()).setPositiveButton(ResourceIds.common_ui_confirm, null)
                    .create();
            commonDialog.setCanceledOnTouchOutside(false);
            commonDialog.show();
        }
    }


    @Override
    public void onBackPressed() {
        onExitRequested();
    }


    @Override
    protected boolean isShowFloatingButton() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return getString(ResourceIds.dma_ota_rom_update);
    }

    protected void initEngine(String binPath) {
        // A previous engine is destroyed before the field is replaced by the new one.
        if (otaEngine != null) {
            otaEngine.destroy();
        }
        // Picks the engine by OTA mode. Every case except ACTIONS also registers the engine with
        // XbuSdkHelper through setCustomUpgrade. BESTWS and TWSCOMMON share TwsBesOtaEngine, which
        // receives the mode itself.
        switch (otaMode) {
            case BES:
                otaEngine = new BesOtaEngine(this, productId, productId, otaCallback);//用产品线id作为bluid值
                XbuSdkHelper.getInstance().setCustomUpgrade((BesOtaEngine) otaEngine);
                break;
            case ACTIONS:
                otaEngine = new ActionsOtaEngine(this, otaCallback);
                break;
            case ACTIONS283X:
                otaEngine = new SppOtaEngine(this, otaCallback);
                XbuSdkHelper.getInstance().setCustomUpgrade((AbsOtaEngine) otaEngine); // its installForType3 takes the package (scheduleUpgrade leaves it to the XBU helper)
                break;
            case BESTWS:
            case TWSCOMMON:
                otaEngine = new TwsBesOtaEngine(this, productId, true, otaMode, otaCallback);
                XbuSdkHelper.getInstance().setCustomUpgrade((AbsOtaEngine) otaEngine);
                break;
            case ACTIONSTWS:
                otaEngine = new TwsOtaCheckStep(this, productId, otaCallback);//用产品线id作为bluid值
                XbuSdkHelper.getInstance().setCustomUpgrade((AbsOtaEngine) otaEngine);
                break;
            default:
                break;

        }
        if (otaEngine == null) {
            showError(ResourceIds.dma_ota_error_unsupport, "device_ota_error_unsupport");
            return;
        }
        // A BLE channel is rejected when the engine reports isSppSupported as false. The engine
        // stays assigned, and startOta stops on stage 4.
        if (Channel.BLE.equals(channel) && !otaEngine.isSppSupported()) {
            showError(ResourceIds.dma_ota_error_unsupport_ble, "device_ota_error_unsupport_ble");
            return;
        }
        Logger.t("OtaActivity").i("before initConfig : isHalfBin" + halfBin);
        // The target version and halfBin come from the last product info.
        otaEngine.startOta(macAddress, channel, binPath, newFirmwareVersion, "", halfBin);
    }

    public void showError(int id, String errorType) {
        // A server-supplied reconnect guide replaces the resource text. Literal backslash-n
        // sequences become line breaks, so "Hold button\\nRetry" shows on two lines.
        if (productInfo != null && !TextUtils.isEmpty(productInfo.ota.otaReconnectGuide)) {
            String message = productInfo.ota.otaReconnectGuide.replace("\\n", "\n");
            showErrorMessage(message, errorType);
        } else {
            showErrorMessage(getResources().getString(id), errorType);
        }
    }

    /**
     * Every failure passes through here. It records the failure to statistics twice, as an upgrade
     * failure and as a FAIL status, and shows the failed view. It then stops the simulated timer
     * and reports the upgrade to XbuSdkHelper.
     */
    public void showErrorMessage(String msg, String reason) {
        Logger.t("OtaActivity").i("onError:" + reason);
        OtaStatistics.INSTANCE.recordUpgradeFailed(firmwareVersion, productInfo.getOtaFirmwareVersion(), reason);
        reportStatus("FAIL",
                firmwareVersion,
                productInfo.getOtaFirmwareVersion(),
                reason);
        otaView.showUpdateFailed(msg);
        stopProgressTimer();
        //失败时，强制上报升级失败
        Logger.t("OtaActivity").d("needReportUpgrade:true");
        XbuSdkHelper.getInstance().reportUpgrade("com.android.system", firmwareVersion);
        // The generic toast appears only when the stage is not already 4, so back-to-back failures
        // toast once.
        if (otaStage != 4) {
            AndroidUtils.showToast(this, getResources().getString(ResourceIds.dma_ota_update_error));
        }
        // Stage 4 routes the next click to the retry branch, and clearing OTA_ING lets the user
        // leave the page.
        otaStage = 4;
        stepStatus = OtaStepStatus.OTA_STEP_IDLE;
        OtaStateEngine.INSTANCE.setOtaState(OtaState.STATE_IDLE);
    }

    public void hideProgress() {
        otaView.showConnecting();
    }

    /**
     * Needs non-null info that OtaUtils.isOtaSupported accepts, plus a non-empty current version
     * that isNewerVersion rates older than the offered one. An empty current version always means
     * no update.
     */
    public boolean isUpdateAvailable(Context context, String currentVersion, ProductResult.ProductInfo info) {
        boolean available = false;
        if (info != null) {
            boolean productMatched = OtaUtils.INSTANCE.isOtaSupported(context, info);
            boolean newer = !TextUtils.isEmpty(currentVersion)
                    && OtaUtils.INSTANCE.isNewerVersion(currentVersion, info.getOtaFirmwareVersion());
            if (productMatched && newer) {
                available = true;
            }
        }
        return available;
    }

    public void stopProgressTimer() {
        // Progress is reset to 0 so the next simulated run starts from zero.
        Runnable runnable = progressRunnable;
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
            progress = 0.0F;
        }
    }


    /**
     * The ThreadMode.MAIN annotation has EventBus deliver this on the main thread, so view and
     * timer calls are direct.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTDeviceStateEvent(BtDeviceStateEvent event) {
        Logger.t("OtaActivity").i(otaStage + " onBTDeviceStateEvent" + event.getState().name());
        if (transportEnd) {
            // After the bin transfer, a reconnect is treated as the device being back. Other
            // screens get ConnectedAfterOtaEvent and the OTA state is cleared.
            if (event.getState() == ConnectionState.CONNECTED) {
                EventBus.getDefault().post(new ConnectedAfterOtaEvent());
                OtaStateEngine.INSTANCE.setOtaState(OtaState.STATE_IDLE);
            } else if (event.getState() == ConnectionState.DESTROYED && stepStatus == OtaStepStatus.OTA_STEP_TRANSPORT_END_RECONNECT_DMA) {
                EventBus.getDefault().post(new TransEndReconnectEvent());
            }
        } else { // 传输结束之前，一旦断开，立刻停止进度条
            // During install, a dropped link stops the simulated bar so it does not keep climbing.
            if (otaStage == 3) {
                if (event.getState() == ConnectionState.DESTROYED) {
                    stopProgressTimer();
                }
            }
        }
    }


    public void onOtaSuccess() {
        // Stage 5 turns the main button into exit, and clearing OTA_ING lets the page close.
        otaStage = 5;
        OtaStateEngine.INSTANCE.setOtaState(OtaState.STATE_IDLE);//升级成功，拉平状态
        OtaStatistics.INSTANCE.recordUpgradeSuccess(firmwareVersion, productInfo.getOtaFirmwareVersion());
        reportStatus("SUCCESS",
                firmwareVersion,
                productInfo.getOtaFirmwareVersion(),
                "");
        otaView.showUpdateFinished(OtaActivity.this, productInfo, serialNumber);
        // Only pages opened with otaFrom 1 show a success dialog, using the product's alert label
        // or a default text.
        if (otaFrom == 1) {
            String msg = productInfo.getAlertLabel();
            if (TextUtils.isEmpty(msg)) {
                msg = getString(ResourceIds.dma_ota_success_tips);
            }
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            CommonDialog commonDialog = builder.setMessage(msg).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            })
                    .create();
            commonDialog.show();
            StatisticsUtil.logSimpleEvent("b00004000104");
            commonDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * The keep-screen-on flag is set before super.onCreate so the display stays awake for the
     * whole upgrade.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 升级页面保持屏幕常亮.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.dma_ota_activity);

        Intent intent = getIntent();
        firmwareVersion = intent.getStringExtra("intent_firmware_version");
        productId = intent.getStringExtra("intent_productId");
        macAddress = intent.getStringExtra("intent_mac");
        serialNumber = intent.getStringExtra("intent_sn");
        channel = (Channel) intent.getSerializableExtra("intent_channel");
        // Without a MAC the page finishes before deviceManager is set and before EventBus
        // registration; onDestroy's null check on deviceManager covers this path.
        if (TextUtils.isEmpty(macAddress)) {
            finish();
            return;
        }


        deviceManager = DmaOtaManager.INSTANCE.getDeviceService();
        // Must run after deviceManager is assigned, since it reads the TWS firmware versions from
        // it.
        resolveFirmwareVersion();

        // Locale.US keeps the uppercase MAC the same whatever the device locale is.
        macAddress = macAddress.toUpperCase(Locale.US);//字母大写
        deviceName = intent.getStringExtra("intent_name");
        otaMode = (ProductResult.OtaMode) intent.getSerializableExtra("intent_ota_mode");
        otaFrom = intent.getIntExtra("intent_ota_from", 0);
        // With otaFrom 1 the page needs product info already on the device service; without it the
        // page closes. With it, the page opens at stage 1, showing the new version.
        if (otaFrom == 1) {
            productInfo = deviceManager.getDmaProductInfo();
            if (productInfo == null) {
                finish();
                return;
            }
            newFirmwareVersion = productInfo.getOtaFirmwareVersion();
            halfBin = productInfo.getExtendInfo().isHalfBin();
            xbuTask = new DownloadParams(productId, firmwareVersion);
            otaStage = 1;
            initView();
            showOtaView(false);
            showProductInfo();
        } else {
            // 首先认为没有升级信息
            initView();
            productInfo = deviceManager.getDmaProductInfo();
            // Other entries start at stage 1 only when product info exists, a TWS device is
            // selected and a newer version is flagged. Otherwise the page shows the check button
            // at the current stage.
            if (productInfo != null && isDmaConnected() && DmaOtaManager.INSTANCE.hasNewOtaVersion()) {
                newFirmwareVersion = productInfo.getOtaFirmwareVersion();
                halfBin = productInfo.getExtendInfo().isHalfBin();
                xbuTask = new DownloadParams(productId, firmwareVersion);
                otaStage = 1;
                showOtaView(false);
                showProductInfo();
            } else {
                showOtaView(true);
            }
        }
        EventBus.getDefault().register(this);
        // Blocks silent OTA while this page is open.
        DmaOtaManager.INSTANCE.blockSilentOta();
    }


    @Override
    protected void onDestroy() {
        // Resets the shared static stage and step so the next instance starts clean. It also stops
        // any pending progress ticks.
        otaStage = 0;
        stepStatus = OtaStepStatus.OTA_STEP_IDLE;
        stopProgressTimer();
        WakeupCenter.getInstance().setWakeupFactor("isOtaRunning", false);
        EventBus.getDefault().unregister(this);
        if (otaEngine != null) {
            otaEngine.destroy();
        }
        // The upgrade helper is reset and OTA_ING cleared whatever stage the page ended in; the
        // device service then gets a chance to reconnect.
        XbuSdkHelper.getInstance().reset();
        OtaStateEngine.INSTANCE.setOtaState(OtaState.STATE_IDLE);

        if (deviceManager != null) {
            deviceManager.checkAndConnect();
        }

        super.onDestroy();
    }

}
