/*
 * Receives the outcome of XbuSdkHelper.startUpgrade: success once the image is written, or the
 * SDK's failure detail text.
 */
package com.baidu.duer.supperapp.dmaota.xbu;

/**
 * 升级回调
 */
public interface UpgradeCallback {
    void onSuccess();
    void onFail(String msg);
}
