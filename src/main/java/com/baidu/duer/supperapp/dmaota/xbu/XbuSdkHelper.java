/*
 * Wraps the OTA SDK behind one process-wide instance that checks for, downloads and installs
 * firmware for the selected device. Calls must come in order: initSdk receives an SDK helper
 * asynchronously, and initAgentWithOptions configures it and obtains the agent. Only after that do
 * checkUpdate, startDownload, startUpgrade, reportUpgrade and setCustomUpgrade reach the SDK;
 * before that they report failure or do nothing. Each operation stores the caller's callback in a
 * field that the SDK listeners read when an event arrives, so reset() both aborts the download and
 * silences later events. Check results are written into the ProductInfo held by DeviceDmaService.
 */
package com.baidu.duer.supperapp.dmaota.xbu;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.commonlib.interfaces.ICheckUpdateListener;
import com.baidu.commonlib.interfaces.IDownloadListener;
import com.baidu.commonlib.interfaces.IOtaAgent;
import com.baidu.commonlib.interfaces.IOtaSdkHelper;
import com.baidu.commonlib.interfaces.IUpgradeInterface;
import com.baidu.commonlib.interfaces.IUpgradeListener;
import com.baidu.duer.superapp.core.device.DeviceDmaService;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.download.DownloadListener;
import com.baidu.duer.superapp.utils.ObjectCache;
import com.baidu.otasdk.ota.OtaSdkHolder;

import java.io.File;

import com.orhanobut.logger.Logger;

/**
 * Ota sdk 封装
 */
public class XbuSdkHelper {

    /**
     * Set by initSdk's ready callback; stays null until then, or when setup delivers no helper.
     */
    private IOtaSdkHelper sdkHelper;
    /**
     * Created by initAgentWithOptions; each SDK call below is skipped, or reports failure, while
     * it is null.
     */
    private IOtaAgent otaAgent;
    private OtaSystemInfo systemInfo;
    /**
     * The SDK listeners read these fields when each event arrives instead of capturing the
     * caller's object, so replacing or clearing them redirects or drops later events.
     */
    private UpdateCheckCallback checkCallback;
    private UpgradeCallback upgradeCallback;
    private DownloadListener downloadListener;

    /**
     * volatile together with the double-checked lock in getInstance makes other threads see a
     * fully constructed instance.
     */
    private static volatile XbuSdkHelper instance = null;

    private XbuSdkHelper() {
    }

    public static XbuSdkHelper getInstance() {
        if (instance == null) {
            synchronized (XbuSdkHelper.class) {
                if (instance == null) {
                    instance = new XbuSdkHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Reads three optional flags from the detail JSON into the product's extend info, each in its
     * own try so one bad field does not stop the rest. An empty detail or unparsable JSON leaves
     * the product unchanged.
     */
    private void parseDetail(String detail, ProductResult.ProductInfo newProduct) {
        JSONObject jsonObject = null;
        if (TextUtils.isEmpty(detail)) {
            return;
        }
        try {
            jsonObject = JSON.parseObject(detail);
        } catch (Exception e) {
            Logger.t("xbu_ota").i("detail :" + e.getMessage());
        }

        if (null != jsonObject) {
            // On any error while reading or applying halfBin, the error is logged and the product
            // keeps its previous value.
            boolean halfBin = false;
            try {
                halfBin = jsonObject.getBoolean("halfBin");
                Logger.t("xbu_ota").i("halfBin:" + halfBin);
                newProduct.getExtendInfo().setHalfBin(halfBin);
            } catch (Exception e) {
                Logger.t("xbu_ota").i("detail halfBin:" + e.getMessage());
            }
        }
        if (null != jsonObject) {
            // Unlike halfBin, a failure here explicitly sets silent OTA support to false.
            boolean silentOtaAndroid = false;
            try {
                silentOtaAndroid = jsonObject.getBoolean("supportSota");
                Logger.t("xbu_ota").i("supportSota:" + silentOtaAndroid);
                newProduct.getExtendInfo().setSupportSilentOtaAndroid(silentOtaAndroid);
            } catch (Exception e) {
                Logger.t("xbu_ota").i("detail supportSota:" + e.getMessage());
                newProduct.getExtendInfo().setSupportSilentOtaAndroid(false);
            }
        }

        if (null != jsonObject) {
            // The from-version is copied only when non-empty, so an absent or empty value keeps
            // the product's existing one.
            String otaFromVersionAndroid = "";
            try {
                otaFromVersionAndroid = jsonObject.getString("otaFromVerAndroid");
                Logger.t("XbuSdkHelper").d("otaFromVersionAndroid:" + otaFromVersionAndroid);
                if (!TextUtils.isEmpty(otaFromVersionAndroid)) {
                    newProduct.getExtendInfo().setOtaFromVersionAndroid(otaFromVersionAndroid);
                }
            } catch (Exception e) {
                Logger.t("xbu_ota").i("detail otaFromVerAndroid:" + e.getMessage());
            }
        }

    }

    /**
     * 检查更新
     */
    public void checkUpdate(UpdateCheckCallback callback, DownloadParams params) {
        this.checkCallback = callback;
        if (otaAgent != null) {
            otaAgent.checkUpdate(true, new ICheckUpdateListener() {

                @Override
                public void onFail(int code, String reason) {
                    Logger.t("xbu_ota").i("checkUpdate failed code =  " + code + ", reason is " + reason);
                    if (checkCallback != null) {
                        checkCallback.onFailed(code);
                    }
                }

                @Override
                public void onSuccess(String jsonInfo) {

                    Logger.t("xbu_ota").i("onSuccess" + jsonInfo);
                    // The product object is taken from DeviceDmaService and filled in place before
                    // being handed to onSuccess.
                    DeviceDmaService deviceDmaService =
                            Skeleton.getInstance().generateServiceInstance(DeviceDmaService.class);
                    ProductResult.ProductInfo newProduct = deviceDmaService.getDmaProductInfo();
                    try {
                        // Only the first element of the array is used; an empty array or malformed
                        // JSON throws, and the outer catch reports onFailed(0).
                        JSONArray jsonArray = JSON.parseArray(jsonInfo);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        newProduct.setOtaFirmwareVersion(jsonObject.getString("version"));
                        newProduct.getExtendInfo().setOtaSupport(true);
                        String detail = jsonObject.getString("detail");
                        newProduct.setUseXbuOTA(true);

                        Logger.t("XbuSdkHelper").d("detail:" + detail);

                        parseDetail(detail, newProduct);

                        // The release note is optional: a failure here is only logged and the
                        // check still succeeds.
                        try {
                            String info = jsonObject.getString("info");
                            newProduct.getExtendInfo().setReleaseNote(info);
                            Logger.t("xbu_ota").i("info: " + info);
                        } catch (Exception e) {
                            Logger.t("xbu_ota").i("get info :" + e.getMessage());
                        }
                        if (checkCallback != null) {
                            checkCallback.onSuccess(newProduct);
                        }
                    } catch (Exception e) {
                        if (checkCallback != null) {
                            checkCallback.onFailed(0);
                        }
                    }
                }
            });
        } else {
            // Without an agent the check fails at once with code 0, the same code used for parse
            // failures.
            Logger.t("xbu_ota").i("checkUpdate failed mOtaAgent == null");
            if (checkCallback != null) {
                checkCallback.onFailed(0);
            }
        }
    }

    /**
     * Aborts any download of the com.android.system package and drops all callbacks, so events
     * still arriving from the SDK reach no listener.
     */
    public void reset() {
        if (otaAgent != null) {
            otaAgent.downLoadAbort("com.android.system");
        }
        this.checkCallback = null;
        this.upgradeCallback = null;
        this.downloadListener = null;
    }

    /**
     * 开始下载
     */
    public void startDownload(Context appContext, DownloadListener downloadListener, DownloadParams params) {
        // Translates SDK download events into the app's DownloadListener, reading the field each
        // time so reset() can cut delivery off.
        this.downloadListener = downloadListener;
        IDownloadListener listener = new IDownloadListener() {

            @Override
            public void onPending(String s) {

            }

            @Override
            public void onPrepare(String s) {
                if (XbuSdkHelper.this.downloadListener != null) {
                    XbuSdkHelper.this.downloadListener.onStart();
                }
            }

            @Override
            public void onProgress(String s, long currentSize, long totalSize) {
                if (XbuSdkHelper.this.downloadListener != null) {
                    XbuSdkHelper.this.downloadListener.onProgress(currentSize, totalSize);
                }
            }

            // A pause is reported as a known size of 0 bytes; the listener receives no separate
            // pause event.
            @Override
            public void onPaused(String s) {
                if (XbuSdkHelper.this.downloadListener != null) {
                    XbuSdkHelper.this.downloadListener.onSizeKnown(0L);
                }
            }

            // Completion carries no file; the listener gets null.
            @Override
            public void onFinished(String s) {
                if (XbuSdkHelper.this.downloadListener != null) {
                    XbuSdkHelper.this.downloadListener.onSuccess(null);
                }
            }

            @Override
            public void onFailed(String s, final int code, final String message) {
                if (XbuSdkHelper.this.downloadListener != null) {
                    // The SDK code and message are wrapped in an anonymous Throwable: getMessage
                    // returns the message alone, and toString adds the code, for example "download
                    // fail : code = 3, timeout".
                    XbuSdkHelper.this.downloadListener.onError(new Throwable() {
                        @Override
                        public String getMessage() {
                            return message;
                        }

                        @Override
                        public String toString() {
                            return "download fail : code = " + code + ", " + message;
                        }
                    });
                }
            }
        };

        // With no agent the download never starts and the listener receives nothing. A timeout
        // above zero uses the timed overload; otherwise the SDK's own default applies.
        if (otaAgent != null) {
            if (params.getTimeoutMillis() > 0) {
                otaAgent.downLoad("com.android.system", listener, params.getTimeoutMillis());
            } else {
                otaAgent.downLoad("com.android.system", listener);
            }
        }
    }

    /**
     * 初始化 sdk
     */
    public void initSdk(Context appContext) {
        // Setup is asynchronous: sdkHelper is assigned only when the ready callback delivers a
        // non-null helper, so initAgent must run after that.
        OtaSdkHolder.setup(appContext, new OtaSdkHolder.OnHelperReadyListener() {
            @Override
            public void onHelperReady(IOtaSdkHelper helper) {
                if (helper == null) {
                    Logger.t("xbu_ota").e("sdk init fail.");
                    return;
                }
                sdkHelper = helper;
            }
        });
    }

    /**
     * 销毁 sdk
     */
    public void destroySdk() {
        OtaSdkHolder.registerWithSdk();
    }

    /**
     * 初始化 agent
     */
    public void initAgent(Context appContext, String productId, String version, String mobileId, String modelId) {
        initAgentWithOptions(appContext, productId, version, mobileId, modelId, false);
    }

    /**
     * 初始化 agent，支持更多参数
     */
    public void initAgentWithOptions(Context appContext, String productId, String version, String mobileId,
            String modelId, boolean needRefer) {
        String ver = version;
        // 三段式版本号补成四段
        if (version.split("\\.").length == 3) {
            ver = "0." + version;
        }
        // systemInfo is built before the readiness check, so it is kept even when the method
        // returns early without creating an agent.
        systemInfo = new OtaSystemInfoImpl(productId, ver);
        if (sdkHelper == null) {
            return;
        }
        sdkHelper.init(systemInfo.getProductId(), systemInfo);
        // Downloaded images go to the roms cache directory when it yields a non-empty path.
        File saveFilePath = ObjectCache.getCacheDirectory(appContext, "roms");
        if (!TextUtils.isEmpty(saveFilePath.getAbsolutePath())) {
            sdkHelper.setUpgradePath(saveFilePath.getAbsolutePath());
        }
        // Fixed numeric SDK options; with needRefer set, the model id is also passed under key
        // 110.
        sdkHelper.setExtOption(1, "400");
        sdkHelper.setExtOption(2, "20000");
        sdkHelper.setExtOption(3, "60000");
        sdkHelper.setExtOption(4, "3");
        sdkHelper.setExtOption(5, "1");
        sdkHelper.setExtOption(6, "1");
        sdkHelper.setExtOption(10, "0");
        if (needRefer) {
            sdkHelper.setExtOption(110, modelId);
        }
        // Automatic checks are turned off, so update checks happen only through checkUpdate.
        sdkHelper.setAutoCheck(false);

        otaAgent = sdkHelper.getInst(mobileId, modelId);

    }

    /**
     * 上报升级结果
     */
    public void reportUpgrade(String key, String result) {
        if (otaAgent != null) {
            String ver2 = result;
            if (result.split("\\.").length == 3) {
                ver2 = "0." + result;
            }
            otaAgent.reportUpgrade(key, ver2);
        }
    }

    /**
     * 设置自定义升级接口
     */
    public void setCustomUpgrade (IUpgradeInterface customUpgrade) {
        // Does nothing until initAgentWithOptions has created the agent.
        if (otaAgent != null) {
            otaAgent.setCustomUpgrade(customUpgrade);
        }
    }

    /**
     * 开始升级
     */
    public void startUpgrade(UpgradeCallback callback) {
        // Success is reported at onWriteDone, once the image is written; the SDK's onSuccess and
        // onProgress are ignored, and a failure passes only the detail text. Without an agent
        // nothing happens and the callback is not stored.
        if (otaAgent != null) {
            this.upgradeCallback = callback;
            otaAgent.upgrade("com.android.system", new IUpgradeListener() {
                @Override
                public void onProgress(String packageName, String version, int progress) {

                }

                @Override
                public void onWriteDone(String packageName) {
                    if (upgradeCallback != null) {
                        upgradeCallback.onSuccess();
                    }
                }

                @Override
                public void onSuccess(String packageName) {
                }

                @Override
                public void onFailed(String packageName, int code, String detail) {
                    if (upgradeCallback != null) {
                        upgradeCallback.onFail(detail);
                    }
                }
            });
        }
    }
}
